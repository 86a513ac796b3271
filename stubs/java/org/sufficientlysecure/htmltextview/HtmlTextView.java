// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview), which no registry serves.
// Own code written from the app's callers; only the members the app uses: shows HTML with working links.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {
    public HtmlTextView(Context context) { super(context); }

    public HtmlTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHtml(String html) {
        setText(Html.fromHtml(html)); // the one-argument form works on every API level
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

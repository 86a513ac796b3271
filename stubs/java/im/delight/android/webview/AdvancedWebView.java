// Stand-in for the Android-AdvancedWebView library (im.delight.android.webview), which no registry serves.
// Own code written from the app's callers (SubcategoryLinkFragment); the app only uses WebView's own members.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public AdvancedWebView(Context context) { super(context); }

    public AdvancedWebView(Context context, AttributeSet attrs) { super(context, attrs); }
}

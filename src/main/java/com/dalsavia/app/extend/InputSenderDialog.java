/*
 * Builds a themed dialog that asks for a number in an inflated text field and passes the field's
 * text to a listener when OK or Cancel is pressed. The caller constructs it, may pre-fill the
 * field with setNumber, then calls show, which also forces the soft keyboard open.
 */
package com.dalsavia.app.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalsavia.app.R;

public class InputSenderDialog extends AlertDialog.Builder {

    private EditText mNumberEdit;

    public interface InputSenderDialogListener {
        void onOK(String number);
        void onCancel(String number);
    }

    public InputSenderDialog(Activity context, InputSenderDialogListener listener) {
        // Wrapping the activity in the app theme styles the dialog, while the layout is inflated
        // from the plain activity with no root, since the dialog attaches it later.
        super(new ContextThemeWrapper(context, R.style.AppTheme));
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.input_sender, null);
        setView(dialogView);
        mNumberEdit = dialogView.findViewById(R.id.input);

        setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons read the field at click time, and with a null listener they only
                // close the dialog.
                if (listener != null) {
                    listener.onOK(String.valueOf(mNumberEdit.getText()));
                }
            }
        });
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel(String.valueOf(mNumberEdit.getText()));
                }
            }
        });
    }

    public InputSenderDialog setNumber(String message) {
        mNumberEdit.setText(message);
        return this;
    }

    @Override
    public AlertDialog show() {
        AlertDialog alertDialog = super.show();
        // The window exists only once show has built the dialog, so the keyboard mode is set here
        // rather than in the constructor.
        final Window window = alertDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return alertDialog;
    }

}

/*
 * A dialog in the Theme_Dialog style that shows a message from the dialog_progress layout.
 * Touching outside it does not dismiss it, but the back key does.
 */
package com.calvato.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvato.R;

public class ProgressDialog extends Dialog {
    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        View content = getLayoutInflater().inflate(R.layout.dialog_progress, null);

        messageView = (TextView) content.findViewById(R.id.progress_dialog_msg_tv);
        setContentView(content);
    }

    public void setMessage(String message) {
        // messageView stays null only if the layout lacks that id; in that case the message is
        // dropped.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}

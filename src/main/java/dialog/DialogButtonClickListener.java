/*
 * Wraps a button's click handler so the dialog is dismissed first; the listener then runs with the
 * same view, and a null listener only closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框按钮：先关闭对话框，再调用 listener（有的话）
 */
public class DialogButtonClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private final View.OnClickListener listener;

    public DialogButtonClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}

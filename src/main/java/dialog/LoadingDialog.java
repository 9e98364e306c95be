/*
 * Keeps at most one progress dialog in a static field. show always dismisses the previous dialog
 * before creating a new one, and dismiss clears the reference even when the dialog is already
 * hidden.
 */
package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时显示的加载框，同一时间只有一个
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context, String text, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Dropping the reference releases the screen context the dialog was built with.
        dialog = null;
    }
}

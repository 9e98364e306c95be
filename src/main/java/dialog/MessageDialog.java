/*
 * Dialog with a title, a message and one button, built in code. Fields can be set before show;
 * onCreate builds the views and then copies the fields into them. setTitle and setTitleVisible
 * reach the views before or after creation, but the message and button fields take effect only if
 * set before creation.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容和确认按钮的对话框。视图创建前设置的内容在创建时应用；
 * 颜色 -99999999 和字号 -1E08F 表示未设置，保持默认
 */
public class MessageDialog extends Dialog {

    public Context context;

    public String title;

    public boolean titleVisible = true;

    public TextView titleView;

    public String message;

    public boolean messageVisible = true;

    public TextView messageView;

    public String positiveText;

    /**
     * Defaults to false, so the button stays hidden unless this is set to true before the dialog
     * is created.
     */
    public boolean positiveButtonVisible;

    public int positiveTextColor = -99999999;

    public float positiveTextSize = -1E08F;

    public View.OnClickListener positiveClickListener;

    public Button positiveButton;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it precedes
        // building the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels, not dp, so the margins look smaller on dense screens.
        layout.setPadding(48, 48, 48, 24);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        messageView = new TextView(context);
        messageView.setPadding(0, 24, 0, 24);
        positiveButton = new Button(context);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(positiveButton);
        setContentView(layout);

        // Pushing the stored values now applies everything that was set before the views existed.
        setTitleVisible(titleVisible);
        setTitle(title);
        messageView.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        positiveButton.setVisibility(positiveButtonVisible ? View.VISIBLE : View.GONE);
        positiveButton.setText(positiveText);
        // A field left at its sentinel keeps the button's themed color or size.
        if (positiveTextColor != -99999999) {
            positiveButton.setTextColor(positiveTextColor);
        }
        if (positiveTextSize != -1E08F) {
            positiveButton.setTextSize(positiveTextSize);
        }
        // The button does not close the dialog by itself; closing is up to the listener, for
        // example a DialogButtonClickListener. A null listener leaves the tap doing nothing.
        positiveButton.setOnClickListener(positiveClickListener);
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        // Before onCreate, titleView is null, so only the field is stored and onCreate applies it
        // later.
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This overload takes a String, so a call with any other CharSequence resolves to
     * Dialog.setTitle and never reaches titleView.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}

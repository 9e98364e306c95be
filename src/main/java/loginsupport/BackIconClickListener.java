/*
 * Back icon handler that records resultCode as the screen's result before finishing the screen, so
 * the screen that opened it receives that code.
 */
package loginsupport;

import android.app.Activity;
import android.view.View;

import navigation.NavigationClickListener;

/**
 * 返回图标：以 resultCode 为结果关闭页面
 */
public class BackIconClickListener extends NavigationClickListener {

    private final int resultCode;

    public BackIconClickListener(Activity activity, int resultCode) {
        super(activity);
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(View v) {
        // setResult must come before finish, which super.onClick calls, or the result would not be
        // delivered.
        activity.setResult(resultCode);
        super.onClick(v);
    }
}

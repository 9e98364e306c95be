/*
 * Click handler that finishes the given screen; activity is public so subclasses such as
 * BackIconClickListener can act on it first.
 */
package navigation;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：关闭页面
 */
public class NavigationClickListener implements View.OnClickListener {

    public final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

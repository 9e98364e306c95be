/*
 * Handles the IM sign-in result for a login screen. On success it finishes the screen. On failure
 * it shows a short toast built from the login_failed string with the error message filled in, and
 * the screen stays open for another try.
 */
package loginsupport;

import android.app.Activity;
import android.widget.Toast;

import com.chen.hongxunchatapp.R;
import com.netease.yunxin.kit.corekit.im.IMKitClient;

import util.CommonUtils;

/**
 * IM 登录结果：成功关闭登录页，失败提示并留在本页
 */
public class LoginImCallback implements IMKitClient.LoginCallback {

    private final Activity activity;

    public LoginImCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        // Only msg is shown; the numeric code is not used.
        CommonUtils.showToast(activity, activity.getString(R.string.login_failed, msg), Toast.LENGTH_SHORT);
    }
}

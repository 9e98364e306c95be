/*
 * Subclass adding nothing; the code-login screen gets the same finish-or-toast handling.
 */
package loginsupport;

import android.app.Activity;

/**
 * 验证码登录页的 IM 登录结果，与密码登录页的相同
 */
public class CodeLoginImCallback extends LoginImCallback {

    public CodeLoginImCallback(Activity activity) {
        super(activity);
    }
}

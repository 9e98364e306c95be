/*
 * Subclass adding nothing, so the code-login screen stores the same key_url_fast setting.
 */
package loginsupport;

import android.content.Context;

/**
 * 验证码登录页的快速线路勾选框，与密码登录页的相同
 */
public class CodeFastUrlCheckedListener extends FastUrlCheckedListener {

    public CodeFastUrlCheckedListener(Context context) {
        super(context);
    }
}

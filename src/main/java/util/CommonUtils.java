/*
 * Small stateless helpers for phone-number checks and toasts.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isMobileNumber(String number) {
        // matches must fit the whole string, so surrounding spaces fail, e.g. " 13800000001 ".
        return number != null && number.matches("1\\d{10}");
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}

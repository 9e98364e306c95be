/*
 * Gives static access to the "preferences" file through a context that BaseActivity sets. Every
 * method dereferences context, so a call made before any BaseActivity.onCreate throws a
 * NullPointerException.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置与登录信息的存储
 */
public class PreferenceUtils {

    /**
     * Application context, handed over by BaseActivity.
     */
    public static Context context;

    public static SharedPreferences getPreferences() {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * 未保存时返回空字符串
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; reads through the same preferences see the new
        // value at once.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 当前登录用户的 IM 账号
     */
    public static String getAccid() {
        return getString("api_key_user_accid");
    }
}

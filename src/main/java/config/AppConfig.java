/*
 * Supplies the IM app key, read from the app_key string resource of the given context.
 */
package config;

import android.content.Context;

import com.chen.hongxunchatapp.R;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * IM 的 app key
     */
    public static String getAppKey(Context context) {
        return context.getString(R.string.app_key);
    }
}

/*
 * Reads and writes the logged-in user's data. saveString, getToken and getLastUserName use the
 * "user_cache" file, while getLoginUser reads the history list kept in PreferenceUtils' own file.
 * Every call reaches its store through PreferenceUtils.context, so a BaseActivity must have been
 * created first.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.chen.apilibrary.bean.UserBean;

import prefs.PreferenceUtils;

/**
 * 登录用户的缓存
 */
public class UserCache {

    private static SharedPreferences getCache() {
        return PreferenceUtils.context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getCache().edit().putString(key, value).apply();
    }

    /**
     * IM token
     */
    public static String getToken() {
        return getCache().getString("token", "");
    }

    public static String getLastUserName() {
        return getCache().getString("last_user_name", "");
    }

    /**
     * 历史登录账号中的当前用户，没有时为 null
     */
    public static UserBean getLoginUser() {
        String userListString = PreferenceUtils.getString("key_history_user_list");
        if (!TextUtils.isEmpty(userListString)) {
            // The first entry with currUser set is returned; a list where no entry has it yields
            // null.
            for (UserBean user : JSON.parseArray(userListString, UserBean.class)) {
                if (user.currUser) {
                    return user;
                }
            }
        }
        return null;
    }
}

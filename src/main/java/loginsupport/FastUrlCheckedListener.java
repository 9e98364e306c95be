/*
 * Writes the checkbox state to the shared preferences each time it changes. ApiClient.getService
 * reads the setting on every call, so the route switches from the next request on.
 */
package loginsupport;

import android.content.Context;
import android.widget.CompoundButton;

import prefs.PreferenceUtils;

/**
 * 快速线路勾选框：保存 key_url_fast（勾选 1，否则 0），之后的请求按它选择线路
 */
public class FastUrlCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * context is the screen that owns the box; the setting itself goes to PreferenceUtils.
     */
    public FastUrlCheckedListener(Context context) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.getPreferences().edit().putInt("key_url_fast", isChecked ? 1 : 0).apply();
    }
}

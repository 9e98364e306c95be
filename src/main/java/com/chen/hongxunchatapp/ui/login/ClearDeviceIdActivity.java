/*
 * Screen built in code whose only content is a text view: the title string, then on the next line
 * the phone number passed in the USER_PHONE extra.
 */
package com.chen.hongxunchatapp.ui.login;

import android.os.Bundle;
import android.widget.TextView;

import com.chen.hongxunchatapp.R;
import com.chen.hongxunchatapp.base.BaseActivity;

/**
 * 修复登录：登录页打开的页面，显示标题和传入的手机号 USER_PHONE
 */
public class ClearDeviceIdActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // When the extra is missing, getStringExtra returns null, and string concatenation prints
        // it as "null".
        title.setText(getString(R.string.clear_device_id) + "\n" + getIntent().getStringExtra("USER_PHONE"));
        setContentView(title);
    }
}

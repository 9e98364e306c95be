/*
 * Screen whose whole content is a single text view, created in code without a layout file and set
 * to the forget-password string.
 */
package com.chen.hongxunchatapp.ui.login;

import android.os.Bundle;
import android.widget.TextView;

import com.chen.hongxunchatapp.R;
import com.chen.hongxunchatapp.base.BaseActivity;

/**
 * 忘记密码：登录页打开的页面，只显示标题
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so that PreferenceUtils receives its context.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.forget_password);
        setContentView(title);
    }
}

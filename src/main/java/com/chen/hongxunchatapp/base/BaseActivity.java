/*
 * Base screen that, on creation, hands the application context to PreferenceUtils, so the static
 * stores work from any later call in any screen. The application context outlives every screen, so
 * the static field never keeps a finished activity alive.
 */
package com.chen.hongxunchatapp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import prefs.PreferenceUtils;

/**
 * 页面基类
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stores are static and read through the application context.
        PreferenceUtils.context = getApplicationContext();
    }
}

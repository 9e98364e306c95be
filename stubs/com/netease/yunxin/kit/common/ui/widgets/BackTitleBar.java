/*
 * STAND-IN for the chat SDK's BackTitleBar view: a bar whose back icon is a plain "<" sign.
 */
package com.netease.yunxin.kit.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BackTitleBar extends LinearLayout {

    private final TextView backIcon;

    public BackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backIcon = new TextView(context);
        backIcon.setText("<");
        backIcon.setTextSize(24);
        backIcon.setPadding(32, 0, 32, 0);
        addView(backIcon);
    }

    public void setOnBackIconClickListener(View.OnClickListener listener) {
        backIcon.setOnClickListener(listener);
    }
}

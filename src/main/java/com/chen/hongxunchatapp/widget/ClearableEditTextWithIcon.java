/*
 * Text field that always shows a leading icon and shows a trailing clear icon whenever it holds
 * text. The constructor, setIconResource and every text change all go through updateIcons, which
 * sets both drawables again. A touch released over the trailing icon empties the field, and that
 * text change hides the icon.
 */
package com.chen.hongxunchatapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.chen.hongxunchatapp.R;

/**
 * 开头带图标的输入框，有内容时末尾显示清除图标，点击清空
 */
public class ClearableEditTextWithIcon extends EditText {

    private Drawable icon;

    private Drawable clearIcon;

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getDrawable(R.drawable.icon_clear);
        updateIcons();
    }

    public void setIconResource(int resId) {
        icon = getContext().getDrawable(resId);
        updateIcons();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIcons();
    }

    private void updateIcons() {
        // Relative drawables place the icon at the start and the clear icon at the end, following
        // the layout direction.
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, length() > 0 ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end drawable; it is null while the field is
        // empty, so taps then fall through to normal editing.
        Drawable clear = getCompoundDrawablesRelative()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - clear.getBounds().width()) {
            // setText fires onTextChanged, which removes the clear icon; returning true consumes
            // the touch.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

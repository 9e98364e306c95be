package androidx.appcompat.graphics.drawable;

import android.widget.EditText;

/**
 * 输入框取值的小工具
 */
public class a_2 {

    /**
     * 输入框去掉首尾空白后的内容
     */
    public static String d(EditText editText) {
        return editText.getText().toString().trim();
    }
}

/*
 * Reads an input's text as a string with leading and trailing whitespace removed.
 */
package util;

import android.widget.EditText;

/**
 * 输入框取值的小工具
 */
public class EditTextUtils {

    /**
     * 输入框去掉首尾空白后的内容
     */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}

/*
 * Copies a field's text into a BaseRequestBean under the given key, either trimmed or as typed: "
 * a b " becomes "a b" with addTrimmedText and stays unchanged with addText.
 */
package util;

import android.widget.EditText;

import com.chen.apilibrary.bean.BaseRequestBean;

/**
 * 把输入框内容放入请求参数的小工具
 */
public class RequestParamUtils {

    /**
     * 以 key 加入去掉首尾空白的内容
     */
    public static void addTrimmedText(EditText editText, BaseRequestBean bean, String key) {
        bean.addParams(key, EditTextUtils.getTrimmedText(editText));
    }

    /**
     * 以 key 加入原样的内容
     */
    public static void addText(EditText editText, BaseRequestBean bean, String key) {
        bean.addParams(key, editText.getText().toString());
    }
}

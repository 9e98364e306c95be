package androidx.activity.result;

import android.widget.EditText;

import com.chen.apilibrary.bean.BaseRequestBean;

/**
 * 把输入框内容放入请求参数的小工具
 */
public class a_2 {

    /**
     * 以 key 加入去掉首尾空白的内容
     */
    public static void r(EditText editText, BaseRequestBean bean, String key) {
        bean.addParams(key, androidx.appcompat.graphics.drawable.a_2.d(editText));
    }

    /**
     * 以 key 加入原样的内容
     */
    public static void l(EditText editText, BaseRequestBean bean, String key) {
        bean.addParams(key, editText.getText().toString());
    }
}

/*
 * Runs a Retrofit call asynchronously and maps its outcome onto RequestCallback, tagged with the
 * caller's flag. Reply bodies, error bodies included, are parsed into BaseResponseData, so a
 * non-2xx reply carrying JSON still reports the server's msg. sendSmsCode shows the usual pattern:
 * fill a BaseRequestBean, build the call through ApiClient, then hand it to request.
 */
package network;

import com.alibaba.fastjson.JSON;
import com.chen.apilibrary.bean.BaseRequestBean;
import com.chen.apilibrary.bean.BaseResponseData;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发出请求并把结果交给 RequestCallback
 */
public class RequestHelper {

    /**
     * code 200 调 onSuccess，否则以服务器的 msg 或错误调 onFailure，最后总调 onComplete
     */
    public static void request(Call<ResponseBody> call, final RequestCallback callback, final int flag) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                BaseResponseData result = null;
                // This default is reported only when parsing yields null without throwing.
                String error = "服务器返回无法解析";
                try {
                    // A non-2xx reply is read from errorBody. For example, a 500 with
                    // {"code":500,"msg":"busy"} ends in onFailure with "busy".
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    // A null body throws here, and the catch reports it as a failure.
                    result = JSON.parseObject(body.string(), BaseResponseData.class);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    error = String.valueOf(e.getMessage());
                }
                if (result == null) {
                    callback.onFailure(flag, error);
                } else if (result.code == 200) {
                    callback.onSuccess(flag, result);
                } else {
                    // Any code other than 200, for example 401, fails with the server's msg, which
                    // may be null.
                    callback.onFailure(flag, result.msg);
                }
                // Runs after every branch, so callers can hide a loading dialog in one place.
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level errors such as a refused connection arrive here with no parsed
                // reply.
                callback.onFailure(flag, String.valueOf(t.getMessage()));
                callback.onComplete();
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public static void sendSmsCode(String phone, RequestCallback callback, int flag) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.addParams("phone", phone);
        request(ApiClient.getService().sendSmsCode(baseRequestBean.getBody()), callback, flag);
    }
}

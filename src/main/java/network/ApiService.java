/*
 * Declares the three POST endpoints. Each takes a prebuilt form body and returns the raw reply
 * body, which RequestHelper parses itself.
 */
package network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 应用接口
 */
public interface ApiService {

    @POST("login")
    Call<ResponseBody> login(@Body RequestBody body);

    @POST("getUserInfo")
    Call<ResponseBody> getUserInfo(@Body RequestBody body);

    @POST("sendSmsCode")
    Call<ResponseBody> sendSmsCode(@Body RequestBody body);
}

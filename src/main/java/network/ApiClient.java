/*
 * Builds the Retrofit service on each call. One shared OkHttp client adds the saved http_token
 * header, the base URL is chosen from key_url_fast at call time, and callbacks are posted to the
 * main thread.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.chen.hongxunchatapp.R;

import okhttp3.OkHttpClient;
import prefs.PreferenceUtils;
import retrofit2.Retrofit;

/**
 * 接口客户端：key_url_fast 为 1 时走快速线路，请求头带上保存的 http_token
 */
public class ApiClient {

    /**
     * The interceptor reads http_token on every request, so a token saved after login applies to
     * the very next call; while none is saved, the header is sent empty.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", PreferenceUtils.getString("http_token")).build()))
            .build();

    public static ApiService getService() {
        boolean fast = PreferenceUtils.getPreferences().getInt("key_url_fast", 0) == 1;
        String baseUrl = PreferenceUtils.context.getString(fast ? R.string.fast_base_url : R.string.base_url);
        // A new Retrofit is built per call so a changed route takes effect at once. Posting
        // callbacks to the main looper lets RequestCallback code touch views directly.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}

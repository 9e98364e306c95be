/*
 * STAND-IN for the chat SDK's IMKitClient. The real sign-in needs the vendor's servers; this one answers
 * success when the account, token and app key are all given, and an error otherwise.
 */
package com.netease.yunxin.kit.corekit.im;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class IMKitClient {

    /**
     * The answer to a sign-in.
     */
    public interface LoginCallback {

        void onSuccess();

        void onError(int code, String msg);
    }

    public static void loginIM(LoginInfo info, LoginCallback callback) {
        // The callback runs at once on the caller's thread, not after a server reply.
        if (TextUtils.isEmpty(info.account) || TextUtils.isEmpty(info.token) || TextUtils.isEmpty(info.appKey)) {
            callback.onError(302, "account, token or app key missing");
        } else {
            callback.onSuccess();
        }
    }
}

/*
 * STAND-IN for the chat SDK's NIMClient (the SDK ships only as Android AARs that sign in to its vendor's
 * servers). It hands out the one service the app asks for: the sign-in service.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {

    private static final AuthService AUTH_SERVICE = new AuthService();

    public static <T> T getService(Class<T> type) {
        // Any requested type other than AuthService throws ClassCastException here.
        return type.cast(AUTH_SERVICE);
    }
}

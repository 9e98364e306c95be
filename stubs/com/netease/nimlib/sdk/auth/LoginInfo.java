/*
 * STAND-IN for the chat SDK's LoginInfo: the account, token and app key of an IM sign-in.
 */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    public final String account;

    public final String token;

    public final String appKey;

    /**
     * Private here, so only LoginInfoBuilder makes one; the SDK's LoginInfo(account, token)
     * constructor is public.
     */
    private LoginInfo(String account, String token, String appKey) {
        this.account = account;
        this.token = token;
        this.appKey = appKey;
    }

    public static class LoginInfoBuilder {

        private final String account;

        private final String token;

        private String appKey;

        private LoginInfoBuilder(String account, String token) {
            this.account = account;
            this.token = token;
        }

        public static LoginInfoBuilder loginInfoDefault(String account, String token) {
            return new LoginInfoBuilder(account, token);
        }

        public LoginInfoBuilder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public LoginInfo build() {
            return new LoginInfo(account, token, appKey);
        }
    }
}

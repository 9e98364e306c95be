/*
 * STAND-IN for the chat SDK's sign-in service. No vendor server kicks anyone out here: the client type of
 * the last kick-out is 0 until a test sets it.
 */
package com.netease.nimlib.sdk.auth;

public class AuthService {

    public int kickedClientType;

    public int getKickedClientType() {
        return kickedClientType;
    }
}

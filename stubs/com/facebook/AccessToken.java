package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's access token: the current login and the account it was given
 * for.
 */
public class AccessToken {

    private static AccessToken current;

    final JSONObject account;

    AccessToken(JSONObject account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}

package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's callback manager. A login result delivered to the activity with
 * {@link #LOGIN_REQUEST_CODE} reaches the registered callback: RESULT_OK with the account's extras
 * "id", "name", "email" and "picture" (a URL) logs that account in; RESULT_CANCELED cancels; any
 * other result is an error. The stand-in holds no account of its own.
 */
public class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) return false;
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
            AccessToken token = new AccessToken(account(data));
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        } else {
            loginCallback.onError(new FacebookException("Login failed"));
        }
        return true;
    }

    private static JSONObject account(Intent data) {
        try {
            JSONObject account = new JSONObject()
                    .put("id", data.getStringExtra("id"))
                    .put("name", data.getStringExtra("name"))
                    .put("email", data.getStringExtra("email"));
            String picture = data.getStringExtra("picture");
            if (picture != null) {
                account.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture)));
            }
            return account;
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}

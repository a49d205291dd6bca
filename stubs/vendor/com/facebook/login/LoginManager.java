/*
 * Stand-in for the Facebook SDK's LoginManager. The login screen is an Intent started for result
 * with REQUEST_CODE (the real SDK's login request code, 0xface); the player's side answers it:
 * RESULT_OK with extras "id" (the Facebook user id) and "token" (the access token) signs in,
 * RESULT_CANCELED cancels. The token stays current until logOut().
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data == null || TextUtils.isEmpty(data.getStringExtra("id"))) {
                callback.onError(new FacebookException("No account in the login result"));
            } else {
                AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("id"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregisterCallback(REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

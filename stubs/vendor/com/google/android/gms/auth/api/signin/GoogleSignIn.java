/*
 * Stand-in for Google Sign-In's GoogleSignIn. The sign-in screen (GoogleSignInClient's Intent) is
 * answered by the player's side: a RESULT_OK result whose extras hold "id" (the Google user id),
 * "email" and "token" (the id token). The account read from it stays signed in until signOut().
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static GoogleSignInAccount sAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra("id"))) {
            return new Task<>(null, new Exception("Google sign-in cancelled or failed"));
        }
        sAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"), data.getStringExtra("token"));
        return new Task<>(sAccount, null);
    }
}

// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in screen is an Intent that the caller starts for a result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("client_id", options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.sAccount = null;
        return new Task<>(null, null);
    }
}

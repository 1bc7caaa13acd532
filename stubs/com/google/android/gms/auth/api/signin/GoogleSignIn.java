/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here). The sign-in screen answers
 * with an intent whose extras "id", "email", "idToken" and "serverAuthCode" describe the account;
 * an answer without an "id" is a failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException("no account signed in"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("idToken"),
                data.getStringExtra("id"), data.getStringExtra("serverAuthCode")), null);
    }
}

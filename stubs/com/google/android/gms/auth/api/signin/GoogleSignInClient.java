/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): its signInIntent starts the
 * sign-in screen of Google Play services with the request as extras.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms")
                .putStringArrayListExtra("scopes", options.scopes)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.email)
                .putExtra("requestId", options.id);
    }
}

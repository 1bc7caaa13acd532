/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;
    private final String id;
    private final String serverAuthCode;

    GoogleSignInAccount(String email, String idToken, String id, String serverAuthCode) {
        this.email = email;
        this.idToken = idToken;
        this.id = id;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}

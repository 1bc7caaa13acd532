/*
 * Stand-in for Facebook Login (a sign-in service, not rebuilt here): the token a login gives.
 */
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): what a sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInOptions {
    /**
     * Empty in this stub, unlike the real default, which requests the id and profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    final ArrayList<String> scopes = new ArrayList<>();
    String serverClientId;
    boolean email;
    boolean id;

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        /**
         * Copies only the base's scopes, unlike the real Builder, which copies all its settings.
         */
        public Builder(GoogleSignInOptions base) {
            options.scopes.addAll(base.scopes);
        }

        public Builder requestScopes(Scope scope) {
            options.scopes.add(scope.getScopeUri());
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            options.email = true;
            return this;
        }

        public Builder requestId() {
            options.id = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}

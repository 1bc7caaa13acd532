/*
 * Stand-in for Facebook Login (a sign-in service, not rebuilt here). logInWithReadPermissions
 * starts the Facebook app's login screen for a result; that screen answers RESULT_OK with a
 * "token" extra on success, RESULT_CANCELED on cancel, and anything else is an error (its "error"
 * extra the message).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_LOGIN = 0xFB;
    public static final String ACTION_LOGIN = "com.facebook.katana.action.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // This always targets the Facebook app; the real LoginManager can fall back to a web login
        // when that app is absent.
        Intent intent = new Intent(ACTION_LOGIN).setPackage("com.facebook.katana")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.registerCallback(REQUEST_LOGIN, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("token");
            if (resultCode == Activity.RESULT_OK && token != null) {
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException(data == null ? null : data.getStringExtra("error")));
            }
        });
    }
}

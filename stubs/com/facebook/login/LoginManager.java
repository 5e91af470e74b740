// Stand-in for Facebook's LoginManager (not the real SDK): login is an Intent started for result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 3001;
    public static final String EXTRA_TOKEN = "fb.token", EXTRA_USER_ID = "fb.user_id", EXTRA_APP_ID = "fb.app_id";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(REQUEST_CODE, new CallbackManager.Route<LoginResult>(callback, EXTRA_TOKEN) {
            @Override
            protected LoginResult result(String token, Intent data) {
                AccessToken.setCurrentAccessToken(new AccessToken(token, data.getStringExtra(EXTRA_APP_ID),
                        data.getStringExtra(EXTRA_USER_ID)));
                return new LoginResult(AccessToken.getCurrentAccessToken());
            }
        });
    }

    /**
     * The permissions are ignored and a bare intent is started; the real manager requests them in
     * its login flow.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

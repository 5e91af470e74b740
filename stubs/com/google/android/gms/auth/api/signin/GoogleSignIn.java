// Stand-in for Google's GoogleSignIn (not the real SDK): reads the account from the sign-in result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "gsi.id", EXTRA_ID_TOKEN = "gsi.id_token",
            EXTRA_DISPLAY_NAME = "gsi.display_name", EXTRA_EMAIL = "gsi.email", EXTRA_CANCELLED = "gsi.cancelled";
    /**
     * Kept only in memory, so unlike the real SDK the last account is lost when the process ends.
     */
    static GoogleSignInAccount sLast;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLast;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra(EXTRA_ID)) {
            sLast = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN),
                    data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL));
            return new Task<>(sLast, true, false);
        }
        return new Task<>(null, false, data != null && data.getBooleanExtra(EXTRA_CANCELLED, false));
    }
}

// Stand-in for Google's GoogleSignInClient (not the real SDK): sign-in is an Intent, sign-out forgets the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.sLast = null;
        return new Task<>(null, true, false);
    }
}

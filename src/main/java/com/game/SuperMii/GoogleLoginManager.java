/*
 * Signs players in with Google Sign-In and reports login and logout results to UtilityHelper as
 * string maps. init stores the activity. initSdk lazily builds a client that asks for an ID token,
 * the email address and the profile. login starts the sign-in activity under REQ_ONE_TAP. The host
 * activity must forward its results to onActivityResult, which reads the account and reports it.
 * logout reports only after sign-out completes.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class GoogleLoginManager {
    private static GoogleLoginManager sInstance = null;

    private Activity mActivity;
    private boolean mIsLogable = false;

    /**
     * The request code that login passes to startActivityForResult. onActivityResult ignores
     * results that arrive under any other code.
     */
    private static final int REQ_ONE_TAP = 1000032;

    /**
     * Built only once, on the first call that needs it. isLogin never uses it.
     */
    private GoogleSignInClient mGoogleSignInClient = null;

    public static GoogleLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleLoginManager();
        }
        return sInstance;
    }

    public void init(SuperMii activity, boolean isLogable) {
        mActivity = activity;
        mIsLogable = isLogable;
    }

    private void initSdk() {
        if (mGoogleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .requestProfile()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        }

    }

    private void log(String msg){
        if (mIsLogable){
            Log.i("GoogleLoginManager",msg);
        }
    }

    public void login() {
        initSdk();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, REQ_ONE_TAP);
    }

    public boolean isLogin() {
        // Reads the last signed-in account without building the client, and returns true whenever
        // one is remembered.
        GoogleSignInAccount account =  GoogleSignIn.getLastSignedInAccount(mActivity);
        return account != null;
    }

    public void logout() {
        initSdk();
        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Map<String, String> data = new HashMap<>();
                // The status is taken from whether the sign-out task succeeded.
                data.put("status", task.isSuccessful() ? "success" : "error");
                UtilityHelper.thirdLogoutResult(AppConstants.Login_Google, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==REQ_ONE_TAP){
            // Extracts the account from the returned intent. On success the map carries the id,
            // the ID token, the display name and the email address.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if(task.isSuccessful()){
                GoogleSignInAccount result = task.getResult();
                Map<String, String> map = new HashMap<>();
                map.put("status", "success");
                map.put("id", result.getId());
                map.put("token", result.getIdToken());
                map.put("user_name", result.getDisplayName());
                map.put("email", result.getEmail());
                UtilityHelper.thirdLoginResult(AppConstants.Login_Google, map);
            } else {
                Map<String, String> map = new HashMap<>();
                // A cancelled task is reported as "cancel" and any other failure as "error". In
                // both cases the error field is empty.
                map.put("status", task.isCanceled() ? "cancel" : "error");
                map.put("error", "");
                UtilityHelper.thirdLoginResult(AppConstants.Login_Google, map);
            }
        }
    }
}

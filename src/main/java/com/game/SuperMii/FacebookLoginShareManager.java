/*
 * Handles Facebook login and sharing, and turns each SDK outcome into a string map passed to
 * UtilityHelper. init must run first, because initSDK builds the ShareDialog from mActivity.
 * initSDK lazily creates the dialog and two callback managers, and registers the listeners that
 * build the result maps. login, isLogin, logout and both share methods call initSDK before using
 * the SDK. Login and share outcomes reach those listeners only when the host activity forwards its
 * results through onActivityResult.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FacebookLoginShareManager {
    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static FacebookLoginShareManager sInstance = null;

    private Activity mActivity;

    private CallbackManager mShareCallbackManager = null;
    private CallbackManager mLoginCallbackManager = null;
    private ShareDialog mShareDialog = null;
    /**
     * Controls whether log() writes anything at all.
     */
    private boolean mIsLogable = false;

    public static FacebookLoginShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookLoginShareManager();
        }
        return sInstance;
    }

    /**
     * Stores the host activity, which initSDK and login need later, and activates app-event
     * logging for its application.
     */
    public void init(SuperMii activity, boolean isLogable) {
        mActivity = activity;
        mIsLogable = isLogable;
        AppEventsLogger.activateApp(activity.getApplication());
    }

    private void initSDK() {
        // mShareDialog is assigned only here, together with both callback managers and both
        // registrations. A non-null dialog therefore means setup is complete, and the check keeps
        // the listeners from being registered a second time.
        if (mShareDialog != null) {
            return;
        }

        mShareDialog = new ShareDialog(mActivity);
        // Share and login get separate callback managers, and onActivityResult feeds the same
        // result to both of them.
        mShareCallbackManager = CallbackManager.Factory.create();
        mLoginCallbackManager = CallbackManager.Factory.create();
        mShareDialog.registerCallback(mShareCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // On success the map holds status "success" and the post id the SDK returned.
                Map<String,String> data= new HashMap<>();
                data.put("status","success");
                data.put("result",result.getPostId());
                UtilityHelper.shareMsgResult(AppConstants.Share_Facebook, data);
            }

            @Override
            public void onCancel() {
                Map<String,String> data= new HashMap<>();
                data.put("status","cancel");
                UtilityHelper.shareMsgResult(AppConstants.Share_Facebook, data);
            }

            @Override
            public void onError(FacebookException error) {
                Map<String,String> data= new HashMap<>();
                data.put("status","error");
                // The error text is the exception's toString, so it includes the exception class
                // as well as its message.
                data.put("error",error.toString());
                UtilityHelper.shareMsgResult(AppConstants.Share_Facebook, data);
            }
        });

        LoginManager.getInstance().registerCallback(mLoginCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful login is not reported at once. A Graph "me" request is sent first,
                // and the result map is built only when that asynchronous request completes.
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // If the Graph request succeeds, the map carries the token, user
                                // id and app id from the login token, plus the returned profile
                                // JSON. If it fails, the map carries the Graph error message with
                                // status "error".
                                if (response.getError() == null) {
                                    Map<String,String> data= new HashMap<>();
                                    data.put("status","success");
                                    data.put("token",loginResult.getAccessToken().getToken());
                                    data.put("user_id",loginResult.getAccessToken().getUserId());
                                    data.put("app_id",loginResult.getAccessToken().getApplicationId());
                                    data.put("user_info",object.toString());
                                    UtilityHelper.thirdLoginResult(AppConstants.Login_Facebook,data);
                                } else {
                                    Map<String, String> data = new HashMap<>();
                                    data.put("status", "error");
                                    data.put("error", response.getError().getErrorMessage());
                                    UtilityHelper.thirdLoginResult(AppConstants.Login_Facebook, data);
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Limits the profile JSON to these fields, and that JSON becomes the user_info
                // value.
                parameters.putString("fields", "id,name,gender,email,locale");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                // A login the user cancels is reported with a status value only and no error text.
                Map<String,String> data= new HashMap<>();
                data.put("status","cancel");
                UtilityHelper.thirdLoginResult(AppConstants.Login_Facebook,data);
            }

            @Override
            public void onError(FacebookException error) {
                Map<String,String> data= new HashMap<>();
                data.put("status","error");
                data.put("error",error.toString());
                UtilityHelper.thirdLoginResult(AppConstants.Login_Facebook,data);
            }
        });
    }

    private void log(String msg){
        if (mIsLogable){
            Log.i("FbLoginShareManager",msg);
        }
    }

    /**
     * Requests only the public_profile read permission. The outcome arrives later through the
     * login callback registered in initSDK.
     */
    public void login() {
        initSDK();
        List<String> permissions = Arrays.asList(
                "public_profile");
        LoginManager.getInstance().logInWithReadPermissions(mActivity, permissions);
    }

    public boolean isLogin() {
        initSDK();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Counts as logged in only when a current token exists and has not expired. A missing
        // token gives false.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        return isLoggedIn;
    }

    /**
     * Success is reported straight after logOut returns, without waiting for any callback.
     */
    public void logout() {
        initSDK();
        LoginManager.getInstance().logOut();
        Map<String,String> data= new HashMap<>();
        data.put("status","success");
        UtilityHelper.thirdLogoutResult(AppConstants.Login_Facebook,data);
    }

    public void shareImage(final String msg, String path) {
        log("facebook share image:"+path);
        initSDK();
        // Decodes the image file at the given path into a bitmap and shares it as a single photo.
        // The msg argument is not used in building the content.
        Bitmap image = BitmapFactory.decodeFile(path);
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        mShareDialog.show(content);
    }

    public void shareURL(final String msg,String url) {
        // msg is only written to the log; the shared content is built from url alone.
        log("facebook share url:"+msg);
        initSDK();
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        mShareDialog.show(linkContent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each manager is null-checked because initSDK may never have run. Each call sits in its
        // own try block, so an exception from the login manager is logged and the share manager is
        // still called.
        if (mLoginCallbackManager != null) {
            try{
                mLoginCallbackManager.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                log(e.toString());
            }
        }
        if (mShareCallbackManager != null) {
            try{
                mShareCallbackManager.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                log(e.toString());
            }
        }
    }
}

package com.game.SuperMii;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts every manager through UtilityHelper, holds the web view and hands activity results to
 * the login and share managers.
 */
public class SuperMii extends Cocos2dxActivity {
    public WebViewOperate mWebViewOperate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every manager is set up before the web view is built and before onCreate returns.
        UtilityHelper.init(this);
        mWebViewOperate = new WebViewOperate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to both managers, Facebook first, whatever the request code.
        FacebookLoginShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game is told only after the activity has paused.
        UtilityHelper.nativeAppEnterBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilityHelper.nativeAppEnterForeground();
    }
}

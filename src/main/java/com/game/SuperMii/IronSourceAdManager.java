package com.game.SuperMii;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceAdManager {
    private Activity mActivity;
    private final String mAppKey = "YOUR_IRONSOURCE_APP_KEY";
    private final boolean[] mAdMustShow = new boolean[11];

    private static IronSourceAdManager sInstance;
    private boolean mIsLogable = false;

    static IronSourceAdManager getInstance(){
        if(sInstance == null){
            sInstance = new IronSourceAdManager();
        }
        return sInstance;
    }

    private int mCurShowInterstitialType = 0;
    private int mPreloadInterstitialType = 1000;

    private void log(String msg){
        if(mIsLogable){
            Log.i("ISAdManager",msg);
        }
    }

    public void init(SuperMii activity, boolean isLogable){
        mActivity = activity;
        mIsLogable = isLogable;
        IronSource.init(activity, mAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.init(mActivity, mAppKey, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String s, int i) {
                log(ironSourceTag+"--"+s);
            }
        });
        setRewardedVideoAdListener();
        setInterstitialAdListener();
    }

    public void showAd(int type){
        log("showAd:"+type);
        final int adType = type;
        mAdMustShow[adType] = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adType == 3){
                    showRewardedVideoAd();
                }else{
                    if(AppConstants.getInterstitialIdx(adType) != -1){
                        showInterstitialAd();
                    }
                }
            }
        });
    }

    public void hideAd(int type){
        mAdMustShow[type] = false;
        log("hideGoogleAd:"+type);
    }

    public void preloadAd(int type){
        mAdMustShow[type] = false;
        log("preloadGoogleAd:"+type);
        final int adType = type;
        if(adType == 3){
            if(IronSource.isRewardedVideoAvailable()){
                UtilityHelper.nativeThirdAdReceived(1,adType);
            }
        }else{
            if(AppConstants.getInterstitialIdx(adType) != -1){
                if(!IronSource.isInterstitialReady()){
                    mPreloadInterstitialType = adType;
                    IronSource.loadInterstitial();
                }else{
                    UtilityHelper.nativeThirdAdReceived(1,adType);
                }
            }
        }
    }

    private void setRewardedVideoAdListener(){
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                UtilityHelper.nativeThirdAdShow(1,3);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                UtilityHelper.nativeThirdAdClose(1,3);
                mAdMustShow[3] = false;
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                if(b){
                    UtilityHelper.nativeThirdAdReceived(1,3);
                    showRewardedVideoAd();
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
            }

            @Override
            public void onRewardedVideoAdEnded() {
                mAdMustShow[3] = false;
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                UtilityHelper.nativeThirdAdReward(1,3,"");
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                UtilityHelper.nativeThirdAdClose(1,3);
                mAdMustShow[3] = false;
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
            }
        });

    }
    private void showRewardedVideoAd(){
        if(IronSource.isRewardedVideoAvailable() && mAdMustShow[3]){
            IronSource.showRewardedVideo();
        }
    }

    // Returns the first interstitial ad type waiting to be shown, or 1000 if none.
    private int getWaitShowInterstitialAdType(){

        for (int i = 0; i < 11; i++) {
            if(AppConstants.getInterstitialIdx(i) != -1 && mAdMustShow[i]){
                return i;
            }
        }
        return 1000;
    }

    private void setInterstitialAdListener(){
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                int type = getWaitShowInterstitialAdType();
                UtilityHelper.nativeThirdAdReceived(1,type != 1000 ? type : mPreloadInterstitialType);
                showInterstitialAd();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {
                UtilityHelper.nativeThirdAdShow(1,mCurShowInterstitialType);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                mAdMustShow[mCurShowInterstitialType] = false;
            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdClosed() {
                UtilityHelper.nativeThirdAdClose(1,mCurShowInterstitialType);
                mAdMustShow[mCurShowInterstitialType] = false;
            }
        });
    }

    private void showInterstitialAd(){
        int type = getWaitShowInterstitialAdType();
        if (IronSource.isInterstitialReady() && type!=1000
                && mAdMustShow[type]) {
            mCurShowInterstitialType = type;
            IronSource.showInterstitial();
        }
    }
}

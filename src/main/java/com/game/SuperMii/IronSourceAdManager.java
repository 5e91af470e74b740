/*
 * Shows IronSource rewarded-video and interstitial ads when the game asks for them, and forwards
 * ad events to UtilityHelper. mAdMustShow keeps one flag per ad type, marking that the game wants
 * that ad shown now. showAd sets the flag and tries to show the ad. The SDK listeners also try to
 * show it when an ad becomes ready, and they clear the flag when the ad closes or fails. A type
 * counts as an interstitial when AppConstants.getInterstitialIdx returns something other than -1.
 * Because interstitial callbacks carry no type, the manager records which type it showed.
 */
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
    /**
     * Indexed directly by ad type. A type outside 0 to Ad_End - 1 throws
     * ArrayIndexOutOfBoundsException in showAd, hideAd or preloadAd.
     */
    private final boolean[] mAdMustShow = new boolean[AppConstants.Ad_End];

    private static IronSourceAdManager sInstance;
    private boolean mIsLogable = false;

    static IronSourceAdManager getInstance(){
        if(sInstance == null){
            sInstance = new IronSourceAdManager();
        }
        return sInstance;
    }

    /**
     * The type that was last passed to showInterstitial. The open, close and failure callbacks
     * report and clear this type.
     */
    private int mCurShowInterstitialType = AppConstants.Ad_Begin;
    /**
     * The type remembered by preloadAd. onInterstitialAdReady reports it when no interstitial is
     * flagged to show.
     */
    private int mPreloadInterstitialType = AppConstants.Ad_Invalid;

    private void log(String msg){
        if(mIsLogable){
            Log.i("ISAdManager",msg);
        }
    }

    public void init(SuperMii activity, boolean isLogable){
        mActivity = activity;
        mIsLogable = isLogable;
        // Initializes both ad units with the same app key. The listeners are registered only after
        // initialization.
        IronSource.init(activity, mAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.init(mActivity, mAppKey, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String message, int logLevel) {
                log(ironSourceTag+"--"+message);
            }
        });
        setRewardedVideoAdListener();
        setInterstitialAdListener();
    }

    public void showAd(int type){
        log("showAd:"+type);
        // The flag is set before the show is posted to the UI thread. If the ad is not ready yet,
        // a later availability or ready callback can still show it.
        mAdMustShow[type] = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(type == AppConstants.Ad_RewardVideo){
                    showRewardedVideoAd();
                }else{
                    if(AppConstants.getInterstitialIdx(type) != -1){
                        showInterstitialAd();
                    }
                }
            }
        });
    }

    public void hideAd(int type){
        // Only clears the flag. An ad that is already on screen is not closed.
        mAdMustShow[type] = false;
        log("hideGoogleAd:"+type);
    }

    public void preloadAd(int type){
        // Clears the flag, so the ad loads without being shown. If the ad is already available, it
        // is reported as received at once. Otherwise, for interstitials, a load starts and the
        // type is remembered. No load call is made for rewarded video; its readiness arrives
        // through onRewardedVideoAvailabilityChanged.
        mAdMustShow[type] = false;
        log("preloadGoogleAd:"+type);
        if(type == AppConstants.Ad_RewardVideo){
            if(IronSource.isRewardedVideoAvailable()){
                UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_IronSource, type);
            }
        }else{
            if(AppConstants.getInterstitialIdx(type) != -1){
                if(!IronSource.isInterstitialReady()){
                    mPreloadInterstitialType = type;
                    IronSource.loadInterstitial();
                }else{
                    UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_IronSource, type);
                }
            }
        }
    }

    private void setRewardedVideoAdListener(){
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_IronSource, AppConstants.Ad_RewardVideo);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_IronSource, AppConstants.Ad_RewardVideo);
                // Clearing the flag stops the next availability change from playing the video
                // again.
                mAdMustShow[AppConstants.Ad_RewardVideo] = false;
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Every change to available reports the video as received. showRewardedVideoAd
                // then plays it only if the game has flagged it.
                if(available){
                    UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_IronSource, AppConstants.Ad_RewardVideo);
                    showRewardedVideoAd();
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
            }

            @Override
            public void onRewardedVideoAdEnded() {
                mAdMustShow[AppConstants.Ad_RewardVideo] = false;
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                UtilityHelper.nativeThirdAdReward(AppConstants.Third_Platform_IronSource, AppConstants.Ad_RewardVideo,"");
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // A failed show is reported as a close, so the game receives the same ending as
                // when the ad is dismissed.
                UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_IronSource, AppConstants.Ad_RewardVideo);
                mAdMustShow[AppConstants.Ad_RewardVideo] = false;
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
            }
        });

    }
    private void showRewardedVideoAd(){
        if(IronSource.isRewardedVideoAvailable() && mAdMustShow[AppConstants.Ad_RewardVideo]){
            IronSource.showRewardedVideo();
        }
    }

    // Returns the first interstitial ad type waiting to be shown, or Ad_Invalid if none.
    private int getWaitShowInterstitialAdType(){

        // Scans types in ascending order, so the lowest flagged interstitial wins. For example, if
        // types 3 and 5 are both flagged interstitials, 3 is returned.
        for (int i = AppConstants.Ad_Begin; i < AppConstants.Ad_End; i++) {
            if(AppConstants.getInterstitialIdx(i) != -1 && mAdMustShow[i]){
                return i;
            }
        }
        return AppConstants.Ad_Invalid;
    }

    private void setInterstitialAdListener(){
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                int type = getWaitShowInterstitialAdType();
                // Reports the type waiting to be shown if there is one, and falls back to the
                // preloaded type otherwise.
                UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_IronSource, type != AppConstants.Ad_Invalid ? type : mPreloadInterstitialType);
                showInterstitialAd();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {
                UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_IronSource, mCurShowInterstitialType);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                // A failed show only clears the flag, and no close event is sent.
                mAdMustShow[mCurShowInterstitialType] = false;
            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdClosed() {
                UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_IronSource, mCurShowInterstitialType);
                mAdMustShow[mCurShowInterstitialType] = false;
            }
        });
    }

    private void showInterstitialAd(){
        int type = getWaitShowInterstitialAdType();
        // Shows an interstitial only when the SDK has one ready and some interstitial type is
        // flagged. That type is recorded first so the later callbacks can name it.
        if (IronSource.isInterstitialReady() && type!=AppConstants.Ad_Invalid
                && mAdMustShow[type]) {
            mCurShowInterstitialType = type;
            IronSource.showInterstitial();
        }
    }
}

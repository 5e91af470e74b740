/*
 * Loads and shows AdColony banner, rewarded-video and interstitial ads for the native game layer
 * through one lazily created manager. init must run first: it stores the activity, configures the
 * SDK and installs the reward listener. The game calls preloadAd to request a fill, and showAd or
 * hideAd to set a per-type flag in mAdMustShow. An ad appears only when a loaded ad object and its
 * flag are both present, so whichever comes second, the fill callback or showAd, does the showing.
 * Each load, fill, show, reward and close is reported back through UtilityHelper native calls
 * tagged with the AdColony platform id.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyManager {
    
    /**
     * Creates the single instance on first use; init must be called on it before any other method.
     */
    static AdColonyManager getInstance(){
        if(sInstance == null){
        	sInstance = new AdColonyManager();
        }
        return sInstance;
    }
    
    /**
     * Writes under the tag AdColonyManager only when init enabled logging.
     */
    private void log(String msg){
    	if(mIsLogable){
    		Log.i("AdColonyManager", msg);
    	}
    }
    
    /**
     * Must run before showAd, hideAd or preloadAd, since they use mActivity and need a configured
     * SDK. AdColony.setRewardListener applies to the whole SDK, so the reward listener is
     * installed once here rather than with each rewarded request.
     */
    public void init(SuperMii activity, boolean isLogable){
    	mActivity = activity;
    	mIsLogable = isLogable;
    	AdColony.configure(mActivity, mAppKey);
    	setRewardListener();
    }
    
    /**
     * The flag is set before posting to the UI thread, so a fill that arrives later still shows
     * the ad. type indexes mAdMustShow, so it must lie in [Ad_Begin, Ad_End). If no ad is loaded
     * yet, the show helpers do nothing and no load is started here; the request then waits for the
     * next fill.
     */
    public void showAd(final int type){
    	log("showAd:" + type);	
    	mAdMustShow[type] = true;
    	mActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			// SavePic, PostTopic, Review and Inter_Launch all pass the interstitial test and
    			// share the single mInterstitialAd. Other types, such as Ad_Launch, do nothing.
    			if(type == AppConstants.Ad_RewardVideo){
    				showRewardedVideoAd();
    			} else if(AppConstants.getInterstitialIdx(type) != -1){
    				showInterstitialAd();
    			} else if(type == AppConstants.Ad_Banner){
    				showBannerAd();
    			}
    		}
    	});
    }
    
    /**
     * Clearing the flag keeps a later fill from showing the ad. Only a banner is hidden on screen,
     * and only with GONE, so it stays loaded and showAd can make it visible again; an interstitial
     * or video already on screen is not closed.
     */
    public void hideAd(final int type){
    	mAdMustShow[type] = false;
    	log("hideGoogleAd:" + type);
    	mActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			if(type == AppConstants.Ad_Banner && mBannerAd != null){
    				mBannerAd.setVisibility(View.GONE);
    			}
    		}
    	});
    }
    
    /**
     * Clears the show flag, so a preload alone never displays the ad: the show helper called on
     * fill sees false. If the matching ad object is already held, the fill is reported at once
     * with no new request. Otherwise the start of loading is reported and a request is made.
     */
    public void preloadAd(int type){
    	mAdMustShow[type] = false;
    	log("preloadGoogleAd:" + type);
    	if(type == AppConstants.Ad_RewardVideo){
    		if(mRewardAd != null){
    			UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_AdColony, type);
    		} else {
    			UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_AdColony, type);
    			preLoadRewardAd();
    		}
    	} else if(AppConstants.getInterstitialIdx(type) != -1){
    		if(mInterstitialAd != null){
    			UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_AdColony, type);
    		} else {
    			UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_AdColony, type);
    			// The fill reports the type that waits to be shown, or this preloaded type.
    			preLoadInterstitialAd(type);
    		}
    	} else if(type == AppConstants.Ad_Banner){
    		if(mBannerAd != null){
    			UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_AdColony, type);
    		} else {
    			UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_AdColony, AppConstants.Ad_Banner);
    			preloadBannerAd();
    		}
    	}
    }
    
    /**
     * Requests a BANNER-size view in the banner zone; every state change happens in the listener.
     */
    private void preloadBannerAd(){
        AdColonyAdViewListener listener = new AdColonyAdViewListener() {
			@Override
			public void onRequestFilled(AdColonyAdView ad) {
				mBannerAd = ad;
				UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_AdColony, AppConstants.Ad_Banner);
				log("banner onRequestFilled");
				// The full-screen RelativeLayout is created on the first fill and reused after
				// that. Each filled banner is added to it at the bottom, centred.
				if(mAdLayout == null){
					mAdLayout = new RelativeLayout(mActivity); 
			        mActivity.addContentView(mAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				ad.setLayoutParams(adParams);
				mAdLayout.addView(ad);
				// The banner is added hidden, so it appears only when showBannerAd finds the flag
				// set, which covers a showAd that arrived before the fill.
				ad.setVisibility(View.GONE);
                showBannerAd();
				}
			@Override
		    public void onRequestNotFilled(AdColonyZone zone) {
		        // A failed fill is only logged; nothing is reported to the native side.
		        log("banner onRequestNotFilled");
		    }
			@Override
			public void onOpened(AdColonyAdView ad) {
				UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_AdColony, AppConstants.Ad_Banner);
				log("banner onOpened");
			}
			@Override
			public void onClosed(AdColonyAdView ad) {
				// Dropping the reference makes the next preloadAd request a new banner.
				mBannerAd = null;
				UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_AdColony, AppConstants.Ad_Banner);
				mAdMustShow[AppConstants.Ad_Banner] = false;
				log("banner onClosed");
			}
		};

        // Request an ad for ad view
        AdColony.requestAdView(mBannerZoneId, listener, AdColonyAdSize.BANNER);
    }
    

    private void showBannerAd(){
    	if(mBannerAd != null && mAdMustShow[AppConstants.Ad_Banner]){
    		mBannerAd.setVisibility(View.VISIBLE);
    	}
    }
    
    private void setRewardListener(){
    	// Reports a reward only when the SDK marks it successful, always as Ad_RewardVideo with an
    	// empty string as the last argument.
    	AdColonyRewardListener listener = new AdColonyRewardListener() {
			@Override
			public void onReward(AdColonyReward reward) {
    		    if(reward.success()) {
    		    	UtilityHelper.nativeThirdAdReward(AppConstants.Third_Platform_AdColony, AppConstants.Ad_RewardVideo, "");
    		    }		
			}
		};
		// Set the reward listener
		AdColony.setRewardListener(listener);
    }
    
    private void preLoadRewardAd(){
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
			@Override
			public void onRequestFilled(AdColonyInterstitial ad) {
				// Storing the ad and then calling the show helper means a showAd issued during
				// loading displays it now; with the flag clear, the ad waits.
				mRewardAd = ad;
                UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_AdColony, AppConstants.Ad_RewardVideo);
                showRewardedVideoAd();
				}
			@Override
			public void onExpiring(AdColonyInterstitial ad) {
				// An expiring ad is dropped and reported as closed, so the next preloadAd requests
				// a fresh one.
				mRewardAd = null;
				UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_AdColony, AppConstants.Ad_RewardVideo);
			}
			@Override
			public void onOpened(AdColonyInterstitial ad) {
				// Cleared once opened, so the next preloadAd loads a new ad instead of reporting
				// this one as ready.
				mRewardAd = null;
				UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_AdColony, AppConstants.Ad_RewardVideo);
			}
			@Override
			public void onClosed(AdColonyInterstitial ad) {
				UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_AdColony, AppConstants.Ad_RewardVideo);
				// Clearing the flag after close stops the next fill from playing a new video
				// automatically.
				mAdMustShow[AppConstants.Ad_RewardVideo] = false;
			}
		};

        // Request an interstitial ad from AdColony
        AdColony.requestInterstitial(mRewardZoneId, listener);        
    }
    
    private void showRewardedVideoAd() {
    	if(mRewardAd != null && mAdMustShow[AppConstants.Ad_RewardVideo]){
    		mRewardAd.show();
        }
    }

    /**
     * Scans types in ascending order and returns the lowest interstitial type whose flag is set,
     * or Ad_Invalid. For example, with SavePic (5) and Review (8) both flagged it returns 5.
     */
    private int getWaitShowInterstitialAdType(){
    	for(int type = AppConstants.Ad_Begin; type < AppConstants.Ad_End; type++){
    		if(AppConstants.getInterstitialIdx(type) != -1){
    			if(mAdMustShow[type]){
    				return type;
    			}
    		}
    	}
    	return AppConstants.Ad_Invalid;
    }
    
    /**
     * type is used only as the fallback in the fill report; which type is shown is decided at show
     * time.
     */
    private void preLoadInterstitialAd(final int type){
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
			@Override
			public void onRequestFilled(AdColonyInterstitial ad) {
				mInterstitialAd = ad;
				int waiting = getWaitShowInterstitialAdType();
                UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_AdColony, waiting != AppConstants.Ad_Invalid ? waiting : type);
                showInterstitialAd();
				}
			@Override
			public void onExpiring(AdColonyInterstitial ad) {
				mInterstitialAd = null;
				// With no interstitial type flagged, this reports Ad_Invalid as the closed type.
				UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_AdColony, getWaitShowInterstitialAdType());
			}
			@Override
			public void onOpened(AdColonyInterstitial ad) {
				// Cleared on open so the next preloadAd requests a new ad. The type that opened is
				// the one showInterstitialAd stored just before show().
				mInterstitialAd = null;
				UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_AdColony, mCurShowInterstitialType);
			}
			@Override
			public void onClosed(AdColonyInterstitial ad) {
				UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_AdColony, mCurShowInterstitialType);
				// Only the shown type's flag is cleared, so other flagged interstitial types keep
				// waiting for the next fill.
				mAdMustShow[mCurShowInterstitialType] = false;
			}
		};

        // Request an interstitial ad from AdColony
        AdColony.requestInterstitial(mInterstitialZoneId, listener);      
    }
    
    /**
     * Picks the lowest flagged interstitial type and records it in mCurShowInterstitialType before
     * show(), because the open and close callbacks report that field.
     */
    private void showInterstitialAd() {
    	int showType = getWaitShowInterstitialAdType();
    	if(mInterstitialAd != null){
    		if(showType != AppConstants.Ad_Invalid
    		&& mAdMustShow[showType]){
    			mCurShowInterstitialType = showType;
        		mInterstitialAd.show();
    		}
        }
    }
    
    
    private static AdColonyManager sInstance;
    /**
     * One show flag per ad type, indexed by type value 0 to 10. showAd sets it; hideAd, preloadAd
     * and the close callbacks clear it.
     */
    private final boolean[] mAdMustShow = new boolean[AppConstants.Ad_End];
    /**
     * The app key goes to AdColony.configure; each zone id is passed with its own ad request.
     */
    private final String mAppKey = "YOUR_ADCOLONY_APP_ID";
	private final String mBannerZoneId = "YOUR_ADCOLONY_BANNER_ZONE_ID";
	private final String mRewardZoneId = "YOUR_ADCOLONY_REWARD_ZONE_ID";
	private final String mInterstitialZoneId = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID";
	private Activity mActivity;
	/**
	 * Created on the first banner fill and never cleared here; every filled banner view is added
	 * to it.
	 */
	private RelativeLayout mAdLayout = null;
	/**
	 * A null ad field means nothing is ready, and preloadAd then requests a new one.
	 */
	private AdColonyAdView mBannerAd = null;
	private AdColonyInterstitial mInterstitialAd = null;
	private AdColonyInterstitial mRewardAd = null;
	private boolean mIsLogable = false;
	/**
	 * The type of the interstitial last passed to show(); it holds Ad_Begin until the first show.
	 */
	private int mCurShowInterstitialType = AppConstants.Ad_Begin;
}

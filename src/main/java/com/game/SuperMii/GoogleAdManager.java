package com.game.SuperMii;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Date;

public class GoogleAdManager
{
    /**
     * Shared instance handed out by getInstance, created on its first call and kept for the life
     * of the process.
     */
    private static GoogleAdManager sInstance = null;
    /**
     * Activity set by init. It is the context for interstitial, rewarded and banner loads, the
     * host for every full-screen show and the target of runOnUiThread, so init must precede any
     * loadAd that gets past the initialization check.
     */
    private SuperMii mActInstance = null;
    /**
     * Application set by initAds; the app-open ad loads with this context instead of the activity.
     */
    private SuperMiiApplication mAppInstance = null;
    private AdView mAdBanner = null;
    /**
     * Turns true once MobileAds initialization completes; until then loadAd only queues the
     * requested type.
     */
    private boolean mIsInitSuccess = false;
    /**
     * Full-screen layout added over the activity content on the first banner creation only, and
     * reused as the banner's parent.
     */
    private RelativeLayout mAdLayout = null;
    // Load states: 0 = not loaded, 1 = loading, 2 = loaded
    private final InterstitialAd[] mInterstitialAds = new InterstitialAd[4];
    /**
     * Parallel to mInterstitialAds, indexed by the slot that AppConstants.getInterstitialIdx maps
     * an ad type to.
     */
    private final int[] mInterstitialAdsLoadState = new int[4];

    /**
     * Rewarded slots, each loaded from the matching entry of mGoogleRewardedAdUnitIds, so several
     * rewarded ads can be cached at the same time.
     */
    private final RewardedAd[] mRewardedAds = new RewardedAd[3];
    private final int[] mRewardAdsLoadState = new int[3];
    private RewardedInterstitialAd mRewardedInterstitialAd = null;
    private int mRewardedInterstitialAdLoadState = AppConstants.Ad_State_NotLoad;
    private AppOpenAd mAppOpenAd = null;
    private int mAppOpenAdLoadState = AppConstants.Ad_State_NotLoad;
    /**
     * Epoch milliseconds of the last successful app-open load; isAppOpenAdAvailable treats the ad
     * as usable for four hours after this.
     */
    private long mAppOpenAdLoadTime = 0;
    /**
     * Per ad type: set by showAd, cleared by preloadAd, hideAd and after each show, and read by
     * load callbacks to choose between showing at once and only reporting the ad as received.
     */
    private final boolean[] mAdMustShow = new boolean[AppConstants.Ad_End];
    /**
     * Per ad type count of automatic reloads after failures; reset to 0 on every successful load,
     * and retries stop once the count has reached 3.
     */
    private final int[] mAdsAutoLoadCount = new int[AppConstants.Ad_End];
    private boolean mIsLogable = false;

    /**
     * Types requested before SDK initialization finished, replayed in order by the initialization
     * callback; a type requested twice is kept and replayed twice, which the load-state guards
     * turn into a single load.
     */
    private final ArrayList<Integer> waitLoadAdList = new ArrayList<>();

    // Indexed by ad type
    private final String[] mGoogleAdUnitIds = {
            "",
            "YOUR_BANNER_AD_UNIT_ID",
            "",
            "YOUR_REWARDED_AD_UNIT_ID_0",
            "YOUR_APP_OPEN_AD_UNIT_ID",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_5",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_6",
            "",
            "",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_9",
            "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID"

    };
    /**
     * Rewarded unit ids indexed by rewarded slot; Ad_RewardVideo loads take their ids from this
     * table rather than from mGoogleAdUnitIds.
     */
    private final String[] mGoogleRewardedAdUnitIds = {
            "YOUR_REWARDED_AD_UNIT_ID_0",
            "YOUR_REWARDED_AD_UNIT_ID_1",
            "YOUR_REWARDED_AD_UNIT_ID_2",
    };

    /**
     * Returns the shared instance, creating it on the first call.
     */
    static GoogleAdManager getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new GoogleAdManager();
        }
        return sInstance;
    }

    /**
     * Writes to logcat under the GoogleAdManager tag only when init enabled logging.
     */
    private void log(String logStr)
    {
        if(mIsLogable)
            Log.i("GoogleAdManager", logStr);
    }

    /**
     * Starts SDK initialization with the application context. The completion listener marks the
     * manager ready and replays waitLoadAdList through loadAd, but only if init has already set
     * the activity, because loadAd posts its work to that activity.
     */
    public void initAds(SuperMiiApplication appInstance)
    {
        mAppInstance = appInstance;
        MobileAds.initialize(appInstance, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                mIsInitSuccess = true;
                // Without an activity the queued types are not loaded here; any later request goes
                // straight through loadAd, since mIsInitSuccess is already true.
                if(mActInstance != null)
                {
                    for(int i=0;i<waitLoadAdList.size();i++)
                    {
                        loadAd(waitLoadAdList.get(i));
                    }
                }
            }
        });
    }

    /**
     * Supplies the activity used for loads, layout and shows, plus the switch that makes log write
     * anything. It may run before or after initAds, but an early initialization completion only
     * replays the queue if this has already run.
     */
    public void init(SuperMii activity, boolean isLogable)
    {
        mActInstance = activity;
        mIsLogable = isLogable;
    }

    /**
     * Requests display of this type. The flag makes loadAd show an ad that is already loaded, or
     * makes the load callback show it once it arrives.
     */
    public void showAd(int type)
    {
        log("showAd:"+type);
        mAdMustShow[type] = true;
        loadAd(type);
    }

    /**
     * Dispatches by type on the UI thread. For full-screen types it starts a load only in the
     * not-loaded state, shows or reports a loaded ad according to mAdMustShow, and does nothing
     * while a load is in flight, leaving the callback to act on the flag. A type matching no
     * branch is ignored.
     */
    private void loadAd(int type)
    {
        // Before initialization the type is only queued; the must-show flag the caller already set
        // is kept and applies when the queue is replayed.
        if(!mIsInitSuccess)
        {
            log("广告sdk还没初始化完成，缓存广告类型："+type);
            waitLoadAdList.add(type);
            return;
        }
        log("加载广告类型："+type);
        mActInstance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The banner view is created once and reused, so later calls only toggle its
                // visibility and a preload creates it hidden. The received notice is sent right
                // after the request starts, without waiting for the banner's own load result.
                if(type == AppConstants.Ad_Banner)
                {
                    if(mAdBanner == null)
                    {
                        mAdBanner = createBannerAd(mGoogleAdUnitIds[AppConstants.Ad_Banner]);
                    }
                    mAdBanner.setVisibility(mAdMustShow[type]?View.VISIBLE:View.GONE);
                    UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, AppConstants.Ad_Banner);
                }
                else if(type == AppConstants.Ad_SavePic
                || type == AppConstants.Ad_PostTopic
                        || type == AppConstants.Ad_Inter_Launch)
                {
                    // Maps the type to its slot in the interstitial arrays, so the three
                    // interstitial types each keep their own ad and state.
                    int idx = AppConstants.getInterstitialIdx(type);
                    if(mInterstitialAdsLoadState[idx] == AppConstants.Ad_State_NotLoad)
                    {
                        createInterstitialAd(idx, mGoogleAdUnitIds[type]);
                    }
                    else if(mInterstitialAdsLoadState[idx] == AppConstants.Ad_State_Loaded)
                    {
                        if(mAdMustShow[type])
                        {
                            showInterstitalAd(idx);
                        }
                        else
                        {
                            UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, type);
                        }
                    }
                }
                else if(type == AppConstants.Ad_RewardVideo)
                {
                    // Walks every rewarded slot. Not-loaded slots start loading, slots still
                    // loading are skipped, and the first loaded slot is shown when display was
                    // requested, which ends the loop. With no show request, each loaded slot sends
                    // its own received notice, so two loaded slots report twice.
                    for(int i=0;i<3;i++)
                    {
                        log("激励广告加载状态："+mRewardAdsLoadState[i]);
                        if(mRewardAdsLoadState[i] == AppConstants.Ad_State_NotLoad)
                        {
                            createRewardedVideoAd(i, mGoogleRewardedAdUnitIds[i]);
                        }
                        else if(mRewardAdsLoadState[i] == AppConstants.Ad_State_Loaded)
                        {
                            if(mAdMustShow[type])
                            {
                                log("激励广告预加载好，直接显示："+i);
                                showRewardedAd(i);
                                break;
                            }
                            else
                            {
                                UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, type);
                                log("激励广告预加载好，通知C++："+i);
                            }
                        }
                    }
                }
                else if(type == AppConstants.Ad_Launch)
                {
                    // isAppOpenAdAvailable also expires an ad older than four hours and resets its
                    // state, so a stale ad falls through to the create branch and is replaced.
                    if(isAppOpenAdAvailable())
                    {
                        if(mAdMustShow[type])
                        {
                            showAppOpenAd();
                            log("开屏广告可用直接显示！");
                        }
                        else
                        {
                            log("开屏广告可用无需显示！");
                        }
                    }
                    else
                    {
                        createAppOpenAd();
                    }
                }
                else if(type == AppConstants.Ad_Reward_Inter)
                {
                    // Same state handling as the interstitial branch, with a single slot for the
                    // rewarded interstitial.
                    if(mRewardedInterstitialAdLoadState == AppConstants.Ad_State_NotLoad)
                    {
                        createRewardedInterstitialAd(mGoogleAdUnitIds[type]);
                    }
                    else if(mRewardedInterstitialAdLoadState == AppConstants.Ad_State_Loaded)
                    {
                        if(mAdMustShow[type])
                        {
                            showRewardedInterstitialAd();
                        }
                        else
                        {
                            UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, type);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every load uses a plain request with no extras or targeting.
     */
    private AdRequest createAdRequest()
    {
        return new AdRequest.Builder().build();
    }

    /**
     * Clears the show request for any type, but only the banner is actually hidden. A full-screen
     * ad already on screen is unaffected, and one still loading will only be reported as received
     * when it arrives.
     */
    public void hideAd(int type)
    {
        mAdMustShow[type] = false;
        log("hideGoogleAd:"+type);
        if(type == AppConstants.Ad_Banner)
        {
            if(mAdBanner != null)
            {
                mActInstance.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mAdBanner.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Loads without displaying. Clearing the flag first means the loaded branch or the load
     * callback only reports the ad as received, and calling this after showAd but before that load
     * finishes cancels the pending display.
     */
    public void preloadAd(int type)
    {
        mAdMustShow[type] = false;
        loadAd(type);
        log("preloadGoogleAd:"+type);
    }

    /**
     * Builds the banner inside mAdLayout, anchored bottom center at WRAP_CONTENT and sized by
     * getBannerAdSize, then starts its request; loadAd stores the returned view in mAdBanner.
     */
    private AdView createBannerAd(String adUnitId)
    {
        if(mAdLayout == null)
        {
            mAdLayout = new RelativeLayout(mActInstance);
            mActInstance.addContentView(mAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_Google, AppConstants.Ad_Banner);
        AdView adView = new AdView(mActInstance);
        adView.setAdUnitId(adUnitId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adView.setLayoutParams(layoutParams);

        AdSize adSize = getBannerAdSize();
        adView.setAdSize(adSize);
        mAdLayout.addView(adView);

        AdRequest adRequest = createAdRequest();
        adView.loadAd(adRequest);

        return adView;
    }

    /**
     * Loads the app-open ad in portrait with the application context. The state guard makes a call
     * during a load, or while a loaded ad is held, do nothing.
     */
    private void createAppOpenAd()
    {
        if(mAppOpenAdLoadState != AppConstants.Ad_State_NotLoad)
            return;
        log("加载开屏广告:"+AppConstants.Ad_Launch);
        mAppOpenAdLoadState = AppConstants.Ad_State_Loading;
        UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_Google, AppConstants.Ad_Launch);
        AppOpenAd.load(mAppInstance, mGoogleAdUnitIds[AppConstants.Ad_Launch], createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback()
        {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd)
            {
                super.onAdLoaded(appOpenAd);
                log("开屏广告加载完成.");
                mAppOpenAdLoadState = AppConstants.Ad_State_Loaded;
                mAppOpenAd = appOpenAd;
                // Stamps the load time used by the four-hour freshness check.
                mAppOpenAdLoadTime = (new Date()).getTime();
                mAdsAutoLoadCount[AppConstants.Ad_Launch] = 0;
                if(mAdMustShow[AppConstants.Ad_Launch])
                {
                    showAppOpenAd();
                }
                else
                {
                    UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, AppConstants.Ad_Launch);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mAppOpenAdLoadState = AppConstants.Ad_State_NotLoad;
                mAppOpenAd = null;
                log("开屏广告加载失败："+loadAdError.toString());
                // The post-increment tests the old count: counts 0, 1 and 2 pass, so three retries
                // follow the first failure, and the fourth consecutive failure stops retrying
                // until a successful load resets the count.
                if(mAdsAutoLoadCount[AppConstants.Ad_Launch]++ < 3)
                {
                    // The Handler posts to the calling thread's looper. The delay is 15000 ms plus
                    // Math.random() times 10000, for example 0.4 gives 19000 ms, so retries land
                    // between 15 and 25 seconds.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            log("定时重新加载开屏广告.");
                            createAppOpenAd();
                        }
                    }, (long)(15000+Math.random()*10000));
                }
            }
        });

    }

    /**
     * Shows the held app-open ad if it is still fresh and returns true. Otherwise it drops the ad,
     * clears the request and sends the same close notice a dismissal would, so the game gets one
     * ending in every case.
     */
    private boolean showAppOpenAd()
    {
        if(isAppOpenAdAvailable())
        {
            log("开始显示开屏广告！");
            mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdShowedFullScreenContent()
                {
                    super.onAdShowedFullScreenContent();
                    log("开屏广告显示成功！");
                    UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_Google, AppConstants.Ad_Launch);
                    // Starts a 6000 ms timer that posts a back event if the launch ad is still
                    // showing when it fires.
                    scheduleAutoCloseLaunchAd(6000);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("开屏广告显示失败:"+adError.toString());
                    // On a show failure, as on a dismissal, the ad is discarded and its state
                    // returns to not loaded, so the next request loads a new one.
                    mAppOpenAd = null;
                    mAppOpenAdLoadState = AppConstants.Ad_State_NotLoad;
                    mAdMustShow[AppConstants.Ad_Launch] = false;
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, AppConstants.Ad_Launch);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("开屏广告显示完成！");
                    mAppOpenAd = null;
                    mAppOpenAdLoadState = AppConstants.Ad_State_NotLoad;
                    mAdMustShow[AppConstants.Ad_Launch] = false;
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, AppConstants.Ad_Launch);
                }

                @Override
                public void onAdImpression()
                {
                    super.onAdImpression();
                    log("开屏广告Impression！");
                }
            });
            mAppOpenAd.show(mActInstance);
            return true;
        }
        else
        {
            log("Can not show open ad.");
            mAppOpenAd = null;
            mAdMustShow[AppConstants.Ad_Launch] = false;
            UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, AppConstants.Ad_Launch);
            return false;
        }
    }

    /**
     * Loads one interstitial slot. getInterstitialType recovers the ad type from the slot, and
     * that type keys the UtilityHelper notices, the must-show flag and the retry count.
     */
    private void createInterstitialAd(int idx, String adUnitId)
    {
        if(mInterstitialAdsLoadState[idx] != AppConstants.Ad_State_NotLoad)
            return;
        int adType = AppConstants.getInterstitialType(idx);
        mInterstitialAdsLoadState[idx] = AppConstants.Ad_State_Loading;
        UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_Google, adType);
        InterstitialAd.load(mActInstance, adUnitId, createAdRequest(), new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                super.onAdLoaded(interstitialAd);
                log("插页广告加载成功："+adType);
                mInterstitialAdsLoadState[idx] = AppConstants.Ad_State_Loaded;
                mInterstitialAds[idx] = interstitialAd;
                mAdsAutoLoadCount[adType] = 0;
                // A pending show request displays the ad right away; otherwise the game is told it
                // is ready.
                if(mAdMustShow[adType])
                    showInterstitalAd(idx);
                else
                    UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, adType);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAdsLoadState[idx] = AppConstants.Ad_State_NotLoad;
                mInterstitialAds[idx] = null;
                log("插页广告加载失败:"+adType+":"+loadAdError.toString());
                // This retry is always scheduled after a fixed 15000 ms, and the count is checked
                // and incremented inside the timer, which still gives three retries after the
                // first failure before stopping.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(mAdsAutoLoadCount[adType]++ < 3)
                        {
                            createInterstitialAd(idx, adUnitId);
                        }
                    }
                }, 15000);
            }
        });
    }

    /**
     * Shows a loaded interstitial, then clears its flag, state and reference as soon as show
     * returns rather than on dismissal, so the slot can start a new load on the next request while
     * this ad is still on screen.
     */
    private void showInterstitalAd(int idx)
    {
        if(mInterstitialAds[idx] != null && mInterstitialAdsLoadState[idx] == AppConstants.Ad_State_Loaded)
        {
            int adType = AppConstants.getInterstitialType(idx);
            mInterstitialAds[idx].setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("插页广告显示失败："+adType+":"+adError.toString());
                    // A failed show is reported as a close, so the game handles both endings the
                    // same way.
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, adType);
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    super.onAdShowedFullScreenContent();
                    log("插页广告显示成功："+adType);
                    UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_Google, adType);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("插页广告关闭："+adType);
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, adType);
                }

                @Override
                public void onAdImpression()
                {
                    super.onAdImpression();
                    log("插页广告Impression！");
                }
            });
            mInterstitialAds[idx].show(mActInstance);
            mAdMustShow[adType] = false;
            mInterstitialAdsLoadState[idx] = AppConstants.Ad_State_NotLoad;
            mInterstitialAds[idx] = null;
        }
        else
        {
            log("插页广告还没创建或者还没加载完成");
        }
    }

    /**
     * Loads one rewarded slot with its own unit id. All slots share the single Ad_RewardVideo flag
     * and retry count, so a success in any slot resets the retries for all of them.
     */
    private void createRewardedVideoAd(int idx, String adUnitId)
    {
        if(mRewardAdsLoadState[idx] != AppConstants.Ad_State_NotLoad)
            return;
        mRewardAdsLoadState[idx] = AppConstants.Ad_State_Loading;
        UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_Google, AppConstants.Ad_RewardVideo);
        RewardedAd.load(mActInstance, adUnitId, createAdRequest(), new RewardedAdLoadCallback()
        {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                super.onAdLoaded(rewardedAd);
                log("激励广告加载完成："+idx);
                mRewardAdsLoadState[idx] = AppConstants.Ad_State_Loaded;
                mRewardedAds[idx] = rewardedAd;
                mAdsAutoLoadCount[AppConstants.Ad_RewardVideo] = 0;
                if(mAdMustShow[AppConstants.Ad_RewardVideo])
                {
                    // When a request is pending and several slots finish loading, the first to
                    // arrive is shown and clears the flag, and the later ones are only reported as
                    // received.
                    showRewardedAd(idx);
                }
                else
                {
                    UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, AppConstants.Ad_RewardVideo);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mRewardAdsLoadState[idx] = AppConstants.Ad_State_NotLoad;
                mRewardedAds[idx] = null;
                log("激励广告加载失败："+idx+",errorCode:"+loadAdError.toString());
                // Same three-retry bound and 15 to 25 second delay as the app-open path, with the
                // count checked before scheduling.
                if(mAdsAutoLoadCount[AppConstants.Ad_RewardVideo]++ < 3)
                {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            createRewardedVideoAd(idx, adUnitId);
                            log("定时重新加载激励广告："+idx);
                        }
                    }, (long)(15000+Math.random()*10000));
                }
            }
        });
    }

    /**
     * Shows a rewarded slot. The reward listener reports the grant separately from the close
     * notice, passing an empty string as the last argument, and the slot is freed as soon as show
     * returns.
     */
    private void showRewardedAd(int idx)
    {
        RewardedAd rewardedAd = mRewardedAds[idx];
        if(rewardedAd != null && mRewardAdsLoadState[idx] == AppConstants.Ad_State_Loaded)
        {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("激励广告显示失败："+idx+":"+adError.toString());
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, AppConstants.Ad_RewardVideo);
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    super.onAdShowedFullScreenContent();
                    log("激励广告显示成功："+idx);
                    UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_Google, AppConstants.Ad_RewardVideo);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("激励广告关闭："+idx);
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, AppConstants.Ad_RewardVideo);
                }

                @Override
                public void onAdImpression()
                {
                    super.onAdImpression();
                    log("激励广告Impression！");
                }
            });

            mRewardedAds[idx].show(mActInstance, new OnUserEarnedRewardListener()
            {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem)
                {
                    log("激励广告完成，获得奖励："+idx);
                    UtilityHelper.nativeThirdAdReward(AppConstants.Third_Platform_Google, AppConstants.Ad_RewardVideo, "");
                }
            });
            mAdMustShow[AppConstants.Ad_RewardVideo] = false;
            mRewardAdsLoadState[idx] = AppConstants.Ad_State_NotLoad;
            mRewardedAds[idx] = null;
        }
        else
        {
            log("插页广告还没创建或者还没加载完成");
        }
    }

    /**
     * Single-slot counterpart of createInterstitialAd for the rewarded interstitial, with the same
     * fixed 15000 ms retry counted inside the timer.
     */
    private void createRewardedInterstitialAd(String adUnitId)
    {
        if(mRewardedInterstitialAdLoadState != AppConstants.Ad_State_NotLoad)
            return;
        mRewardedInterstitialAdLoadState = AppConstants.Ad_State_Loading;
        UtilityHelper.nativeThirdAdStartLoad(AppConstants.Third_Platform_Google, AppConstants.Ad_Reward_Inter);
        RewardedInterstitialAd.load(mActInstance, adUnitId, createAdRequest(), new RewardedInterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad)
            {
                super.onAdLoaded(ad);
                log("插页激励广告加载成功："+AppConstants.Ad_Reward_Inter);
                mRewardedInterstitialAdLoadState = AppConstants.Ad_State_Loaded;
                mRewardedInterstitialAd = ad;
                mAdsAutoLoadCount[AppConstants.Ad_Reward_Inter] = 0;
                if(mAdMustShow[AppConstants.Ad_Reward_Inter])
                    showRewardedInterstitialAd();
                else
                    UtilityHelper.nativeThirdAdReceived(AppConstants.Third_Platform_Google, AppConstants.Ad_Reward_Inter);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mRewardedInterstitialAdLoadState = AppConstants.Ad_State_NotLoad;
                mRewardedInterstitialAd = null;
                log("插页激励广告加载失败:"+AppConstants.Ad_Reward_Inter+":"+loadAdError.toString());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(mAdsAutoLoadCount[AppConstants.Ad_Reward_Inter]++ < 3)
                        {
                            createRewardedInterstitialAd(adUnitId);
                        }
                    }
                }, 15000);
            }
        });
    }

    /**
     * Same show pattern as showRewardedAd, applied to the single rewarded interstitial and
     * reported under Ad_Reward_Inter.
     */
    private void showRewardedInterstitialAd()
    {
        if(mRewardedInterstitialAd != null && mRewardedInterstitialAdLoadState == AppConstants.Ad_State_Loaded)
        {
            mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("插页激励广告显示失败："+AppConstants.Ad_Reward_Inter+":"+adError.toString());
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, AppConstants.Ad_Reward_Inter);
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    super.onAdShowedFullScreenContent();
                    log("插页激励广告显示成功："+AppConstants.Ad_Reward_Inter);
                    UtilityHelper.nativeThirdAdShow(AppConstants.Third_Platform_Google, AppConstants.Ad_Reward_Inter);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("插页激励广告关闭："+AppConstants.Ad_Reward_Inter);
                    UtilityHelper.nativeThirdAdClose(AppConstants.Third_Platform_Google, AppConstants.Ad_Reward_Inter);
                }

                @Override
                public void onAdImpression()
                {
                    super.onAdImpression();
                    log("插页激励广告Impression！");
                }
            });

            mRewardedInterstitialAd.show(mActInstance, new OnUserEarnedRewardListener()
            {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem)
                {
                    log("插页激励广告完成，获得奖励");
                    UtilityHelper.nativeThirdAdReward(AppConstants.Third_Platform_Google, AppConstants.Ad_Reward_Inter, "");
                }
            });
            mAdMustShow[AppConstants.Ad_Reward_Inter] = false;
            mRewardedInterstitialAdLoadState = AppConstants.Ad_State_NotLoad;
            mRewardedInterstitialAd = null;
        }
        else
        {
            log("插页激励广告还没创建或者还没加载完成");
        }
    }

    /**
     * Compares the time elapsed since mAppOpenAdLoadTime with hours converted to milliseconds; for
     * 4 hours the limit is 4 × 3600000 = 14,400,000 ms, so an ad loaded 14,500,000 ms ago fails.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long hours)
    {
        long dateDiff = (new Date()).getTime() - mAppOpenAdLoadTime;
        long maxAgeMillis = hours*3600000;
        return dateDiff < maxAgeMillis;
    }

    /**
     * True only for a held ad loaded less than four hours ago. A stale ad resets the state to not
     * loaded so createAppOpenAd will run again; the reference itself stays until a new load
     * replaces it or a show clears it.
     */
    public boolean isAppOpenAdAvailable()
    {
        if(mAppOpenAd != null)
        {
            if(wasLoadTimeLessThanNHoursAgo(4))
            {
                return true;
            }
            else
            {
                mAppOpenAdLoadState = AppConstants.Ad_State_NotLoad;
            }
        }
        return false;
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner; for example
     * 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp.
     */
    private AdSize getBannerAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActInstance.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(/* context= */ mActInstance, adWidth);
    }

    /**
     * Recomputes the adaptive size from the current display instead of reading mAdBanner, so it
     * works before any banner exists; the result is in pixels.
     */
    public int getAdBannerHeight()
    {
        AdSize size = getBannerAdSize();
        return size.getHeightInPixels(mActInstance);
    }

    /**
     * Posts a back event after the delay only if the launch ad is still requested and held.
     * Dismissal clears both, so nothing happens when the user has already closed the ad.
     */
    private void scheduleAutoCloseLaunchAd(long millisDes)
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(mAdMustShow[AppConstants.Ad_Launch] && mAppOpenAd != null)
                {
                    SuperMiiApplication.getApplication().postBackEvent();
                }
            }
        }, millisDes);
    }
    /**
     * Same timed back event for the launch interstitial, checked against its must-show flag and an
     * entry of mInterstitialAds.
     */
    private void scheduleAutoCloseInterLaunchAd(long millisDes)
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(mAdMustShow[AppConstants.Ad_Inter_Launch]
                        && mInterstitialAds[9] != null)
                {
                    SuperMiiApplication.getApplication().postBackEvent();
                }
            }
        }, millisDes);
    }
}

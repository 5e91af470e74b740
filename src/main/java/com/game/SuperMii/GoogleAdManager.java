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

/**
 * This class holds AdMob state for each ad type. Types 1, 3, 4, 5, 6, 9 and 10 are handled, and it
 * tells the native side about the load, receive, show, close and reward events.
 */
public class GoogleAdManager
{
    private static GoogleAdManager sInstance = null;
    private SuperMii mActInstance = null;
    private SuperMiiApplication mAppInstance = null;
    private AdView mAdBanner = null;
    private boolean mIsInitSuccess = false;
    private RelativeLayout mAdLayout = null;
    // Load states: 0 = not loaded, 1 = loading, 2 = loaded
    private final InterstitialAd[] mInterstitialAds = new InterstitialAd[4];
    /**
     * These are indexed by the slot from AppConstants.getInterstitialIdx, not by ad type.
     */
    private final int[] mInterstitialAdsLoadState = new int[4];

    private final RewardedAd[] mRewardedAds = new RewardedAd[3];
    private final int[] mRewardAdsLoadState = new int[3];
    private RewardedInterstitialAd mRewardedInterstitialAd = null;
    private int mRewardedInterstitialAdLoadState = 0;
    private AppOpenAd mAppOpenAd = null;
    private int mAppOpenAdLoadState = 0;
    private long mAppOpenAdLoadTime = 0;
    /**
     * These are indexed by ad type (0 to 10). Types with no entry are never indexed by the shown
     * branches.
     */
    private final boolean[] mAdMustShow = new boolean[11];
    private final int[] mAdsAutoLoadCount = new int[11];
    private boolean mIsLogable = false;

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
     * The three rewarded slots use these IDs by slot index, not the type 3 entry in
     * mGoogleAdUnitIds.
     */
    private final String[] mGoogleRewardedAdUnitIds = {
            "YOUR_REWARDED_AD_UNIT_ID_0",
            "YOUR_REWARDED_AD_UNIT_ID_1",
            "YOUR_REWARDED_AD_UNIT_ID_2",
    };

    /**
     * This lazy singleton is not synchronized, so it is meant to be called from one thread.
     */
    static GoogleAdManager getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new GoogleAdManager();
        }
        return sInstance;
    }

    private void log(String logStr)
    {
        if(mIsLogable)
            Log.i("GoogleAdManager", logStr);
    }

    public void initAds(SuperMiiApplication appInstance)
    {
        mAppInstance = appInstance;
        MobileAds.initialize(appInstance, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                mIsInitSuccess = true;
                if(mActInstance != null)
                {
                    // Loads that were requested before the SDK was ready are replayed only if an
                    // activity was already set through init. The list is never cleared, so each
                    // entry is replayed once per completion callback.
                    for(int i=0;i<waitLoadAdList.size();i++)
                    {
                        loadAd(waitLoadAdList.get(i));
                    }
                }
            }
        });
    }

    public void init(SuperMii av, boolean isLogable)
    {
        mActInstance = av;
        mIsLogable = isLogable;
    }

    public void showAd(int type)
    {
        log("showAd:"+type);
        // The flag is set before loading, so the load callback shows the ad as soon as it arrives.
        mAdMustShow[type] = true;
        loadAd(type);
    }

    private void loadAd(int type)
    {
        // Until the SDK reports completion, requests are queued by type rather than dropped. A
        // type that is queued twice is loaded twice.
        if(!mIsInitSuccess)
        {
            log("广告sdk还没初始化完成，缓存广告类型："+type);
            waitLoadAdList.add(type);
            return;
        }
        log("加载广告类型："+type);
        // Views and ad loads are created on the UI thread. This dereferences mActInstance, so init
        // must run before any load once the SDK is ready.
        mActInstance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(type == 1)
                {
                    if(mAdBanner == null)
                    {
                        mAdBanner = createBannerAd(mGoogleAdUnitIds[1]);
                    }
                    // A banner is created once and then reused. Later calls only toggle its
                    // visibility, and they report received without waiting for a new load.
                    mAdBanner.setVisibility(mAdMustShow[type]?View.VISIBLE:View.GONE);
                    UtilityHelper.nativeThirdAdReceived(0, 1);
                }
                else if(type == 5
                || type == 6
                        || type == 9)
                {
                    int idx = AppConstants.getInterstitialIdx(type);
                    // State 1 (loading) falls through and does nothing. The pending show is
                    // handled by onAdLoaded, which reads mAdMustShow.
                    if(mInterstitialAdsLoadState[idx] == 0)
                    {
                        createInterstitialAd(idx, mGoogleAdUnitIds[type]);
                    }
                    else if(mInterstitialAdsLoadState[idx] == 2)
                    {
                        if(mAdMustShow[type])
                        {
                            showInterstitalAd(idx);
                        }
                        else
                        {
                            UtilityHelper.nativeThirdAdReceived(0, type);
                        }
                    }
                }
                else if(type == 3)
                {
                    // Three rewarded slots are tried in order. The first loaded slot is shown when
                    // a show is pending, and the loop stops there. Otherwise every loaded slot
                    // sends a received notice, and every empty slot starts a load.
                    for(int i=0;i<3;i++)
                    {
                        log("激励广告加载状态："+mRewardAdsLoadState[i]);
                        if(mRewardAdsLoadState[i] == 0)
                        {
                            createRewardedVideoAd(i, mGoogleRewardedAdUnitIds[i]);
                        }
                        else if(mRewardAdsLoadState[i] == 2)
                        {
                            if(mAdMustShow[type])
                            {
                                log("激励广告预加载好，直接显示："+i);
                                showRewardedAd(i);
                                // This stops after one ad is shown, so the other loaded slots stay
                                // cached for later requests.
                                break;
                            }
                            else
                            {
                                UtilityHelper.nativeThirdAdReceived(0, type);
                                log("激励广告预加载好，通知C++："+i);
                            }
                        }
                    }
                }
                else if(type == 4)
                {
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
                else if(type == 10)
                {
                    if(mRewardedInterstitialAdLoadState == 0)
                    {
                        createRewardedInterstitialAd(mGoogleAdUnitIds[type]);
                    }
                    else if(mRewardedInterstitialAdLoadState == 2)
                    {
                        if(mAdMustShow[type])
                        {
                            showRewardedInterstitialAd();
                        }
                        else
                        {
                            UtilityHelper.nativeThirdAdReceived(0, type);
                        }
                    }
                }
            }
        });
    }

    private AdRequest createAdRequest()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        return adRequest;
    }

    public void hideAd(int type)
    {
        // Only the banner is hidden here. For full-screen types, this only cancels a pending
        // auto-show after load.
        mAdMustShow[type] = false;
        log("hideGoogleAd:"+type);
        if(type == 1)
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

    public void preloadAd(int type)
    {
        // Clearing the show flag means the later load only sends a received notice to the native
        // side instead of showing the ad.
        mAdMustShow[type] = false;
        loadAd(type);
        log("preloadGoogleAd:"+type);
    }

    private AdView createBannerAd(String adUnitId)
    {
        // One full-screen RelativeLayout is added over the content once. The banner is pinned to
        // its bottom center.
        if(mAdLayout == null)
        {
            mAdLayout = new RelativeLayout(mActInstance);
            mActInstance.addContentView(mAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // The native side is told about the load before the request is made. This type is reported
        // as received from loadAd, not from a load callback.
        UtilityHelper.nativeThirdAdStartLoad(0, 1);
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

    private void createAppOpenAd()
    {
        // This guard keeps one app open load in flight. Both the retry timer and loadAd can reach
        // this point.
        if(mAppOpenAdLoadState != 0)
            return;
        log("加载开屏广告:"+4);
        mAppOpenAdLoadState = 1;
        UtilityHelper.nativeThirdAdStartLoad(0, 4);
        AppOpenAd.load(mAppInstance, mGoogleAdUnitIds[4], createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback()
        {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd)
            {
                super.onAdLoaded(appOpenAd);
                log("开屏广告加载完成.");
                // The state, the ad and the timestamp are set before any show, because
                // showAppOpenAd checks availability through mAppOpenAd and the load time.
                mAppOpenAdLoadState = 2;
                mAppOpenAd = appOpenAd;
                mAppOpenAdLoadTime = (new Date()).getTime();
                mAdsAutoLoadCount[4] = 0;
                if(mAdMustShow[4])
                {
                    showAppOpenAd();
                }
                else
                {
                    UtilityHelper.nativeThirdAdReceived(0, 4);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mAppOpenAdLoadState = 0;
                mAppOpenAd = null;
                log("开屏广告加载失败："+loadAdError.toString());
                // The retry counter is checked and bumped here, before scheduling, so at most
                // three delayed reloads follow a run of failures; a successful load resets it to
                // zero.
                if(mAdsAutoLoadCount[4]++ < 3)
                {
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
                    UtilityHelper.nativeThirdAdShow(0, 4);
                    // After 6000 ms, a back event is posted only if the ad is still marked for
                    // showing and has not been dismissed or failed. Those callbacks clear both of
                    // these fields.
                    scheduleAutoCloseLaunchAd(6000);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("开屏广告显示失败:"+adError.toString());
                    mAppOpenAd = null;
                    mAppOpenAdLoadState = 0;
                    mAdMustShow[4] = false;
                    UtilityHelper.nativeThirdAdClose(0, 4);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("开屏广告显示完成！");
                    mAppOpenAd = null;
                    mAppOpenAdLoadState = 0;
                    mAdMustShow[4] = false;
                    UtilityHelper.nativeThirdAdClose(0, 4);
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
            // When the ad is not available, the show request is cleared and the native side still
            // gets a close, so a caller waiting on a show is released.
            mAppOpenAd = null;
            mAdMustShow[4] = false;
            UtilityHelper.nativeThirdAdClose(0, 4);
            return false;
        }
    }

    private void createInterstitialAd(int idx, String adUnitId)
    {
        if(mInterstitialAdsLoadState[idx] != 0)
            return;
        // The slot index maps back to its ad type, so the retry counter and show flag are tracked
        // per type while the ad itself is stored per slot.
        int adType = AppConstants.getInterstitialType(idx);
        mInterstitialAdsLoadState[idx] = 1;
        UtilityHelper.nativeThirdAdStartLoad(0, adType);
        InterstitialAd.load(mActInstance, adUnitId, createAdRequest(), new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                super.onAdLoaded(interstitialAd);
                log("插页广告加载成功："+adType);
                mInterstitialAdsLoadState[idx] = 2;
                mInterstitialAds[idx] = interstitialAd;
                mAdsAutoLoadCount[adType] = 0;
                if(mAdMustShow[adType])
                    showInterstitalAd(idx);
                else
                    UtilityHelper.nativeThirdAdReceived(0, adType);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAdsLoadState[idx] = 0;
                mInterstitialAds[idx] = null;
                log("插页广告加载失败:"+adType+":"+loadAdError.toString());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This counter is checked only when the delayed task runs, so a failure
                        // always schedules a task, but it reloads only while fewer than three
                        // retries have been used since the last successful load.
                        if(mAdsAutoLoadCount[adType]++ < 3)
                        {
                            createInterstitialAd(idx, adUnitId);
                        }
                    }
                }, 15000);
            }
        });
    }

    private void showInterstitalAd(int idx)
    {
        if(mInterstitialAds[idx] != null && mInterstitialAdsLoadState[idx] == 2)
        {
            int adType = AppConstants.getInterstitialType(idx);
            mInterstitialAds[idx].setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("插页广告显示失败："+adType+":"+adError.toString());
                    UtilityHelper.nativeThirdAdClose(0, adType);
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    super.onAdShowedFullScreenContent();
                    log("插页广告显示成功："+adType);
                    UtilityHelper.nativeThirdAdShow(0, adType);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("插页广告关闭："+adType);
                    UtilityHelper.nativeThirdAdClose(0, adType);
                }

                @Override
                public void onAdImpression()
                {
                    super.onAdImpression();
                    log("插页广告Impression！");
                }
            });
            // Each ad object is shown once. The slot is cleared right after show, so the next
            // request loads a fresh ad into that index. The full-screen callbacks still report
            // through adType.
            mInterstitialAds[idx].show(mActInstance);
            mAdMustShow[adType] = false;
            mInterstitialAdsLoadState[idx] = 0;
            mInterstitialAds[idx] = null;
        }
        else
        {
            log("插页广告还没创建或者还没加载完成");
        }
    }

    private void createRewardedVideoAd(int idx, String adUnitId)
    {
        if(mRewardAdsLoadState[idx] != 0)
            return;
        mRewardAdsLoadState[idx] = 1;
        UtilityHelper.nativeThirdAdStartLoad(0, 3);
        RewardedAd.load(mActInstance, adUnitId, createAdRequest(), new RewardedAdLoadCallback()
        {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                super.onAdLoaded(rewardedAd);
                log("激励广告加载完成："+idx);
                mRewardAdsLoadState[idx] = 2;
                mRewardedAds[idx] = rewardedAd;
                mAdsAutoLoadCount[3] = 0;
                if(mAdMustShow[3])
                {
                    showRewardedAd(idx);
                }
                else
                {
                    UtilityHelper.nativeThirdAdReceived(0, 3);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mRewardAdsLoadState[idx] = 0;
                mRewardedAds[idx] = null;
                log("激励广告加载失败："+idx+",errorCode:"+loadAdError.toString());
                if(mAdsAutoLoadCount[3]++ < 3)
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

    private void showRewardedAd(int idx)
    {
        RewardedAd rewardedAd = mRewardedAds[idx];
        if(rewardedAd != null && mRewardAdsLoadState[idx] == 2)
        {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("激励广告显示失败："+idx+":"+adError.toString());
                    UtilityHelper.nativeThirdAdClose(0, 3);
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    super.onAdShowedFullScreenContent();
                    log("激励广告显示成功："+idx);
                    UtilityHelper.nativeThirdAdShow(0, 3);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("激励广告关闭："+idx);
                    UtilityHelper.nativeThirdAdClose(0, 3);
                }

                @Override
                public void onAdImpression()
                {
                    super.onAdImpression();
                    log("激励广告Impression！");
                }
            });

            // A reward reaches the native side only through this listener. Closing the ad without
            // earning it sends only the close notice.
            mRewardedAds[idx].show(mActInstance, new OnUserEarnedRewardListener()
            {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem)
                {
                    log("激励广告完成，获得奖励："+idx);
                    UtilityHelper.nativeThirdAdReward(0, 3, "");
                }
            });
            // These are cleared right after show, so a later loadAd for type 3 reloads this slot
            // instead of showing it again.
            mAdMustShow[3] = false;
            mRewardAdsLoadState[idx] = 0;
            mRewardedAds[idx] = null;
        }
        else
        {
            log("插页广告还没创建或者还没加载完成");
        }
    }

    private void createRewardedInterstitialAd(String adUnitId)
    {
        if(mRewardedInterstitialAdLoadState != 0)
            return;
        mRewardedInterstitialAdLoadState = 1;
        UtilityHelper.nativeThirdAdStartLoad(0, 10);
        RewardedInterstitialAd.load(mActInstance, adUnitId, createAdRequest(), new RewardedInterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad)
            {
                super.onAdLoaded(ad);
                log("插页激励广告加载成功："+10);
                mRewardedInterstitialAdLoadState = 2;
                mRewardedInterstitialAd = ad;
                mAdsAutoLoadCount[10] = 0;
                if(mAdMustShow[10])
                    showRewardedInterstitialAd();
                else
                    UtilityHelper.nativeThirdAdReceived(0, 10);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mRewardedInterstitialAdLoadState = 0;
                mRewardedInterstitialAd = null;
                log("插页激励广告加载失败:"+10+":"+loadAdError.toString());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // As with interstitials, the limit is checked when the delayed task runs,
                        // not when the failure is reported.
                        if(mAdsAutoLoadCount[10]++ < 3)
                        {
                            createRewardedInterstitialAd(adUnitId);
                        }
                    }
                }, 15000);
            }
        });
    }

    private void showRewardedInterstitialAd()
    {
        if(mRewardedInterstitialAd != null && mRewardedInterstitialAdLoadState == 2)
        {
            mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    log("插页激励广告显示失败："+10+":"+adError.toString());
                    UtilityHelper.nativeThirdAdClose(0, 10);
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    super.onAdShowedFullScreenContent();
                    log("插页激励广告显示成功："+10);
                    UtilityHelper.nativeThirdAdShow(0, 10);
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    super.onAdDismissedFullScreenContent();
                    log("插页激励广告关闭："+10);
                    UtilityHelper.nativeThirdAdClose(0, 10);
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
                    UtilityHelper.nativeThirdAdReward(0, 10, "");
                }
            });
            // This is single use, like the other full-screen formats. After show, the state goes
            // back to 0 so the next request loads again.
            mAdMustShow[10] = false;
            mRewardedInterstitialAdLoadState = 0;
            mRewardedInterstitialAd = null;
        }
        else
        {
            log("插页激励广告还没创建或者还没加载完成");
        }
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long hours)
    {
        long dateDiff = (new Date()).getTime() - mAppOpenAdLoadTime;
        // For example, 4 hours gives 4 * 3600000 = 14400000 ms. With a load time of 0, the
        // difference is the whole epoch time, so this is false.
        long numMilliSecondsPerHour = hours*3600000;
        return dateDiff < numMilliSecondsPerHour;
    }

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
                // An app open ad more than four hours old counts as unavailable. Resetting the
                // state to 0 lets createAppOpenAd start a new load, because it returns early on
                // any other state.
                mAppOpenAdLoadState = 0;
            }
        }
        return false;
    }

    private AdSize getBannerAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActInstance.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width in dp is pixels divided by density, for example 1080 / 2.75 = 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(/* context= */ mActInstance, adWidth);
    }

    public int getAdBannerHeight()
    {
        // This computes a new adaptive size each time, so the height follows the current
        // orientation and screen width, and it can be asked for before any banner exists.
        AdSize size = getBannerAdSize();
        return size.getHeightInPixels(mActInstance);
    }

    private void scheduleAutoCloseLaunchAd(long millisDes)
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(mAdMustShow[4] && mAppOpenAd != null)
                {
                    SuperMiiApplication.getApplication().postBackEvent();
                }
            }
        }, millisDes);
    }
    private void scheduleAutoCloseInterLaunchAd(long millisDes)
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(mAdMustShow[9]
                        && mInterstitialAds[9] != null)
                {
                    SuperMiiApplication.getApplication().postBackEvent();
                }
            }
        }, millisDes);
    }
}

/*
 * Robolectric tests that drive the ad bridge through UtilityHelper's preload, show and hide calls.
 * They compare the strings recorded by calls() with the expected callback sequences for platforms
 * 0, 1 and 2. Helpers build the expected strings, run an action, idle the main looper and slice
 * out only the calls that action produced. A view search checks that banners land in the
 * activity's window. The tests cover every ad type, requests made before the activity resumes,
 * retry limits, cancelled shows, banner closing and the back-key helper.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColonyAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class AdsTest extends GameTestBase {
    private static String on(String event, int platform, int type) {
        // For example, on("Show", 0, 3) gives nativeThirdAdShow(0, 3).
        return "nativeThirdAd" + event + "(" + platform + ", " + type + ")";
    }

    /**
     * Expected calls for one full play are Show then Close, with a Reward between them when reward
     * is set, carrying an empty third argument; played(0, 3, true) is Show(0, 3), Reward(0, 3, ),
     * Close(0, 3).
     */
    private static List<String> played(int platform, int type, boolean reward) {
        List<String> shown = new ArrayList<>(Arrays.asList(on("Show", platform, type), on("Close", platform, type)));
        if (reward) {
            shown.add(1, "nativeThirdAdReward(" + platform + ", " + type + ", )");
        }
        return shown;
    }

    /**
     * Callers pass calls().size() as from, and Java evaluates it before the action runs, so the
     * slice holds only the calls made by the action and the idle that follows.
     */
    private static List<String> after(int from, Runnable engine) {
        engine.run();
        idle();
        return calls().subList(from, calls().size());
    }

    /**
     * Returns the preload's calls so callers can count the loads in them.
     */
    private static List<String> preloadThenShow(int platform, int type, boolean reward) {
        List<String> preloaded = after(calls().size(), () -> UtilityHelper.preloadThirdAd(platform, type));
        assertTrue(preloaded.contains(on("Received", platform, type)));
        assertEquals(played(platform, type, reward),
                after(calls().size(), () -> UtilityHelper.showThirdAd(platform, type)));
        return preloaded;
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the class or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void googleAdsOfEveryTypeReachTheGame() {
        launch();
        // One preload of type 3 is expected to produce three StartLoad calls; the retry test below
        // counts the same three first loads.
        assertEquals(3, Collections.frequency(preloadThenShow(0, 3, true), on("StartLoad", 0, 3)));
        preloadThenShow(0, 5, false);
        preloadThenShow(0, 6, false);
        preloadThenShow(0, 9, false);
        preloadThenShow(0, 10, true);
        // Type 4 is played twice to check it can be preloaded and shown again after its first
        // close.
        preloadThenShow(0, 4, false);
        preloadThenShow(0, 4, false);
        // Showing a banner, type 1, reports loading and receipt but no Show or Close.
        assertEquals(Arrays.asList(on("StartLoad", 0, 1), on("Received", 0, 1)),
                after(calls().size(), () -> UtilityHelper.showThirdAd(0, 1)));
        AdView banner = find(activity.getWindow().getDecorView(), AdView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        UtilityHelper.hideThirdAd(0, 1);
        assertEquals(View.GONE, banner.getVisibility());
        // 150 px at xxhdpi, whose density is 3, is 50 dp; platforms 1 and 2 report 0.
        assertEquals(150, UtilityHelper.getAdBannerHeight(0));
        assertEquals(0, UtilityHelper.getAdBannerHeight(1) + UtilityHelper.getAdBannerHeight(2));
    }

    @Test
    public void ironSourceRewardedVideoAndInterstitialReachTheGame() {
        launch();
        preloadThenShow(1, 3, true);
        preloadThenShow(1, 5, false);
    }

    @Test
    public void adColonyRewardedVideoInterstitialAndBannerReachTheGame() {
        launch();
        assertEquals(Arrays.asList(on("StartLoad", 2, 3), on("Received", 2, 3)),
                after(calls().size(), () -> UtilityHelper.preloadThirdAd(2, 3)));
        assertEquals(played(2, 3, true), after(calls().size(), () -> UtilityHelper.showThirdAd(2, 3)));
        assertEquals(Arrays.asList(on("StartLoad", 2, 5), on("Received", 2, 5)),
                after(calls().size(), () -> UtilityHelper.preloadThirdAd(2, 5)));
        assertEquals(played(2, 5, false), after(calls().size(), () -> UtilityHelper.showThirdAd(2, 5)));
        UtilityHelper.preloadThirdAd(2, 1);
        UtilityHelper.showThirdAd(2, 1);
        idle();
        AdColonyAdView banner = find(activity.getWindow().getDecorView(), AdColonyAdView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        UtilityHelper.hideThirdAd(2, 1);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void loadsAskedForBeforeAdMobIsReadyPlayAfterIt() {
        // Only created, not resumed, so requests made now have to wait.
        controller = Robolectric.buildActivity(SuperMii.class).create();
        UtilityHelper.showThirdAd(0, 5);
        UtilityHelper.preloadThirdAd(0, 10);
        // Nothing reaches the game until the activity goes through resume.
        assertTrue(calls().isEmpty());
        controller.start().resume().visible();
        idle();
        assertTrue(calls().containsAll(played(0, 5, false)));
        assertTrue(calls().contains(on("Received", 0, 10)));
    }

    @Test
    public void failedLoadsAreRetriedAtMostThreeTimes() {
        launch();
        // The flag is static, so the finally block clears it for later tests even if a call
        // throws.
        MobileAds.setNoFillForTests(true);
        try {
            for (int type : new int[] {3, 4, 5, 10}) {
                UtilityHelper.preloadThirdAd(0, type);
            }
            // Ten minutes of looper time lets every delayed retry run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        } finally {
            MobileAds.setNoFillForTests(false);
        }
        // Type 3 expects three first loads plus three retries; the other types expect one load
        // plus three retries.
        assertEquals(3 + 3, Collections.frequency(calls(), on("StartLoad", 0, 3)));
        for (int type : new int[] {4, 5, 10}) {
            assertEquals(1 + 3, Collections.frequency(calls(), on("StartLoad", 0, type)));
        }
        // Matches any Received on platform 0, whatever the type.
        assertFalse(calls().toString().contains("Received(0"));
    }

    @Test
    public void hideCancelsAPendingShowAndTheAdStaysLoaded() {
        launch();
        UtilityHelper.showThirdAd(0, 5);
        UtilityHelper.hideThirdAd(0, 5);
        UtilityHelper.preloadThirdAd(1, 5);
        UtilityHelper.showThirdAd(1, 5);
        UtilityHelper.hideThirdAd(1, 5);
        UtilityHelper.preloadThirdAd(2, 3);
        UtilityHelper.showThirdAd(2, 3);
        UtilityHelper.hideThirdAd(2, 3);
        // The empty action only idles the looper, collecting the callbacks that the queued work
        // above produces.
        List<String> hidden = after(calls().size(), () -> { });
        assertTrue(hidden.containsAll(Arrays.asList(on("Received", 0, 5), on("Received", 1, 5), on("Received", 2, 3))));
        assertFalse(hidden.toString().contains("Show"));
        // The ad kept from the cancelled show still plays in full.
        assertEquals(played(1, 5, false), after(calls().size(), () -> UtilityHelper.showThirdAd(1, 5)));
    }

    @Test
    public void closingTheAdColonyBannerKeepsAPendingRewardedVideo() {
        launch();
        UtilityHelper.preloadThirdAd(2, 1);
        UtilityHelper.showThirdAd(2, 1);
        idle();
        // Destroying the banner view should yield Close(2, 1) without disturbing the rewarded
        // video requested next.
        find(activity.getWindow().getDecorView(), AdColonyAdView.class).destroy();
        UtilityHelper.preloadThirdAd(2, 3);
        UtilityHelper.showThirdAd(2, 3);
        idle();
        assertTrue(calls().contains(on("Close", 2, 1)));
        assertTrue(calls().containsAll(played(2, 3, true)));
    }

    @Test
    public void typeSevenDoesNothingAndTheSlotMapsAreInverse() {
        launch();
        int from = calls().size();
        for (int platform = 0; platform < 3; platform++) {
            UtilityHelper.preloadThirdAd(platform, 7);
            UtilityHelper.showThirdAd(platform, 7);
            UtilityHelper.hideThirdAd(platform, 7);
        }
        assertTrue(after(from, () -> { }).isEmpty());
        for (int type : new int[] {5, 6, 8, 9}) {
            // Each interstitial type maps to an index that maps back to the same type.
            assertEquals(type, AppConstants.getInterstitialType(AppConstants.getInterstitialIdx(type)));
        }
        for (int type : new int[] {1, 3, 4, 7, 10}) {
            assertEquals(-1, AppConstants.getInterstitialIdx(type));
        }
        // Index 4 maps to no type.
        assertEquals(AppConstants.Ad_Invalid, AppConstants.getInterstitialType(4));
    }

    @Test
    public void postBackEventPressesBackOnTheFrontActivity() {
        launch();
        assertFalse(activity.isFinishing());
        SuperMiiApplication.getApplication().postBackEvent();
        idle();
        // The posted BACK press finishes the activity.
        assertTrue(activity.isFinishing());
    }
}

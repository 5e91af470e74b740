/*
 * Drives the game's Java side end to end under Robolectric as one JUnit test, which a test runner
 * or main can run. The test launches SuperMii and then makes UtilityHelper calls in the order the
 * engine would. It idles the main looper after each group so that posted work runs. At the end it
 * prints every native call that ShadowUtilityHelper recorded.
 */
package com.game.SuperMii;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: Robolectric launches SuperMii with the stand-ins, then this class does the engine's part (a
 * few UtilityHelper calls, as the game makes them) and prints the native calls that answered.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    public static void main(String[] args) {
        // main runs this same class through JUnitCore and prints each failure's stack trace. It
        // exits with 1 if any test failed and 0 otherwise.
        Result result = JUnitCore.runClasses(GameStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws InterruptedException {
        Robolectric.buildActivity(SuperMii.class).setup();
        idle();
        System.out.println("GetChannelId: " + UtilityHelper.GetChannelId());
        System.out.println("GetAppVersion: " + UtilityHelper.GetAppVersion());
        System.out.println("IsSupportPay: " + UtilityHelper.IsSupportPay());
        UtilityHelper.preloadThirdAd(0, 3);
        UtilityHelper.preloadThirdAd(2, 5);
        idle();
        UtilityHelper.showThirdAd(0, 3);
        UtilityHelper.showThirdAd(1, 3);
        UtilityHelper.showThirdAd(2, 5);
        idle();
        UtilityHelper.GooglePay("supermii_gold1");
        // GooglePay starts its flow from a timer about 100 ms later, as PurchaseTest notes, so
        // this wait lets the timer fire before the looper is idled.
        Thread.sleep(500);
        idle();
        UtilityHelper.displayWebView("https://www.game-site.example", 0, 0, 320, 480, true, true, true, "");
        new WebViewJavaScriptFunction().staticNativeMethod("hello from the page");
        UtilityHelper.closeWebView();
        UtilityHelper.inAppReview();
        idle();
        System.out.println("Native calls that answered:");
        for (String call : ShadowUtilityHelper.calls()) {
            System.out.println("  " + call);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks what GooglePay reports to the game through nativeSetGooglePayResult. The cases are a
 * receiveproduce notice followed by cancel, a paid order followed by its consume, and an error for
 * an unknown product. Results arrive late, so the tests poll until enough have come in.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PurchaseTest extends GameTestBase {
    private static List<String> pays() {
        List<String> pays = new ArrayList<>();
        for (String call : calls()) {
            if (call.startsWith("nativeSetGooglePayResult(")) {
                // Keeps only the argument list. For example, "nativeSetGooglePayResult(error,
                // nope, , )" yields "error, nope, , ", where the last two arguments are empty
                // strings.
                pays.add(call.substring("nativeSetGooglePayResult(".length(), call.length() - 1));
            }
        }
        return pays;
    }

    // GooglePay launches the flow from a java.util.Timer 100 ms later.
    private static void waitForPays(int count) throws InterruptedException {
        // Polls at most 100 times with 20 ms sleeps, about two seconds. On timeout it returns
        // quietly and the assertion that follows fails.
        for (int i = 0; i < 100 && pays().size() < count; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void googlePayLaunchesTheFlowAndTheGameGetsTheCancel() throws Exception {
        launch();
        assertTrue(UtilityHelper.IsSupportPay());
        UtilityHelper.GooglePay("supermii_gold1");
        waitForPays(2);
        assertEquals(Arrays.asList("receiveproduce, supermii_gold1, , ", "cancel, supermii_gold1, , "), pays());
    }

    @Test
    public void paidPurchaseIsReportedThenConsumedUnderTheGamesProductId() throws Exception {
        launch();
        BillingClient.payNextPurchaseForTests();
        UtilityHelper.GooglePay("supermii_gold1");
        waitForPays(3);
        List<String> pays = pays();
        assertEquals(3, pays.size());
        assertEquals("receiveproduce, supermii_gold1, , ", pays.get(0));
        // Group 1 captures the GPA.test order id, and \1 requires the JSON's orderId to equal it.
        // The JSON lists the sku supermii_google_gold1, while the game's id supermii_gold1 is what
        // is reported back.
        String paid = "supermii_gold1, (GPA\\.test-\\d+), \\{\"orderId\":\"\\1\",.*\"skus\":\\[\"supermii_google_gold1\"]}";
        assertTrue(pays.get(1), pays.get(1).matches("ok, " + paid));
        assertEquals(pays.get(1).replaceFirst("ok", "checkorder"), pays.get(2));
    }

    @Test
    public void unknownProductIsAnErrorAndLaunchesNoFlow() throws Exception {
        launch();
        UtilityHelper.GooglePay("nope");
        // 300 ms outlasts the 100 ms timer, so any flow the timer started would have reported
        // before this check.
        Thread.sleep(300);
        idle();
        assertEquals(Arrays.asList("error, nope, , "), pays());
    }
}

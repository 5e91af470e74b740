package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void androidLaunchesSuperMiiAndEveryManagerIsReady() {
        launch();
        assertTrue(UtilityHelper.isInited());
        assertEquals("google", UtilityHelper.GetChannelId());
        assertEquals("1.0.0", UtilityHelper.GetAppVersion());
        // Checked with contains, not by position, because launch records other calls around it.
        assertTrue(calls().contains("nativeAppEnterForeground()"));

        // AdMob was started by the application, so an ad asked for now loads at once.
        UtilityHelper.preloadThirdAd(0, 5);
        idle();
        assertEquals("nativeThirdAdReceived(0, 5)", calls().get(calls().size() - 1));
    }
}

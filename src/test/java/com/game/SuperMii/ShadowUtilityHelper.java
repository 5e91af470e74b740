/*
 * Replaces each native method of UtilityHelper with a recorder, so tests can read what the game's
 * Java code tells the engine. Every @Implementation body passes its name and arguments to record,
 * which appends one formatted string to a static list. calls() gives tests a copy of that list and
 * reset() empties it. nativeGetScreenScale is the one method with a result, and it is always 1.
 */
package com.game.SuperMii;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ side of UtilityHelper's native methods (registered in robolectric.properties): each call
 * is recorded in order as "name(arg, ...)", byte[] decoded as UTF-8. GameTestBase clears the record before each test.
 */
@Implements(value = UtilityHelper.class, isInAndroidSdk = false)
public class ShadowUtilityHelper {
    /**
     * All tests in the JVM share this list, and it is written from whichever thread makes the
     * native call, so every access goes through the synchronized methods.
     */
    private static final List<String> sCalls = new ArrayList<>();

    public static synchronized List<String> calls() {
        // Returns a snapshot, so a test can iterate or index it while further calls are being
        // recorded.
        return new ArrayList<>(sCalls);
    }

    public static synchronized void reset() {
        sCalls.clear();
    }

    private static synchronized void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            // byte[] arguments become UTF-8 text so that JSON payloads are readable. Any other
            // value, null included, goes through StringBuilder.append(Object), which gives text
            // such as "null" or "true".
            Object arg = args[i] instanceof byte[] ? new String((byte[]) args[i], StandardCharsets.UTF_8) : args[i];
            // A separator goes before every argument except the first. For example,
            // record("nativeThirdAdShow", 0, 3) gives "nativeThirdAdShow(0, 3)", and a call with
            // no arguments gives "nativeOnWebViewClose()".
            call.append(i == 0 ? "" : ", ").append(arg);
        }
        sCalls.add(call.append(')').toString());
    }

    @Implementation
    protected static void nativeOnWebViewClose() {
        record("nativeOnWebViewClose");
    }

    @Implementation
    protected static void nativeThirdLoginResult(int platform, byte[] content) {
        record("nativeThirdLoginResult", platform, content);
    }

    @Implementation
    protected static void nativeThirdLogoutResult(int platform, byte[] content) {
        record("nativeThirdLogoutResult", platform, content);
    }

    @Implementation
    protected static void nativeShareResult(int nShareType, byte[] content) {
        record("nativeShareResult", nShareType, content);
    }

    @Implementation
    protected static void nativeGetPhotoResult(byte[] imgData) {
        record("nativeGetPhotoResult", imgData);
    }

    @Implementation
    protected static void nativeSetGooglePayResult(String result, String payItem, String token, String orderId) {
        record("nativeSetGooglePayResult", result, payItem, token, orderId);
    }

    @Implementation
    protected static void nativeOnTextViewChange(byte[] content, boolean end) {
        record("nativeOnTextViewChange", content, end);
    }

    @Implementation
    protected static void nativeThirdAdStartLoad(int platform, int typePlace) {
        record("nativeThirdAdStartLoad", platform, typePlace);
    }

    @Implementation
    protected static void nativeThirdAdReceived(int platform, int typePlace) {
        record("nativeThirdAdReceived", platform, typePlace);
    }

    @Implementation
    protected static void nativeThirdAdShow(int platform, int typePlace) {
        record("nativeThirdAdShow", platform, typePlace);
    }

    @Implementation
    protected static void nativeThirdAdClose(int platform, int typePlace) {
        record("nativeThirdAdClose", platform, typePlace);
    }

    @Implementation
    protected static void nativeThirdAdReward(int platform, int typePlace, String value) {
        record("nativeThirdAdReward", platform, typePlace, value);
    }

    @Implementation
    protected static void nativePollfishUserNotEligible() {
        record("nativePollfishUserNotEligible");
    }

    @Implementation
    protected static void nativeOnRecevieJsMessage(String data) {
        record("nativeOnRecevieJsMessage", data);
    }

    @Implementation
    protected static float nativeGetScreenScale() {
        record("nativeGetScreenScale");
        // Every caller gets 1, whatever the screen, and the call is still recorded.
        return 1;
    }

    @Implementation
    protected static void nativeInAppReviewResult(int state) {
        record("nativeInAppReviewResult", state);
    }

    @Implementation
    protected static void nativeAppEnterBackground() {
        record("nativeAppEnterBackground");
    }

    @Implementation
    protected static void nativeAppEnterForeground() {
        record("nativeAppEnterForeground");
    }
}

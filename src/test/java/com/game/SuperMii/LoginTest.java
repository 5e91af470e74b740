/*
 * Checks the login flow for platforms 5 and 3. thirdLogin must start the Google or Facebook
 * sign-in screen, and the result handed back to the activity must reach the game as JSON in
 * nativeThirdLoginResult. thirdLogout must report success without opening any screen. The login
 * helper pulls the started intent and answers it with a chosen result code and data. The
 * assertions compare whole JSON strings, so key order matters.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends GameTestBase {
    /**
     * Throws IndexOutOfBoundsException if no native call has been recorded yet.
     */
    private String lastCall() {
        return calls().get(calls().size() - 1);
    }

    // Logs in on platform and answers the started sign-in screen with resultCode and data.
    private void login(int platform, String action, int resultCode, Intent data) {
        UtilityHelper.thirdLogin(platform);
        ShadowActivity screen = shadowOf(activity);
        // This is null if thirdLogin started nothing, and the test then fails here with a
        // NullPointerException.
        Intent started = screen.getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        // receiveResult sends the result to the activity's onActivityResult with the request code
        // the intent was started with; the idle then runs any callbacks that were posted.
        screen.receiveResult(started, resultCode, data);
        idle();
    }

    @Test
    public void googleLoginGivesTheAccountToTheGame() {
        launch();
        try {
            login(5, "com.google.android.gms.auth.GOOGLE_SIGN_IN", Activity.RESULT_OK, new Intent()
                    .putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "tok")
                    .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann").putExtra(GoogleSignIn.EXTRA_EMAIL, "a@b.c"));
            assertEquals("nativeThirdLoginResult(5, "
                    + "{\"user_name\":\"Ann\",\"id\":\"g1\",\"email\":\"a@b.c\",\"status\":\"success\",\"token\":\"tok\"})",
                    lastCall());
        } finally {
            // Signing out in finally clears the Google account even when an assertion failed.
            // newProcess only nulls the listed static fields, so SDK sign-in state would otherwise
            // carry into later tests.
            GoogleSignIn.getClient(activity, null).signOut();
        }
    }

    @Test
    public void facebookLoginAsksGraphMeAndGivesTheTokenToTheGame() {
        launch();
        try {
            login(3, "com.facebook.LOGIN", Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fbt")
                    .putExtra(LoginManager.EXTRA_USER_ID, "u1").putExtra(LoginManager.EXTRA_APP_ID, "app"));
            // user_info holds a second JSON object as a string inside the outer one, which is why
            // its quotes are escaped.
            assertEquals("nativeThirdLoginResult(3, {\"user_id\":\"u1\",\"user_info\":\"{\\\"id\\\":\\\"u1\\\"}\","
                    + "\"app_id\":\"app\",\"status\":\"success\",\"token\":\"fbt\"})", lastCall());
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void logoutOfBothPlatformsReportsSuccessAndOpensNoScreen() {
        launch();
        UtilityHelper.thirdLogout(3);
        UtilityHelper.thirdLogout(5);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the last two calls are compared because launch itself records calls such as
        // nativeAppEnterForeground.
        assertEquals(Arrays.asList("nativeThirdLogoutResult(3, {\"status\":\"success\"})",
                "nativeThirdLogoutResult(5, {\"status\":\"success\"})"), calls().subList(calls().size() - 2, calls().size()));
    }

    @Test
    public void cancelledAndFailedLoginsReportCancelAndError() {
        launch();
        String google = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        // All four attempts share one launch, and each login consumes the next started intent, so
        // these calls must follow the order of the screens. Note the second attempt: Google with
        // RESULT_OK and no data counts as an error, not a cancel.
        login(5, google, Activity.RESULT_CANCELED, new Intent().putExtra(GoogleSignIn.EXTRA_CANCELLED, true));
        assertEquals("nativeThirdLoginResult(5, {\"error\":\"\",\"status\":\"cancel\"})", lastCall());
        login(5, google, Activity.RESULT_OK, null);
        assertEquals("nativeThirdLoginResult(5, {\"error\":\"\",\"status\":\"error\"})", lastCall());
        login(3, "com.facebook.LOGIN", Activity.RESULT_CANCELED, null);
        assertEquals("nativeThirdLoginResult(3, {\"status\":\"cancel\"})", lastCall());
        login(3, "com.facebook.LOGIN", Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "denied"));
        assertEquals("nativeThirdLoginResult(3, {\"error\":\"com.facebook.FacebookException: denied\","
                + "\"status\":\"error\"})", lastCall());
    }
}

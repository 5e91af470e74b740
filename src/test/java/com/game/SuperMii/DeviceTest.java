/*
 * Robolectric tests for UtilityHelper's device and app queries, permission checks and requests,
 * file and media-store helpers, the screens it launches, the in-app review flow and the pause and
 * resume notices. Robolectric shadows supply Wi-Fi, connectivity, notifications, package info and
 * the content resolver. Each test sets the state it needs, calls the helper, then checks a return
 * value, a started intent, a toast or the last recorded game call.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class DeviceTest extends GameTestBase {
    private PackageInfo installed() {
        // Returns the package manager's live PackageInfo, so edits to versionName or its metadata
        // are seen by later calls.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
    }

    private Intent nextStarted() {
        // Pops the next intent the activity started, or null when none remains.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String lastCall() {
        // The last string recorded by calls(); it throws when nothing has been recorded.
        return calls().get(calls().size() - 1);
    }

    @Test
    public void deviceAndManifestAnswers() {
        launch();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("02:1a:2b:3c:4d:5e", UtilityHelper.GetMac());
        installed().versionName = "2.5.1";
        assertEquals("2.5.1", UtilityHelper.GetAppVersion());

        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityManager.TYPE_WIFI, UtilityHelper.getConnectedType());
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network, the helper returns -1.
        assertEquals(-1, UtilityHelper.getConnectedType());

        assertEquals("google", UtilityHelper.getMetaData("UMENG_CHANNEL"));
        // An unknown key gives an empty string, not null.
        assertEquals("", UtilityHelper.getMetaData("NO_SUCH_KEY"));
        assertEquals("SuperMii", UtilityHelper.getResourcesString("app_name"));

        assertTrue(UtilityHelper.areNotificationsEnabled());
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Turning notifications off in the NotificationManager flips the answer.
        assertFalse(UtilityHelper.areNotificationsEnabled());
    }

    @Test
    public void permissionChecksFollowGrantsAndRequestsCarryTheirCodes() {
        launch();
        assertFalse(UtilityHelper.isHavePermissionReadContacts());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(UtilityHelper.isHavePermissionReadContacts());
        assertFalse(UtilityHelper.isHavePermissionWriteContacts());
        // Write-storage access counts as held here even though it was never granted.
        assertTrue(UtilityHelper.isHavePermissionWriteExtStorage());

        UtilityHelper.requestPermissionReadContacts();
        // Reading contacts uses request code 10001, and writing them uses 10002.
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        UtilityHelper.requestPermissionWriteContacts();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_CONTACTS, request.requestedPermissions[0]);
        assertEquals(10002, request.requestCode);
        // Above API 32 storage needs no permission, so nothing new is asked.
        UtilityHelper.requestPermissionWriteExtStorage();
        // Still 10002 from the contacts request, which shows storage asked for nothing.
        assertEquals(10002, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filesToastsAndTheMediaStore() throws IOException {
        launch();
        // The media provider records the values of each insert in its inserted list.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A stream, not openFile: closing a ParcelFileDescriptor needs --add-opens java.base/java.io on JDK 17.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Whatever is written to image id 1 is captured in memory.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(UtilityHelper.SaveImageToPhoto(image.getPath()));
        assertEquals("shot.png", media.inserted.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // 0xFF is how a JPEG starts, whereas a PNG starts with 0x89, so the image is re-encoded on
        // the way in.
        assertEquals((byte) 0xFF, stored.toByteArray()[0]);
        // The saved path is also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(image.getAbsolutePath()));

        String missing = image.getPath() + ".gone";
        assertFalse(UtilityHelper.SaveImageToPhoto(missing));
        // A missing file gives false, a toast made of the path and a fixed message, and no new
        // media-store row.
        assertEquals(missing + "文件不存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, media.inserted.size());
        UtilityHelper.ShowToastTip("");
        // The empty tip shows no toast; the one toast counted is the missing-file toast.
        assertEquals(1, ShadowToast.shownToastCount());

        byte[] bytes = new byte[2500];
        // 2500 random bytes from seed 7 let the copy be checked byte for byte, and the run is
        // repeatable.
        new Random(7).nextBytes(bytes);
        File from = new File(activity.getFilesDir(), "from.bin");
        File to = new File(activity.getFilesDir(), "to.bin");
        Files.write(from.toPath(), bytes);
        UtilityHelper.CopyFile(from.getPath(), to.getPath());
        assertArrayEquals(bytes, Files.readAllBytes(to.toPath()));
        UtilityHelper.DeleteFile(from.getPath());
        assertFalse(from.exists());
    }

    @Test
    public void rateBrowseAndNotificationSettingsStartTheirScreens() {
        launch();
        UtilityHelper.RateApp("com.other.game");
        assertEquals("market://details?id=com.other.game", nextStarted().getDataString());
        UtilityHelper.RateApp("");
        // An empty name falls back to the app's own package.
        assertEquals("market://details?id=com.game.SuperMii", nextStarted().getDataString());
        installed().applicationInfo.metaData.putString("UMENG_CHANNEL", "other");
        UtilityHelper.RateApp("com.other.game");
        // With a channel other than google, the link is an https page instead of a market link.
        assertTrue(nextStarted().getDataString().startsWith("https://"));

        UtilityHelper.OpenUrlWithBrowser("https://news.example/a?b=1");
        Intent browse = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://news.example/a?b=1", browse.getDataString());

        UtilityHelper.openNotificationsSettings();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings screen opens for this app's package.
        assertEquals("com.game.SuperMii", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void inAppReviewLaunchesTheFlowAndAFailedRequestGivesOne() {
        launch();
        // A count of launched flows, read before and after, so launches from other tests don't
        // matter.
        int launches = ReviewManager.launchesForTests();
        UtilityHelper.inAppReview();
        idle();
        assertEquals(launches + 1, ReviewManager.launchesForTests());
        // A launched flow reports result 0.
        assertEquals("nativeInAppReviewResult(0)", lastCall());

        ReviewManagerFactory.failNextRequestForTests();
        UtilityHelper.inAppReview();
        idle();
        // A failed request launches nothing and reports 1.
        assertEquals(launches + 1, ReviewManager.launchesForTests());
        assertEquals("nativeInAppReviewResult(1)", lastCall());
    }

    @Test
    public void pauseAndResumeTellTheGame() {
        launch();
        controller.pause();
        // The activity's onPause and onResume each forward their notice to the game.
        assertEquals("nativeAppEnterBackground()", lastCall());
        controller.resume();
        assertEquals("nativeAppEnterForeground()", lastCall());
    }
}

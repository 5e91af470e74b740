/*
 * Checks shareMsg on two target platforms and its failure cases. Platform 9 opens the Facebook
 * share dialog and reports the outcome through nativeShareResult. Platform 11 opens the system
 * chooser with a text or image send intent. An unsupported platform such as 3, or a missing image
 * file, shows a toast and starts nothing. Images are real PNG files that image() writes to the
 * cache directory.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends GameTestBase {
    private static final String URL = "https://superme.example/p";

    /**
     * Writes a 4×4 ARGB bitmap as PNG to shot.png in the cache directory, replacing any earlier
     * file, and returns the path for shareMsg's image argument.
     */
    private String image() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private String lastCall() {
        return calls().get(calls().size() - 1);
    }

    @Test
    public void facebookShareReportsPostIdErrorAndCancelAsShareResults() throws Exception {
        launch();
        ShadowActivity screen = shadowOf(activity);
        // The fifth argument picks the kind of share, as the extras checked below show: 2 with a
        // URL shares a link, and 1 with an image path shares a photo.
        UtilityHelper.shareMsg("scene", "title", "", URL, 2, 9);
        Intent link = screen.getNextStartedActivityForResult().intent;
        assertEquals(URL, link.getStringExtra(ShareDialog.EXTRA_LINK));
        screen.receiveResult(link, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post-1"));
        // The first recorded argument is the last shareMsg argument, 9, not the share kind.
        assertEquals("nativeShareResult(9, {\"result\":\"post-1\",\"status\":\"success\"})", lastCall());

        UtilityHelper.shareMsg("scene", "title", image(), "", 1, 9);
        Intent photo = screen.getNextStartedActivityForResult().intent;
        assertTrue(photo.getBooleanExtra(ShareDialog.EXTRA_HAS_BITMAP, false));
        // The same photo intent is answered twice, first with an error and then with a cancel, and
        // each delivery produces its own result call.
        screen.receiveResult(photo, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "down"));
        assertEquals("nativeShareResult(9, {\"error\":\"com.facebook.FacebookException: down\",\"status\":\"error\"})",
                lastCall());
        screen.receiveResult(photo, Activity.RESULT_CANCELED, null);
        assertEquals("nativeShareResult(9, {\"status\":\"cancel\"})", lastCall());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes with ImageDecoder
    public void systemShareSendsUrlAsTextAndImageAsItsMediaStoreUri() throws Exception {
        launch();
        Uri inserted = Uri.parse("content://media/external/images/media/1");
        // Registering MediaStoreProvider under the "media" authority lets MediaStore's insert
        // succeed, and the first insert returns the uri built above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Bytes written to that uri land in stored, so the test can inspect what was saved.
        shadowOf(activity.getContentResolver()).registerOutputStream(inserted, stored);
        ShadowActivity screen = shadowOf(activity);
        UtilityHelper.shareMsg("scene", "title", "", URL, 2, 11);
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("SuperMe Share To", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));

        UtilityHelper.shareMsg("scene", "title", image(), "", 1, 11);
        send = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/*", send.getType());
        assertEquals(inserted, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // A JPEG stream begins with 0xFF while a PNG begins with 0x89, so the saved image was
        // re-encoded rather than copied from shot.png.
        assertEquals((byte) 0xFF, stored.toByteArray()[0]);
    }

    @Test
    public void unsupportedPlatformAndMissingFileShowAToastAndShareNothing() throws Exception {
        launch();
        UtilityHelper.shareMsg("scene", "title", image(), "", 1, 3);
        assertEquals("平台暂不支持！", ShadowToast.getTextOfLatestToast());
        String missing = new File(activity.getCacheDir(), "none.png").getPath();
        UtilityHelper.shareMsg("scene", "title", missing, "", 1, 11);
        assertEquals(missing + "文件不存在！", ShadowToast.getTextOfLatestToast());
        // Neither case started an activity; the toast text is the only trace of either call.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

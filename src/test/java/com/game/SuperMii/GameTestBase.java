/*
 * Gives each test a launched SuperMii and a clean slate. Before every test the recorded native
 * calls are cleared. launch builds the activity through its full start-up and drains the main
 * looper. After every test a fixed list of static instance fields is nulled by reflection, so the
 * next test builds fresh managers. A minimal media-store provider is also supplied for ShareTest
 * to register.
 */
package com.game.SuperMii;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches SuperMii as Android does and gives each test the fresh singletons that a new process would have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<SuperMii> controller;
    protected SuperMii activity;

    @Before
    public void forgetEarlierCalls() {
        // The record in ShadowUtilityHelper is static and lives as long as the JVM, so without
        // this one test's calls would show up in the next.
        ShadowUtilityHelper.reset();
    }

    protected SuperMii launch() {
        // setup() takes the activity through create, start and resume; the idle below then runs
        // whatever those callbacks posted.
        controller = Robolectric.buildActivity(SuperMii.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs what the stand-ins and the code posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's native calls so far, in order. */
    protected static List<String> calls() {
        return ShadowUtilityHelper.calls();
    }

    @After
    public void newProcess() throws Exception {
        // Each pair is a class in this package and one of its static fields. A renamed class or
        // field makes Class.forName or getDeclaredField throw, which fails every test. A new
        // singleton is only reset if it is added here.
        String[][] singletons = {{"GoogleAdManager", "sInstance"}, {"IronSourceAdManager", "sInstance"},
                {"AdColonyManager", "sInstance"}, {"GoogleBillingManager", "sGoogleBillingManager"},
                {"GoogleLoginManager", "sInstance"}, {"FacebookLoginShareManager", "sInstance"},
                {"AndroidPersonList", "s_aPersonList"}, {"EditTextActivity", "_instance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName("com.game.SuperMii." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The device's media store, which Robolectric lacks: keeps what is inserted. */
    public static class MediaStoreProvider extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(new ContentValues(values));
            // Ids count up from 1, so the first insert returns the given uri with /1 appended,
            // which is the uri ShareTest expects.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}

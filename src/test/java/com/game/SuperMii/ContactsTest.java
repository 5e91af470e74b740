/*
 * Robolectric tests for the contact bridge in UtilityHelper: counting and paging contacts as JSON,
 * sending a contact photo to the game, writing a photo into a contact, and the permission checks
 * before each. A small in-memory contacts provider is registered under com.android.contacts and
 * seeded before each test. Tests then read it back with SQL to see what the bridge wrote.
 */
package com.game.SuperMii;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class ContactsTest extends GameTestBase {
    /**
     * Mimetype that marks photo rows in the data table.
     */
    private static final String PHOTO = "vnd.android.cursor.item/photo";
    private SQLiteDatabase db;

    /** The device's contacts provider: the contacts, their raw contacts, their photos (contacts/ID/photo) and the Data table. */
    public static class Contacts extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives a private in-memory database, fresh for each provider
         * instance.
         */
        SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE contacts (_id INTEGER, display_name TEXT, photo_id INTEGER)");
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER, contact_id INTEGER)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
                    + " mimetype TEXT, is_super_primary INTEGER, data15 BLOB)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // A three-segment path such as contacts/5/photo becomes a query for that contact's
            // photo row in data, replacing any where clause the caller passed.
            if (path.size() == 3) {
                where = "contact_id = " + path.get(1) + " AND mimetype = '" + PHOTO + "'";
            }
            // A single segment names the table directly, so contacts reads contacts and
            // raw_contacts reads raw_contacts; any other path reads data.
            return db.query(path.size() == 1 ? path.get(0) : "data",
                    projection, where, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes to data, and the returned uri carries the new row id, for example
            // 51 after the seeded row 50.
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return db.update("data", values, where, args);
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Deletes are ignored and report no rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void contactsAndGame() {
        // The test keeps the provider's database so it can seed and inspect it directly.
        db = Robolectric.setupContentProvider(Contacts.class, "com.android.contacts").db;
        // The columns are id, name and photo_id; only Cat gets a photo row, and only Dan and Cat
        // get raw contacts.
        addContacts("(1, 'Eve', 0), (2, 'Bob', 7), (3, 'Dan', 0), (4, 'Amy', 0), (5, 'Cat', 9)");
        db.execSQL("INSERT INTO raw_contacts VALUES (33, 3), (55, 5)");
        // Photo row 50 belongs to contact 5 through raw contact 55 and holds the bytes of 'cat
        // photo'.
        db.execSQL("INSERT INTO data VALUES (50, 5, 55, '" + PHOTO + "', 0, CAST('cat photo' AS BLOB))");
        launch();
    }

    private void addContacts(String rows) {
        db.execSQL("INSERT INTO contacts VALUES " + rows);
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static String names(int page, int size) throws Exception {
        JSONArray person = new JSONObject(UtilityHelper.GetPersonList(page, size)).getJSONArray("person");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < person.length(); i++) {
            names.append(person.getJSONObject(i).getString("name")).append(' ');
        }
        return names.toString().trim();
    }

    /** Each photo row as "row rawContact first-bytes-in-hex". */
    private String photoRows() {
        // The hex of the first three bytes shows the stored format without dumping the whole blob.
        return DatabaseUtils.stringForQuery(db, "SELECT group_concat(_id || ' ' || raw_contact_id || ' '"
                + " || hex(substr(data15, 1, 3)), ', ') FROM data WHERE mimetype = '" + PHOTO + "'", null);
    }

    private PermissionsRequest assertLastRequest(String permission) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
        return request;
    }

    @Test
    public void countsContactsByNameAndServesAPageAndAPhoto() {
        grant(READ_CONTACTS);
        assertEquals(5, UtilityHelper.GetPersonCount());
        // Sorted by name, page 1 of size 2 is Cat and Dan, and photoid matches the contacts
        // table's photo_id.
        assertEquals("{\"person\":[{\"name\":\"Cat\",\"id\":5,\"photoid\":9},{\"name\":\"Dan\",\"id\":3,\"photoid\":0}]}",
                UtilityHelper.GetPersonList(1, 2));

        UtilityHelper.getPersonPhoto(5);
        UtilityHelper.getPersonPhoto(3);
        // Dan has no photo row, so only one nativeGetPhoto call is expected, and it carries Cat's
        // bytes.
        assertEquals(List.of("nativeGetPhotoResult(cat photo)"),
                calls().stream().filter(call -> call.startsWith("nativeGetPhoto")).collect(Collectors.toList()));
    }

    @Test
    public void keepsTheFirstContactOfEachNameAndEachId() throws Exception {
        grant(READ_CONTACTS);
        // A second Bob, a second id 4 and a row with a null id are all left out of both the list
        // and the count.
        addContacts("(6, 'Bob', 0), (4, 'Zed', 0), (NULL, 'Abe', 0)");
        assertEquals("Amy Bob Cat Dan Eve", names(0, 10));
        assertEquals(5, UtilityHelper.GetPersonCount());
    }

    @Test
    public void pageNumberTimesSizeStartsThePageAndAPagePastTheEndIsEmpty() throws Exception {
        grant(READ_CONTACTS);
        assertEquals("Amy Bob", names(0, 2));
        // Page 2 of size 2 starts at offset 4, which leaves only Eve; page 3 starts at offset 6,
        // past the five contacts.
        assertEquals("Eve", names(2, 2));
        assertEquals("{\"person\":[]}", UtilityHelper.GetPersonList(3, 2));
    }

    @Test
    public void setAddressBookUpdatesTheContactsPhotoRowOrInsertsOne() throws Exception {
        grant(READ_CONTACTS, WRITE_CONTACTS);
        File image = new File(activity.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UtilityHelper.GetPersonCount();

        // Cat already has photo row 50, so that row is updated in place; Dan has none, so row 51
        // is inserted against his raw contact 33.
        assertTrue(UtilityHelper.setAddressBook(image.getPath(), 5));
        assertTrue(UtilityHelper.setAddressBook(image.getPath(), 3));
        // FFD8FF is how a JPEG begins, so the PNG written above is stored re-encoded.
        assertEquals("50 55 FFD8FF, 51 33 FFD8FF", photoRows());
        // After the writes, both contacts report photoid 1.
        assertEquals("{\"person\":[{\"name\":\"Cat\",\"id\":5,\"photoid\":1},{\"name\":\"Dan\",\"id\":3,\"photoid\":1}]}",
                UtilityHelper.GetPersonList(1, 2));
    }

    @Test
    public void withoutPermissionItIsRequestedTheCountIsZeroAndNoPhotoIsSet() {
        assertEquals(0, UtilityHelper.GetPersonCount());
        // 10001 is the request code for reading contacts.
        assertEquals(10001, assertLastRequest(READ_CONTACTS).requestCode);
        assertFalse(UtilityHelper.setAddressBook("/any.png", 5));
        assertLastRequest(WRITE_CONTACTS);
        // 636174 is 'cat' in hex, so the seeded photo is untouched.
        assertEquals("50 55 " + "636174", photoRows());

        grant(READ_CONTACTS);
        // Once the permission is granted, the same call returns the real count.
        assertEquals(5, UtilityHelper.GetPersonCount());
    }
}

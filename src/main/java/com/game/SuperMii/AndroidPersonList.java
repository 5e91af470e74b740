/*
 * Reads the device contacts into a cached, name-sorted list, serves it to the game as pages of
 * JSON, fetches a contact's photo bytes and writes a new photo onto a contact. Init must store the
 * activity before any other call. The static list s_aPersonList is shared state: GetPersonCount
 * and GetPersonList rebuild it whenever it is null or empty, and setAddressBook accepts only
 * contacts already in it. Reading needs READ_CONTACTS and writing needs WRITE_CONTACTS; without
 * the permission, the call requests it and returns an empty result or false, so the caller must
 * try again after the grant.
 */
package com.game.SuperMii;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPersonList {

    /**
     * Set by Init; its ContentResolver serves every query and write here.
     */
    private static Activity s_pContext;

    // 通讯录联系人列表
    static ArrayList<FriendData> s_aPersonList = null;

    public static void Init(Activity activity) {
        s_pContext = activity;
    }

    /**
     * The list is emptied before the permission check, so a missing permission leaves it empty
     * rather than stale.
     */
    public static void InitPersonList() {
        if(s_aPersonList == null) {
            s_aPersonList = new ArrayList<FriendData>();
        } else {
            s_aPersonList.clear();
        }

        if ( !UtilityHelper.isHavePermission(Manifest.permission.READ_CONTACTS) ) {
            UtilityHelper.requestPermission(Manifest.permission.READ_CONTACTS, 10001);
            return;
        }

        ContentResolver cr = s_pContext.getContentResolver();
        // Sorts by display name with locale collation, so page indexes follow that order.
        String sort = "display_name COLLATE LOCALIZED ASC";
        Cursor cursor  = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, sort);
        if (cursor != null) {
            // Inside this do-while, continue jumps to the moveToNext() condition, so a skipped row
            // does not end the loop.
            if(cursor.moveToFirst())
                do {

                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name =cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String photoId =cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));

                    if(contactId == null || contactId.length() == 0) {
                        continue;
                    }
                    int tempPhotoId = 0;
                    if(photoId != null) {
                        tempPhotoId = Integer.parseInt(photoId);
                    }

                    if(name == null) {
                        // A missing name becomes empty so the equals check in checkListContain
                        // works. Every unnamed contact after the first then counts as a duplicate.
                        name = "";
                    }
                    try{
                        FriendData friendData = new FriendData();
                        friendData.name = name;
                        friendData.recordId = Integer.parseInt(contactId);

                        // A duplicate by name or by id is dropped, and the first in sort order is
                        // kept; two contacts both named Ann give one entry.
                        if(checkListContain(friendData)) {
                            continue;
                        } else {
                            friendData.photoId = tempPhotoId;
                            s_aPersonList.add(friendData);
                        }
                    }catch(Exception e){
                        // A contact id that does not parse as an int is printed and that contact
                        // is skipped.
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            cursor.close();
        }
    }

    //列表中是否已有同名或同id的联系人
    private static boolean checkListContain(FriendData friendData) {
        // A linear scan, so building the list costs time quadratic in the number of contacts.
        FriendData oldFriendData;
        for(int i=0; i<s_aPersonList.size(); i++){
            oldFriendData = s_aPersonList.get(i);
            if(friendData.name.equals(oldFriendData.name) || friendData.recordId == oldFriendData.recordId){
                return true;
            }
        }
        return false;
    }

    public static int GetPersonCount() {
        // An empty list triggers a reload on every call, including when the device has no
        // contacts.
        if(s_aPersonList == null || s_aPersonList.size() == 0) {
            InitPersonList();
        }
        return s_aPersonList.size();
    }

    //startIndex 为页号，count 为每页数量，取 [startIndex*count, startIndex*count+count) 区间
    public static String GetPersonList(int startIndex, int count) {
        if(s_aPersonList == null || s_aPersonList.size() == 0) {
            InitPersonList();
        }
        // Turns the page number into item bounds: page 2 with count 10 gives startIndex 20 and end
        // 30, returning items 20 to 29. A page past the end yields an empty person array.
        startIndex = startIndex * count;
        count = startIndex+count;

        try{
            JSONObject jlist = new JSONObject();
            JSONArray person_info = new JSONArray();
            FriendData friendData = null;
            for(int i = startIndex; i <s_aPersonList.size() && i<count ; i++) {
                friendData = s_aPersonList.get(i);
                JSONObject friendTable = new JSONObject();
                // Each entry holds name, id as the contact id, and photoid: the provider's
                // PHOTO_ID, 0 when none, or the 0/1 mark set by setAddressBook.
                friendTable.put("name", friendData.name);
                friendTable.put("id", friendData.recordId);
                friendTable.put("photoid", friendData.photoId);
                person_info.put(friendTable);
            }
            jlist.put("person", person_info);
            return jlist.toString();
        } catch(JSONException e){
            throw new RuntimeException(e);
        }

    }

    public static void getPersonPhoto(int recordId){
        // Passing true asks for the high-resolution photo when one exists. No native callback is
        // made when the contact has no photo or reading it fails.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, recordId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(s_pContext.getContentResolver(), uri, true);
        if(input != null){
            try {
                byte[] photoBytes = UtilTool.inputToByte(input);
                UtilityHelper.nativeGetPhotoResult(photoBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the image at imgPath as the photo of a cached contact and returns true once the write
     * is issued. It returns false when the permission is missing or contactId is not cached.
     */
    public static boolean setAddressBook(int contactId, String imgPath) {
        if ( !UtilityHelper.isHavePermission(Manifest.permission.WRITE_CONTACTS) ) {
            UtilityHelper.requestPermission(Manifest.permission.WRITE_CONTACTS, 10001);
            return false;
        }
        // Stays 0 if contactId is not in the cached list (or the list is not loaded), and then no
        // photo is set.
        int recordId = 0;
        //查找联系人id并设置头像标记
        for( int i=0; s_aPersonList != null && i<s_aPersonList.size(); i++ ) {
            if(contactId == s_aPersonList.get(i).recordId) {
                recordId = s_aPersonList.get(i).recordId;
                // Marks the cached entry before writing: 1 for a path and 0 for an empty one, so
                // later pages show the change without a reload.
                s_aPersonList.get(i).photoId = imgPath.isEmpty()?0:1;
                break;
            }
        }
        if(recordId == 0) {
            return false;
        }

        //将图片压缩并转换成byte[]的数据形式
        ContentResolver resolver = s_pContext.getContentResolver();
        Bitmap headImg = null;
        byte[] headImgBytes = null;
        try{
            File headImgFiles = new File(imgPath);
            // When the file does not exist, headImgBytes stays null and that null is what gets
            // written as the photo.
            if(headImgFiles.exists()){
                headImg = BitmapFactory.decodeFile(imgPath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 100, the highest setting.
                headImg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                headImgBytes = baos.toByteArray();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        //将图片添加到联系人数据类型数据块上
        String photoWhere = ContactsContract.Data.CONTACT_ID + " = " + recordId + " AND " + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
        Cursor cur1 = resolver.query(ContactsContract.Data.CONTENT_URI, null, photoWhere, null, null);
        int photoRow = -1;
        int photoRawContactId = -1;
        // When several photo rows match, only the first is used.
        if(cur1.moveToFirst()) {
            photoRow = cur1.getInt(cur1.getColumnIndexOrThrow(ContactsContract.Data._ID));
            photoRawContactId = cur1.getInt(cur1.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID));
        }
        cur1.close();

        //已有头像数据则更新，否则添加
        ContentValues values = new ContentValues();
        // IS_SUPER_PRIMARY set to 1 makes this photo the contact's default.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, headImgBytes);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        // An existing row is updated in place on its own raw contact; otherwise a new row is
        // inserted.
        if(photoRow >= 0) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, photoRawContactId);
            resolver.update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = " + photoRow, null);
        } else {
            // With no existing photo row, the photo goes on the contact's first raw contact.
            Cursor cur2 = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{String.valueOf(recordId)}, null);
            if(cur2.moveToFirst()) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, cur2.getInt(0));
            }
            cur2.close();
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
		return true;
    }

    /**
     * Plain holder for one contact; nothing in this class sets phoneNum.
     */
    public static class FriendData{
        public int recordId;
        public String name;
        public int photoId;
        public String phoneNum;
    }
}

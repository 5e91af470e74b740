/*
 * Bridges the game's native code and the Android activity: native code calls these static methods
 * to check and request permissions, save and share images, drive a web view, log in and out, pay,
 * rate the app and show ads. Results go back through the native methods, most of them posted to
 * the GL thread with runOnGLThread and sent as UTF-8 JSON bytes. Most methods read the single
 * activity stored by init, so init must run first; before that, any method that dereferences the
 * activity fails. Work that needs the UI, such as toasts, logins, image shares and the review
 * flow, is posted with runOnUiThread.
 */
package com.game.SuperMii;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class UtilityHelper {
    /**
     * The activity handed to init. isInited checks it, and every method that touches the activity
     * relies on it being set.
     */
    private static SuperMii actInstance = null;

    /**
     * Set once in init and read by Log. Each SDK manager receives the same value as its debug
     * switch.
     */
    private static boolean sIsLogabel = false;

    /**
     * 设备是否已经初始化
     *
     * @return 是否已经初始化
     */
    public static boolean isInited() {
        return actInstance != null;
    }

    /**
     * 初始化设备信息
     */
    public static void init(SuperMii activity) {
        actInstance = activity;
        // 标志位 2 是 DEBUGGABLE
        try {
            // Logging and each SDK's debug mode follow FLAG_DEBUGGABLE, and any failure here
            // leaves logging off.
            sIsLogabel = (actInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            sIsLogabel = false;
        }

        // The debug flag must be computed above this call, because it is passed to this and every
        // SDK manager initialised below.
        MobileInfoUtil.init(sIsLogabel);//移动设备信息

        AndroidPersonList.Init(actInstance);

        FacebookLoginShareManager.getInstance().init(activity, sIsLogabel);

        // This call is the only one that supplies the activity to the billing manager. GooglePay
        // later calls getInstance with null.
        GoogleBillingManager.getInstance(activity);

        GoogleAdManager.getInstance().init(activity, sIsLogabel);
        GoogleLoginManager.getInstance().init(activity, sIsLogabel);

        IronSourceAdManager.getInstance().init(activity, sIsLogabel);
        AdColonyManager.getInstance().init(activity, sIsLogabel);
        UmengManager.init(activity);
        FirebaseManager.init(activity, sIsLogabel);
    }


    public static Object getActivity() {
        return actInstance;
    }

    public static String GetMac() {
        return MobileInfoUtil.getMac(actInstance);
    }

    public static boolean isHavePermission(String permission){
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
        int nPer = ContextCompat.checkSelfPermission(actInstance, permission);
        return nPer == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHavePermissionWriteExtStorage(){
        // Storage write permission is checked only up to API 31 (VERSION_CODES.S). On newer
        // versions this reports true without checking.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            return isHavePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return true;
    }

    public static boolean isHavePermissionReadContacts(){
        return isHavePermission(Manifest.permission.READ_CONTACTS);
    }

    public static boolean isHavePermissionWriteContacts(){
        return isHavePermission(Manifest.permission.WRITE_CONTACTS);
    }

    public static void requestPermissionWriteExtStorage(){
        // Asks only up to API 31, matching isHavePermissionWriteExtStorage, which already reports
        // true above that level.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 10003);
        }
    }

    public static void requestPermissionReadContacts(){
        requestPermission(Manifest.permission.READ_CONTACTS, 10001);
    }

    public static void requestPermissionWriteContacts() {
        requestPermission(Manifest.permission.WRITE_CONTACTS, 10002);
    }

    /**
     * The request code tells the permission result apart from the others: 10001 for reading
     * contacts, 10002 for writing contacts and 10003 for storage. Only one permission is asked for
     * per call.
     */
    public static void requestPermission(String permission, int requestCode) {
        String[] permissions = {permission};
        ActivityCompat.requestPermissions(actInstance, permissions, requestCode);
    }


    public static int getConnectedType() {
        // -1 means there is no usable network. Otherwise the value is the ConnectivityManager type
        // constant of the active network, such as TYPE_WIFI or TYPE_MOBILE.
        int mConnectedType = -1;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) actInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // A null active network, or one that exists but is not available, leaves -1. Any
            // exception does the same.
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                mConnectedType = mNetworkInfo.getType();
            }
        } catch (Exception e) {
            //Ignor
        }

        return mConnectedType;
    }

    /**
     * Takes the extension, dot included, from the last dot in the file name only. For example,
     * 'shot.png' gives '.png', 'a.tar.gz' gives '.gz', and a path '/a.b/c' gives '' because its
     * name 'c' has no dot.
     */
    private static String getFileType(String filePath){
        File file = new File(filePath);
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex < 0) {
            return "";
        }
        return fileName.substring(dotIndex, fileName.length());
    }

    /**
     * Returns true once the image is inserted and the scan has been started. The scan completes
     * later, and its outcome does not change the result. A missing file, a FileNotFoundException
     * from insertImage or any other exception shows a toast and returns false.
     */
    public static boolean SaveImageToPhoto(final String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                ShowToastTip(filePath + "文件不存在！");
                return false;
            }

            try {
                // 其次把文件插入到系统图库
                MediaStore.Images.Media.insertImage(actInstance.getContentResolver(),
                        file.getAbsolutePath(), file.getName(), "SuperMe");
            } catch (FileNotFoundException e) {
                Log(e.toString());
                ShowToastTip("save image:"+e.toString());
                return false;
            }

            // 通知图库扫描新文件
            MediaScannerConnection.scanFile(actInstance,
                    new String[] { file.getAbsolutePath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener(){
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Runs on the scanner's callback after the scan ends. It logs the
                            // content uri and then broadcasts a scan-file intent for that uri.
                            Log("file " + path + " was scanned success: " + uri);

                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(uri);
                            actInstance.sendBroadcast(intent);
                        }
                    });

            return true;
        } catch (Exception e) {
            Log(e.toString());
            ShowToastTip("save photo error:"+e.toString());
        }


        return false;
    }

    public static void displayWebView(final String url, final int leftDp, final int topDp, final int widthDp, final int heightDp,
                                      final boolean isVisibility, final boolean isShowGoBack, final boolean isShowGoForward, final String backDir){
        // Forwards to the activity's web view helper unchanged, with position and size given in
        // dp.
        actInstance.mWebViewOperate.displayWebView(url, leftDp, topDp, widthDp, heightDp, isVisibility, isShowGoBack, isShowGoForward, backDir);
    }

    public static void closeWebView() {
        actInstance.mWebViewOperate.closeWebView();
    }
    public static native void nativeOnWebViewClose();


    /////////Toast提示/////////////////////////////
    public static void ShowToastTip(final String strTips)
    {
        // An empty string shows no toast.
        if(strTips.length() > 0) {
            // Toasts are shown from the UI thread, so callers on the GL thread can use this
            // directly.
            actInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(Cocos2dxActivity.getContext(), strTips, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    ////////第三方登录////////////////////////////
    public static void thirdLogin(final int platform) {
        // Login runs on the UI thread. A platform value matching neither login constant is
        // ignored.
        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (platform) {
                    case AppConstants.Login_Facebook:
                        FacebookLoginShareManager.getInstance().login();
                        break;
                    case AppConstants.Login_Google:
                        GoogleLoginManager.getInstance().login();
                        break;
                }
            }
        });
    }

    public static void thirdLogout(final int platform) {
        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (platform) {
                    case AppConstants.Login_Facebook:
                        FacebookLoginShareManager.getInstance().logout();
                        break;
                    case AppConstants.Login_Google:
                        GoogleLoginManager.getInstance().logout();
                        break;
                }
            }
        });
    }

    public static void thirdLoginResult(final int platform, final Map<String, String> result){
        // Posted to the GL thread, so native code receives the result there rather than on the
        // thread the SDK called back on.
        actInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The map becomes a flat JSON object, for example a map with token 'abc' becomes
                // {'token':'abc'} in JSON form. It is then encoded as UTF-8 bytes for the native
                // side.
                String strJson = new JSONObject(result).toString();
                Log("thirdLoginResult:" + strJson);

                nativeThirdLoginResult(platform, strJson.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public static void thirdLogoutResult(final int platform, final Map<String, String> result) {
        actInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same marshalling as thirdLoginResult, but for the logout callback.
                String strJson = new JSONObject(result).toString();
                Log("thirdLogoutResult:" + strJson);

                nativeThirdLogoutResult(platform, strJson.getBytes(StandardCharsets.UTF_8));
            }
        });
    }
    //////第三方登录结束/////////////////////////////
    public static native void nativeThirdLoginResult(int platform, byte[] content);
    public static native void nativeThirdLogoutResult(int platform, byte[] content);


    ////////第三分享////////////////////////////
    public static void shareMsg(final String sceneName, final String title, final String locaPath, final String urlPath, final int shareType, final int platform){
        // URL shares run on the calling thread. Facebook gets the URL, and the system chooser gets
        // it as plain text. Share types other than URL and image do nothing.
        if(shareType == AppConstants.Share_Medio_Url) {
            switch(platform) {
                case AppConstants.Share_Facebook:
                    FacebookLoginShareManager.getInstance().shareURL(sceneName, urlPath);
                    break;
                case AppConstants.Share_System:
                    try{
                        Intent intentMail = new Intent(Intent.ACTION_SEND);
                        intentMail.setType("text/plain");
                        intentMail.putExtra(Intent.EXTRA_TEXT, urlPath);// mail body
                        actInstance.startActivity(Intent.createChooser(intentMail, "SuperMe Share To"));
                    }catch (Exception e) {
                        Log("share_system:" + e.toString());
                    }
                    break;
            }
        }else if(shareType == AppConstants.Share_Medio_Image) {
            // Returns right after asking for permission, so this call shares nothing. Sharing
            // needs a later call once permission is granted.
            if(!isHavePermissionWriteExtStorage()){
                requestPermissionWriteExtStorage();
                return;
            }

            try{
                File file = new File(locaPath);
                if(!file.exists()){
                    ShowToastTip(locaPath + "文件不存在！");
                    return;
                }
            }catch (Exception e){
                return;
            }

            actInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Divides the current time in milliseconds by 100000 and appends the source
                    // extension. For example, 1700000000000 ms gives 17000000 and the name
                    // 'superme_share_17000000.png'. Shares within the same 100 seconds get the
                    // same name.
                    String shareName = "superme_share_" + (System.currentTimeMillis()/100000) + getFileType(locaPath);

                    switch (platform) {
                        case AppConstants.Share_Sina:
                        case AppConstants.Share_QQ:
                        case AppConstants.Share_QZone:
                        case AppConstants.Share_WeiXin:
                        case AppConstants.Share_WXCircle:
                        case AppConstants.Share_RenRen:
                        case AppConstants.Share_QQWeibo:
                            // These platforms only show a not-supported toast.
                            ShowToastTip("平台暂不支持！");
                            break;
                        case AppConstants.Share_Facebook: {
                            FacebookLoginShareManager.getInstance().shareImage(sceneName, locaPath);
                        }
                            break;
                        case AppConstants.Share_System: {//其他应用
                            try{
                                Intent share_intent = new Intent();
                                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                                share_intent.setType("image/*");  //设置分享内容的类型
                                String fileUrl = "";
                                try {
                                    // insertImage copies the file into the media store under
                                    // shareName and returns its content URI as a string. That URI
                                    // is parsed and attached as the stream.
                                    fileUrl =  MediaStore.Images.Media.insertImage(actInstance.getContentResolver(), locaPath, shareName, "Create By SuperMe");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Uri uri = Uri.parse(fileUrl);
                                share_intent.putExtra(Intent.EXTRA_STREAM, uri);//分享内容
                                actInstance.startActivity(Intent.createChooser(share_intent, "SuperMe Share To"));
                            }catch (Exception e) {
                                Log("share_system:" + e.toString());
                            }
                        }
                            break;
                    }
                }
            });
        }
    }

    public static void shareMsgResult(final int shareType, final Map<String, String> result){
        try{
            // Uses the same JSON-to-UTF-8 marshalling as the login results, but calls native code
            // on the caller's thread instead of posting to the GL thread.
            nativeShareResult(shareType, new JSONObject(result).toString().getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public static native void nativeShareResult(int nShareType, byte[] content);
    //////分享结束/////////////////////////////

    public static void DeleteFile(String filePath){
        File file = new File(filePath);
        // A missing path is ignored. The result of delete is not checked, so a failed delete is
        // silent.
        if(file.exists()){
            file.delete();
        }
    }


    /**
     * Copies in 1 KB chunks and overwrites toFile. A missing source does nothing. The streams are
     * closed even if an exception occurs.
     */
    public static void CopyFile(String fromFile, String toFile) {
        try
        {
            File file = new File(fromFile);
            if(file.exists()) {
                try (InputStream fosfrom = new FileInputStream(fromFile);
                     FileOutputStream fosto = new FileOutputStream(toFile)) {
                    byte bt[] = new byte[1024];
                    int c;
                    // read returns how many bytes it filled, so only c bytes are written. The
                    // final chunk is usually shorter than 1024.
                    while ((c = fosfrom.read(bt)) != -1) {
                        fosto.write(bt, 0, c);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure is only logged, and callers get no signal whether the copy happened.
            Log(ex.getMessage());
        }
    }

    public static String GetPersonList(int first, int size) {
        return AndroidPersonList.GetPersonList( first, size);
    }

    public static int GetPersonCount(){
        return AndroidPersonList.GetPersonCount();
    }

    public static boolean setAddressBook(String name, final int personId){
        // The arguments are passed on in the other order: personId first, then name.
        return AndroidPersonList.setAddressBook(personId, name);
    }
    public static void getPersonPhoto(final int personId)
    {
        AndroidPersonList.getPersonPhoto(personId);
    }
    public static native void nativeGetPhotoResult(final byte[] imgData);

    ////获取游戏配置////////////////////////////
    public static String getMetaData(final String key) {
        String value = null;
        try {
            ApplicationInfo applicationInfo = actInstance.getPackageManager().getApplicationInfo(
                    actInstance.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                // A key absent from the manifest meta-data gives null here, which becomes an empty
                // string below. That lets IsSupportPay call equals on the result directly.
                value = applicationInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignor
        }

        if (value == null) {
            value = "";
        }

        return value;
    }

    public static String getResourcesString(final String key) {
        // Resolves a string resource by name at runtime within this package. For example, key
        // 'app_name' reads the resource R.string.app_name.
        int resid = actInstance.getResources().getIdentifier(key, "string", actInstance.getPackageName());
        String retValue = actInstance.getResources().getString(resid);
        if (retValue == null) {
            retValue = "";
        }
        return retValue;
    }
    //获取游戏配置结束////////////////////////////

   ////支持评价
    public static void RateApp(final String packName){
        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String evalPackName = packName;
                // The channel comes from the Umeng analytics config. Only the exact channel
                // 'google' opens the store listing, and any other channel opens a fixed web page
                // in the browser.
                boolean isFromGooglePlay = GetChannelId().equals("google");
                if(!isFromGooglePlay) {
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.game-site.example"));
                        actInstance.startActivity(viewIntent);
                    }catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {
                    // An empty package name falls back to this app's own package, so the store
                    // page for this app opens.
                    if(evalPackName.isEmpty()){
                        evalPackName = actInstance.getPackageName();
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + evalPackName));
                    try {
                        // Without an app that handles the market scheme, the
                        // ActivityNotFoundException is only printed and nothing opens.
                        actInstance.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void OpenUrlWithBrowser(final String url){
        try {
            // Unlike RateApp, this is not posted to the UI thread. A URL that no app can open is
            // printed and ignored.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            actInstance.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void UmengFeedback(){

    }

    public static String GetChannelId(){
        return AnalyticsConfig.getChannel(actInstance);
    }

    /////////支持App内购/////////////////////////////
    public static boolean IsSupportPay() {
        // Reads manifest meta-data SUPPORT_GOOGLE_PAY. Only the exact value 'yes' enables pay, and
        // a missing key gives '' and so false.
        return getMetaData("SUPPORT_GOOGLE_PAY").equals("yes");
    }

    public static void GooglePay(final String extraInfo) {
        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleBillingManager.getInstance(null).pay(extraInfo);
            }
        });
    }

    public static void googlePayResult(final int iErrorCode, final String payItem, final String token,
                                 final String orderId) {
        // Maps the billing code to a word for native code: 0 gives 'receiveproduce', 1 'cancel', 3
        // 'ok' and 4 'checkorder'. Any other code, such as 2, keeps 'error'.
        String result = "error";
        switch (iErrorCode) {
            case 0:
                result = "receiveproduce";
                break;
            case 1: //取消支付
                result = "cancel";
                break;
            case 3: //验证成功
                result = "ok";
                break;
            case 4: //验证失败
                result = "checkorder";
                break;
        }

        // Called on the caller's thread. It is not posted to the GL thread as login results are.
        nativeSetGooglePayResult(result, payItem, token, orderId);
    }
    public static native void nativeSetGooglePayResult(String result, String payItem, String token, String orderId);
    ///////////////////////////////////////////

    //////输入框操作////////////////////////////
    public static void ShowTextView( String _content, String _hintCont,int _inputType, boolean _endShow){
        // startActivity returns before the new activity exists, and the text is then set through
        // the static initText rather than on an instance.
        final Intent intent = new Intent(actInstance,EditTextActivity.class);
        actInstance.startActivity(intent);
        EditTextActivity.initText(_content,_hintCont,_inputType,_endShow);
    }
    public static void HideTextView(){
        // Does nothing when getInstance returns null.
        if (EditTextActivity.getInstance() != null)
            EditTextActivity.getInstance().closeEditTextActivity(); 
    }
    public static native void nativeOnTextViewChange(byte[] content, boolean end);
    /////////////////////////////////////////

    /////支持广告///////////////////////////////
    public static void showThirdAd(final int platform, final int type_place) {
        // The Pollfish type is a test placement and does nothing on any platform.
        if(type_place == AppConstants.Ad_Pollfish) { //TEST

        }else {
            // Each platform constant routes to its own ad manager. A platform value matching none
            // of them does nothing. Hide and preload below follow the same routing.
            if(platform == AppConstants.Third_Platform_Google){
                GoogleAdManager.getInstance().showAd(type_place);
            }else if(platform == AppConstants.Third_Platform_IronSource) {
                IronSourceAdManager.getInstance().showAd(type_place);
            }else if(platform == AppConstants.Third_Platform_AdColony) {
                AdColonyManager.getInstance().showAd(type_place);
            }
        }
    }

    public static void hideThirdAd(final int platform, final int type_place) {
        if(type_place == AppConstants.Ad_Pollfish){ //TEST

        }else {
            if (platform == AppConstants.Third_Platform_Google) {
                GoogleAdManager.getInstance().hideAd(type_place);
            } else if (platform == AppConstants.Third_Platform_IronSource) {
                IronSourceAdManager.getInstance().hideAd(type_place);
            }else if(platform == AppConstants.Third_Platform_AdColony) {
                AdColonyManager.getInstance().hideAd(type_place);
            }
        }
    }

    public static void preloadThirdAd(final int platform, final int type_place) {
        if(type_place == AppConstants.Ad_Pollfish){ //TEST

        }else {
            if (platform == AppConstants.Third_Platform_Google) {
                GoogleAdManager.getInstance().preloadAd(type_place);
            } else if (platform == AppConstants.Third_Platform_IronSource) {
                IronSourceAdManager.getInstance().preloadAd(type_place);
            } else if (platform == AppConstants.Third_Platform_AdColony) {
                AdColonyManager.getInstance().preloadAd(type_place);
            }
        }
    }

    /**
     * Native callbacks for the ad lifecycle: load start, received, shown, closed and reward. Each
     * is keyed by platform and placement type.
     */
    public static native void  nativeThirdAdStartLoad(final int platform, final int type_place);
    public static native void  nativeThirdAdReceived(final int platform, final int type_place);
    public static native void  nativeThirdAdShow(final int platform, final int type_place);
    public static native void  nativeThirdAdClose(final int platform, final int type_place);
    public static native void  nativeThirdAdReward(final int platform, final int type_place, final String value);
    public static native void  nativePollfishUserNotEligible();


    /**
     * Only Google reports a banner height. Every other platform returns 0.
     */
    public static int getAdBannerHeight(final int platform) {
        if(platform == AppConstants.Third_Platform_Google) {
            return GoogleAdManager.getInstance().getAdBannerHeight();
        }

        return 0;
    }

    //////////////////////////////////////

    public static String  GetAppVersion(){
        // Falls back to '1.0.0' only when the package manager cannot find this app's own package.
        try {
            PackageInfo pi =actInstance.getPackageManager().getPackageInfo(actInstance.getPackageName(), 0);
            return  pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  "1.0.0";
    }

    public static void Log(String msg){
        // Writes to logcat at info level under tag 'supermii-cpp', only for debuggable builds.
        if(sIsLogabel) {
            android.util.Log.i("supermii-cpp", msg);
        }
    }

    public static boolean areNotificationsEnabled(){
        // If the check throws, this reports true, so a failure counts as enabled.
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(actInstance);
            return  notification.areNotificationsEnabled();
        }catch (Exception e) {
            //Ignor
        }
        return true;
    }
    public static void openNotificationsSettings(){
        try
        {
            Intent intent = new Intent();
            // First tries the app notification settings screen. It sets both the platform extra
            // keys and the 'app_package' and 'app_uid' keys. If starting it throws, the app
            // details settings screen opens instead.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", actInstance.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", actInstance.getApplicationInfo().uid);
            intent.putExtra("app_package", actInstance.getPackageName());
            intent.putExtra("app_uid", actInstance.getApplicationInfo().uid);
            // NEW_TASK is required because the intent is started from the application context
            // rather than from the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
            actInstance.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", actInstance.getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
            actInstance.getApplication().startActivity(intent);
        }
    }

    public static void evaluateJavascript(String data){
        // Runs the script in the activity's web view. Messages from page JavaScript travel the
        // other way through WebViewJavaScriptFunction into nativeOnRecevieJsMessage.
        actInstance.mWebViewOperate.evaluateJavascript(data);
    }

    public static native void nativeOnRecevieJsMessage(String data);

    public static native float nativeGetScreenScale();


    public static void inAppReview() {
        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 创建一个 ReviewManager 对象用来请求应用内评价
                ReviewManager manager = ReviewManagerFactory.create(actInstance);

                // 标识请求应用内评价的流程
                Task<ReviewInfo> request = manager.requestReviewFlow();
                // When the request works, the review flow is launched with the ReviewInfo it gave,
                // and native code gets 0 once the flow is done; a failed request gives 1.
                request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {
                        if(task.isSuccessful()) {
                            manager.launchReviewFlow(actInstance, task.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> flow) {
                                    // flow.isSuccessful is not checked, so 0 only means the review
                                    // flow ended.
                                    inAppReviewResult(0);
                                }
                            });
                        }else {
                            inAppReviewResult(1);
                        }
                    }
                });
            }
        });
    }

    private static void inAppReviewResult(final int state) {
        // As with login results, the review state reaches native code on the GL thread.
        actInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeInAppReviewResult(state);
            }
        });
    }
    public static native void nativeInAppReviewResult(int state);

    public static native void nativeAppEnterBackground();

    public static native void nativeAppEnterForeground();

    public static boolean isChinaChannel(){
        // Returns a constant false whatever the channel.
        return false;
    }
}

/*
 * Integer codes shared with the native game layer for share media, share and login platforms, ad
 * types, ad load states and ad networks, plus a two-way mapping between ad types and interstitial
 * slot indexes. Ad types lie in [Ad_Begin, Ad_End), so Ad_End can size arrays indexed by type, and
 * Ad_Invalid lies outside that range to mean none.
 */
package com.game.SuperMii;

public class AppConstants {
	public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public final static String WX_APP_ID = "YOUR_WX_APP_ID";
	public final static String GOOGLE_AUTH_ID = "YOUR_GOOGLE_AUTH_CLIENT_ID";
	public final static String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	// 分享媒体类型
	public final static int Share_Medio_Image = 0x01;
	public final static int Share_Medio_Url = 0x02;
	// 分享平台
	public final static int Share_Sina = 0x01;
	public final static int Share_QQ = 0x02;
	public final static int Share_QZone = 0x03;
	public final static int Share_WeiXin = 0x04;
	public final static int Share_WXCircle = 0x05;
	public final static int Share_RenRen = 0x06;
	public final static int Share_QQWeibo = 0x07;
	public final static int Share_Facebook = 0x09;
	public final static int Share_System = 0x0B;
	// 登录平台
	public final static int Login_QQ = 0x01;
	public final static int Login_WeiXin = 0x02;
	public final static int Login_Facebook = 0x03;
	public final static int Login_Google = 0x05;
	// 广告
	public final static int Ad_Begin = 0;
	/**
	 * The load states form a separate set and reuse the values of Ad_Begin and Ad_Banner; they are
	 * not ad types.
	 */
	public final static int Ad_State_NotLoad = 0;
	public final static int Ad_State_Loading = 1;
	public final static int Ad_State_Loaded = 2;
	public final static int Ad_Banner = 1;
	public final static int Ad_RewardVideo = 3;
	public final static int Ad_Launch = 4;
	public final static int Ad_SavePic = 5;
	public final static int Ad_PostTopic = 6;
	public final static int Ad_Pollfish = 7;
	public final static int Ad_Review = 8;
	public final static int Ad_Inter_Launch = 9;
	public final static int Ad_Reward_Inter = 10;
	/**
	 * One past the last ad type, so an array of length Ad_End covers type values 0 to 10.
	 */
	public final static int Ad_End = 11;
	public final static int Ad_Invalid = 1000;
	// 第三方
	public final static int Third_Platform_Google = 0;
	public final static int Third_Platform_IronSource = 1;
	public final static int Third_Platform_AdColony = 2;
	//插屏索引对应广告类型
	public static int getInterstitialType(int idx){
		// Slots 0 to 3 map to SavePic, PostTopic, Review and Inter_Launch; any other index gives
		// Ad_Invalid.
		if(idx == 0){
			return AppConstants.Ad_SavePic;
		} else if (idx == 1){
			return AppConstants.Ad_PostTopic;
		} else if (idx == 2){
			return AppConstants.Ad_Review;
		} else if (idx == 3){
			return AppConstants.Ad_Inter_Launch;
		} else {
			return AppConstants.Ad_Invalid;
		}
	}
	
	//广告类型对应插屏
	public static int getInterstitialIdx(int adType){
		// The inverse of getInterstitialType: these four types give 0 to 3 and every other type
		// gives -1, which callers use to test whether a type is an interstitial.
		if(adType == AppConstants.Ad_PostTopic){
			return 1;
		} else if(adType == AppConstants.Ad_SavePic){
			return 0;
		} else if(adType == AppConstants.Ad_Review){
			return 2;
		} else if(adType == AppConstants.Ad_Inter_Launch){
			return 3;
		} else {
			return -1;
		}
	}
}

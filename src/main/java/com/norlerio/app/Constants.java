/*
 * Holds compile-time configuration for the app: ad unit and app IDs for two ad platforms, payment
 * SDK IDs, the crash-reporting app ID, and string keys grouped under ShowMsgActivity.
 */
package com.norlerio.app;

public class Constants {
    public static final String WXSDK_PARTNERID = "YOUR_WXSDK_PARTNER_ID";// 填写商家号
    public static final String WXSDK_APPID = "YOUR_WXSDK_APP_ID";// 填写appid

    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }

    public static final int PERMISSIONS_REQUEST_STORAGE = 1;


    // tt广告配置
    public static final String TT_BANNER_UNITID = "YOUR_TT_BANNER_UNIT_ID";// Banner
    public static final String TT_INTERSTITIAL_UNITID = "YOUR_TT_INTERSTITIAL_UNIT_ID";// 插屏
    public static final String TT_VIDEO_UNITID = "YOUR_TT_VIDEO_UNIT_ID";// FullScreenVideo

    public static final String TT_APPID = "YOUR_TT_APP_ID";
    /**
     * The pf values are compared with the "adPf" field of incoming messages; BannerAdManager and
     * InterstitialAdManager act only on messages whose adPf is null or equals GDT_PF.
     */
    public static final String TT_PF = "tt";

    // gdt广告配置
    public static final String GDT_BANNER_UNITID = "YOUR_GDT_BANNER_UNIT_ID";// Banner
    public static final String GDT_INTERSTITIAL_UNITID = "YOUR_GDT_INTERSTITIAL_UNIT_ID";// 插屏
    public static final String GDT_VIDEO_UNITID = "YOUR_GDT_VIDEO_UNIT_ID";// FullScreenVideo

    public static final String GDT_APPID = "YOUR_GDT_APP_ID";
    public static final String GDT_PF = "gdt";

    // Bugly
    public static final String BuglyAppID = "YOUR_BUGLY_APP_ID";
}

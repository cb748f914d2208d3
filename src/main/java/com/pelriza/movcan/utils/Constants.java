package com.pelriza.movcan.utils;

/**
 * 常量：服务器地址与 SharedPreferences 的键
 */
public class Constants {

    /** The app's backend; on this machine the stub server of stubs/server. */
    public static final String BASE_URL = "http://localhost:8089/";
    /** User, vehicle and carousel calls; the form field "method" names the call. */
    public static final String USER_URL = BASE_URL + "app/user";
    /** Ride records: save and list. */
    public static final String UPDATE_ACTIVITY_ROUTE = BASE_URL + "app/route";
    /** Base of the relative image paths the server returns (avatars). */
    public static final String ABSOLUTE_URL = BASE_URL;
    /** Google's Places and Directions web services, answered by the stub server. */
    public static final String MAPS_API_URL = BASE_URL + "maps/api/";

    /** Intent extra: the user whose home page is shown. */
    public static final String HOME_PAGE_ID = "home_page_id";
    /** Hawk key of the home carousel's image URLs. */
    public static final String CAROUSEL_MAIN = "carousel_main";

    public static final String PREFERENCES_ISLOGIN = "isLogin";
    public static final String PREFERENCES_USER_TOKEN = "userToken";
    public static final String PREFERENCES_USER_ID = "userId";
    public static final String PREFERENCES_USERNAME = "userName";
    public static final String PREFERENCES_USER_EMAIL = "userEmail";
    public static final String PREFERENCES_USER_PORTRAIT = "userPortrait";
    public static final String PREFERENCES_USER_PROFILE = "userProfile";
    /** Address of the vehicle the app last connected to. */
    public static final String PREFERENCES_MAC = "mac";
    /** Gear (riding mode) password the vehicle reported. */
    public static final String PREFERENCES_BLUETOOTH_LOCK_PASSWORD = "bluetoothLockPassword";
    public static final String PREFERENCES_BLUETOOTH_PASSWORD = "bluetoothPassword";
    public static final String PREFERENCES_PREFERENCE_IS_KMH = "isKmh";
    public static final String PREFERENCES_LONGITUDE = "longitude";
    public static final String PREFERENCES_LATITUDE = "latitude";
}

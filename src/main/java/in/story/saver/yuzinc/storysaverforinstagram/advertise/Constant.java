/*
 * Holds, as static strings, the ad identifiers passed to the Facebook Audience Network and AdMob
 * SDKs, plus two web addresses.
 */
package in.story.saver.yuzinc.storysaverforinstagram.advertise;

public class Constant {

    //facebook id

    public static final String facebk_ad_banner = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String facebk_ad_interstitial = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static final String facebk_ad_interstitial1 = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_2";
    public static final String facebk_ad_native = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";


    //admob id

    public static final String mobile_ad_app_id = "YOUR_ADMOB_APP_ID";

    public static final String native_ads = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static final String banner = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    /**
     * Used as the ad unit of Ad_Inter's interstitial, while mobile_ad_app_id goes to
     * MobileAds.initialize there and banner is the unit of AdminFragment's banner.
     */
    public static final String interstitial = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Unlike the ids above, these two are not final, so any code can reassign them at runtime.
     */
    public static String other_app = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    public static String policy_app = "https://www.privacy-policy.example/privacy";
}

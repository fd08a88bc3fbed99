// Stand-in for the ad library's static configuration: ads on, every optional feature off, no ids or links.
package unnamed;

public final class AppLinks {
    public static boolean adsEnabled = true;
    public static boolean placeholdersEnabled;
    public static boolean showTemplateAds;
    public static boolean appOpenReloadEnabled;
    public static boolean debugLog;
    public static boolean loggingEnabled;
    public static boolean useDefaultAds;
    public static boolean nonPersonalizedAds;
    public static long adsStartTime;
    public static long appOpenMinInterval;
    public static long defaultAdsTime;
    public static int interstitialCounter;
    public static int interstitialLimit;
    public static String admNativeUnitId;
    public static String tier1Countries;
    public static String DEVELOPER_NAME;
    public static String FEEDBACK_EMAIL;
    public static String MORE_APPS_ID;
    public static String PRIVACY_POLICY_URL;

    private AppLinks() {
    }

    public static boolean isConsentRequired() {
        return false;
    }
}

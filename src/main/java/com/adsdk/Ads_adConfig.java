/*
 * Static, mutable ids that the ad wrappers read, so changing one before launch changes what loads;
 * the tests set them, and an empty id makes a stub load fail.
 */
package com.adsdk;

/**
 * Ad unit settings of the Audience Network wrapper. The unit lists are tried in order and must
 * not be empty. Placeholders: put the app's own ids here.
 */
public class Ads_adConfig {
    public static String bannerID_facebook = "YOUR_FACEBOOK_BANNER_ID";
    public static String[] interstitialID_facebook = {"YOUR_FACEBOOK_INTERSTITIAL_ID"};
    public static String[] rewardedID_facebook = {"YOUR_FACEBOOK_REWARDED_ID"};
    public static String your_user_id = "YOUR_USER_ID";
    public static String your_reward = "YOUR_REWARD";
}

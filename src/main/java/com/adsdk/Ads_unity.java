/*
 * Sends interstitial and rewarded video requests to the Unity Ads SDK under two fixed placement
 * names. init registers an SDK-wide listener and initializes the SDK. Readiness is read from the
 * SDK per placement, and both show methods pass unityAdsShowListener to UnityAds.show. Outcomes
 * reach AdsManager only for the rewarded placement, through the SDK-wide finish callback and
 * through the show listener's completion and failure callbacks. Interstitial results are only
 * logged.
 */
package com.adsdk;

import android.util.Log;
import android.view.View;

import com.eltevel.heidonggame.UnityPlayerActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class Ads_unity {

    public static boolean debugMode = false;
    public static String deviceID = "YOUR_TEST_DEVICE_ID";
    public static String interstitialPlacementId;
    public static String incentivizedPlacementId;

    private static UnityPlayerActivity activity;
    public static String TAG = AdsManager.TAG;
    public static View adView;

    /**
     * Defaults to true. While it is false, init registers nothing and both readiness getters and
     * both show methods return false.
     */
    public static boolean isAdEnabled = true;

    /**
     * Asks the SDK directly each time, so this class keeps no ready flag.
     */
    public static boolean getIntertistAdReady() {
        return UnityAds.isReady("DevourtingHole_InterAd") && isAdEnabled;
    }

    public static boolean getRewardAdReady() {
        return UnityAds.isReady("DevourtingHole_RewardVideo") && isAdEnabled;
    }

    public static UnityAdsListener unityAdsListener;

    /**
     * Stores the activity for later show calls and registers the listener before initializing with
     * test mode turned off.
     */
    public static void init() {
        if (!isAdEnabled) return;
        activity = UnityPlayerActivity.activity;
        unityAdsListener = new UnityAdsListener();
        UnityAds.addListener(unityAdsListener);
        UnityAds.initialize(activity.getApplicationContext(), "YOUR_UNITY_GAME_ID", false);
        Log.e(TAG, "unity init");
    }

    public static UnityAdsShowListener unityAdsShowListener;

    /**
     * Returns true whenever ads are enabled, even if the placement is not ready. The real outcome
     * arrives through the listeners.
     */
    public static boolean showInterstitial() {
        if (!isAdEnabled) return false;
        UnityAds.show(activity, "DevourtingHole_InterAd", unityAdsShowListener);
        return true;
    }

    public static boolean VideoAdShow() {
        if (!isAdEnabled) return false;
        UnityAds.show(activity, "DevourtingHole_RewardVideo", unityAdsShowListener);
        return true;
    }

    private static class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            if (placementId.equals("DevourtingHole_InterAd")) {
                Log.e(TAG, "unity ad intertist " + placementId + " loaded");
            } else if (placementId.equals("DevourtingHole_RewardVideo")) {
                Log.e(TAG, "unity rewarded ad " + placementId + " loaded");
            }

        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e(TAG, "onUnityAdsStart :" + placementId);
        }

        /**
         * For the rewarded placement, COMPLETED reports success and SKIPPED or ERROR report
         * failure. Other states and the interstitial placement are only logged.
         */
        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            Log.e(TAG, "onUnityAdsFinish : " + zoneId);
            if (finishState == UnityAds.FinishState.COMPLETED) {
                Log.e(TAG, "unity ad zoneId = " + zoneId + " incentivizedPlacementId = " + zoneId);
                if (zoneId.equals("DevourtingHole_RewardVideo")) {
                    AdsManager.onADSuccess();
                }
            } else if (finishState == UnityAds.FinishState.SKIPPED || finishState == UnityAds.FinishState.ERROR) {
                if (zoneId.equals("DevourtingHole_RewardVideo")) {
                    AdsManager.onAdFailed();
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.e(TAG, "unity ad error :" + unityAdsError + "-" + message);
        }

    }

    /**
     * A show failure on the rewarded placement reports failure. On completion, COMPLETED maps to
     * success and SKIPPED to failure.
     */
    public static class UnityAdsShowListener implements IUnityAdsShowListener {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            if (placementId.equals("DevourtingHole_RewardVideo")) {

                AdsManager.onAdFailed();
            }
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.e(TAG, "UnityAdsShowListener : onUnityAdsShowStart + " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            Log.e(TAG, "UnityAdsShowListener onUnityAdsShowComplete +" + placementId);
            if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                Log.e(TAG, "unity ad zoneId = " + placementId + " rewardncentivizedPlacementId = " + placementId);
                if (placementId.equals("DevourtingHole_RewardVideo")) {
                    AdsManager.onADSuccess();
                }
            } else if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                if (placementId.equals("DevourtingHole_RewardVideo")) {
                    AdsManager.onAdFailed();
                }
            }
        }
    }
}

/*
 * Wraps the Audience Network SDK for banner, interstitial and rewarded video ads, using static
 * methods and flags shared across the process. init copies the configured interstitial and
 * rewarded unit IDs into lists and starts the SDK. Two seconds later it loads one ad of each
 * format. Each load attaches a listener that sets a ready flag on success or schedules a delayed
 * reload on error. The get...Ready methods combine those flags with isAdEnabled, the show methods
 * display loaded ads, and the rewarded outcome goes to AdsManager when the video closes. destroy
 * releases the ads and sets isGameDestroyed, which stops the error handlers from retrying.
 */
package com.adsdk;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdExperienceType;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.eltevel.heidonggame.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.EnumSet;

public class Ads_facebook {
    public static String TAG = AdsManager.TAG;


    private static RewardedVideoAd rewardedVideoAd;
    /**
     * The load listeners set this and clear it on a load error or a dismissal. getIntertistAdReady
     * can also set it from the SDK's own loaded state.
     */
    public static boolean isIntertistReady_facebook = false;
    public static boolean isRewardReady_facebook = false;
    public static boolean isNativeAdReady_facebook = false;
    /**
     * Master switch checked by init, by every readiness getter and by both full-screen show
     * methods. While it is false, init returns at once and nothing is loaded.
     */
    public static boolean isAdEnabled = false;

    /**
     * Set when the rewarded video reports completion, then read and cleared when it closes.
     * Closing before completion therefore reports a failure.
     */
    public static boolean isAdRewarded = false;

    /**
     * Filled by initADuint from Ads_adConfig in array order. interAdIndex and videoAdIndex pick
     * the unit used by the next load.
     */
    public static ArrayList<String> interAd;
    public static ArrayList<String> videoAd;


    public static boolean getBannerAdReady() {
        return isBannerLoaded && isAdEnabled;
    }

    /**
     * Sets the flag to true when the SDK holds a loaded interstitial that is still valid. Only
     * InterListener clears it again, on an error or a dismissal.
     */
    public static boolean getIntertistAdReady() {
        if (interstitial != null && interstitial.isAdLoaded() && !interstitial.isAdInvalidated()) {
            isIntertistReady_facebook = true;
        }
        return isIntertistReady_facebook && isAdEnabled;
    }

    /**
     * Sets the flag to true from the SDK's loaded state. FBRewardListener clears it after the
     * video closes.
     */
    public static boolean getRewardAdReady() {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            isRewardReady_facebook = true;
        }
        return isRewardReady_facebook && isAdEnabled;
    }

    public static boolean getNativeAdReady() {
        return isNativeAdReady_facebook && isAdEnabled;
    }


    private static UnityPlayerActivity activity;

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the calling thread's
     * looper and the delayed loads run there. The unit lists are built before any load because
     * InterstitialInit and ViedoAdLoad read them through getCurAdUnit.
     */
    public static void init() {
        if (!isAdEnabled) return;
        activity = UnityPlayerActivity.activity;
        initADuint();
        AudienceNetworkAds.initialize(activity);
        // Start loading the ads 2 seconds after the SDK initialization
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "facebook init start");
                initBanner();
                InterstitialInit();
                VideoAdInit();
            }
        }, 2000);
    }

    // Banner StartList
    public static boolean isBannerLoaded;
    public static AdView adView;
    /**
     * Counts banner load errors, starting from 1. Each error increments it, and a retry is
     * scheduled after count × 15 s only while the count is at most 4. So the first three errors
     * retry after 30 s, 45 s and 60 s, and the fourth gives up. A successful load resets the count
     * to 1.
     */
    public static int bannerLoadFailedTimes = 1;
    public static int bannerDTimes = 1;

    public static class FBADListener implements AdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            Log.i(TAG, "facebook.banner loadfailed :" + adError.getErrorMessage());
            bannerLoadFailedTimes++;
            if (bannerLoadFailedTimes <= 4) {
                if (isGameDestroyed) return;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isGameDestroyed) return;
                        loadBanner();
                    }
                }, bannerLoadFailedTimes * 15000);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            isBannerLoaded = true;
            bannerLoadFailedTimes = 1;
            Log.i(TAG, "facebook.banner loaded ok");
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }

    public static void initBanner() {
        loadBanner();
    }

    /**
     * Creates the AdView only on the first call and adds it at the bottom centre of the activity,
     * so retries reuse the same view. After the ad is requested the view is left GONE until
     * showBanner makes it visible.
     */
    public static void loadBanner() {
        if (adView == null) {
            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                adView = new AdView(activity, Ads_adConfig.bannerID_facebook, AdSize.BANNER_HEIGHT_50);
                activity.addContentView(adView, params);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        adView.loadAd();
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                .withAdListener(new FBADListener())
                .build();
        adView.loadAd(loadAdConfig);

        // transparent white
        adView.setBackgroundColor(0x00FFFFFF);
        adView.setAlpha(1);
        adView.setVisibility(View.GONE);
    }

    // FB ads destroy
    public static boolean isGameDestroyed = false;

    /**
     * Setting isGameDestroyed stops the error handlers from scheduling new retries, and the retries
     * already pending from loading again.
     */
    public static void destroy() {
        // adView is destroyed but keeps its reference. The two full-screen ads are also set to
        // null, so their later null checks skip them.
        if (adView != null)
            adView.destroy();
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        isGameDestroyed = true;
    }

    // Banner endList


    public static void showBanner() {
        // Does nothing until init has stored the activity. The visibility change is posted to the
        // activity's UI thread, whichever thread calls this.
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (adView != null) {
                    adView.setBackgroundColor(0x00FFFFFF);
                    adView.setAlpha(1);
                    adView.setVisibility(View.VISIBLE);
                    Log.i(TAG, "facebook.banner is showing");
                }
            }
        });
    }

    public static void hideBanner() {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resets both indexes to 0 and rebuilds both lists, so each init starts again from the first
     * configured unit.
     */
    public static void initADuint() {
        interAdIndex = videoAdIndex = 0;
        interAd = new ArrayList<String>();
        videoAd = new ArrayList<String>();


        for (int i = 0; i < Ads_adConfig.interstitialID_facebook.length; i++) {
            interAd.add(Ads_adConfig.interstitialID_facebook[i]);
        }
        for (int i = 0; i < Ads_adConfig.rewardedID_facebook.length; i++) {
            videoAd.add(Ads_adConfig.rewardedID_facebook[i]);
        }
    }

    /**
     * adType 0 returns the current interstitial unit and 1 the current rewarded unit. Any other
     * value returns an empty string.
     */
    public static String getCurAdUnit(int adType) {
        if (adType == 0) {
            return interAd.get(interAdIndex);
        } else if (adType == 1) {
            return videoAd.get(videoAdIndex);
        }
        return "";
    }

    // Interstitial StartList
    public static int interDTimes = 1;  // 重试延迟 = interDTimes * 15秒
    /**
     * Counts interstitial load errors, starting from 1. When it reaches 3 the retry multiplier
     * becomes 2, and at 6 it becomes 4. A successful load resets this count but leaves interDTimes
     * unchanged.
     */
    public static int interLoadFailedTimes = 1;
    private static InterstitialAd interstitial;

    public static class InterListener implements InterstitialAdExtendedListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            isIntertistReady_facebook = false;
            Log.e(TAG, "facebook Interstitial load failed adError = " + adError.getErrorMessage());
            if (isGameDestroyed) return;
            // The retry moves to the next configured unit, clamped at the last one, so once the
            // list runs out every retry reuses the final unit. The delay uses interDTimes before
            // this error is counted. Errors one and two wait 15 s, three to five wait 30 s, and
            // later ones wait 60 s.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isGameDestroyed) return;
                    interAdIndex++;
                    if (interAdIndex >= Ads_adConfig.interstitialID_facebook.length)
                        interAdIndex = Ads_adConfig.interstitialID_facebook.length - 1;
                    InterstitialInit();
                }
            }, interDTimes * 15000);
            interLoadFailedTimes++;
            if (interLoadFailedTimes == 3) {
                interDTimes = 2;
            } else if (interLoadFailedTimes == 6) {
                interDTimes = 4;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            isIntertistReady_facebook = true;
            Log.e(TAG, "facebook Interstitial onAdLoaded");
            interLoadFailedTimes = 1;
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.e(TAG, "facebook Interstitial onAdClicked");
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        /**
         * Reloads the existing InterstitialAd through loadInterstitialAd instead of building a new
         * one as InterstitialInit does.
         */
        @Override
        public void onInterstitialDismissed(Ad ad) {
            isIntertistReady_facebook = false;
            loadInterstitialAd();
        }

        @Override
        public void onRewardedAdCompleted() {
        }

        @Override
        public void onRewardedAdServerSucceeded() {
        }

        @Override
        public void onRewardedAdServerFailed() {
        }

        @Override
        public void onInterstitialActivityDestroyed() {

        }
    }

    public static int interAdIndex = 0;

    //init and load ad
    public static void InterstitialInit() {
        // Destroys the previous interstitial before building one for the current unit, so at most
        // one instance is held.
        if (interstitial != null)
            interstitial.destroy();
        interstitial = new InterstitialAd(activity, getCurAdUnit(0));

        // Video assets are cached as part of the load, and reward data built from Ads_adConfig
        // values is attached.
        InterstitialAd.InterstitialLoadAdConfig config = interstitial.buildLoadAdConfig().withAdListener(new InterListener())
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .withRewardData(new RewardData(Ads_adConfig.your_user_id, Ads_adConfig.your_reward, 10))
                .build();
        interstitial.loadAd(config);
    }

    public static void loadInterstitialAd() {
        if (interstitial != null && (!interstitial.isAdLoaded() || interstitial.isAdInvalidated()))
            interstitial.loadAd();
    }

    /**
     * Returns false without showing when ads are disabled or no valid loaded interstitial is held.
     * A true result only means show was called.
     */
    public static boolean showInterstitial() {
        if (!isAdEnabled) return false;
        if (interstitial == null || !interstitial.isAdLoaded() || interstitial.isAdInvalidated()) {
            return false;
        }
        Log.e(TAG, "facebook Interstitial is showing");
        interstitial.show();
        return true;
    }


    //Interstitial endList

    //ReawrdedVideo StartList
    public static int videoAdIndex = 0;
    public static int videoDtimes = 1;  // 下一次加载的时间 间隔 = videoDtimes * 15s
    public static int videoLoadFailedTimes = 1;  // 视频连续加载失败的次数


    public static class FBRewardListener implements RewardedVideoAdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e(TAG, "facebook reward adError = " + adError.getErrorMessage());
            Log.e(TAG, "facebook reward adError = " + adError.getErrorMessage());
            Log.e(TAG, "facebook reward adError = " + adError.getErrorMessage());
            if (isGameDestroyed) return;
            // Uses the interstitial's retry scheme. After videoDtimes × 15 s it moves to the next
            // rewarded unit, clamped at the last. The multiplier becomes 2 at the third counted
            // error and 4 at the sixth. A load success resets only videoLoadFailedTimes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isGameDestroyed) return;
                    videoAdIndex++;
                    if (videoAdIndex >= Ads_adConfig.rewardedID_facebook.length)
                        videoAdIndex = Ads_adConfig.rewardedID_facebook.length - 1;
                    ViedoAdLoad();
                }
            }, videoDtimes * 15000);


            videoLoadFailedTimes++;
            if (videoLoadFailedTimes == 3) {
                videoDtimes = 2;
            } else if (videoLoadFailedTimes == 6) {
                videoDtimes = 4;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {

            isRewardReady_facebook = true;
            videoLoadFailedTimes = 1;
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onRewardedVideoCompleted() {

            isAdRewarded = true;
        }

        @Override
        public void onRewardedVideoClosed() {
            // Reports the outcome to AdsManager once per close. It then clears the reward flag and
            // builds a fresh rewarded ad, so another one starts loading.
            if (isAdRewarded)
                AdsManager.onADSuccess();
            else
                AdsManager.onAdFailed();
            isAdRewarded = false;
            ViedoAdLoad();
            isRewardReady_facebook = false;
        }
    }


    public static void VideoAdInit() {
        ViedoAdLoad();
    }

    /**
     * Replaces any held rewarded ad with a new one for the current unit. Each new ad gets its own
     * FBRewardListener, so error retries and reward reporting continue for it.
     */
    public static void ViedoAdLoad() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        rewardedVideoAd = new RewardedVideoAd(activity, getCurAdUnit(1));
        RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd.buildLoadAdConfig().withAdListener(new FBRewardListener()).
                withFailOnCacheFailureEnabled(true).withRewardData(new RewardData(Ads_adConfig.your_user_id, Ads_adConfig.your_reward, 10)).
                withAdExperience(AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED)
                .build();
        rewardedVideoAd.loadAd(config);
    }


    /**
     * Checks only isAdEnabled before calling show. Readiness is reported separately by
     * getRewardAdReady.
     */
    public static void VideoAdShow() {
        if (!isAdEnabled) return;
        rewardedVideoAd.show();
    }

    //ReawrdedVideo endList


    public static void pause() {

    }

    public static void resume() {

    }

}

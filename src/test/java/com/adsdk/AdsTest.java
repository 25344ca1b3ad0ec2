/*
 * Launches the real activity under Robolectric so both wrappers start as in the app, then moves
 * the main Looper's clock to check load times, back-off, shows and what the game is told. Results
 * come from two logs: lines under AdsManager.TAG, counted by substring, and the stub UnityPlayer's
 * lines under the tag Unity, one per game message. runUntil and assertRetries count from the time
 * that launch records.
 */
package com.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.eltevel.heidonggame.UnityPlayerActivity;
import com.facebook.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The ad jobs, run as the program joins them: the activity starts the wrappers on the main Looper. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The exact lines the stub UnityPlayer logs for AdsManager's two messages, so the result of
     * messages() can be compared with them.
     */
    private static final String SUCCESS = "UnitySendMessage AdsManager.onADSuccess(\"\")";
    private static final String FAILED = "UnitySendMessage AdsManager.onAdFailed(\"\")";
    private static final String REWARDED = "DevourtingHole_RewardVideo";
    /**
     * Uptime in ms at the last launch; it is stale until the current test calls launch.
     */
    private static long launched;

    /** The wrappers keep their state in statics, which outlive a test in Robolectric's sandbox. */
    @Before
    public void resetWrappers() {
        Ads_facebook.isAdEnabled = true;
        Ads_facebook.isGameDestroyed = false;
        Ads_facebook.adView = null;
        Ads_facebook.isBannerLoaded = Ads_facebook.isIntertistReady_facebook = Ads_facebook.isRewardReady_facebook = false;
        Ads_facebook.bannerLoadFailedTimes = Ads_facebook.interLoadFailedTimes = Ads_facebook.interDTimes = 1;
        Ads_facebook.videoLoadFailedTimes = Ads_facebook.videoDtimes = 1;
        // Non-empty ids let every stub load succeed; a test that needs failures empties an id
        // before launch.
        Ads_adConfig.bannerID_facebook = "banner";
        Ads_adConfig.interstitialID_facebook = new String[]{"interstitial"};
        Ads_adConfig.rewardedID_facebook = new String[]{"rewarded"};
        Ads_unity.isAdEnabled = true;
    }

    @After
    public void endAds() {
        // Stops pending Facebook retries and callbacks, and removes the Unity listener from the
        // stub's static list, so neither reaches the next test.
        Ads_facebook.destroy();
        UnityAds.removeListener(Ads_unity.unityAdsListener);
    }

    @Test
    public void startRunsUnityAdsAtOnceAndFacebookLoadsTwoSecondsLater() {
        UnityPlayerActivity game = launch().get();
        assertSame(game, UnityPlayerActivity.activity);
        assertEquals(1, logged("unity init"));
        // At 1999 ms Unity is ready, because the stub posts its initialize with no delay, while
        // Facebook has not even begun; its loads are done by 2000 ms.
        runUntil(1999);
        assertTrue(Ads_unity.getIntertistAdReady() && Ads_unity.getRewardAdReady());
        assertNull(Ads_facebook.adView);
        assertEquals(0, logged("facebook init start"));
        runUntil(2000);
        assertTrue(Ads_facebook.getBannerAdReady());
        assertTrue(Ads_facebook.getIntertistAdReady());
        assertTrue(Ads_facebook.getRewardAdReady());
    }

    @Test
    public void disabledFacebookNeitherLoadsNorShows() {
        Ads_facebook.isAdEnabled = false;
        launch();
        runUntil(3000);
        assertFalse(Ads_facebook.getBannerAdReady() || Ads_facebook.getIntertistAdReady() || Ads_facebook.getRewardAdReady());
        // With the flag off each call is a no-op, and a second later there is still no banner view
        // and no message to the game.
        assertFalse(Ads_facebook.showInterstitial());
        Ads_facebook.VideoAdShow();
        Ads_facebook.showBanner();
        runUntil(4000);
        assertNull(Ads_facebook.adView);
        assertTrue(messages().isEmpty());
    }

    @Test
    public void bannerIsAddedHiddenAtTheBottomAndShownOnCall() {
        UnityPlayerActivity game = launch().get();
        runUntil(2000);
        AdView banner = Ads_facebook.adView;
        assertSame(game.findViewById(android.R.id.content), banner.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(Ads_facebook.getBannerAdReady());
        Ads_facebook.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        Ads_facebook.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void failedBannerRetriesAfter30Then45Then60SecondsOnly() {
        Ads_adConfig.bannerID_facebook = "";
        launch();
        // An empty id makes each stub load fail when its posted task runs, so failures fall at
        // 2000, 32 000, 77 000 and 137 000 ms; the last of these is returned.
        long lastRetry = assertRetries("facebook.banner loadfailed", 30_000, 45_000, 60_000);
        runUntil(lastRetry + 600_000);
        // Ten minutes later there is still one failure plus three retries: after the 60 s step
        // nothing is scheduled again.
        assertEquals(4, logged("facebook.banner loadfailed"));
    }

    @Test
    public void interstitialShowsWhenLoadedAndLoadsAgainAfterClosing() {
        launch();
        runUntil(2000);
        assertTrue(Ads_facebook.getIntertistAdReady());
        // The first show uses up the ad, so a second show before the Looper runs returns false.
        assertTrue(Ads_facebook.showInterstitial());
        assertFalse(Ads_facebook.showInterstitial());
        // Idling runs the posted display and dismissal, after which a new interstitial is ready.
        idle();
        assertTrue(Ads_facebook.getIntertistAdReady());
        assertTrue(Ads_facebook.showInterstitial());
    }

    @Test
    public void failedInterstitialMovesToTheNextUnitAndBacksOff() {
        Ads_adConfig.interstitialID_facebook = new String[]{"", ""};
        launch();
        // With both units empty, failures are checked at 2000, 17 000, 32 000, 62 000, 92 000, 122
        // 000 and 182 000 ms, and the one due at 242 000 ms runs before the index check.
        assertRetries("Interstitial load failed", 15_000, 15_000, 30_000, 30_000, 30_000, 60_000, 60_000);
        assertEquals(1, Ads_facebook.interAdIndex);
    }

    @Test
    public void rewardedVideoTellsTheGameItsResultAndLoadsAgain() {
        launch();
        runUntil(2000);
        assertTrue(Ads_facebook.getRewardAdReady());
        // Idling delivers impression, completion and close, and the game gets one SUCCESS only, so
        // a close after a completion sends nothing more.
        Ads_facebook.VideoAdShow();
        idle();
        assertEquals(List.of(SUCCESS), messages());
        assertTrue(Ads_facebook.getRewardAdReady());
        // A close with no completion before it makes the game get FAILED.
        new Ads_facebook.FBRewardListener().onRewardedVideoClosed();
        assertEquals(List.of(SUCCESS, FAILED), messages());
    }

    @Test
    public void failedRewardedVideoRetriesWithTheNextUnit() {
        Ads_adConfig.rewardedID_facebook = new String[]{"", "rewarded"};
        launch();
        runUntil(2000);
        // The first unit fails at 2000 ms; the retry with the second unit has loaded by 17 100 ms.
        assertFalse(Ads_facebook.getRewardAdReady());
        runUntil(17_100);
        assertTrue(Ads_facebook.getRewardAdReady());
    }

    @Test
    public void destroyingTheGameDestroysTheAdsAndEndsTheRetries() {
        Ads_adConfig.bannerID_facebook = "";
        Ads_adConfig.interstitialID_facebook = new String[]{""};
        Ads_adConfig.rewardedID_facebook = new String[]{""};
        ActivityController<UnityPlayerActivity> game = launch();
        runUntil(2000);
        // Destroyed at 2000 ms, just after each first failure, so every retry still scheduled
        // would run after the game is gone.
        game.pause().stop().destroy();
        runUntil(600_000);
        // The retries that were pending load nothing (each rewarded failure is logged three times).
        assertEquals(1, logged("facebook.banner loadfailed"));
        assertEquals(1, logged("Interstitial load failed"));
        assertEquals(3, logged("facebook reward adError"));
    }

    @Test
    public void unityInterstitialShowsOnceReadyAndNotWhenDisabled() {
        launch();
        idle();
        assertTrue(Ads_unity.getIntertistAdReady());
        assertTrue(Ads_unity.showInterstitial());
        idle();
        assertEquals(1, logged("onUnityAdsFinish : DevourtingHole_InterAd"));
        assertTrue(messages().isEmpty());
        Ads_unity.isAdEnabled = false;
        assertFalse(Ads_unity.getIntertistAdReady());
        assertFalse(Ads_unity.showInterstitial());
    }

    @Test
    public void unityRewardedVideoTellsTheGameItsResult() {
        launch();
        idle();
        assertTrue(Ads_unity.VideoAdShow());
        idle();
        assertEquals(List.of(SUCCESS), messages());
        // After a failed start no placement is ready, and the show finishes in an error.
        UnityAds.initialize(UnityPlayerActivity.activity, "", false);
        idle();
        assertTrue(Ads_unity.VideoAdShow());
        idle();
        assertEquals(List.of(SUCCESS, FAILED), messages());
        // A fresh show listener reports FAILED alike for a skip, a show failure and a skip of the
        // interstitial placement.
        Ads_unity.UnityAdsShowListener show = new Ads_unity.UnityAdsShowListener();
        show.onUnityAdsShowComplete(REWARDED, UnityAds.UnityAdsShowCompletionState.SKIPPED);
        show.onUnityAdsShowFailure(REWARDED, UnityAds.UnityAdsShowError.NOT_READY, "not ready");
        show.onUnityAdsShowComplete("DevourtingHole_InterAd", UnityAds.UnityAdsShowCompletionState.SKIPPED);
        assertEquals(List.of(SUCCESS, FAILED, FAILED, FAILED), messages());
    }

    private static ActivityController<UnityPlayerActivity> launch() {
        // Recorded before setup, because setup runs onCreate, which schedules the wrappers' first
        // steps against this clock.
        launched = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private static void idle() {
        // Runs only what is already due; delayed tasks, such as Facebook's start, stay queued, and
        // the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main Looper's tasks, each at its own time, until the given time after the launch. */
    private static void runUntil(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = launched + millis;
        // Runs tasks one by one, each at its own time, so tasks posted inside the window run too;
        // with launched at 100, runUntil(2000) stops at 2100, and an empty queue reports zero,
        // which ends the loop.
        for (long next; (next = main.getNextScheduledTaskTime().toMillis()) > 0 && next <= end; ) {
            main.runToNextTask();
        }
        main.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /**
     * The first load fails 2 s after the launch, and each retry after the given delay, give or take
     * the frame that the views take; returns the last retry's time.
     */
    private static long assertRetries(String failure, long... delays) {
        long time = 2000;
        for (int i = 0; i < delays.length; i++) {
            // The count reaches i + 1 just after a failure and stays there just before the next
            // one; for example, delays of 30 000 and 45 000 are checked at 2100, 31 900, 32 100
            // and 76 900 ms.
            runUntil(time + 100);
            assertEquals(i + 1, logged(failure));
            time += delays[i];
            runUntil(time - 100);
            assertEquals(i + 1, logged(failure));
        }
        runUntil(time + 100);
        return time;
    }

    private static long logged(String part) {
        // Counts matching lines, so a text logged in several places counts each time, as with the
        // three rewarded errors per failure.
        return ShadowLog.getLogsForTag(AdsManager.TAG).stream().filter(log -> log.msg.contains(part)).count();
    }

    private static List<String> messages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}

/*
 * Launches the activity and lets 3 s of fake time pass so both ad sources load. It then makes each
 * show call the game can make, giving the Looper a second after each so the posted callbacks run,
 * and finally tears the activity down. ShadowLog.stream mixes the wrappers' log lines, including
 * the stub UnityPlayer's messages, into the printed narration.
 */
package com.eltevel.heidonggame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adsdk.Ads_facebook;
import com.adsdk.Ads_unity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, as an example: plays the game's part against the program on Robolectric, printing
 * the log. Run it with mvn -B -q test -Dtest=UnityGameExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        System.out.println("The game switches Audience Network on and starts:");
        // Set before launch, since the wrappers read it when they start.
        Ads_facebook.isAdEnabled = true;
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // 3 s is enough to pass the 2 s before Facebook loads.
        run(Duration.ofSeconds(3));

        System.out.println("Ready: facebook banner " + Ads_facebook.getBannerAdReady()
                + ", interstitial " + Ads_facebook.getIntertistAdReady()
                + ", rewarded " + Ads_facebook.getRewardAdReady()
                + "; unity interstitial " + Ads_unity.getIntertistAdReady()
                + ", rewarded " + Ads_unity.getRewardAdReady());

        System.out.println("The game shows and hides the banner, then shows Facebook's interstitial and rewarded video:");
        // Shown and hidden with no Looper run between, so no time passes while the banner is
        // visible.
        Ads_facebook.showBanner();
        Ads_facebook.hideBanner();
        Ads_facebook.showInterstitial();
        run(Duration.ofSeconds(1));
        Ads_facebook.VideoAdShow();
        run(Duration.ofSeconds(1));
        System.out.println("The game shows Unity's interstitial and rewarded video:");
        Ads_unity.showInterstitial();
        run(Duration.ofSeconds(1));
        Ads_unity.VideoAdShow();
        run(Duration.ofSeconds(1));

        System.out.println("The game ends:");
        game.pause().stop().destroy();
    }

    private static void run(Duration time) {
        // idleFor advances the clock by the given time, running each task as it comes due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}

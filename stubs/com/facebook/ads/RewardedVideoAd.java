package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK (not the real one): a rewarded video, which the player watches to the end. */
public class RewardedVideoAd implements Ad {
    private final AdLoader<RewardedVideoAdListener> loader;

    public RewardedVideoAd(Context context, String placementId) {
        loader = new AdLoader<>(this, placementId);
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        loader.load(config.listener);
    }

    public boolean isAdLoaded() {
        return loader.isLoaded();
    }

    public void show() {
        // Completion and close are posted at once, not after playback and closing as in the SDK.
        loader.show(l -> l.onLoggingImpression(this), l -> l.onRewardedVideoCompleted(),
                l -> l.onRewardedVideoClosed());
    }

    public void destroy() {
        loader.destroy();
    }

    public static class RewardedVideoLoadAdConfig
            extends LoadAdConfig<RewardedVideoLoadAdConfig, RewardedVideoAdListener> {
    }
}

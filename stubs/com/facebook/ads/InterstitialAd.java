package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK (not the real one): an interstitial, which the player sees and closes. */
public class InterstitialAd implements Ad {
    private final AdLoader<InterstitialAdExtendedListener> loader;

    public InterstitialAd(Context context, String placementId) {
        loader = new AdLoader<>(this, placementId);
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd() {
        loader.load(null);
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        loader.load(config.listener);
    }

    public boolean isAdLoaded() {
        return loader.isLoaded();
    }

    public boolean isAdInvalidated() {
        return loader.isDestroyed();
    }

    public void show() {
        // Dismissal is posted at once, not when a player closes the ad as in the SDK.
        loader.show(l -> l.onInterstitialDisplayed(this), l -> l.onLoggingImpression(this),
                l -> l.onInterstitialDismissed(this));
    }

    public void destroy() {
        loader.destroy();
    }

    public static class InterstitialLoadAdConfig
            extends LoadAdConfig<InterstitialLoadAdConfig, InterstitialAdExtendedListener> {
    }
}

package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Audience Network SDK (not the real one): a banner, a View that loads for its placement. */
public class AdView extends View implements Ad {
    private final AdLoader<AdListener> loader;

    /**
     * The size is ignored here; the SDK sizes its banner from it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        loader = new AdLoader<>(this, placementId);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd() {
        loader.load(null);
    }

    public void loadAd(AdViewLoadConfig config) {
        loader.load(config.listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public static class AdViewLoadConfig extends LoadAdConfig<AdViewLoadConfig, AdListener> {
    }
}

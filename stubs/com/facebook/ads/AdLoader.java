package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the Audience Network SDK (not the real one): the load, show and destroy state that
 * every ad kind shares. Callbacks are posted to the main Looper and dropped once the ad is
 * destroyed.
 */
final class AdLoader<L extends AdListener> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Ad ad;
    private final String placementId;
    private L listener;
    private boolean loaded;
    private boolean destroyed;

    AdLoader(Ad ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
    }

    /** Loads for the placement id; a listener given here is told the result and kept for the show. */
    void load(L told) {
        if (destroyed) return;
        if (told != null) listener = told;
        main.post(() -> {
            // Any non-empty placement id loads, with no network request; the SDK fails an id its
            // server does not know.
            if (placementId == null || placementId.isEmpty()) {
                if (told != null) told.onError(ad, new AdError("No placement id to load"));
                return;
            }
            loaded = true;
            if (told != null) told.onAdLoaded(ad);
        });
    }

    /** Shows a loaded ad, which its listener follows through the callbacks in order. */
    @SafeVarargs
    final void show(Consumer<L>... callbacks) {
        if (!loaded) return;
        loaded = false;
        for (Consumer<L> callback : callbacks) {
            main.post(() -> {
                if (listener != null) callback.accept(listener);
            });
        }
    }

    boolean isLoaded() {
        return loaded;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    void destroy() {
        destroyed = true;
        loaded = false;
        main.removeCallbacksAndMessages(null);
    }
}

package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity Ads SDK (not the real one): it initialises for a game id, and once it has,
 * every placement is ready and each show plays to the end; before that, a show finishes in an error.
 * Callbacks are posted to the main Looper.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
        post(() -> {
            initialized = gameId != null && !gameId.isEmpty();
            if (initialized) return;
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id to initialize");
            }
        });
    }

    public static boolean isReady(String placementId) {
        // Any non-empty placement counts as ready once initialized; the SDK readies only
        // placements configured for the game and loaded.
        return initialized && placementId != null && !placementId.isEmpty();
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener showListener) {
        if (!isReady(placementId)) {
            post(() -> {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
                    listener.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
                if (showListener != null) {
                    showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not ready");
                }
            });
            return;
        }
        post(() -> {
            for (IUnityAdsListener listener : listeners) listener.onUnityAdsStart(placementId);
            if (showListener != null) showListener.onUnityAdsShowStart(placementId);
        });
        // Completion is posted right after the start, as if the player always watched to the end;
        // the SDK reports it after playback.
        post(() -> {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
            if (showListener != null) {
                showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}

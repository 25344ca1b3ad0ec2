/*
 * Sends a UnitySendMessage with an empty argument, so only the method name tells success from
 * failure; TAG is the log tag whose lines the tests read.
 */
package com.adsdk;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the result of a rewarded video back to the game: one message to its AdsManager object,
 * to the method named like the call.
 */
public class AdsManager {
    public static final String TAG = "AdsManager";

    public static void onADSuccess() {
        UnityPlayer.UnitySendMessage("AdsManager", "onADSuccess", "");
    }

    public static void onAdFailed() {
        UnityPlayer.UnitySendMessage("AdsManager", "onAdFailed", "");
    }
}

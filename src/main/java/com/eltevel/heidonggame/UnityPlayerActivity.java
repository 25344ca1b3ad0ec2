/*
 * Starts both ad wrappers in onCreate and forwards pause, resume and destroy to the Facebook
 * wrapper alone; the Unity wrapper gets no lifecycle calls here.
 */
package com.eltevel.heidonggame;

import android.app.Activity;
import android.os.Bundle;

import com.adsdk.Ads_facebook;
import com.adsdk.Ads_unity;

/**
 * The game's activity and the program's start. It is kept in activity for the ad wrappers before
 * they start, and the Facebook wrapper follows its lifecycle.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Never cleared here, so after onDestroy it still holds the destroyed activity until another
     * one is created.
     */
    public static UnityPlayerActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Ads_facebook.init();
        Ads_unity.init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ads_facebook.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads_facebook.resume();
    }

    @Override
    protected void onDestroy() {
        Ads_facebook.destroy();
        super.onDestroy();
    }
}

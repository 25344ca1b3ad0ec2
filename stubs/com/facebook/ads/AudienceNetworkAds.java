package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK (not the real one): there is no network to set up, so ads load without it. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}

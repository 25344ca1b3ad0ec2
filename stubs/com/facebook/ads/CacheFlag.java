package com.facebook.ads;

/** Stand-in for the Audience Network SDK (not the real one): what an ad caches before it counts as loaded. */
public enum CacheFlag {
    VIDEO
}

package com.facebook.ads;

/** Stand-in for the Audience Network SDK (not the real one): the size of a banner. */
public enum AdSize {
    BANNER_HEIGHT_50
}

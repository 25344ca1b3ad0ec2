package com.facebook.ads;

/** Stand-in for the Audience Network SDK (not the real one): how a full-screen ad is shown. */
public enum AdExperienceType {
    AD_EXPERIENCE_TYPE_REWARDED
}

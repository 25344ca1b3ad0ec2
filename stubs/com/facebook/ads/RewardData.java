package com.facebook.ads;

/** Stand-in for the Audience Network SDK (not the real one): who is rewarded and with what; with no ad server here, nothing checks it. */
public class RewardData {
    public RewardData(String userId, String currency, int amount) {
    }
}

package com.facebook.ads;

/** Stand-in for the Audience Network SDK (not the real one): why an ad failed to load. */
public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

package com.facebook.ads;

/** Stand-in for the Audience Network SDK (not the real one): any ad, as its listeners are handed it. */
public interface Ad {
}

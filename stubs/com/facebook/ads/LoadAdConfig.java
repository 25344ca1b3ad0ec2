package com.facebook.ads;

import java.util.EnumSet;

/**
 * Stand-in for the Audience Network SDK (not the real one): the load config of every ad kind,
 * which is its own builder. Only the listener matters here; the other settings are taken and
 * left alone.
 */
public class LoadAdConfig<C extends LoadAdConfig<C, L>, L extends AdListener> {
    L listener;

    public C withAdListener(L listener) {
        this.listener = listener;
        return self();
    }

    public C withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
        return self();
    }

    public C withRewardData(RewardData rewardData) {
        return self();
    }

    public C withFailOnCacheFailureEnabled(boolean enabled) {
        return self();
    }

    public C withAdExperience(AdExperienceType adExperienceType) {
        return self();
    }

    public C build() {
        return self();
    }

    @SuppressWarnings("unchecked")
    private C self() {
        return (C) this;
    }
}

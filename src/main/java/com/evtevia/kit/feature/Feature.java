package com.evtevia.kit.feature;

/**
 * Feature flags switched on or off by the runtime config ("features" object, by key).
 */
public enum Feature {
    /**
     * Sends reading events to the v2 analytics tracker instead of the v1 one.
     */
    USE_EVTEVIA_ANALYTICS_V2("USE_EVTEVIA_ANALYTICS_V2");

    private final String key;

    Feature(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}

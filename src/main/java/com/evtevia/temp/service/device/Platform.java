package com.evtevia.temp.service.device;

/**
 * The store platform the app runs on. Its key is the "platform" value of an edition's productInfo
 * entries.
 */
public enum Platform {
    ANDROID("android"),
    IOS("ios");

    private final String key;

    Platform(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

package com.evtevia.kit.account;

/**
 * Third-party identity providers a reader can log in with. The key names the provider to the
 * authentication back end.
 */
public enum LoginProvider {
    GOOGLE("google"),
    FACEBOOK("facebook"),
    APPLE("apple");

    private final String key;

    LoginProvider(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}

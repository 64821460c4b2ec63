// Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer), not served anywhere: called members only.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;

/**
 * Holds a player's media file, autostart flag and advertising settings, built through its Builder.
 */
public class PlayerConfig {
    private final String file;
    private final boolean autostart;
    private AdvertisingBase advertising;

    private PlayerConfig(String file, boolean autostart) {
        this.file = file;
        this.autostart = autostart;
    }

    public String getFile() {
        return file;
    }

    public AdvertisingBase getAdvertising() {
        return advertising;
    }

    public void setAdvertising(AdvertisingBase advertising) {
        this.advertising = advertising;
    }

    public static class Builder {
        private String file;
        private boolean autostart;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder autostart(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(file, autostart);
        }
    }
}

/*
 * Plain value holder for the settings the player uses to request ads around a video, filled by its
 * builder and read through its getters. It is not an observable component, so changing it does not
 * notify anyone.
 */
package com.evtevia.kit.layout.evtevia;

import javax.annotation.Nonnull;

/**
 * What the player needs to request ads around a video (JWPlayerActivity's extras).
 */
public class VideoVmapConfigImpl {
    private String contentId;
    private String sectionKey;
    /**
     * False unless the builder sets it; contentId and sectionKey stay null when they are not set.
     */
    private boolean isMonetizationEnabled;

    public String getContentId() {
        return contentId;
    }

    public String getSectionKey() {
        return sectionKey;
    }

    public boolean isMonetizationEnabled() {
        return isMonetizationEnabled;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * As a nested class, the builder writes the private fields directly, and build returns
         * that same instance, so a setter called after build still changes the returned object.
         */
        private final VideoVmapConfigImpl instance = new VideoVmapConfigImpl();

        public Builder contentId(String value) {
            instance.contentId = value;
            return this;
        }

        public Builder sectionKey(String value) {
            instance.sectionKey = value;
            return this;
        }

        public Builder isMonetizationEnabled(boolean value) {
            instance.isMonetizationEnabled = value;
            return this;
        }

        @Nonnull
        public VideoVmapConfigImpl build() {
            return instance;
        }
    }
}

/*
 * Stores a video's thumbnail, urls, type, ids, section colour and ad settings as observable fields
 * keyed by VideoComponentMeta. The VideoComponent getters read three of them; the rest are
 * reachable with getField and the VideoComponentMeta fields. The Builder records every value in
 * one transaction opened on a new instance and applies it in build.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.model.VideoType;

import javax.annotation.Nonnull;

public class VideoComponentImpl extends BaseComponent implements VideoComponent {

    @Override
    public Object meta() {
        // Returns a new meta object on each call, listing the base fields followed by the video
        // fields.
        return new VideoComponentMeta(this);
    }

    @Override
    public ImageComponent getThumbnail() {
        return getField(VideoComponentMeta.thumbnail);
    }

    @Override
    public String getVideoUrl() {
        return getField(VideoComponentMeta.videoUrl);
    }

    @Override
    public VideoVmapConfigImpl getVmapConfig() {
        // Returns null when the builder never set a vmap config.
        return getField(VideoComponentMeta.vmapConfig);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final VideoComponentImpl instance = new VideoComponentImpl();
        /**
         * Opened when the builder is created; nothing reaches the instance until build applies the
         * transaction.
         */
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder thumbnail(ImageComponent value) {
            transaction.put(VideoComponentMeta.thumbnail, value);
            return this;
        }

        /**
         * Stores only the url string; nothing in this class turns it into the thumbnail image.
         */
        public Builder thumbnailRemoteUrl(String value) {
            transaction.put(VideoComponentMeta.thumbnailRemoteUrl, value);
            return this;
        }

        public Builder videoUrl(String value) {
            transaction.put(VideoComponentMeta.videoUrl, value);
            return this;
        }

        public Builder videoType(VideoType value) {
            transaction.put(VideoComponentMeta.videoType, value);
            return this;
        }

        public Builder videoId(String value) {
            transaction.put(VideoComponentMeta.videoId, value);
            return this;
        }

        /**
         * viewId is a base field declared on ComponentMeta and goes through the same transaction
         * as the video fields.
         */
        public Builder viewId(Integer value) {
            transaction.put(ComponentMeta.viewId, value);
            return this;
        }

        public Builder videoExternalLink(String value) {
            transaction.put(VideoComponentMeta.videoExternalLink, value);
            return this;
        }

        public Builder sectionColor(ComponentRGBColor value) {
            transaction.put(VideoComponentMeta.sectionColor, value);
            return this;
        }

        public Builder vmapConfig(VideoVmapConfigImpl value) {
            transaction.put(VideoComponentMeta.vmapConfig, value);
            return this;
        }

        @Nonnull
        public VideoComponentImpl build() {
            // Applies every value recorded by the setters at once, and the same instance is
            // returned.
            transaction.apply();
            return instance;
        }
    }
}

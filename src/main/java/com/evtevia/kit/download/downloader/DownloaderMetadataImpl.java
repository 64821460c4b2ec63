/*
 * Holds the type, ids and indexes that describe a download; instances are filled only through the
 * nested Builder, whose build() hands out copies, and equality and hashing cover all seven values,
 * so two metadata built with the same values act as the same key in a hash map.
 */
package com.evtevia.kit.download.downloader;

import java.util.Objects;

import javax.annotation.Nullable;

public class DownloaderMetadataImpl implements DownloaderMetadata {
    private MetadataType type;
    private String editionId;
    private String sectionId;
    private String pageId;
    private String mediaId;
    /**
     * Left at 0, like sectionIndex, when a builder never sets it.
     */
    private int logicalIndex;
    private int sectionIndex;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Starts from a copy of the given metadata.
     */
    public static Builder builder(DownloaderMetadata original) {
        // Copies all seven values through the setters; a null original throws a
        // NullPointerException on the first call.
        return new Builder()
                .type(original.type())
                .editionId(original.editionId())
                .sectionId(original.sectionId())
                .pageId(original.pageId())
                .mediaId(original.mediaId())
                .logicalIndex(original.logicalIndex())
                .sectionIndex(original.sectionIndex());
    }

    @Nullable
    @Override
    public MetadataType type() {
        return type;
    }

    @Nullable
    @Override
    public String editionId() {
        return editionId;
    }

    @Nullable
    @Override
    public String sectionId() {
        return sectionId;
    }

    @Nullable
    @Override
    public String pageId() {
        return pageId;
    }

    @Nullable
    @Override
    public String mediaId() {
        return mediaId;
    }

    @Override
    public int logicalIndex() {
        return logicalIndex;
    }

    @Override
    public int sectionIndex() {
        return sectionIndex;
    }

    @Override
    public boolean equals(Object o) {
        // Only this class or a subclass can compare equal, so another DownloaderMetadata
        // implementation with the same values is never equal; a null argument fails the instanceof
        // check and gives false.
        if (!(o instanceof DownloaderMetadataImpl)) {
            return false;
        }
        DownloaderMetadataImpl that = (DownloaderMetadataImpl) o;
        return type == that.type && logicalIndex == that.logicalIndex && sectionIndex == that.sectionIndex
                && Objects.equals(editionId, that.editionId) && Objects.equals(sectionId, that.sectionId)
                && Objects.equals(pageId, that.pageId) && Objects.equals(mediaId, that.mediaId);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven values that equals compares, so equal metadata always get equal
        // hash codes.
        return Objects.hash(type, editionId, sectionId, pageId, mediaId, logicalIndex, sectionIndex);
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "DownloaderMetadata{type=" + type + ", editionId=" + editionId + ", sectionId=" + sectionId + ", pageId=" + pageId
                + ", mediaId=" + mediaId + ", logicalIndex=" + logicalIndex + ", sectionIndex=" + sectionIndex + '}';
    }

    public static class Builder {
        /**
         * The one instance every setter writes into; it is never handed out itself.
         */
        private final DownloaderMetadataImpl instance = new DownloaderMetadataImpl();

        public Builder type(MetadataType type) {
            instance.type = type;
            return this;
        }

        public Builder editionId(String editionId) {
            instance.editionId = editionId;
            return this;
        }

        public Builder sectionId(String sectionId) {
            instance.sectionId = sectionId;
            return this;
        }

        public Builder pageId(String pageId) {
            instance.pageId = pageId;
            return this;
        }

        public Builder mediaId(String mediaId) {
            instance.mediaId = mediaId;
            return this;
        }

        public Builder logicalIndex(int logicalIndex) {
            instance.logicalIndex = logicalIndex;
            return this;
        }

        public Builder sectionIndex(int sectionIndex) {
            instance.sectionIndex = sectionIndex;
            return this;
        }

        /**
         * Each call gives a new metadata with the values set so far.
         */
        public DownloaderMetadataImpl build() {
            // Copies the instance, so setting a value after build() leaves earlier results
            // untouched: pageId("a").build() then pageId("b").build() gives one metadata with page
            // id a and another with page id b.
            return builder(instance).instance;
        }
    }
}

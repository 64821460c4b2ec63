package com.evtevia.kit.download.downloader;

import javax.annotation.Nullable;

/**
 * What a download is for: its type and the edition, section, page and media it belongs to, with
 * its order in the edition. The download queue ranks downloaders by it.
 */
public interface DownloaderMetadata {
    @Nullable
    MetadataType type();

    @Nullable
    String editionId();

    @Nullable
    String sectionId();

    @Nullable
    String pageId();

    @Nullable
    String mediaId();

    int logicalIndex();

    int sectionIndex();
}

/*
 * Downloads one section as a KITSection through the edition HTTP service's section request, using
 * the file descriptor's remote URL, and records the section id in its metadata.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.EditionHttpService;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class SectionDownloader extends BaseDownloader<KITSection> {
    private final EditionHttpService editionHttpService;

    public SectionDownloader(final FileDescriptor fileDescriptor, final String sectionId,
                             final DownloaderMetadata downloaderMetadata,
                             final EditionHttpService editionHttpService,
                             final StorageSystem storageSystem,
                             final IOQueue ioQueue, final EtagLocalStorage etagLocalStorage) {
        super(KITSection.class, storageSystem, fileDescriptor, ioQueue, etagLocalStorage);
        this.editionHttpService = editionHttpService;
        // Given metadata seeds the builder and sectionId is added on top; with null metadata, only
        // the section id is set here. Unlike EditionDownloader, no error handling strategy is
        // attached to the operation.
        this.downloaderMetadata = (downloaderMetadata != null ? DownloaderMetadataImpl.builder(downloaderMetadata)
            : DownloaderMetadataImpl.builder()).sectionId(sectionId).build();
    }

    @Override
    public SCRATCHOperation<KITSection> getDownloadOperation() {
        return editionHttpService.getSection(fileDescriptor.getRemoteUrl());
    }
}

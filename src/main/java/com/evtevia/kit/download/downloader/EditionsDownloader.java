/*
 * Downloads an edition list as KITEditions from the file descriptor's remote URL. The short
 * constructor tags it EDITIONS. The long one lets callers choose another metadata type for the
 * same request, and neither passes ETag storage.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.EditionsHttpService;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class EditionsDownloader extends BaseDownloader<KITEditions> {
    private final EditionsHttpService editionsHttpService;

    public EditionsDownloader(final FileDescriptor fileDescriptor,
                              final EditionsHttpService editionsHttpService,
                              final StorageSystem storageSystem,
                              final IOQueue ioQueue) {
        // Delegates with EDITIONS so that both constructors run the same setup.
        this(fileDescriptor, editionsHttpService, storageSystem, ioQueue, MetadataType.EDITIONS);
    }

    public EditionsDownloader(final FileDescriptor fileDescriptor,
                              final EditionsHttpService editionsHttpService,
                              final StorageSystem storageSystem,
                              final IOQueue ioQueue, final MetadataType metadataType) {
        // No ETag local storage is given to BaseDownloader for edition lists.
        super(KITEditions.class, storageSystem, fileDescriptor, ioQueue,null);

        this.editionsHttpService = editionsHttpService;
        // Only the type is set. For example, passing SPECIAL_EDITIONS gives metadata with priority
        // 14 instead of 15.
        this.downloaderMetadata = DownloaderMetadataImpl.builder().type(metadataType).build();
    }

    @Override
    public SCRATCHOperation<KITEditions> getDownloadOperation() {
        return editionsHttpService.getEditions(fileDescriptor.getRemoteUrl());
    }
}

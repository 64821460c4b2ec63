/*
 * Supplies the download of briefs: the briefs HTTP service fetches them from the file descriptor's
 * remote URL, and the metadata carries only the BRIEFS type, its ids left null and both indexes 0.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.BriefsHttpService;
import com.evtevia.kit.model.KITBriefs;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class BriefsDownloader extends BaseDownloader<KITBriefs> {
    private final BriefsHttpService briefsHttpService;

    public BriefsDownloader(FileDescriptor fileDescriptor, BriefsHttpService briefsHttpService, StorageSystem storageSystem, IOQueue ioQueue) {
        // No etag storage is passed, so the base gets null for it.
        super(KITBriefs.class, storageSystem, fileDescriptor, ioQueue, null);
        this.briefsHttpService = briefsHttpService;
        downloaderMetadata = DownloaderMetadataImpl.builder().type(MetadataType.BRIEFS).build();
    }

    @Override
    public SCRATCHOperation<KITBriefs> getDownloadOperation() {
        return briefsHttpService.getBriefs(fileDescriptor.getRemoteUrl());
    }
}

/*
 * Downloads the ad configuration as a KITAdConfig by asking the ad HTTP service for the file
 * descriptor's remote URL; BaseDownloader supplies the storage and queue handling.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.AdHttpService;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class AdConfigDownloader extends BaseDownloader<KITAdConfig> {
    private final AdHttpService adHttpService;

    public AdConfigDownloader(final FileDescriptor fileDescriptor,
                              final AdHttpService adHttpService,
                              final StorageSystem storageSystem,
                              final IOQueue ioQueue) {
        // Passes null for the ETag local storage, unlike the edition, section and site
        // downloaders.
        super(KITAdConfig.class, storageSystem, fileDescriptor, ioQueue,null);
        this.adHttpService = adHttpService;
        // Tags the download as AD_CONFIG, which has priority 16 in MetadataType.
        downloaderMetadata = DownloaderMetadataImpl.builder().type(MetadataType.AD_CONFIG).build();
    }

    @Override
    public SCRATCHOperation<KITAdConfig> getDownloadOperation() {
        return adHttpService.getAdConfig(fileDescriptor.getRemoteUrl());
    }
}

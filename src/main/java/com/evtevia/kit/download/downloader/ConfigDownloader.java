/*
 * Supplies the download of the runtime config: the config HTTP service fetches it from the file
 * descriptor's remote URL, and the metadata carries only the CONFIGURATION type.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.ConfigHttpService;
import com.evtevia.kit.model.KITRuntimeConfig;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class ConfigDownloader extends BaseDownloader<KITRuntimeConfig> {
    private final ConfigHttpService configHttpService;

    public ConfigDownloader(FileDescriptor fileDescriptor, ConfigHttpService configHttpService, StorageSystem storageSystem, IOQueue ioQueue) {
        // The etag storage argument is null for the config.
        super(KITRuntimeConfig.class, storageSystem, fileDescriptor, ioQueue, null);
        this.configHttpService = configHttpService;
        // A fresh builder leaves every id null and both indexes at 0.
        downloaderMetadata = DownloaderMetadataImpl.builder().type(MetadataType.CONFIGURATION).build();
    }

    @Override
    public SCRATCHOperation<KITRuntimeConfig> getDownloadOperation() {
        return configHttpService.getConfig(fileDescriptor.getRemoteUrl());
    }
}

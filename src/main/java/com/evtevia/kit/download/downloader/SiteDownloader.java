/*
 * Downloads the site as a KITSite from the file descriptor's remote URL through the site HTTP
 * service, passing the ETag local storage to BaseDownloader.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.SiteHttpService;
import com.evtevia.kit.model.KITSite;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class SiteDownloader extends BaseDownloader<KITSite> {
    private final SiteHttpService siteHttpService;

    public SiteDownloader(final FileDescriptor fileDescriptor, final String siteId,
                          final SiteHttpService siteHttpService,
                          final StorageSystem storageSystem,
                          final IOQueue ioQueue, final EtagLocalStorage etagLocalStorage) {
        super(KITSite.class, storageSystem, fileDescriptor, ioQueue, etagLocalStorage);
        this.siteHttpService = siteHttpService;
        // Metadata is always built fresh with type SITE, and the site id is stored through
        // editionId, since no other id field is set here.
        this.downloaderMetadata = DownloaderMetadataImpl.builder().type(MetadataType.SITE).editionId(siteId).build();
    }

    @Override
    public SCRATCHOperation<KITSite> getDownloadOperation() {
        return siteHttpService.getSite(fileDescriptor.getRemoteUrl());
    }
}

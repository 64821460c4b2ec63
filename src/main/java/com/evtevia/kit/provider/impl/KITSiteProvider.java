/*
 * Supplies the site model with no per-call input: getDownloader and getFileDescriptor both take no
 * arguments, so every KITSiteProvider asks for the same downloader and descriptor. Loading and
 * storage behaviour comes from KITBaseProvider, which this class configures with KITSite.class and
 * the shared services.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITSite;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITSiteProvider extends KITBaseProvider<KITSite> {

    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITSiteProvider(DownloaderFactory downloaderFactory,
                           DownloaderQueue downloaderQueue,
                           IOQueue ioQueue,
                           StorageSystem storageSystem,
                           FileDescriptorBuilder fileDescriptorBuilder,
                           SCRATCHConnectivityService connectivityService) {
        super(KITSite.class, downloaderQueue, ioQueue, storageSystem, connectivityService);
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        // Stays after both field assignments, so the hooks read by the base class find the factory
        // and builder already set.
        observeResources();
    }

    @Override
    protected Downloader<KITSite> getDownloader() {
        // Takes no argument, unlike the section and edition downloaders.
        return downloaderFactory.siteDownloader();
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildSiteDescriptor();
    }
}

/*
 * Supplies the miLibris catalog as a KITBaseProvider for MiLibrisCatalog. The constructor passes
 * the queues, storage and connectivity service to the base class, keeps the request and builders,
 * then calls observeResources(). The request shapes the download only, and the stored location is
 * the same for every instance.
 */
package com.evtevia.kit.provider.impl.milibris;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.milibris.MiLibrisCatalog;
import com.evtevia.kit.model.milibris.MiLibrisCatalogRequest;
import com.evtevia.kit.provider.impl.KITBaseProvider;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Provider of the miLibris catalog. Every request shares one stored catalog file; only the
 * download depends on the request.
 */
public class MiLibrisCatalogProvider extends KITBaseProvider<MiLibrisCatalog> {
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final MiLibrisCatalogRequest catalogRequest;

    /**
     * The parameters come in a different order from the other providers: queues and services
     * first, then the factories and the request. Positional calls must follow this order.
     */
    public MiLibrisCatalogProvider(DownloaderQueue downloaderQueue,
                                   IOQueue ioQueue,
                                   StorageSystem storageSystem,
                                   SCRATCHConnectivityService connectivityService,
                                   DownloaderFactory downloaderFactory,
                                   FileDescriptorBuilder fileDescriptorBuilder,
                                   MiLibrisCatalogRequest catalogRequest) {
        super(MiLibrisCatalog.class, downloaderQueue, ioQueue, storageSystem, connectivityService);

        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.catalogRequest = catalogRequest;

        // Runs once the request and builders are assigned, so any hook it reaches builds from
        // them.
        observeResources();
    }

    @Override
    protected Downloader<MiLibrisCatalog> getDownloader() {
        // Each instance downloads the catalog for its own request.
        return downloaderFactory.miLibrisCatalogDownloader(catalogRequest);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // No request is passed here, so providers built with different requests read and overwrite
        // the same stored catalog.
        return fileDescriptorBuilder.buildMiLibrisCatalogFileDescriptor();
    }
}

/*
 * Supplies one edition, chosen by the edition excerpt given at construction. The excerpt and the
 * caller's DownloaderMetadata are stored, then passed to the factory's edition downloader in
 * getDownloader. The excerpt alone selects the storage descriptor in getFileDescriptor. Everything
 * request-specific is fixed for the life of the instance, so a different edition needs a new
 * provider.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITEditionProvider extends KITBaseProvider<KITEdition> {
    private final KITEditionExcerpt editionExcerpt;
    /**
     * Supplied by the caller, unlike in the calendar provider, which builds its own; it is
     * forwarded unchanged to the edition downloader.
     */
    private final DownloaderMetadata downloaderMetadata;
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    // <editor-fold desc="CONSTRUCTOR">

    public KITEditionProvider(KITEditionExcerpt editionExcerpt,
                              DownloaderMetadata downloaderMetadata,
                              DownloaderFactory downloaderFactory,
                              DownloaderQueue downloaderQueue,
                              IOQueue ioQueue,
                              StorageSystem storageSystem,
                              FileDescriptorBuilder fileDescriptorBuilder,
                              SCRATCHConnectivityService scratchConnectivityService) {
        super(KITEdition.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.editionExcerpt = editionExcerpt;
        this.downloaderMetadata = downloaderMetadata;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Placed after the field assignments so that the hooks find the excerpt, metadata, factory
        // and builder already set if it calls them.
        observeResources();
    }

    // </editor-fold>

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITEdition> getDownloader() {
        return downloaderFactory.editionDownloader(this.editionExcerpt, this.downloaderMetadata);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // Only the excerpt is used here; the metadata affects the download, not the descriptor
        // that is requested.
        return fileDescriptorBuilder.buildEditionDescriptor(editionExcerpt);
    }
}

/*
 * Supplies one page, identified by the page excerpt given at construction, with DownloaderMetadata
 * chosen by the caller. getDownloader passes the excerpt and metadata to the factory's page
 * downloader, and getFileDescriptor builds the page descriptor from the excerpt. The calendar
 * provider calls the same buildPageDescriptor with its excerpt, so the two differ in downloader
 * and metadata, not in how the descriptor is requested.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITPageProvider extends KITBaseProvider<KITPage> {
    private final KITPageExcerpt pageExcerpt;
    /**
     * Comes from the caller and is read only by getDownloader; it has no effect on the file
     * descriptor.
     */
    private final DownloaderMetadata downloaderMetadata;
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    // <editor-fold desc="CONSTRUCTOR">

    public KITPageProvider(KITPageExcerpt pageExcerpt,
                           DownloaderMetadata downloaderMetadata,
                           DownloaderFactory downloaderFactory,
                           DownloaderQueue downloaderQueue,
                           IOQueue ioQueue,
                           StorageSystem storageSystem,
                           FileDescriptorBuilder fileDescriptorBuilder,
                           SCRATCHConnectivityService scratchConnectivityService) {
        super(KITPage.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.pageExcerpt = pageExcerpt;
        this.downloaderMetadata = downloaderMetadata;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Runs after all four fields are set, so the hooks see them initialized if it calls back
        // into them.
        observeResources();
    }

    // </editor-fold>

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITPage> getDownloader() {
        return downloaderFactory.pageDownloader(this.pageExcerpt, this.downloaderMetadata);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // The metadata is not consulted here; two providers for the same excerpt with different
        // metadata make the same descriptor request.
        return fileDescriptorBuilder.buildPageDescriptor(this.pageExcerpt);
    }
}

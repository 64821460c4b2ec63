/*
 * Supplies the list of editions. It carries no excerpt or metadata. getDownloader asks the factory
 * for its editions downloader and getFileDescriptor asks for the editions descriptor, both with no
 * arguments. As a result, instances differ only in the shared services handed to the constructor.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITEditionsProvider extends KITBaseProvider<KITEditions> {
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITEditionsProvider(DownloaderFactory downloaderFactory,
                               DownloaderQueue downloaderQueue,
                               IOQueue ioQueue,
                               StorageSystem storageSystem,
                               FileDescriptorBuilder fileDescriptorBuilder,
                               SCRATCHConnectivityService scratchConnectivityService) {
        // KITEditions.class is the model type given to the base class. The factory's
        // specialEditionsProvider returns the same KITProvider<KITEditions> type from a different
        // class.
        super(KITEditions.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Last step, after the factory and builder fields are set, so the hooks never see them
        // unassigned.
        observeResources();
    }

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITEditions> getDownloader() {
        return downloaderFactory.editionsDownloader();
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildEditionsDescriptor();
    }
}

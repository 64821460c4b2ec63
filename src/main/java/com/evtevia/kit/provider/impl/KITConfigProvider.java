/*
 * Supplies the runtime configuration as a KITBaseProvider for KITRuntimeConfig. The base class
 * gets the queues, storage and connectivity service, and this class fills in only the two hooks.
 * The download comes from the factory's configDownloader(), and the stored location from
 * buildConfigDescriptor(). The constructor sets both collaborators before it calls
 * observeResources().
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITRuntimeConfig;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Provider of the runtime configuration (extra/config.json).
 */
public class KITConfigProvider extends KITBaseProvider<KITRuntimeConfig> {
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITConfigProvider(DownloaderFactory downloaderFactory,
                             DownloaderQueue downloaderQueue,
                             IOQueue ioQueue,
                             StorageSystem storageSystem,
                             FileDescriptorBuilder fileDescriptorBuilder,
                             SCRATCHConnectivityService scratchConnectivityService) {
        super(KITRuntimeConfig.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Called last, after both fields are assigned, so any call it makes into getDownloader()
        // or getFileDescriptor() finds them set.
        observeResources();
    }

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITRuntimeConfig> getDownloader() {
        // Takes no arguments, so every instance of this provider asks the factory for the same
        // kind of download.
        return downloaderFactory.configDownloader();
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // Also takes no arguments, so all instances share one stored configuration location.
        return fileDescriptorBuilder.buildConfigDescriptor();
    }
}

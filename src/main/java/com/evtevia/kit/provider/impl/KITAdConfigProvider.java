/*
 * Supplies the ad configuration model by filling in two hooks of KITBaseProvider. getDownloader
 * returns the factory's ad config downloader, and getFileDescriptor returns the descriptor built
 * for the ad config file. The class holds no request-specific state: both hooks call no-argument
 * builder methods, so every instance asks for the same downloader and descriptor.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITAdConfigProvider extends KITBaseProvider<KITAdConfig> {
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITAdConfigProvider(DownloaderFactory downloaderFactory,
                               DownloaderQueue downloaderQueue,
                               IOQueue ioQueue,
                               StorageSystem storageSystem,
                               FileDescriptorBuilder fileDescriptorBuilder,
                               SCRATCHConnectivityService scratchConnectivityService) {
        // KITAdConfig.class tells the base class which model type it handles. The downloader
        // queue, IO queue, storage system and connectivity service pass through untouched.
        super(KITAdConfig.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Called last, after both fields are assigned, so any call it makes back into
        // getDownloader or getFileDescriptor finds them set rather than null.
        observeResources();
    }

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITAdConfig> getDownloader() {
        return downloaderFactory.adConfigDownloader();
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildAdConfigDescriptor();
    }
}

/*
 * Ties the base provider's download and storage to one LiveNewsType: the downloader and the stored
 * file are both requested from factories keyed by that type. The base class calls the two hooks
 * whenever it watches storage or starts a download, so every download gets a downloader from the
 * factory. The constructor stores its fields before calling observeResources, because the watching
 * calls getFileDescriptor.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Provider of one live-news list (breaking news or most popular), chosen by its LiveNewsType.
 */
public class KITBreakingNewsProvider extends KITBaseProvider<KITBreakingNews> {
    /**
     * Picks both the downloader and the file, so the downloaded and the watched resource match.
     */
    private final LiveNewsType liveNewsType;
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITBreakingNewsProvider(LiveNewsType liveNewsType,
                                   DownloaderFactory downloaderFactory,
                                   DownloaderQueue downloaderQueue,
                                   IOQueue ioQueue,
                                   StorageSystem storageSystem,
                                   FileDescriptorBuilder fileDescriptorBuilder,
                                   SCRATCHConnectivityService scratchConnectivityService) {
        // The downloaderQueue is passed straight through; if it is null, the provider only reads
        // what is stored.
        super(KITBreakingNews.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.liveNewsType = liveNewsType;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Must come last: the watch queued on the IO queue calls getFileDescriptor, which reads
        // the fields assigned above.
        observeResources();
    }

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITBreakingNews> getDownloader() {
        // Called at every download start, including reruns after a refresh that was asked for
        // during a download.
        return downloaderFactory.breakingNewsDownloader(liveNewsType);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // Used for the storage watch and in the text of the not-stored error.
        return fileDescriptorBuilder.buildBreakingNewsDescriptor(liveNewsType);
    }
}

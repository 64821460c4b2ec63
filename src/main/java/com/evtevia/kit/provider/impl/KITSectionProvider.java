/*
 * Supplies a single KITSection, fixed by the excerpt given at construction, through the shared
 * KITBaseProvider machinery. The subclass only contributes two hooks: getDownloader asks the
 * downloader factory for a section downloader using the excerpt and metadata, and
 * getFileDescriptor asks the descriptor builder for that section's file descriptor. Both hooks
 * read fields that the constructor assigns before calling observeResources.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITSectionProvider extends KITBaseProvider<KITSection> {

    /**
     * Protected, unlike the metadata field, so subclasses can read the excerpt, the downloader
     * factory and the descriptor builder.
     */
    protected final KITSectionExcerpt sectionExcerpt;
    private final DownloaderMetadata downloaderMetadata;
    protected final DownloaderFactory downloaderFactory;
    protected final FileDescriptorBuilder fileDescriptorBuilder;

    public KITSectionProvider(KITSectionExcerpt sectionExcerpt,
                              DownloaderMetadata downloaderMetadata,
                              DownloaderFactory downloaderFactory,
                              DownloaderQueue downloaderQueue,
                              IOQueue ioQueue,
                              StorageSystem storageSystem,
                              FileDescriptorBuilder fileDescriptorBuilder,
                              SCRATCHConnectivityService connectivityService) {
        super(KITSection.class, downloaderQueue, ioQueue, storageSystem, connectivityService);
        this.sectionExcerpt = sectionExcerpt;
        this.downloaderMetadata = downloaderMetadata;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Called last, after every field the overridden hooks read is assigned, so any use of
        // those hooks during this call sees them set.
        observeResources();
    }

    @Override
    protected Downloader<KITSection> getDownloader() {
        // Builds a new section downloader on every call, from the same excerpt and metadata each
        // time.
        return downloaderFactory.sectionDownloader(sectionExcerpt, downloaderMetadata);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // The descriptor depends only on the excerpt, not on the downloader metadata.
        return fileDescriptorBuilder.buildSectionDescriptor(sectionExcerpt);
    }
}

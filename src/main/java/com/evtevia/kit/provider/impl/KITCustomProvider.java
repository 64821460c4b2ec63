/*
 * Generic provider for a page shown through a named template, typed by whatever model class the
 * caller passes. The model class goes to KITBaseProvider. templateName, the page excerpt and the
 * caller's metadata are kept and passed to the factory's custom downloader on each getDownloader
 * call. getFileDescriptor builds a custom-page descriptor from the excerpt alone. The template
 * name therefore shapes the download but not the descriptor request, so two templates for one
 * excerpt produce identical builder calls.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITCustomProvider<T> extends KITBaseProvider<T> {
    /**
     * Read only by getDownloader; it plays no part in the file descriptor.
     */
    private final String templateName;
    private final DownloaderMetadata downloaderMetadata;
    private final KITPageExcerpt pageExcerpt;
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITCustomProvider(Class<T> modelClass,
                             String templateName,
                             KITPageExcerpt pageExcerpt,
                             DownloaderMetadata downloaderMetadata,
                             DownloaderFactory downloaderFactory,
                             DownloaderQueue downloaderQueue,
                             IOQueue ioQueue,
                             StorageSystem storageSystem,
                             FileDescriptorBuilder fileDescriptorBuilder,
                             SCRATCHConnectivityService scratchConnectivityService) {
        // modelClass fixes T for the base class, so the provider's model type comes from the
        // caller rather than from a literal class.
        super(modelClass,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.templateName = templateName;
        this.downloaderMetadata = downloaderMetadata;
        this.pageExcerpt = pageExcerpt;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Comes after all five fields are assigned, so any call back into the hooks sees them set.
        observeResources();
    }

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<T> getDownloader() {
        return downloaderFactory.customDownloader(this.templateName, this.pageExcerpt, this.downloaderMetadata);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildCustomPageDescriptor(this.pageExcerpt);
    }
}

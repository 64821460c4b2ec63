/*
 * Supplies one media file per URL as a KITBaseProvider whose data is a FileDescriptor rather than
 * parsed content. The constructor keeps the URL, download metadata and builders, then calls
 * observeResources() once they are set. Instead of reading the stored file, watchStoredResource()
 * maps the storage system's watch on the URL's descriptor to a success state. Downloads use both
 * the URL and the metadata, while the stored location depends on the URL alone.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Provider of a media file (image, PDF...). Its data is the descriptor of the stored file, not
 * the file's content.
 */
public class KITMediaProvider extends KITBaseProvider<FileDescriptor> {
    private final String url;
    private final DownloaderMetadata downloaderMetadata;
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITMediaProvider(String url,
                            DownloaderMetadata downloaderMetadata,
                            DownloaderFactory downloaderFactory,
                            DownloaderQueue downloaderQueue,
                            IOQueue ioQueue,
                            StorageSystem storageSystem,
                            FileDescriptorBuilder fileDescriptorBuilder,
                            SCRATCHConnectivityService scratchConnectivityService) {
        super(FileDescriptor.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.url = url;
        this.downloaderMetadata = downloaderMetadata;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Runs after url and downloaderMetadata are assigned, so the hooks it may reach see this
        // provider's URL and metadata.
        observeResources();
    }

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    /**
     * A media file is not parsed: its presence is watched and its descriptor is the data.
     */
    @Override
    protected SCRATCHObservable<SCRATCHStateData<FileDescriptor>> watchStoredResource() {
        // Both cases give a success state: a present file yields its descriptor, and an absent one
        // yields success with null data, not an error. Callers must treat null data as "not stored
        // yet".
        return storageSystem.watchForResource(getFileDescriptor())
                .map(descriptor -> SCRATCHStateData.createSuccess(descriptor.isPresent() ? descriptor.get() : null));
    }

    @Override
    protected Downloader<FileDescriptor> getDownloader() {
        // The metadata is passed to the download only, so it shapes how the file is fetched but
        // not where it is stored.
        return downloaderFactory.mediaDownloader(url, downloaderMetadata);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // Only the URL picks the stored file, so two providers with the same URL and different
        // metadata watch and write the same descriptor.
        return fileDescriptorBuilder.buildMediaDescriptor(url);
    }
}

/*
 * Supplies the calendar model for one page excerpt. The constructor stores the excerpt and builds
 * a fixed DownloaderMetadata of type PAGE_DISPLAY. getDownloader hands both to the factory's
 * calendar downloader, while getFileDescriptor asks for the page descriptor of the same excerpt.
 * Unlike the page and edition providers, the caller cannot choose the metadata here.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITCalendarProvider extends KITBaseProvider<KITCalendar> {
    private final KITPageExcerpt pageExcerpt;
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    /**
     * Set once in the constructor and reused by every getDownloader call, so all downloads from
     * one instance carry the same metadata.
     */
    private final DownloaderMetadata downloaderMetadata;

    // <editor-fold desc="CONSTRUCTOR">

    public KITCalendarProvider(KITPageExcerpt pageExcerpt,
                               DownloaderFactory downloaderFactory,
                               DownloaderQueue downloaderQueue,
                               IOQueue ioQueue,
                               StorageSystem storageSystem,
                               FileDescriptorBuilder fileDescriptorBuilder,
                               SCRATCHConnectivityService scratchConnectivityService) {
        super(KITCalendar.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.pageExcerpt = pageExcerpt;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        // Only the type is set on the builder; every other metadata field keeps whatever default
        // the builder gives it.
        this.downloaderMetadata = DownloaderMetadataImpl.builder()
                .type(MetadataType.PAGE_DISPLAY)
                .build();

        // Runs after pageExcerpt, downloaderMetadata and the factory fields are assigned, so the
        // hooks below can rely on them if it calls them.
        observeResources();
    }

    // </editor-fold>

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITCalendar> getDownloader() {
        return downloaderFactory.calendarDownloader(pageExcerpt, downloaderMetadata);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // Uses buildPageDescriptor, the same builder call KITPageProvider makes, keyed by the page
        // excerpt rather than by any calendar-specific descriptor.
        return fileDescriptorBuilder.buildPageDescriptor(pageExcerpt);
    }
}

/*
 * Implements the progress factory by constructing a new progress object on every call, with no
 * caching, so two calls for the same edition, section, page or URL give independent observables.
 * The three collaborators given to the constructor are passed to every object created. Each object
 * except the instant readiness one also gets this factory itself as its first argument.
 */
package com.evtevia.kit.download.progress.factory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.evtevia.kit.download.progress.EditionReadyToOpenInstantProgress;
import com.evtevia.kit.download.progress.EditionReadyToOpenProgress;
import com.evtevia.kit.download.progress.MediaDownloadProgress;
import com.evtevia.kit.download.progress.PageDownloadProgress;
import com.evtevia.kit.download.progress.SectionDownloadProgress;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class DownloadProgressFactoryImpl implements DownloadProgressFactory {

    /**
     * These three fields are handed to every progress object this factory creates, and none is
     * reassigned after construction.
     */
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final StorageSystem storageSystem;
    private final IOQueue ioQueue;

    public DownloadProgressFactoryImpl(FileDescriptorBuilder fileDescriptorBuilder,
                                       StorageSystem storageSystem,
                                       IOQueue ioQueue) {
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.storageSystem = storageSystem;
        this.ioQueue = ioQueue;
    }

    @Override
    public SCRATCHObservable<Boolean> editionReadyToOpenInstantProgress(KITEditionExcerpt edition) {
        // The instant readiness check is the only product that does not receive the factory, and
        // it takes the I/O queue last.
        return new EditionReadyToOpenInstantProgress(fileDescriptorBuilder, storageSystem, edition, ioQueue);
    }

    @Override
    public SCRATCHObservableImpl<Integer> editionReadyToOpenProgress(KITEditionExcerpt editionExcerpt,
                                                                     SCRATCHObservable<Boolean> readyToOpenSignal) {
        // The caller's readiness signal is forwarded between the edition excerpt and the I/O
        // queue; this method does not subscribe to it.
        return new EditionReadyToOpenProgress(this,
                fileDescriptorBuilder,
                storageSystem,
                editionExcerpt,
                readyToOpenSignal,
                ioQueue);
    }

    @Override
    public SCRATCHObservableImpl<Integer> sectionDownloadProgress(KITSectionExcerpt section,
                                                                  int numberOfPagesToTrack) {
        // Unlike the other constructors, the number of pages to track comes first in the argument
        // order here.
        return new SectionDownloadProgress(numberOfPagesToTrack, this, fileDescriptorBuilder, storageSystem, section, ioQueue);
    }

    @Override
    public SCRATCHObservableImpl<Integer> pageDownloadProgress(KITPageExcerpt page) {
        return new PageDownloadProgress(this, fileDescriptorBuilder, storageSystem, page, ioQueue);
    }

    @Override
    public SCRATCHObservableImpl<Integer> mediaDownloadProgress(String mediaUrl) {
        // The URL string is passed on as given; no null or empty check is made here.
        return new MediaDownloadProgress(this, fileDescriptorBuilder, storageSystem, mediaUrl, ioQueue);
    }
}

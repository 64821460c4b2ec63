package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.storage.FileDescriptor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Downloads one resource into storage. It is run by the DownloaderQueue.
 */
public interface Downloader<T> {
    /**
     * Pending once started, then success with the data once it is stored, or the errors. A late
     * subscriber gets the last state.
     */
    @Nonnull
    SCRATCHObservable<SCRATCHStateData<T>> downloadStatus();

    @Nullable
    DownloaderMetadata metadata();

    SCRATCHOperation<T> getDownloadOperation();

    /**
     * Where the result is stored; the queue runs one download per descriptor at a time.
     */
    @Nonnull
    FileDescriptor getFileDescriptor();

    /**
     * Runs the download (called by the queue).
     */
    void start();

    /**
     * Ends this downloader with what is stored, instead of downloading (called by the queue once
     * another downloader of the same descriptor has finished).
     */
    void completeFromStorage();
}

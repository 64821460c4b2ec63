/*
 * The constructor copies the caller's metadata with the media id set to the URL, the media factory
 * does the download, and the two storage hooks only check results rather than write data.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.MediaDownloaderFactory;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Downloads a media file; the media factory's operation writes the file itself, and its result
 * (the stored file's descriptor) is the data. A descriptor without a file name means the download
 * was not saved.
 */
public class MediaDownloader extends BaseDownloader<FileDescriptor> {
    /**
     * Error code of every not-saved failure, from store and from readStored.
     */
    public static final int ERROR_NOT_SAVED = 404;

    private final MediaDownloaderFactory mediaDownloaderFactory;

    public MediaDownloader(FileDescriptor fileDescriptor, String url, @Nullable DownloaderMetadata downloaderMetadata,
                           MediaDownloaderFactory mediaDownloaderFactory, StorageSystem storageSystem, IOQueue ioQueue) {
        // No etag storage is given for media.
        super(FileDescriptor.class, storageSystem, fileDescriptor, ioQueue, null);
        this.mediaDownloaderFactory = mediaDownloaderFactory;
        this.downloaderMetadata = (downloaderMetadata != null ? DownloaderMetadataImpl.builder(downloaderMetadata)
                : DownloaderMetadataImpl.builder()).mediaId(url).build();
    }

    @Override
    public SCRATCHOperation<FileDescriptor> getDownloadOperation() {
        // Unlike the HTTP-service downloaders, the factory gets the descriptor itself rather than
        // its remote URL.
        return mediaDownloaderFactory.getMedia(fileDescriptor);
    }

    @Override
    protected SCRATCHPromise<?> store(@Nonnull FileDescriptor saved) {
        // The null check comes first, so a missing name is rejected without calling isEmpty on
        // null.
        return saved.getName() == null || saved.getName().isEmpty()
                ? SCRATCHPromise.rejected(notSaved())
                : SCRATCHPromise.resolved(saved);
    }

    @Override
    protected SCRATCHPromise<FileDescriptor> readStored() {
        // Resolves with this downloader's own descriptor, not one returned by a download, once the
        // storage reports that the resource exists.
        return storageSystem.resourceExists(fileDescriptor)
                .onSuccessReturn(exists -> exists ? SCRATCHPromise.resolved(fileDescriptor) : SCRATCHPromise.<FileDescriptor>rejected(notSaved()));
    }

    private SCRATCHError notSaved() {
        return new SCRATCHError(ERROR_NOT_SAVED, "Media not saved: " + fileDescriptor.getRemoteUrl());
    }
}

package com.evtevia.kit.download.downloader;

import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

import javax.annotation.Nullable;

/**
 * A downloader of one page-like resource: its metadata is the caller's (or empty) with the page
 * id set to the page URL.
 */
public abstract class BasePageDownloader<T> extends BaseDownloader<T> {

    public BasePageDownloader(Class<T> clazz, String url, StorageSystem storageSystem, FileDescriptor fileDescriptor, IOQueue ioQueue,
                              @Nullable DownloaderMetadata downloaderMetadata, @Nullable EtagLocalStorage etagLocalStorage) {
        super(clazz, storageSystem, fileDescriptor, ioQueue, etagLocalStorage);
        this.downloaderMetadata = (downloaderMetadata != null ? DownloaderMetadataImpl.builder(downloaderMetadata)
                : DownloaderMetadataImpl.builder()).pageId(url).build();
    }
}

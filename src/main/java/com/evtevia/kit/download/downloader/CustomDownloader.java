package com.evtevia.kit.download.downloader;

import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Makes the downloader of a custom page (registered in the DownloaderFactory under the page's
 * template name). leadingFileName is the page URL; customPageFileDescriptor is the page's
 * descriptor from FileDescriptorBuilder.buildCustomPageDescriptor.
 */
public interface CustomDownloader {
    Downloader createDownloader(StorageSystem storageSystem, String leadingFileName, FileDescriptor customPageFileDescriptor, IOQueue ioQueue,
                                DownloaderMetadata downloaderMetadata);
}

/*
 * Supplies the download of an edition's calendar as a page-like resource: the base class copies
 * the caller's metadata and sets its page id to pageUrl, while the edition HTTP service fetches
 * the calendar from the file descriptor's remote URL.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.EditionHttpService;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class CalendarDownloader extends BasePageDownloader<KITCalendar> {
    private final EditionHttpService editionHttpService;

    public CalendarDownloader(FileDescriptor fileDescriptor, String pageUrl, DownloaderMetadata downloaderMetadata, EditionHttpService editionHttpService,
                              StorageSystem storageSystem, IOQueue ioQueue, EtagLocalStorage etagLocalStorage) {
        // The etag storage is handed on to the base, and the type and indexes come from the
        // caller's metadata.
        super(KITCalendar.class, pageUrl, storageSystem, fileDescriptor, ioQueue, downloaderMetadata, etagLocalStorage);
        this.editionHttpService = editionHttpService;
    }

    @Override
    public SCRATCHOperation<KITCalendar> getDownloadOperation() {
        return editionHttpService.getCalendar(fileDescriptor.getRemoteUrl());
    }
}

/*
 * Supplies the download of one edition page: the base class copies the caller's metadata with its
 * page id replaced by pageUrl, while the edition HTTP service fetches the page from the file
 * descriptor's remote URL, not from pageUrl.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.EditionHttpService;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class PageDownloader extends BasePageDownloader<KITPage> {
    private final EditionHttpService editionHttpService;

    public PageDownloader(FileDescriptor fileDescriptor, String pageUrl, DownloaderMetadata downloaderMetadata, EditionHttpService editionHttpService,
                          StorageSystem storageSystem, IOQueue ioQueue, EtagLocalStorage etagLocalStorage) {
        // The etag storage is handed on to the base.
        super(KITPage.class, pageUrl, storageSystem, fileDescriptor, ioQueue, downloaderMetadata, etagLocalStorage);
        this.editionHttpService = editionHttpService;
    }

    @Override
    public SCRATCHOperation<KITPage> getDownloadOperation() {
        return editionHttpService.getPage(fileDescriptor.getRemoteUrl());
    }
}

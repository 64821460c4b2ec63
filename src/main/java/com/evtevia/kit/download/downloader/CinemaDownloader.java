/*
 * Supplies the download of cinema information: the cinema HTTP service fetches it from the file
 * descriptor's remote URL, and the metadata carries only the CINEMA type.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.CinemaHttpService;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class CinemaDownloader extends BaseDownloader<KITCinemaInfo> {
    private final CinemaHttpService cinemaHttpService;

    public CinemaDownloader(FileDescriptor fileDescriptor, CinemaHttpService cinemaHttpService, StorageSystem storageSystem, IOQueue ioQueue) {
        // The last argument is the etag storage, given as null.
        super(KITCinemaInfo.class, storageSystem, fileDescriptor, ioQueue, null);
        this.cinemaHttpService = cinemaHttpService;
        // A fresh builder leaves every id null and both indexes at 0.
        downloaderMetadata = DownloaderMetadataImpl.builder().type(MetadataType.CINEMA).build();
    }

    @Override
    public SCRATCHOperation<KITCinemaInfo> getDownloadOperation() {
        return cinemaHttpService.getCinemaInfo(fileDescriptor.getRemoteUrl());
    }
}

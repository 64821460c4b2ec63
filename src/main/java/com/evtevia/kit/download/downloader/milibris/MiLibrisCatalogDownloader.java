/*
 * Supplies the download of a MiLibris catalog: the MiLibris HTTP service is called with the file
 * descriptor's remote URL and the request given at construction, and the metadata carries only the
 * MILIBRIS_CATALOG type.
 */
package com.evtevia.kit.download.downloader.milibris;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.api.MiLibrisHttpService;
import com.evtevia.kit.download.downloader.BaseDownloader;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.model.milibris.MiLibrisCatalog;
import com.evtevia.kit.model.milibris.MiLibrisCatalogRequest;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class MiLibrisCatalogDownloader extends BaseDownloader<MiLibrisCatalog> {
    private final MiLibrisHttpService miLibrisHttpService;
    /**
     * Kept for the downloader's whole life, so every call to getDownloadOperation sends this same
     * request.
     */
    private final MiLibrisCatalogRequest request;

    public MiLibrisCatalogDownloader(StorageSystem storageSystem, FileDescriptor fileDescriptor, IOQueue ioQueue, EtagLocalStorage etagLocalStorage,
                                     MiLibrisHttpService miLibrisHttpService, MiLibrisCatalogRequest request) {
        // Unlike the other fixed-type downloaders here, this one passes its etag storage to the
        // base.
        super(MiLibrisCatalog.class, storageSystem, fileDescriptor, ioQueue, etagLocalStorage);
        this.miLibrisHttpService = miLibrisHttpService;
        this.request = request;
        // No ids are set, and both indexes stay 0.
        downloaderMetadata = DownloaderMetadataImpl.builder().type(MetadataType.MILIBRIS_CATALOG).build();
    }

    @Override
    public SCRATCHOperation<MiLibrisCatalog> getDownloadOperation() {
        return miLibrisHttpService.getCatalog(fileDescriptor.getRemoteUrl(), request);
    }
}

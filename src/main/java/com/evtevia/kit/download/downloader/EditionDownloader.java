/*
 * Downloads one edition as a KITEdition from the file descriptor's remote URL and attaches a
 * retry-after-delay error handling strategy to the request. The constructor copies any caller
 * metadata into a new builder and stamps it with the edition id. The ETag local storage goes to
 * BaseDownloader.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.api.EditionHttpService;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

public class EditionDownloader extends BaseDownloader<KITEdition> {
    private final EditionHttpService editionHttpService;
    private final SCRATCHTimer.Factory timerFactory;

    public EditionDownloader(final FileDescriptor fileDescriptor, final String editionId,
                             final DownloaderMetadata downloaderMetadata,
                             final EditionHttpService editionHttpService,
                             final StorageSystem storageSystem,
                             final IOQueue ioQueue,
                             final EtagLocalStorage etagLocalStorage, SCRATCHTimer.Factory timerFactory) {
        super(KITEdition.class, storageSystem, fileDescriptor, ioQueue, etagLocalStorage);
        this.editionHttpService = editionHttpService;
        this.timerFactory = timerFactory;
        // With caller metadata, its values seed the builder and editionId sets the edition id on
        // top. With null, only the edition id is set here and no type is given.
        this.downloaderMetadata = (downloaderMetadata != null ? DownloaderMetadataImpl.builder(downloaderMetadata)
            : DownloaderMetadataImpl.builder()).editionId(editionId).build();
    }

    @Override
    public SCRATCHOperation<KITEdition> getDownloadOperation() {
        SCRATCHOperation<KITEdition> operation = editionHttpService.getEdition(fileDescriptor.getRemoteUrl());
        // The strategy is set on each new operation, so every call to this method gets its own
        // error handling; the injected timer factory drives the delay.
        operation.setErrorHandlingStrategy(new SCRATCHRetryAfterDelayErrorHandlingStrategy(1, timerFactory));
        return operation;
    }
}

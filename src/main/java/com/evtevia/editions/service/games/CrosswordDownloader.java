/*
 * Builds a page downloader that fetches a Crossword through GamesService and stores it under a
 * local file descriptor. createDownloader first completes the remote URL with
 * getCompleteCrosswordUrl. It then uses that same URL both to derive the local descriptor, placed
 * under the crossword descriptor's base path, and as the path handed to GamesService, so the
 * stored file and the request always refer to the same address.
 */
package com.evtevia.editions.service.games;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.model.Crossword;
import com.evtevia.kit.download.downloader.BasePageDownloader;
import com.evtevia.kit.download.downloader.CustomDownloader;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorHelper;
import com.evtevia.kit.storage.StorageSystem;

public class CrosswordDownloader implements CustomDownloader {

    private final GamesService gamesService;

    public CrosswordDownloader(GamesService gamesService) {
        this.gamesService = gamesService;
    }

    @Override
    public Downloader createDownloader(final StorageSystem storageSystem, final String leadingFileName, final FileDescriptor crosswordFileDescriptor, final IOQueue queue, DownloaderMetadata downloaderMetadata) {
        final String crosswordUrl = getCompleteCrosswordUrl(leadingFileName, crosswordFileDescriptor, downloaderMetadata);
        FileDescriptor localFileDescriptor = FileDescriptorHelper.buildLocalFileDescriptor(crosswordUrl, crosswordFileDescriptor.getBasePath());

        return new BasePageDownloader<Crossword>(Crossword.class, crosswordUrl, storageSystem, localFileDescriptor, queue, downloaderMetadata, null) {

            @Override
            public SCRATCHOperation<Crossword> getDownloadOperation() {
                // The anonymous subclass supplies the fetch step, using the completed URL captured
                // from createDownloader.
                return gamesService.getCrossword(crosswordUrl);
            }
        };
    }

    public String getCompleteCrosswordUrl(String leadingFileName, final FileDescriptor crosswordFileDescriptor, DownloaderMetadata downloaderMetadata) {
        String crosswordUrl = crosswordFileDescriptor.getRemoteUrl();
        String sectionId = downloaderMetadata.sectionId();
        // The base path is everything in the section id before "sections/", e.g.
        // "ed/2/sections/news" gives "ed/2/"; a section id without "sections/" makes indexOf
        // return -1 and substring throw.
        String basePath = sectionId.substring(0, sectionId.indexOf("sections/"));

        if (!crosswordUrl.contains(basePath)) {
            crosswordUrl = crosswordUrl.substring(0, crosswordUrl.indexOf(leadingFileName)) + basePath + leadingFileName;
        }

        return crosswordUrl;
    }

}

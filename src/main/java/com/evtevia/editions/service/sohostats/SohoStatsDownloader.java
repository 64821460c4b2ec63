/*
 * Plugs soho config fetching into the download framework by building a page downloader per
 * descriptor. That downloader's operation is a SohoStatsService GET. The descriptor's remote URL
 * serves both as the page URL given to the base downloader and as the absolute URL of the service
 * call, so the two always match.
 */
package com.evtevia.editions.service.sohostats;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.model.SohoConfig;
import com.evtevia.kit.download.downloader.BasePageDownloader;
import com.evtevia.kit.download.downloader.CustomDownloader;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

/**
 * The "soho" custom downloader: fetches the soho config page at its remote URL and stores it at
 * its descriptor.
 */
public class SohoStatsDownloader implements CustomDownloader {

    private final SohoStatsService sohoStatsService;

    public SohoStatsDownloader(SohoStatsService sohoStatsService) {
        this.sohoStatsService = sohoStatsService;
    }

    @Override
    public Downloader createDownloader(StorageSystem storageSystem, String leadingFileName, FileDescriptor sohoFileDescriptor, IOQueue queue, DownloaderMetadata downloaderMetadata) {
        // Captured once as a final local so that the anonymous downloader and every operation it
        // creates use the same URL.
        final String sohoUrl = sohoFileDescriptor.getRemoteUrl();
        return new BasePageDownloader<SohoConfig>(SohoConfig.class, sohoUrl, storageSystem, sohoFileDescriptor, queue, downloaderMetadata, null) {
            @Override
            public SCRATCHOperation<SohoConfig> getDownloadOperation() {
                // A new service operation is requested on each call rather than one operation
                // being kept and shared.
                return sohoStatsService.getSohoConfig(sohoUrl);
            }
        };
    }
}

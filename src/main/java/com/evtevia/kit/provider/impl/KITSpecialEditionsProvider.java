/*
 * Supplies the special-editions list as a KITEditions value, the same model type as the regular
 * editions provider. What sets it apart is only its two hooks, which ask for the special-editions
 * downloader and the special-editions file descriptor, keeping its data distinct from regular
 * editions. Everything else comes from KITBaseProvider.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITSpecialEditionsProvider extends KITBaseProvider<KITEditions> {

    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITSpecialEditionsProvider(DownloaderFactory downloaderFactory,
                                      DownloaderQueue downloaderQueue,
                                      IOQueue ioQueue,
                                      StorageSystem storageSystem,
                                      FileDescriptorBuilder fileDescriptorBuilder,
                                      SCRATCHConnectivityService connectivityService) {
        super(KITEditions.class, downloaderQueue, ioQueue, storageSystem, connectivityService);
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        // Must follow the two assignments above, since the overridden hooks read those fields.
        observeResources();
    }

    @Override
    protected Downloader<KITEditions> getDownloader() {
        // Picks the special-editions downloader; swapping this for the plain editions one would
        // still type-check because both deliver KITEditions.
        return downloaderFactory.specialEditionsDownloader();
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // A separate descriptor from the regular editions one, so the two lists are stored apart.
        return fileDescriptorBuilder.buildSpecialEditionsDescriptor();
    }

}

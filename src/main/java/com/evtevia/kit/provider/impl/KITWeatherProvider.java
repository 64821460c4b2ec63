/*
 * Supplies the current weather for one coordinate and language as a KITBaseProvider for
 * KITWeather. The constructor stores the coordinate, language and factories, then calls
 * observeResources() once they are set. The download and the stored location are both derived from
 * the same coordinate and language pair.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Provider of the current weather at a coordinate, in a language. Every coordinate shares one
 * stored file (current_weather.json), so the last weather fetched is what is shown offline.
 */
public class KITWeatherProvider extends KITBaseProvider<KITWeather> {
    private final KITLocationCoordinate coordinate;
    private final String language;
    private final DownloaderFactory downloaderFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public KITWeatherProvider(KITLocationCoordinate coordinate,
                              String language,
                              DownloaderFactory downloaderFactory,
                              DownloaderQueue downloaderQueue,
                              IOQueue ioQueue,
                              StorageSystem storageSystem,
                              FileDescriptorBuilder fileDescriptorBuilder,
                              SCRATCHConnectivityService scratchConnectivityService) {
        super(KITWeather.class,
                downloaderQueue,
                ioQueue,
                storageSystem,
                scratchConnectivityService);

        this.coordinate = coordinate;
        this.language = language;
        this.downloaderFactory = downloaderFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;

        // Called only after coordinate and language are assigned, so any hook it reaches builds
        // its downloader and descriptor from this instance's values.
        observeResources();
    }

// ------------------------------------>
// KITBaseProvider
// ------------------------------------>

    @Override
    protected Downloader<KITWeather> getDownloader() {
        // The download request depends on both values. A provider for another coordinate or
        // language fetches different data, even if it ends up in the same stored file.
        return downloaderFactory.weatherDownloader(coordinate, language);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        // The builder chooses the stored location from the same pair the download uses. Whether
        // the pair changes the path is decided by buildCurrentWeatherDescriptor, not here.
        return fileDescriptorBuilder.buildCurrentWeatherDescriptor(coordinate, language);
    }
}

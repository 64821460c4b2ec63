/*
 * Serves the onboarding configuration as a downloadable, locally stored resource. The constructor
 * builds one file descriptor for "onboarding.json" from an extra URL and hands the queues, storage
 * and connectivity service to the base provider. The base provider gets its downloader from
 * getDownloader; each downloader fetches the config through OnBoardingConfigService at the
 * descriptor's remote URL and is tagged as configuration metadata for the "on_boarding" section.
 */
package com.evtevia.editions.service.onboarding.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.editions.model.OnBoardingConfig;
import com.evtevia.editions.service.onboarding.OnBoardingConfigService;
import com.evtevia.kit.download.downloader.BaseDownloader;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.provider.impl.KITBaseProvider;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.util.ApiUrlHelper;

@FieldsAndParametersAreNonnullByDefault
public class OnBoardingConfigProvider  extends KITBaseProvider<OnBoardingConfig> {

    private final static String FILENAME = "onboarding.json";
    private final StorageSystem storageSystem;
    private final FileDescriptor fileDescriptor;
    private final OnBoardingConfigService onBoardingConfigService;
    private final EtagLocalStorage etagLocalStorage;

    public OnBoardingConfigProvider(
            DownloaderQueue downloaderQueue,
            StorageSystem storageSystem,
            SCRATCHConnectivityService connectivityService,
            FileDescriptorBuilder fileDescriptorBuilder,
            ApiUrlHelper apiUrlHelper,
            IOQueue ioQueue,
            EtagLocalStorage etagLocalStorage,
            OnBoardingConfigService onBoardingConfigService) {
        // The model class is passed so the base provider knows which type it reads and stores.
        super(OnBoardingConfig.class, downloaderQueue, ioQueue, storageSystem, connectivityService);
        this.storageSystem = storageSystem;
        this.etagLocalStorage = etagLocalStorage;
        this.onBoardingConfigService = onBoardingConfigService;
        // The descriptor is built once and shared by getFileDescriptor and every downloader, so
        // all of them point at the same remote URL and local file.
        this.fileDescriptor = fileDescriptorBuilder.build(apiUrlHelper.extraUrl(FILENAME));
        // Called last, after every field is assigned, so anything it calls back into, such as
        // getDownloader or getFileDescriptor, sees initialised fields.
        observeResources();
    }


    @Override
    protected Downloader<OnBoardingConfig> getDownloader() {
        // Returns a new downloader on each call; all of them share the same descriptor, storage,
        // queue, ETag storage and service.
        return new OnBoardingConfigProvider.OnBoardingConfigDownloader(storageSystem, fileDescriptor, ioQueue, etagLocalStorage, onBoardingConfigService);
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class OnBoardingConfigDownloader extends BaseDownloader<OnBoardingConfig> {

        private final static String SECTION_ID = "on_boarding";
        private final OnBoardingConfigService onBoardingConfigService;

        public OnBoardingConfigDownloader(StorageSystem storageSystem, FileDescriptor fileDescriptor, IOQueue ioQueue, EtagLocalStorage etagLocalStorage,  OnBoardingConfigService onBoardingConfigService) {
            super(OnBoardingConfig.class, storageSystem, fileDescriptor, ioQueue, etagLocalStorage);
            this.onBoardingConfigService = onBoardingConfigService;
            // Assigned after the super call because downloaderMetadata is a member inherited from
            // BaseDownloader.
            downloaderMetadata = DownloaderMetadataImpl
                    .builder()
                    .type(MetadataType.CONFIGURATION)
                    .sectionId(SECTION_ID)
                    .build();
        }

        @Override
        public SCRATCHOperation<OnBoardingConfig> getDownloadOperation() {
            // fileDescriptor here resolves to an inherited member, not the outer field; the
            // download is the service call itself, made with the descriptor's remote URL.
            return onBoardingConfigService.getConfig(fileDescriptor.getRemoteUrl());
        }
    }
}

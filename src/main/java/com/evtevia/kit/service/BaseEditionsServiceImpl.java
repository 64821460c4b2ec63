/*
 * Shared base for services that follow an editions provider. It keeps at most the first 30 edition
 * excerpts and tells the subclass through onEditionsUpdated only when that list actually changes.
 * It asks the subclass to refreshProvider when the app returns to foreground, when the preview
 * state changes, when connectivity is restored, or when the connection switches to WiFi from a
 * type other than NO_INTERNET. start cancels any previous run and registers the provider and every
 * listener on one new subscription manager, so stop detaches all of them at once.
 * createEditionManager assembles the per-edition download, cache, thumbnail and opening
 * collaborators.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.cache.FullEditionCacheValidatorImpl;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.download.editionManager.FullEditionManagerImpl;
import com.evtevia.kit.download.editionManager.HeadlineEditionManagerImpl;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.editionCleaner.EditionCleaner;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.impl.EditionThumbnailProvider;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public abstract class BaseEditionsServiceImpl {
    /**
     * Cap applied in observeEditions: with 45 editions from the provider, subList(0, min(45, 30))
     * keeps the first 30; with 12, all 12 are kept.
     */
    private static final int MAX_NUMBER_OF_EDITIONS = 30;
    /**
     * Recreated on each start after the previous one is cancelled; every subscription made during
     * start is added here.
     */
    protected SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Last list passed to updateEditions; null before the first data and whenever the provider
     * delivers null.
     */
    @Nullable
    protected List<KITEditionExcerpt> editions;

    protected final KITProviderFactory providerFactory;
    protected final KITViewModelFactory viewModelFactory;
    protected final DownloaderFactory downloaderFactory;
    protected final DownloadProgressFactory downloadProgressFactory;
    protected final DownloaderQueue downloaderQueue;
    protected final EditionCleaner editionCleaner;
    protected final SCRATCHApplicationState applicationState;
    private final PreviewState previewState;
    protected final CacheValidatorFactory cacheValidatorFactory;
    protected final FileDescriptorBuilder fileDescriptorBuilder;
    protected final ThumbnailService thumbnailService;
    protected final SCRATCHConnectivityService connectivityService;
    protected final SettingService settingService;
    protected final SCRATCHKeyValueStorage storage;
    private final StorageSystem storageSystem;
    protected final SCRATCHOperationQueue operationQueue;
    private final KITReadingPositionService readingPositionService;

    public BaseEditionsServiceImpl(KITProviderFactory providerFactory, KITViewModelFactory viewModelFactory, DownloaderFactory downloaderFactory, DownloadProgressFactory downloadProgressFactory, DownloaderQueue downloaderQueue, EditionCleaner editionCleaner, ThumbnailService thumbnailService, SCRATCHConnectivityService connectivityService, SCRATCHApplicationState applicationState, PreviewState previewState, SettingService settingService, SCRATCHKeyValueStorage storage, CacheValidatorFactory cacheValidatorFactory, FileDescriptorBuilder fileDescriptorBuilder, StorageSystem storageSystem, SCRATCHOperationQueue operationQueue, KITReadingPositionService readingPositionService) {
        this.providerFactory = providerFactory;
        this.viewModelFactory = viewModelFactory;
        this.downloaderFactory = downloaderFactory;
        this.downloadProgressFactory = downloadProgressFactory;
        this.downloaderQueue = downloaderQueue;
        this.editionCleaner = editionCleaner;
        this.applicationState = applicationState;
        this.previewState = previewState;
        this.cacheValidatorFactory = cacheValidatorFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.thumbnailService = thumbnailService;
        this.connectivityService = connectivityService;
        this.settingService = settingService;
        this.storage = storage;
        this.storageSystem = storageSystem;
        this.operationQueue = operationQueue;
        this.readingPositionService = readingPositionService;
    }

    /**
     * Objects.equals relies on List.equals, comparing elements in order, so a refresh that
     * delivers the same excerpts, or null twice, does not call onEditionsUpdated. Any difference
     * replaces the field before the callback runs, so the subclass reads the new list.
     */
    private void updateEditions(List<KITEditionExcerpt> savedEditions) {
        if (Objects.equals(savedEditions, editions)) {
            return;
        }
        editions = savedEditions;
        onEditionsUpdated();
    }

    protected abstract void onEditionsUpdated();

    /**
     * Builds a new set of collaborators on every call, with nothing cached here. The headline
     * manager is shared with the thumbnail provider, while the full-edition manager and cache
     * validator go to the returned EditionManagerImpl.
     */
    protected EditionManager createEditionManager(KITEditionExcerpt editionExcerpt) {
        FullEditionManagerImpl fullEditionManager = new FullEditionManagerImpl(downloaderFactory, downloaderQueue, downloadProgressFactory, editionExcerpt);
        HeadlineEditionManagerImpl headlineEditionManager = new HeadlineEditionManagerImpl(downloaderFactory, downloaderQueue, downloadProgressFactory, editionExcerpt);
        EditionThumbnailProvider editionThumbnailProvider = new EditionThumbnailProvider(providerFactory, viewModelFactory, thumbnailService, headlineEditionManager, operationQueue);
        FullEditionCacheValidatorImpl fullEditionCacheValidator = new FullEditionCacheValidatorImpl(cacheValidatorFactory, fileDescriptorBuilder, storageSystem);
        EditionOpenerServiceImpl editionOpenerService = new EditionOpenerServiceImpl(viewModelFactory, readingPositionService);
        return new EditionManagerImpl(editionExcerpt, providerFactory, fullEditionManager, fullEditionCacheValidator, editionCleaner, editionThumbnailProvider, connectivityService, editionOpenerService, viewModelFactory);
    }

    public void start(KITProvider<KITEditions> editionsProvider) {
        // Calling stop first means a repeated start cancels the previous subscriptions instead of
        // stacking a second set of listeners.
        stop();

        subscriptionManager = new SCRATCHSubscriptionManager();
        // The connectivity, editions, application state and preview subscriptions are all bound to
        // the manager created on the line above, so they must be registered after it is replaced.
        connectivityService.getConnectionTypeObservable().subscribe(new ConnectivityObservableCallback(subscriptionManager, this));

        observeEditions(editionsProvider);
        observeApplicationState();
        observeIsInPreview();
    }

    public void stop() {
        subscriptionManager.cancel();
    }

    private void observeEditions(KITProvider<KITEditions> editionsProvider) {
        // We're only using subscriptionManager here so that calling cancel
        // will effectively cancel this subscription
        subscriptionManager.add(editionsProvider);
        editionsProvider.observable().subscribe(new SCRATCHObservableStateDataWithWeakParent<KITEditions, BaseEditionsServiceImpl>(subscriptionManager, this) {
            @Override
            protected void onData(KITEditions value, BaseEditionsServiceImpl parent) {
                // Trace: a null value gives an empty optional, and null is stored. A list of 45
                // excerpts becomes subList(0, 30), a view of the provider's list rather than a
                // copy.
                parent.updateEditions(SCRATCHOptional.ofNullable(value)
                        .map(KITEditions::editions)
                        .map(list -> list.subList(0, Math.min(list.size(), MAX_NUMBER_OF_EDITIONS)))
                        .orElse(null));
            }
        });
    }

    private void observeApplicationState() {
        // Only the move to foreground is handled; it calls refreshProvider so the subclass can
        // refresh after the app was in the background.
        applicationState.getStateChangedObservable().subscribe(new KITApplicationStateCallback<BaseEditionsServiceImpl>(subscriptionManager, this) {
            @Override
            protected void onStateForeground(BaseEditionsServiceImpl parent) {
                parent.refreshProvider();
            }
        });
    }

    /**
     * Each preview-mode change after the first emitted value calls refreshProvider. The service is
     * passed in and reached as s, so the lambda itself references no instance.
     */
    private void observeIsInPreview() {
        // skip initial value
        previewState.isInPreview()
                .skip(1)
                .subscribe(subscriptionManager, this, (b, s) -> s.refreshProvider());
    }

    // If there is a change to perform or value to update when edition provider is refreshed,
    // please add a method here.
    protected abstract void refreshProvider();

    /**
     * Connectivity listener bound to the start-time subscription manager; it refreshes on restore
     * and on some switches to WiFi.
     */
    private static class ConnectivityObservableCallback extends KITConnectivityCallback<BaseEditionsServiceImpl> {
        ConnectivityObservableCallback(SCRATCHSubscriptionManager subscriptionManager, BaseEditionsServiceImpl parent) {
            super(subscriptionManager, parent);
        }

        @Override
        protected void onConnectivityRestored(BaseEditionsServiceImpl parent) {
            parent.refreshProvider();
        }

        @Override
        protected void onConnectivityChanged(SCRATCHConnectivityService.ConnectionType previousConnectionType, SCRATCHConnectivityService.ConnectionType newConnectionType, BaseEditionsServiceImpl parent) {
            // Example: a change to WIFI from any previous type except NO_INTERNET refreshes.
            // NO_INTERNET to WIFI is excluded by the second condition, and a change to any type
            // other than WIFI is ignored here.
            if (newConnectionType == SCRATCHConnectivityService.ConnectionType.WIFI &&
                    previousConnectionType != SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                parent.refreshProvider();
            }
        }
    }

}

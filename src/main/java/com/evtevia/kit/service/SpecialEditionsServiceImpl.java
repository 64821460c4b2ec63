/*
 * Keeps the special-edition list and one EditionManager per edition, in step with the editions
 * that the base class loads through its provider. Each time the base class calls
 * onEditionsUpdated, the managers from the previous pass are cancelled. New managers are then
 * built, and three observables are republished: a short home list, the full manager list and the
 * raw excerpts, with the total count derived from the excerpts. start() must run first, because it
 * fetches the provider that refreshProvider and the base class rely on. cancel() only delegates to
 * the base class stop().
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.editionCleaner.EditionCleaner;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.ArrayList;
import java.util.List;

public class SpecialEditionsServiceImpl extends BaseEditionsServiceImpl implements SpecialEditionsService, SCRATCHCancelable, Startable {
    /**
     * Cap on the home list: with 12 editions the home list gets managers 0 to 7, and with 3
     * editions it gets all 3.
     */
    private static final int NUMBER_OF_HOME_SPECIAL_EDITIONS = 8;

    private final SCRATCHObservableImpl<List<EditionManager>> homeSpecialEditionManagers = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<List<EditionManager>> allSpecialEditionManagers = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<List<KITEditionExcerpt>> specialEditionsObservable = new SCRATCHObservableImpl<>(true);
    /**
     * Derived from the excerpt list, so the count changes only when specialEditionsObservable
     * publishes. For example, a list of 5 excerpts yields 5.
     */
    private final SCRATCHObservable<Integer> totalNumberOfEditions = specialEditionsObservable.map(List::size).share();

    /**
     * Stays null until start() runs, which is why refreshProvider checks it.
     */
    private KITProvider<KITEditions> specialEditionsProvider;

    public SpecialEditionsServiceImpl(
            KITProviderFactory providerFactory,
            KITViewModelFactory viewModelFactory,
            DownloaderFactory downloaderFactory,
            DownloadProgressFactory downloadProgressFactory,
            DownloaderQueue downloaderQueue,
            EditionCleaner editionCleaner,
            ThumbnailService thumbnailService,
            SCRATCHConnectivityService connectivityService,
            SCRATCHApplicationState applicationState,
            PreviewState previewState,
            SettingService settingService,
            SCRATCHKeyValueStorage keyValueStorage,
            CacheValidatorFactory cacheValidatorFactory,
            FileDescriptorBuilder fileDescriptorBuilder,
            StorageSystem storageSystem,
            SCRATCHOperationQueue operationQueue,
            KITReadingPositionService readingPositionService) {
        super(providerFactory,
                viewModelFactory,
                downloaderFactory,
                downloadProgressFactory,
                downloaderQueue,
                editionCleaner,
                thumbnailService,
                connectivityService,
                applicationState,
                previewState,
                settingService,
                keyValueStorage,
                cacheValidatorFactory,
                fileDescriptorBuilder,
                storageSystem,
                operationQueue,
                readingPositionService);
    }

    @Override
    protected void onEditionsUpdated() {
        // Read before the invalidation below so that the managers from the previous pass can still
        // be reached and cancelled.
        List<EditionManager> oldEditionManagers = allSpecialEditionManagers.getLastResult();
        // The editions field is inherited and holds the excerpts just loaded by the base class.
        List<KITEditionExcerpt> newEditions = editions;

        // safeIterable is used here because no manager list may have been published yet, for
        // example on the first update.
        for (EditionManager editionManager : SCRATCHCollectionUtils.safeIterable(oldEditionManagers)) {
            editionManager.cancel();
        }

        // Both manager observables are invalidated before the replacement lists are built, so
        // nothing reads the cancelled managers as the current result in between.
        homeSpecialEditionManagers.invalidateLastResult();
        allSpecialEditionManagers.invalidateLastResult();

        List<EditionManager> newEditionManagers = new ArrayList<>();

        // Managers are created in the same order as the editions, so index i of the manager list
        // matches excerpt i.
        for (KITEditionExcerpt edition : SCRATCHCollectionUtils.safeIterable(newEditions)) {
            EditionManager editionManager = createEditionManager(edition);
            newEditionManagers.add(editionManager);
        }

        // subList is a view of the full list, not a copy. The Math.min bound avoids an
        // IndexOutOfBoundsException when there are fewer than 8 editions: with 3 editions the
        // range is 0 to 3.
        homeSpecialEditionManagers.notifyEventIfChanged(newEditionManagers.subList(0, Math.min(newEditions.size(), NUMBER_OF_HOME_SPECIAL_EDITIONS)));
        allSpecialEditionManagers.notifyEventIfChanged(newEditionManagers);
        // The excerpts are published last, and this also updates totalNumberOfEditions through its
        // mapping.
        specialEditionsObservable.notifyEventIfChanged(newEditions);
    }

    @Override
    public SCRATCHObservable<List<EditionManager>> homeSpecialEditionManagers() {
        return homeSpecialEditionManagers;
    }

    @Override
    public SCRATCHObservable<List<EditionManager>> allEditionManagers() {
        return allSpecialEditionManagers;
    }

    @Override
    public SCRATCHObservable<List<KITEditionExcerpt>> allEditions() {
        return specialEditionsObservable;
    }

    @Override
    public SCRATCHObservable<Integer> totalNumberOfEditions() {
        return totalNumberOfEditions;
    }

    @Override
    protected void refreshProvider() {
        // If start() has not run yet, there is no provider and the refresh request is silently
        // ignored.
        if (specialEditionsProvider != null) {
            specialEditionsProvider.refresh();
        }
    }

    @Override
    public void cancel() {
        // Cancelling the service stops the base-class machinery that start() set up.
        stop();
    }

    @Override
    public void start() {
        // The provider is kept in a field so that later refreshProvider calls can reach it, and it
        // is then handed to the base class to begin loading.
        this.specialEditionsProvider = providerFactory.specialEditionsProvider();

        start(specialEditionsProvider);
    }
}

/*
 * Keeps one EditionManager per published edition excerpt and publishes three views of them: the
 * first eight managers for the home screen, every manager, and the raw excerpt list along with its
 * size. The base class fills the inherited editions field and calls onEditionsUpdated, which
 * rebuilds all managers each time. start must run first, because it creates the editions provider
 * that refreshProvider and the base start use. Each update may also start an automatic download of
 * the newest edition. That download is tracked by a single subscription, and when the edition
 * becomes ready to open, its timestamp is written to key-value storage so the same edition is not
 * downloaded automatically again.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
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
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class EditionsServiceImpl extends BaseEditionsServiceImpl implements EditionsService, SCRATCHCancelable, Startable {
    /**
     * Caps the home list: with 12 editions the home list holds managers 0 to 7, and with 3
     * editions it holds all 3.
     */
    private static final int NUMBER_OF_HOME_EDITIONS = 8;
    /**
     * Storage key for the getTime() value of the last automatically downloaded edition that
     * reached READY_TO_OPEN; each new first edition is compared against it.
     */
    private static final String LATEST_DOWNLOADED_EDITION_TIMESTAMP = "LATEST_DOWNLOADED_EDITION_TIMESTAMP";
    private final SCRATCHObservableImpl<List<EditionManager>> homeEditionManagers = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<List<EditionManager>> allEditionManagers = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<List<KITEditionExcerpt>> editionsObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservable<Integer> totalNumberOfEditions;
    private KITProvider<KITEditions> editionsProvider;
    private SCRATCHSubscriptionManager editionAutomaticDownloadSubscriptionManager;

    public EditionsServiceImpl(KITProviderFactory providerFactory,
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
                               SCRATCHKeyValueStorage storage,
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
                storage,
                cacheValidatorFactory,
                fileDescriptorBuilder,
                storageSystem,
                operationQueue,
                readingPositionService);
        // Derived from editionsObservable, so it emits the list size whenever a changed excerpt
        // list is published; share lets every subscriber use the one mapping.
        totalNumberOfEditions = editionsObservable.map(List::size).share();
    }

    @Override
    protected void onEditionsUpdated() {
        // Taken before the results are invalidated, so the previous update's managers are still at
        // hand for cancelling.
        final List<EditionManager> oldEditionManagers = allEditionManagers.getLastResult();
        // The whole rebuild works on this one reference to the inherited field.
        final List<KITEditionExcerpt> editions = this.editions;

        homeEditionManagers.invalidateLastResult();
        allEditionManagers.invalidateLastResult();
        // safeIterable covers the first update, when there is no previous list yet; every old
        // manager is cancelled so none of them outlives the new list.
        for (final EditionManager editionManager : SCRATCHCollectionUtils.safeIterable(oldEditionManagers)) {
            editionManager.cancel();
        }

        final List<EditionManager> managers = new ArrayList<>();
        // One manager per excerpt, built in the order of editions, so index i of managers matches
        // index i of editions.
        for (final KITEditionExcerpt editionExcerpt : SCRATCHCollectionUtils.safeIterable(editions)) {
            final EditionManager editionManager = createEditionManager(editionExcerpt);
            managers.add(editionManager);

            // Automatic download applies only to the excerpt at index 0, and only when all of
            // these hold: the setting is on, its timestamp is newer than the stored one, and
            // either Wi-Fi-only is off or the connection is Wi-Fi. A missing key reads as 0, so
            // any positive timestamp passes. Example: with stored 1000, first timestamp 2000, a
            // cellular connection and Wi-Fi-only on, nothing is downloaded.
            if (editions.indexOf(editionExcerpt) == 0 &&
                    settingService.isDownloadAutomatically() &&
                    editionExcerpt.timestamp().getTime() > storage.getLong(LATEST_DOWNLOADED_EDITION_TIMESTAMP, 0L) &&
                    (
                            !settingService.isDownloadOnWifiOnly() ||
                                    connectivityService.getConnectionType() == SCRATCHConnectivityService.ConnectionType.WIFI
                    )
            ) {
                editionManager.download();
                // Only this automatically started download is watched, so that reaching
                // READY_TO_OPEN records its timestamp.
                observeEditionState(editionExcerpt, editionManager);
            }
        }
        // Math.min keeps subList in range when there are fewer than eight editions;
        // notifyEventIfChanged publishes only when the list differs from the previous one.
        homeEditionManagers.notifyEventIfChanged(managers.subList(0, Math.min(editions.size(), NUMBER_OF_HOME_EDITIONS)));
        allEditionManagers.notifyEventIfChanged(managers);
        editionsObservable.notifyEventIfChanged(editions);
    }

    private void observeEditionState(final KITEditionExcerpt editionExcerpt,
                                     final EditionManager editionManager) {
        // Drops the watch on any earlier automatic download, so at most one such subscription is
        // live at a time.
        SCRATCHCancelableUtil.safeCancel(editionAutomaticDownloadSubscriptionManager);

        editionAutomaticDownloadSubscriptionManager = new SCRATCHSubscriptionManager();
        // Registered with the inherited subscriptionManager, so it is cancelled together with the
        // service's other subscriptions.
        subscriptionManager.add(editionAutomaticDownloadSubscriptionManager);
        // first() takes only the first READY_TO_OPEN state, so the timestamp is written once per
        // automatic download.
        editionManager.state()
                .filter(SCRATCHFilters.isEqualTo(EditionState.READY_TO_OPEN))
                .first()
                .subscribe(editionAutomaticDownloadSubscriptionManager,
                        new EditionStateReadyToOpenCallback(editionExcerpt.timestamp(), storage));
    }

    @Override
    public SCRATCHObservable<List<EditionManager>> homeEditionManagers() {
        return homeEditionManagers;
    }

    @Override
    public SCRATCHObservable<List<KITEditionExcerpt>> allEditions() {
        return editionsObservable;
    }

    @Override
    public SCRATCHObservable<Integer> totalNumberOfEditions() {
        return totalNumberOfEditions;
    }

    /**
     * Walks editions in list order and skips each one for which isInThePast(edition date, date)
     * holds; the first edition not skipped decides the answer by comparing its URL with
     * editionExcerpt's. Returns false on a null or empty list, or when every edition is skipped.
     */
    @Override
    public boolean isEditionLatestPublishedOnGivenDate(@Nonnull KITEditionExcerpt editionExcerpt, @Nonnull Date date) {
        if (SCRATCHCollectionUtils.isNullOrEmpty(editions)) {
            return false;
        }

        for (final KITEditionExcerpt iteratedEdition : editions) {
            if (SCRATCHDateUtils.isInThePast(iteratedEdition.date(), date)) {
                continue;
            }
            return Objects.equals(iteratedEdition.url(), editionExcerpt.url());
        }
        return false;
    }

    @Override
    public SCRATCHObservable<List<EditionManager>> allEditionManagers() {
        return allEditionManagers;
    }

    @Override
    protected void refreshProvider() {
        // Before start there is no provider, so a refresh request is ignored.
        if (editionsProvider != null) {
            editionsProvider.refresh();
        }
    }

    /**
     * Cancelling is the same as stopping the service through the base class.
     */
    @Override
    public void cancel() {
        stop();
    }

    @Override
    public void start() {
        // Kept in a field so that refreshProvider can reach it later.
        editionsProvider = providerFactory.editionsProvider();
        start(editionsProvider);
    }

    /**
     * Holds only the timestamp and the storage it needs; the state argument goes unused because
     * the upstream filter passes nothing but READY_TO_OPEN.
     */
    @FieldsAndParametersAreNonnullByDefault
    private static class EditionStateReadyToOpenCallback implements SCRATCHConsumer<EditionState> {
        private final Date editionTimestamp;
        private final SCRATCHKeyValueStorage storage;

        EditionStateReadyToOpenCallback(final Date editionTimestamp, final SCRATCHKeyValueStorage storage) {
            this.editionTimestamp = editionTimestamp;
            this.storage = storage;
        }

        @Override
        public void accept(EditionState state) {
            storage.putLong(LATEST_DOWNLOADED_EDITION_TIMESTAMP, editionTimestamp.getTime());
        }
    }
}

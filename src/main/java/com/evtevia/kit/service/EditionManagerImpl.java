/*
 * Manages one edition excerpt's lifecycle and publishes the results as observables. On first use,
 * initIfNeeded fetches the full edition, requests its thumbnail and starts listening to
 * connectivity; an AtomicBoolean makes that setup run once. The fetched edition is stored in the
 * edition field and pushed to editionObservable, thumbnails go through thumbnailObservable, and
 * close() emits true on closingObservable. Download, state, PDF URL and cleaning are delegated to
 * the full edition manager, and opening is delegated to the opener service, which gets this
 * manager back. Subscriptions hang off subscriptionManager, so cancel() ends them together.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.cache.FullEditionCacheValidator;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.editionManager.FullEditionManager;
import com.evtevia.kit.editionCleaner.EditionCleaner;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.impl.EditionThumbnailProvider;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

public class EditionManagerImpl implements EditionManager {

    /**
     * Written only by retrieveEdition's callback. clean, retry and updateThumbnailAndValidateCache
     * check it for null before doing any work.
     */
    private KITEdition edition;
    /**
     * Replaced on each retrieveEdition call after the previous one is cancelled, so an older
     * provider request cannot later overwrite the edition.
     */
    private SCRATCHSubscriptionManager retrieveEditionSubscriptionManager;
    /**
     * Replaced on each updateThumbnail call after the previous one is cancelled, so only the
     * latest thumbnail request forwards into thumbnailObservable.
     */
    private SCRATCHSubscriptionManager updateThumbnailSubscriptionManager;

    private final KITEditionExcerpt editionExcerpt;
    private final KITProviderFactory providerFactory;
    private final FullEditionManager fullEditionManager;
    private final FullEditionCacheValidator fullEditionCacheValidator;
    private final EditionCleaner editionCleaner;
    private final EditionThumbnailProvider editionThumbnailProvider;
    private final SCRATCHConnectivityService connectivityService;
    private final EditionOpenerService editionOpenerService;
    private final KITViewModelFactory viewModelFactory;

    /**
     * Owns the cache validator, both per-request managers and the callbacks, so cancel() reaches
     * all of them.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Receives null when the thumbnail provider emits an empty optional.
     */
    private final SCRATCHBehaviorSubject<FileDescriptor> thumbnailObservable = SCRATCHObservables.behaviorSubject();
    private final SCRATCHBehaviorSubject<KITEdition> editionObservable = SCRATCHObservables.behaviorSubject();
    /**
     * Starts false and is set to true only by close().
     */
    private final SCRATCHObservableImpl<Boolean> closingObservable = new SCRATCHObservableImpl<>(false);
    /**
     * compareAndSet flips this to false on the first initIfNeeded call, so setup runs once even if
     * several callers race.
     */
    private AtomicBoolean shouldInit = new AtomicBoolean(true);

    public EditionManagerImpl(KITEditionExcerpt editionExcerpt,
                              KITProviderFactory providerFactory,
                              FullEditionManager fullEditionManager,
                              FullEditionCacheValidator fullEditionCacheValidator,
                              EditionCleaner editionCleaner,
                              EditionThumbnailProvider editionThumbnailProvider,
                              SCRATCHConnectivityService connectivityService,
                              EditionOpenerService editionOpenerService,
                              KITViewModelFactory viewModelFactory) {
        this.editionExcerpt = editionExcerpt;
        this.providerFactory = providerFactory;
        this.fullEditionManager = fullEditionManager;
        this.fullEditionCacheValidator = fullEditionCacheValidator;
        this.editionCleaner = editionCleaner;
        this.editionThumbnailProvider = editionThumbnailProvider;
        this.connectivityService = connectivityService;
        this.editionOpenerService = editionOpenerService;
        this.viewModelFactory = viewModelFactory;
    }

    private void initIfNeeded() {
        if (shouldInit.compareAndSet(true, false)) {
            // Registering the validator here lets cancel() cancel it together with everything
            // else.
            subscriptionManager.add(fullEditionCacheValidator);
            // On the first init the edition field is still null, because retrieveEdition only runs
            // on the next line.
            updateThumbnail(false);
            retrieveEdition();
            observeConnectivity();
        }
    }

    private void observeConnectivity() {
        // The callback is registered with subscriptionManager, so cancel() stops the connectivity
        // updates.
        connectivityService.getConnectionTypeObservable().subscribe(new ConnectivityObservableCallback(subscriptionManager, this));
    }

    private void retrieveEdition() {
        // Cancelling first drops a still-pending earlier retrieval together with its provider.
        SCRATCHCancelableUtil.safeCancel(retrieveEditionSubscriptionManager);
        retrieveEditionSubscriptionManager = subscriptionManager.add(new SCRATCHSubscriptionManager());

        DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder().type(MetadataType.EDITION_DISPLAY).build();

        KITProvider<KITEdition> editionProvider = providerFactory.editionProvider(editionExcerpt, metadata);
        // The provider is added to the per-request manager, so the next retrieval or cancel()
        // stops it.
        retrieveEditionSubscriptionManager.add(editionProvider);

        // Pending states are skipped, and only the first settled state is taken, so each call sets
        // the edition at most once.
        editionProvider.observable().filter(SCRATCHFilters.isNotPending()).first().subscribe(new SCRATCHObservableStateDataWithWeakParent<KITEdition, EditionManagerImpl>(retrieveEditionSubscriptionManager, this) {
            @Override
            protected void onData(KITEdition data, @Nonnull EditionManagerImpl parent) {
                parent.edition = data;
                parent.editionObservable.notifyEventIfChanged(data);
            }
        });
    }

    @Override
    public void updateThumbnailAndValidateCache() {
        initIfNeeded();
        // Nothing happens until an edition has been retrieved, for example while the first
        // retrieval is still pending.
        if (edition != null) {
            updateThumbnail(false);
            validateCache();
        }
    }

    private void updateThumbnail(boolean skipCache) {
        SCRATCHCancelableUtil.safeCancel(updateThumbnailSubscriptionManager);
        updateThumbnailSubscriptionManager = subscriptionManager.add(new SCRATCHSubscriptionManager());

        // A forced refresh clears the subject's last result first, so the old thumbnail is not
        // kept as current.
        if (skipCache) {
            thumbnailObservable.invalidateLastResult();
        }

        // The result is forwarded into thumbnailObservable, under the per-request manager that the
        // next call cancels.
        editionThumbnailProvider
            .update(edition, skipCache)
            .subscribe(updateThumbnailSubscriptionManager, new ForwardThumbnailObservableCallback(thumbnailObservable));
    }

    @Override
    public SCRATCHObservable<KITEdition> edition() {
        initIfNeeded();
        return editionObservable;
    }

    @Override
    public SCRATCHObservable<Boolean> closing() {
        initIfNeeded();
        return closingObservable;
    }

    @Override
    public void validateCache() {
        // A local copy keeps the null check and the validation on the same instance even if the
        // retrieval callback reassigns the field.
        KITEdition edition = this.edition;
        if (edition != null) {
            // Unlike the thumbnail and edition requests, this callback is tied to
            // subscriptionManager rather than a per-request manager.
            fullEditionCacheValidator.validateEdition(edition).first().subscribe(new SCRATCHObservableCallbackWithWeakParent<Boolean, EditionManagerImpl>(subscriptionManager, this) {
                @Override
                protected void onEvent(Boolean isValid, @Nonnull EditionManagerImpl parent) {
                    // When the cache is invalid, the thumbnail is re-requested with skipCache
                    // true, bypassing the cache.
                    if (!isValid) {
                        parent.updateThumbnail(true);
                    }
                }
            });
        }
    }

    /**
     * state, downloadProgress and pdfUrl delegate directly and do not trigger initIfNeeded.
     */
    @Override
    public SCRATCHObservable<EditionState> state() {
        return fullEditionManager.state();
    }

    @Override
    public SCRATCHObservable<Double> downloadProgress() {
        return fullEditionManager.downloadProgress();
    }

    @Override
    public SCRATCHObservable<FileDescriptor> thumbnail() {
        initIfNeeded();
        return this.thumbnailObservable;
    }

    @Override
    public void download() {
        initIfNeeded();
        this.fullEditionManager.download();
    }

    @Override
    public void clean() {
        initIfNeeded();
        if (edition == null) {
            return;
        }
        // Cleaning happens only when the edition is READY_TO_OPEN; in any other state the call
        // does nothing. The cleaner runs before the full edition manager is reset.
        if (isReadyToOpen()) {
            editionCleaner.manualClean(this.edition);
            this.fullEditionManager.clean();
        }
    }

    private boolean isReadyToOpen() {
        // If the state has no current value this yields null, which is not equal to READY_TO_OPEN.
        EditionState state = SCRATCHObservableUtil.captureInnerValueOrNull(fullEditionManager.state());
        return Objects.equals(state, EditionState.READY_TO_OPEN);
    }

    @Override
    public void open(EditionContentViewModel editionContentViewModel, NavigationListener navigationListener,
                     Class<? extends PageViewModel> pageTypeToOpen) {
        initIfNeeded();
        boolean noInternet = connectivityService.getConnectionType() == SCRATCHConnectivityService.ConnectionType.NO_INTERNET;
        // Being offline blocks opening only when the edition is not already ready to open. A ready
        // edition opens even without internet.
        if (noInternet && !isReadyToOpen()) {
            // The no-connection view is presented with an empty transition list.
            navigationListener.presentView((RootComponent) viewModelFactory.noConnectionViewModel(new ComponentRGBColor("")), Collections.emptyList());
        } else {
            // The edition is fetched again before the opener service takes over with this manager.
            retrieveEdition();
            editionOpenerService.open(editionContentViewModel, this, navigationListener, pageTypeToOpen);
        }
    }

    @Override
    public void close() {
        // close() does not cancel subscriptionManager; only cancel() does that before delegating
        // here.
        fullEditionManager.stop();
        editionOpenerService.cancel();
        closingObservable.notifyEvent(true);
    }

    @Override
    public void retry() {
        initIfNeeded();
        // A new fetch starts only if no edition has been stored yet, so retry does nothing after a
        // successful retrieval.
        if (edition == null) {
            retrieveEdition();
        }
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHOptional<String>> pdfUrl() {
        return fullEditionManager.pdfUrl();
    }

    @Override
    public void cancel() {
        // All subscriptions and the thumbnail provider are stopped first. close() then stops the
        // full edition manager and the opener, and emits true on closing.
        subscriptionManager.cancel();
        editionThumbnailProvider.cancel();
        close();
    }

    /**
     * Unwraps each optional thumbnail, passing null to the subject when it is empty.
     */
    @FieldsAndParametersAreNonnullByDefault
    private static class ForwardThumbnailObservableCallback implements SCRATCHConsumer<SCRATCHOptional<FileDescriptor>> {

        protected final SCRATCHBehaviorSubject<FileDescriptor> thumbnailObservable;

        ForwardThumbnailObservableCallback(SCRATCHBehaviorSubject<FileDescriptor> thumbnailObservable) {
            this.thumbnailObservable = thumbnailObservable;
        }

        @Override
        public void accept(SCRATCHOptional<FileDescriptor> fileDescriptorOptional) {
            thumbnailObservable.notifyEventIfChanged(fileDescriptorOptional.orElse(null));
        }

    }

    /**
     * Only NO_INTERNET is acted on, by telling the full edition manager that the connection was
     * lost; other connection types are ignored.
     */
    private static class ConnectivityObservableCallback extends SCRATCHObservableCallbackWithWeakParent<SCRATCHConnectivityService.ConnectionType, EditionManagerImpl> {

        ConnectivityObservableCallback(SCRATCHSubscriptionManager subscriptionManager, EditionManagerImpl parent) {
            super(subscriptionManager, parent);
        }

        @Override
        protected void onEvent(SCRATCHConnectivityService.ConnectionType connectionType, @Nonnull EditionManagerImpl parent) {
            if (connectionType == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                parent.fullEditionManager.lostConnection();
            }
        }
    }
}

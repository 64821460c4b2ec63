/*
 * Tracks one miLibris issue through download and opening, and exposes its thumbnail, a fixed
 * edition record and an EditionState stream. The constructor builds the thumbnail provider and the
 * edition, and derives progress from state. If a saved edition path exists, it then sends that
 * path through the normal download route as a URL result that has already succeeded. download()
 * cancels any earlier download and sets DOWNLOADING. It then takes the first non-pending result of
 * mapping the URL to a media provider: success stores the file descriptor and sets READY_TO_OPEN,
 * while failure cleans the issue and sets NOT_DOWNLOADED. open() navigates at once when a
 * descriptor is stored; otherwise it downloads and navigates after state leaves DOWNLOADING.
 */
package com.evtevia.kit.service.milibris.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.event.function.SCRATCHMappers;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionImpl;
import com.evtevia.kit.model.milibris.MiLibrisIssue;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionState;
import com.evtevia.kit.service.milibris.MiLibrisEditionPathProvider;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@FieldsAndParametersAreNonnullByDefault
public class MiLibrisEditionManager implements EditionManager {
    private final MiLibrisIssue issue;
    private final KITProviderFactory providerFactory;
    private final MiLibrisEditionPathProvider miLibrisEditionPathProvider;
    private final SCRATCHConnectivityService connectivityService;
    private final KITViewModelFactory viewModelFactory;
    private final MiLibrisCleaner miLibrisCleaner;

    private final KITProvider<FileDescriptor> thumbnailProvider;
    private final SCRATCHObservable<FileDescriptor> thumbnail;
    private final KITEdition edition;
    private final SCRATCHObservable<Double> progress;

    /**
     * Starts at NOT_DOWNLOADED. As a behavior subject it hands its current value to each new
     * subscriber, which open() depends on. Every update goes through notifyEventIfChanged, so
     * setting the same state twice emits nothing.
     */
    private final SCRATCHBehaviorSubject<EditionState> state = SCRATCHObservables.behaviorSubject(EditionState.NOT_DOWNLOADED);
    /**
     * Set only by a successful download and cleared by removeDownloadedEdition. open() uses its
     * presence to decide between navigating directly and downloading first.
     */
    private SCRATCHOptional<FileDescriptor> currentEditionFileDescriptor = SCRATCHOptional.empty();

    /**
     * Owns every subscription of this manager, including each downloadSubscriptionManager and any
     * pending open callback. cancel() replaces it with a fresh one.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Holds only the current download's subscription and the download provider the mapper
     * registers. It is replaced on every download() call and cancelled as soon as a result
     * arrives.
     */
    private SCRATCHSubscriptionManager downloadSubscriptionManager = new SCRATCHSubscriptionManager();

    private static final String CATALOG_FRONT_COVER = "/front/catalog-cover.png";
    private static final String ISSUE_THUMBNAIL = "/thumbnail/issue/";
    private static final String NAME_DATE_FORMAT = "d MMMM yyyy";

    public MiLibrisEditionManager(MiLibrisIssue issue,
                                  KITProviderFactory providerFactory,
                                  MiLibrisEditionPathProvider miLibrisEditionPathProvider,
                                  KITApplicationConfig kitApplicationConfig,
                                  SCRATCHDateFormatterFactory dateFormatterFactory,
                                  SCRATCHConnectivityService connectivityService,
                                  KITViewModelFactory viewModelFactory,
                                  MiLibrisCleaner miLibrisCleaner) {
        this.issue = issue;
        this.providerFactory = providerFactory;
        this.miLibrisEditionPathProvider = miLibrisEditionPathProvider;
        this.connectivityService = connectivityService;
        this.viewModelFactory = viewModelFactory;
        this.miLibrisCleaner = miLibrisCleaner;

        // The thumbnail URL is the static URL + ISSUE_THUMBNAIL + mid + CATALOG_FRONT_COVER, so
        // mid "123" gives <static>/thumbnail/issue/123/front/catalog-cover.png.
        this.thumbnailProvider = providerFactory.mediaProvider(thumbnailPath(issue, kitApplicationConfig), DownloaderMetadataImpl.builder()
                .mediaId(issue.mid())
                .type(MetadataType.THUMBNAIL_CREATION)
                .build());
        // Only successful provider states pass, unwrapped to their descriptor, so thumbnail()
        // never emits pending or error states.
        this.thumbnail = this.thumbnailProvider.observable().filter(SCRATCHFilters.isSuccess()).map(SCRATCHMappers.getData()).share();
        this.edition = buildEdition(issue, dateFormatterFactory);
        // Progress is coarse and has no byte-level detail: NOT_DOWNLOADED and any unlisted state
        // map to 0.0, DOWNLOADING maps to 0.5, and READY_TO_OPEN maps to 1.0.
        this.progress = state.map(state -> {
            switch (state) {
                case NOT_DOWNLOADED:
                    return 0.0;
                case READY_TO_OPEN:
                    return 1.0;
                case DOWNLOADING:
                    return 0.5;
                default:
                    return 0.0;
            }
        });

        // Runs last so that state, progress and every injected service exist before a saved
        // edition can start a download.
        observeInitialState();
    }

    private String thumbnailPath(MiLibrisIssue issue, KITApplicationConfig kitApplicationConfig) {
        return kitApplicationConfig.miLibrisStaticUrl() + ISSUE_THUMBNAIL + issue.mid() + CATALOG_FRONT_COVER;
    }

    private KITEdition buildEdition(MiLibrisIssue issue, SCRATCHDateFormatterFactory dateFormatterFactory) {
        Date date = issue.date();
        return KITEditionImpl.builder()
                .name(buildName(dateFormatterFactory, date))
                .date(date)
                .publicationDate(date)
                .sections(Collections.emptyList())
                .build();
    }

    /**
     * Keys are the language codes of English and French, each mapped to the date formatted as "d
     * MMMM yyyy" in that language. A null date gives an empty map instead of failing.
     */
    private Map<String, String> buildName(SCRATCHDateFormatterFactory dateFormatterFactory, @Nullable Date date) {
        Map<String, String> name = new HashMap<>();
        if (date != null) {
            name.put(Locale.ENGLISH.getLanguage(), dateFormatterFactory.createDateFormatter(NAME_DATE_FORMAT, Locale.ENGLISH).format(date));
            name.put(Locale.FRENCH.getLanguage(), dateFormatterFactory.createDateFormatter(NAME_DATE_FORMAT, Locale.FRENCH).format(date));
        }
        return name;
    }

    private void observeInitialState() {
        // With no saved path, nothing runs and state stays NOT_DOWNLOADED. With a saved path, the
        // result still goes through a media provider, so state ends as READY_TO_OPEN or
        // NOT_DOWNLOADED exactly as after a network download.
        SCRATCHOptional<String> path = miLibrisEditionPathProvider.savedEditionPath(issue);
        if (path.isPresent()) {
            download(SCRATCHObservables.just(SCRATCHStateData.createSuccess(path.get())));
        }
    }

    @Override
    public SCRATCHObservable<EditionState> state() {
        return this.state;
    }

    @Override
    public SCRATCHObservable<Double> downloadProgress() {
        return this.progress;
    }

    @Override
    public SCRATCHObservable<FileDescriptor> thumbnail() {
        return this.thumbnail;
    }

    @Override
    public SCRATCHObservable<KITEdition> edition() {
        return SCRATCHObservables.just(this.edition);
    }

    @Override
    public SCRATCHObservable<Boolean> closing() {
        return SCRATCHObservables.justFalse();
    }

    @Override
    public void updateThumbnailAndValidateCache() {
        // Only successful results of the refreshed provider reach thumbnail(), because of the
        // filter set up in the constructor.
        this.thumbnailProvider.refresh();
        validateCache();
    }

    @Override
    public void download() {
        download(miLibrisEditionPathProvider.editionPath(issue));
    }

    private void download(SCRATCHObservable<SCRATCHStateData<String>> downloadURLObservable) {
        // Cancelling first stops the previous URL and provider, so an older download cannot report
        // after a newer one starts. The new manager is added to subscriptionManager so that
        // cancel() also stops it.
        downloadSubscriptionManager.cancel();
        downloadSubscriptionManager = new SCRATCHSubscriptionManager();

        subscriptionManager.add(downloadSubscriptionManager);

        // DOWNLOADING is set before subscribing, so a result delivered during subscribe, as with a
        // saved path, can move state straight on to its final value.
        state.notifyEventIfChanged(EditionState.DOWNLOADING);

        // switchMap drops the provider of an older URL when a new URL arrives. The filter and
        // first() keep only the first final success or error. The manager reaches the callback as
        // a parameter instead of being captured.
        downloadURLObservable.switchMap(new DownloadEditionMapper(providerFactory, issue.mid(), downloadSubscriptionManager))
                .filter(SCRATCHFilters.isNotPending())
                .first()
                .subscribe(
                    downloadSubscriptionManager,
                    this,
                    (result, manager) -> manager.onEditionDownloaded(result)
        );
    }

    private void onEditionDownloaded(SCRATCHStateData<FileDescriptor> result) {
        // The result is already in hand, so cancelling here releases the download provider and
        // this subscription.
        downloadSubscriptionManager.cancel();

        if (result.isSuccess()) {
            this.currentEditionFileDescriptor = SCRATCHOptional.ofNullable(result.getData());
            state.notifyEventIfChanged(EditionState.READY_TO_OPEN);
        } else {
            // Any failure, including an error passed on from the URL, removes the issue's files
            // and drops state back to NOT_DOWNLOADED.
            removeDownloadedEdition();
        }
    }

    private void removeDownloadedEdition() {
        miLibrisCleaner.cleanEdition(issue);
        currentEditionFileDescriptor = SCRATCHOptional.empty();
        state.notifyEventIfChanged(EditionState.NOT_DOWNLOADED);
    }

    @Override
    public void clean() {
        removeDownloadedEdition();
    }

    @Override
    public void open(EditionContentViewModel editionContentViewModel, NavigationListener navigationListener, Class<? extends PageViewModel> pageType) {
        // Only three outcomes exist: a stored descriptor opens immediately, a connection triggers
        // a download, and no connection shows the no-connection view.
        if (currentEditionFileDescriptor.isPresent()) {
            navigationListener.openMiLibrisEdition(currentEditionFileDescriptor.get());
        } else {
            if (connectivityService.getConnectionType() != SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                // download() runs before the state subscription. Subscribed earlier, first() would
                // take the current NOT_DOWNLOADED and never see the outcome. Subscribed
                // afterwards, it skips DOWNLOADING and receives the final state, even one already
                // reached during download().
                download();
                state.filter(SCRATCHFilters.isNotEqualTo(EditionState.DOWNLOADING))
                        .first()
                        .subscribe(subscriptionManager, this, new OpenEditionCallback(navigationListener));
            } else {
                navigationListener.presentView((RootComponent) viewModelFactory.noConnectionViewModel(new ComponentRGBColor("")), Collections.emptyList());
            }
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void retry() {
    }

    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHOptional<String>> pdfUrl() {
        return SCRATCHObservables.justEmptyOptional();
    }

    @Override
    public void validateCache() {
    }

    @Override
    public void cancel() {
        // Stops the current download and any pending open callback, but leaves state and the
        // stored descriptor unchanged. The fresh manager lets later calls subscribe again.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class OpenEditionCallback implements SCRATCHConsumer2<EditionState, MiLibrisEditionManager> {
        private final NavigationListener navigationListener;

        OpenEditionCallback(NavigationListener navigationListener) {
            this.navigationListener = navigationListener;
        }

        @Override
        public void accept(EditionState editionState, MiLibrisEditionManager manager) {
            if (editionState == EditionState.READY_TO_OPEN) {
                navigationListener.openMiLibrisEdition(manager.currentEditionFileDescriptor.get());
            }
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class DownloadEditionMapper implements SCRATCHFunction<SCRATCHStateData<String>, SCRATCHObservable<SCRATCHStateData<FileDescriptor>>> {
        private final KITProviderFactory providerFactory;
        private final String issueMid;
        private final SCRATCHSubscriptionManager subscriptionManager;

        DownloadEditionMapper(KITProviderFactory providerFactory, String issueMid, SCRATCHSubscriptionManager subscriptionManager) {
            this.providerFactory = providerFactory;
            this.issueMid = issueMid;
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public SCRATCHObservable<SCRATCHStateData<FileDescriptor>> apply(SCRATCHStateData<String> result) {
            if (result.isPending()) {
                return SCRATCHObservables.just(SCRATCHStateData.<FileDescriptor>createPending());
            } else if (result.hasErrors()) {
                // Keeps the URL's original errors, with null data.
                return SCRATCHObservables.just(SCRATCHStateData.<FileDescriptor>createWithErrors(result.getErrors(), null));
            }

            DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder().mediaId(issueMid).build();
            KITProvider<FileDescriptor> downloadProvider = providerFactory.mediaProvider(result.getData(), metadata);
            // Ties the provider to the current download, so the cancel in onEditionDownloaded, a
            // new download or cancel() releases it.
            subscriptionManager.add(downloadProvider);

            return downloadProvider.observable();
        }
    }
}

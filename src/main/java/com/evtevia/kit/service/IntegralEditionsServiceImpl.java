/*
 * Builds the list of miLibris edition managers from the catalog provider and publishes it through
 * editionManagers. start() subscribes to the catalog and refreshes it. Each successful catalog
 * goes to updateIssues, which matches issues to existing managers by mid through managersByMid. It
 * reuses those managers, creates the missing ones and cancels the ones whose issue disappeared.
 * start(), stop() and updateIssues are synchronized on the service, and stop() leaves
 * managersByMid intact, so managers survive a stop and are reused after the next start.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.milibris.MiLibrisCatalog;
import com.evtevia.kit.model.milibris.MiLibrisIssue;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.milibris.MiLibrisEditionPathProvider;
import com.evtevia.kit.service.milibris.MiLibrisRequestFactory;
import com.evtevia.kit.service.milibris.impl.MiLibrisCleaner;
import com.evtevia.kit.service.milibris.impl.MiLibrisEditionManager;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One MiLibrisEditionManager per issue of the miLibris catalog, in catalog order. A manager is
 * kept while its issue stays in the catalog. With miLibris disabled in the config the list is
 * empty.
 */
public class IntegralEditionsServiceImpl implements IntegralEditionsService {

    private final KITProviderFactory providerFactory;
    private final MiLibrisRequestFactory requestFactory;
    private final MiLibrisEditionPathProvider editionPathProvider;
    private final KITApplicationConfig applicationConfig;
    private final SCRATCHDateFormatterFactory dateFormatterFactory;
    private final SCRATCHConnectivityService connectivityService;
    private final KITViewModelFactory viewModelFactory;
    private final MiLibrisCleaner miLibrisCleaner;

    /**
     * Created with true, like the other replaying observables in these services.
     * allEditionManagers() hands this instance out directly.
     */
    private final SCRATCHObservableImpl<List<EditionManager>> editionManagers = new SCRATCHObservableImpl<>(true);
    /**
     * The managers of the last published catalog, keyed by issue mid. updateIssues rebuilds it on
     * each successful catalog.
     */
    private final Map<String, MiLibrisEditionManager> managersByMid = new HashMap<>();
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public IntegralEditionsServiceImpl(KITProviderFactory providerFactory,
                                       MiLibrisRequestFactory requestFactory,
                                       MiLibrisEditionPathProvider editionPathProvider,
                                       KITApplicationConfig applicationConfig,
                                       SCRATCHDateFormatterFactory dateFormatterFactory,
                                       SCRATCHConnectivityService connectivityService,
                                       KITViewModelFactory viewModelFactory,
                                       MiLibrisCleaner miLibrisCleaner) {
        this.providerFactory = providerFactory;
        this.requestFactory = requestFactory;
        this.editionPathProvider = editionPathProvider;
        this.applicationConfig = applicationConfig;
        this.dateFormatterFactory = dateFormatterFactory;
        this.connectivityService = connectivityService;
        this.viewModelFactory = viewModelFactory;
        this.miLibrisCleaner = miLibrisCleaner;
    }

    @Override
    public synchronized void start() {
        // Stopping first cancels any earlier catalog subscription, so a repeated start() leaves a
        // single one.
        stop();
        // A null miLibrisEnabled counts as disabled, the same as false.
        if (!Boolean.TRUE.equals(applicationConfig.miLibrisEnabled())) {
            // notifyEventIfChanged skips the event when the last list is already empty.
            // managersByMid is left as it was, and no catalog is requested.
            editionManagers.notifyEventIfChanged(Collections.<EditionManager>emptyList());
            return;
        }
        subscriptionManager = new SCRATCHSubscriptionManager();
        // The provider is registered with the subscription manager, so stop() reaches it through
        // the same cancel().
        KITProvider<MiLibrisCatalog> catalogProvider = subscriptionManager.add(providerFactory.miLibrisCatalogProvider(requestFactory.catalogRequest()));
        catalogProvider.observable().subscribe(subscriptionManager, this, (state, service) -> {
            // Pending and error states, and successes without data, are ignored, so the published
            // list stays as it was.
            if (state.isSuccess() && state.getData() != null) {
                service.updateIssues(state.getData().issues());
            }
        });
        // Called after subscribing, so the catalog this refresh loads reaches updateIssues.
        catalogProvider.refresh();
    }

    @Override
    public synchronized void stop() {
        subscriptionManager.cancel();
    }

    @Override
    public SCRATCHObservable<List<EditionManager>> allEditionManagers() {
        return editionManagers;
    }

    private synchronized void updateIssues(List<MiLibrisIssue> issues) {
        // A copy of the old map lets each kept issue take its manager out of the copy. Whatever
        // remains afterwards belongs to issues that have left the catalog.
        Map<String, MiLibrisEditionManager> previous = new HashMap<>(managersByMid);
        managersByMid.clear();
        List<EditionManager> managers = new ArrayList<>();
        for (MiLibrisIssue issue : issues) {
            // For example, old managers {a, b} and issues [b, c] reuse b, create c and leave a in
            // previous. If a mid appears twice in the list, only the first takes the old manager,
            // and the second gets a new one.
            MiLibrisEditionManager manager = previous.remove(issue.mid());
            if (manager == null) {
                manager = new MiLibrisEditionManager(issue, providerFactory, editionPathProvider, applicationConfig,
                        dateFormatterFactory, connectivityService, viewModelFactory, miLibrisCleaner);
            }
            // With a duplicate mid, the later manager replaces the earlier one in the map, but
            // both stay in the published list.
            managersByMid.put(issue.mid(), manager);
            managers.add(manager);
        }
        // Only managers whose issue is gone are cancelled. Reused ones keep running.
        for (MiLibrisEditionManager removed : previous.values()) {
            removed.cancel();
        }
        // notifyEvent publishes even when the list equals the previous one, and the list is
        // unmodifiable so subscribers cannot change it.
        editionManagers.notifyEvent(Collections.unmodifiableList(managers));
    }
}

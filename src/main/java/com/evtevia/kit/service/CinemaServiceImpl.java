/*
 * Manages the cinema listings and the reader's chosen cinema. start() creates a cinema provider,
 * forwards each state it emits into cinemaInfo, and asks it to refresh. stop() cancels the
 * subscription manager and drops the provider. The provider field is shared between start(),
 * stop() and refresh(), all synchronized. The selection is independent of start and stop: it is
 * read from key-value storage when the service is built and written back on each change.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;

/**
 * Loads the listings when started (stored copy first, then the download) and on refresh().
 */
public class CinemaServiceImpl implements CinemaService {

    static final String SELECTED_CINEMA_ID_KEY = "selectedCinemaId";

    private final KITProviderFactory providerFactory;
    private final SCRATCHKeyValueStorage keyValueStorage;
    /**
     * Holds the last state forwarded from the provider. It keeps it across stop() and start(),
     * since stop() only cancels the subscription.
     */
    private final SCRATCHObservableImpl<SCRATCHStateData<KITCinemaInfo>> cinemaInfo = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<SCRATCHOptional<String>> selectedCinemaId;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private KITProvider<KITCinemaInfo> provider;

    public CinemaServiceImpl(KITProviderFactory providerFactory, SCRATCHKeyValueStorage keyValueStorage) {
        this.providerFactory = providerFactory;
        this.keyValueStorage = keyValueStorage;
        // Seeded from storage when the service is built, so the saved choice is available before
        // start() and without a provider.
        this.selectedCinemaId = new SCRATCHObservableImpl<>(true, SCRATCHOptional.ofNullable(keyValueStorage.getString(SELECTED_CINEMA_ID_KEY, null)));
    }

    @Override
    public synchronized void start() {
        // Stopping first means a repeated start() cancels the previous provider and subscription
        // instead of adding a second pair.
        stop();
        // A new manager is needed because stop() has just cancelled the previous one.
        subscriptionManager = new SCRATCHSubscriptionManager();
        // add() registers the provider with the manager and returns it, which ties it to the same
        // cancel() as the subscription.
        provider = subscriptionManager.add(providerFactory.cinemaProvider());
        provider.observable().subscribe(subscriptionManager, this, (state, service) -> service.cinemaInfo.notifyEvent(state));
        // Called after subscribing, so the states this refresh produces reach cinemaInfo.
        provider.refresh();
    }

    @Override
    public synchronized void stop() {
        subscriptionManager.cancel();
        // Clearing the field makes refresh() a no-op until the next start().
        provider = null;
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<KITCinemaInfo>> cinemaInfo() {
        return cinemaInfo;
    }

    @Override
    public synchronized void refresh() {
        if (provider != null) {
            provider.refresh();
        }
    }

    @Override
    public SCRATCHObservable<SCRATCHOptional<String>> selectedCinemaId() {
        return selectedCinemaId;
    }

    @Override
    public void selectCinema(String cinemaId) {
        keyValueStorage.putString(SELECTED_CINEMA_ID_KEY, cinemaId);
        // Storage is written before the event. The event is sent only when the value differs from
        // the last one, so selecting the same cinema twice notifies once.
        selectedCinemaId.notifyEventIfChanged(SCRATCHOptional.ofNullable(cinemaId));
    }
}

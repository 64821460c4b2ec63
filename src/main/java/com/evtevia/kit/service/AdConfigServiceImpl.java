/*
 * Keeps an observable ad configuration filled from a provider that the factory creates anew on
 * each start. The provider is refreshed once at start, every 60 minutes by the refresh service,
 * and again whenever connectivity is restored. start resets everything through stop, then
 * subscribes to connectivity and fetches. The provider and both subscriptions share one
 * subscription manager, so cancelling it detaches them together. A provider failure publishes an
 * empty default configuration instead of data.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITAdConfigImpl;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.KITProviderRefreshService;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;

public class AdConfigServiceImpl implements AdConfigService {

    /**
     * Interval handed to the refresh service in fetchAdConfig, converted from 60 minutes by
     * SCRATCHDateUtils.minutes.
     */
    private static final long AD_CONFIG_REFRESH_DELAY = SCRATCHDateUtils.minutes(60);

    private final KITProviderFactory providerFactory;
    private final KITProviderRefreshService providerRefreshService;

    private final SCRATCHObservableImpl<KITAdConfig> adConfig = new SCRATCHObservableImpl<>(true);

    private final SCRATCHConnectivityService connectivityService;

    /**
     * Not final: start cancels the current manager through stop and then replaces it, so
     * subscriptions from an earlier start stay cancelled.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Null before the first start and after stop, which is why the connectivity callback checks it
     * before refreshing.
     */
    private KITProvider<KITAdConfig> adConfigProvider;

    public AdConfigServiceImpl(KITProviderFactory providerFactory, KITProviderRefreshService providerRefreshService, SCRATCHConnectivityService connectivityService) {
        this.providerFactory = providerFactory;
        this.providerRefreshService = providerRefreshService;
        this.connectivityService = connectivityService;
    }

    private void fetchAdConfig() {
        // Unregisters any earlier provider from periodic refresh before the field is overwritten;
        // otherwise the old one would keep being refreshed with no reference held here.
        providerRefreshService.remove(adConfigProvider);

        this.adConfigProvider = providerFactory.adConfigProvider();
        // Registering the provider with the manager lets stop or cancel tear it down along with
        // the subscription below.
        subscriptionManager.add(adConfigProvider);
        adConfigProvider.observable().subscribe(new SCRATCHObservableStateDataWithWeakParent<KITAdConfig, AdConfigServiceImpl>(subscriptionManager, this) {
            @Override
            protected void onData(KITAdConfig value, AdConfigServiceImpl parent) {
                parent.adConfig.notifyEventIfChanged(value);
            }

            @Override
            protected void onError(SCRATCHOperationError error, AdConfigServiceImpl parent) {
                // On failure, subscribers receive a configuration built with no fields set, sent
                // through notifyEvent rather than the notifyEventIfChanged used for data.
                parent.adConfig().notifyEvent(KITAdConfigImpl.builder().build());
            }
        });
        // Triggers the first load right away; the next line then schedules repeats at the
        // 60-minute interval.
        adConfigProvider.refresh();
        providerRefreshService.add(adConfigProvider, AD_CONFIG_REFRESH_DELAY);
    }

    @Override
    public void start() {
        stop();
        subscriptionManager = new SCRATCHSubscriptionManager();
        connectivityService.getConnectionTypeObservable().subscribe(new ConnectivityCallback(subscriptionManager, this));

        fetchAdConfig();
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        providerRefreshService.remove(adConfigProvider);
        adConfigProvider = null;
    }

    @Override
    public void cancel() {
        // Cancels the subscriptions and the provider held by the manager, but unlike stop keeps
        // the provider field and its refresh-service registration.
        subscriptionManager.cancel();
    }

    @Override
    public SCRATCHObservableImpl<KITAdConfig> adConfig() {
        return adConfig;
    }


    private static class ConnectivityCallback extends KITConnectivityCallback<AdConfigServiceImpl> {
        public ConnectivityCallback(SCRATCHSubscriptionManager subscriptionManager, AdConfigServiceImpl parent) {
            super(subscriptionManager, parent);
        }

        @Override
        protected void onConnectivityRestored(AdConfigServiceImpl parent) {
            super.onConnectivityRestored(parent);
            if (parent.adConfigProvider != null) {
                parent.adConfigProvider.refresh();
            }
        }
    }
}

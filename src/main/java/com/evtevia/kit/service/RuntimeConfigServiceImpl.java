/*
 * Exposes parts of a remotely provided runtime configuration as observable streams, and asks the
 * provider to reload when the app comes back to the foreground or connectivity returns. The
 * constructor builds one shared pipeline from the provider that drops pending states and wraps the
 * data in an optional, then derives one shared stream per setting from it. start() replaces the
 * subscription manager and subscribes two lifecycle callbacks that call refresh(), and stop()
 * cancels them. The setting streams exist from construction onward, so start() and stop() only
 * control automatic reloads.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.model.KITRuntimeConfig;
import com.evtevia.kit.model.strips.StripsHomeConfig;
import com.evtevia.kit.model.strips.StripsHomeConfigRow;
import com.evtevia.kit.model.strips.StripsHomeDefaultConfig;
import com.evtevia.kit.model.video.JWPlayerConfig;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

@FieldsAndParametersAreNonnullByDefault
public class RuntimeConfigServiceImpl implements RuntimeConfigService {

    /**
     * Not final because start() swaps in a new manager each time; the callbacks are registered on
     * the current one, so cancelling it detaches them.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final KITProvider<KITRuntimeConfig> runtimeConfigProvider;
    private final SCRATCHObservable<SCRATCHApplicationState.State> applicationStateChanged;
    private final SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectivityType;

    private final SCRATCHObservable<Map<String, Boolean>> features;
    private final SCRATCHObservable<SCRATCHOptional<String>> debugViewPassword;
    private final SCRATCHObservable<SCRATCHOptional<StripsHomeConfig>> stripsHomeConfig;
    private final SCRATCHObservable<SCRATCHOptional<JWPlayerConfig>> jwPlayerConfig;

    public RuntimeConfigServiceImpl(KITProviderFactory providerFactory,
                                    SCRATCHApplicationState applicationState,
                                    SCRATCHConnectivityService connectivityService) {
        runtimeConfigProvider = providerFactory.runtimeConfigProvider();
        applicationStateChanged = applicationState.getStateChangedObservable();
        connectivityType = connectivityService.getConnectionTypeObservable();

        // Consumers only ever see settled results, and a settled state with null data becomes an
        // empty optional instead of null, so each derived map below can fall back with orElse or
        // stay optional.
        SCRATCHObservable<SCRATCHOptional<KITRuntimeConfig>> runtimeConfig = runtimeConfigProvider.observable()
                .filter(SCRATCHFilters.isNotPending())
                .map(SCRATCHStateData::getData)
                .map(SCRATCHOptional::ofNullable)
                .share();

        // When no config has loaded, subscribers get an empty map instead of null, so every
        // feature reads as unset.
        features = runtimeConfig.map(o -> o.map(KITRuntimeConfig::features).orElse(Collections.emptyMap()))
                .share();

        // The password stays optional and is empty while no config has loaded.
        debugViewPassword = runtimeConfig
                .map(o -> o.map(KITRuntimeConfig::previewModePassword))
                .share();

        stripsHomeConfig =runtimeConfig
                .map(o -> o.map(KITRuntimeConfig::stripsHomeConfig))
                .share();

        jwPlayerConfig =runtimeConfig
                .map(o -> o.map(KITRuntimeConfig::jwPlayerConfig))
                .share();
    }

    @Override
    public void start() {
        // Cancelling the previous manager first lets start() be called again without leaving
        // earlier callbacks attached twice.
        SCRATCHCancelableUtil.safeCancel(subscriptionManager);
        subscriptionManager = new SCRATCHSubscriptionManager();
        applicationStateChanged.subscribe(new ApplicationStateCallback(subscriptionManager, this));
        connectivityType.subscribe(new ConnectivityCallback(subscriptionManager, this));
    }

    @Override
    public void stop() {
        // Only the lifecycle callbacks are detached; the config streams stay usable, but nothing
        // calls refresh() automatically any more.
        SCRATCHCancelableUtil.safeCancel(subscriptionManager);
    }

    @Nonnull
    @Override
    public SCRATCHObservable<Map<String, Boolean>> features() {
        return features;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHOptional<String>> debugViewPassword() {
        return debugViewPassword;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<List<StripsHomeConfigRow>> stripsHomeRows() {
        // A new observable is built on each call; with no strips config the rows of a fresh
        // default config are used, and distinctUntilChanged drops a list equal to the last one,
        // e.g. a refresh that returns the same rows.
        return stripsHomeConfig
                .map(o -> o.orElse(new StripsHomeDefaultConfig())
                        .rows())
                .distinctUntilChanged();
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHOptional<JWPlayerConfig>> jwPlayerConfig() {
        return jwPlayerConfig;
    }

    @Override
    public void refresh() {
        // Only triggers a reload; new values reach subscribers through the streams built in the
        // constructor.
        runtimeConfigProvider.refresh();
    }

    /**
     * Reloads the config each time the app returns to the foreground.
     */
    private static class ApplicationStateCallback extends KITApplicationStateCallback<RuntimeConfigServiceImpl> {

        ApplicationStateCallback(SCRATCHSubscriptionManager subscriptionManager, RuntimeConfigServiceImpl owner) {
            super(subscriptionManager, owner);
        }

        @Override
        protected void onStateForeground(RuntimeConfigServiceImpl o) {
            o.refresh();
        }
    }

    /**
     * Reloads the config each time connectivity is restored, so changes missed while offline are
     * picked up.
     */
    private static class ConnectivityCallback extends KITConnectivityCallback<RuntimeConfigServiceImpl> {

        ConnectivityCallback(SCRATCHSubscriptionManager subscriptionManager, RuntimeConfigServiceImpl owner) {
            super(subscriptionManager, owner);
        }

        @Override
        protected void onConnectivityRestored(RuntimeConfigServiceImpl o) {
            o.refresh();
        }
    }

}

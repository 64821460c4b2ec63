/*
 * Turns the injected configuration, storage, account and feature services into the trackers used
 * by the analytics layer. Each call reads the USE_EVTEVIA_ANALYTICS_V2 flag once as an observable
 * and shares it between both trackers: the first gets the negated stream and the second gets the
 * raw one. So the two trackers are driven by opposite values of the same flag. The second tracker
 * is built only when an account service was injected.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.SCRATCHTracker;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.function.SCRATCHMappers;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.feature.Feature;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.service.ApplicationConfigService;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of Evtevia analytics trackers handed to the analytics layer. A new mutable list
 * is returned on each call.
 */
public class AnalyticsTrackerFactoryImpl implements AnalyticsTrackerFactory {
    private final ApplicationConfigService applicationConfigService;
    private final EvteviaAnalyticsService evteviaAnalyticsService;
    private final KITApplicationConfig applicationConfig;
    private final SCRATCHKeyValueStorage keyValueStorage;
    /**
     * Can be null. evteviaTrackers checks for null before building the V2 tracker, which is the
     * only use of this field.
     */
    private final AccountService accountService;
    private final FeatureService featureService;

    public AnalyticsTrackerFactoryImpl(ApplicationConfigService applicationConfigService, EvteviaAnalyticsService evteviaAnalyticsService, KITApplicationConfig applicationConfig, SCRATCHKeyValueStorage keyValueStorage, AccountService accountService,
                                       FeatureService featureService) {
        this.applicationConfigService = applicationConfigService;
        this.evteviaAnalyticsService = evteviaAnalyticsService;
        this.applicationConfig = applicationConfig;
        this.keyValueStorage = keyValueStorage;
        this.accountService = accountService;
        this.featureService = featureService;
    }

    @Override
    public List<SCRATCHTracker> evteviaTrackers() {
        // This one observable instance drives both trackers. That keeps their active states tied
        // to the same flag updates.
        SCRATCHObservable<Boolean> isAnalyticsV2Active = featureService.isFeatureActive(Feature.USE_EVTEVIA_ANALYTICS_V2);

        List<SCRATCHTracker> trackers = new ArrayList<>();

        // The tracker is active only while USE_EVTEVIA_ANALYTICS_V2 is off, because the flag is
        // inverted before it reaches the tracker's isActive input.
        trackers.add(new EvteviaAnalyticsTracker(applicationConfig.evteviaAnalyticsClientKey(), applicationConfigService.publicationKey(), evteviaAnalyticsService,
                isAnalyticsV2Active.map(SCRATCHMappers.isFalse())));

        // With no account service the list has a single tracker. While the V2 flag is on, that
        // tracker receives false as its active input.
        if(accountService != null){
            trackers.add(new EvteviaAnalyticsTrackerV2(applicationConfig.evteviaAnalyticsClientKey(), applicationConfigService.publicationKey(), keyValueStorage, accountService,
                    isAnalyticsV2Active));
        }

        return trackers;
    }

}

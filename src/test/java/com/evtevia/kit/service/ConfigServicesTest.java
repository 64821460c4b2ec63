/*
 * Starts the ad-config service with recording fakes. It checks that start refreshes the provider
 * once straight away and registers it for periodic refresh every hour.
 */
package com.evtevia.kit.service;

import com.evtevia.kit.KitFakes;
import com.evtevia.kit.model.KITAdConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The refresh schedule of the ad config (the served config: KitConfigJobsTest).
 */
public class ConfigServicesTest {

    @Test
    public void adConfigIsFetchedAtStartAndRefreshedHourly() {
        KitFakes.FakeProvider<KITAdConfig> provider = new KitFakes.FakeProvider<>();
        KitFakes.RecordingRefreshService refreshService = new KitFakes.RecordingRefreshService();
        // The provider factory answers any method with this one fake, so whatever provider the
        // service asks for is the one counted.
        AdConfigServiceImpl service = new AdConfigServiceImpl(KitFakes.providerFactory((method, args) -> provider), refreshService, new KitFakes.FakeConnectivity());

        service.start();
        assertEquals(1, provider.refreshCount);
        // 60 * 60 * 1000 ms is one hour, recorded under the provider instance.
        assertEquals(Long.valueOf(60 * 60 * 1000L), refreshService.periods.get(provider));
    }
}

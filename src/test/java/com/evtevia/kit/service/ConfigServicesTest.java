package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.feature.Feature;
import com.evtevia.kit.feature.FeatureServiceImpl;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITAdConfigImpl;
import com.evtevia.kit.model.KITAdTemplateImpl;
import com.evtevia.kit.model.KITRuntimeConfig;
import com.evtevia.kit.model.KITRuntimeConfigImpl;
import com.evtevia.kit.model.strips.StripsHomeConfigRow;
import com.evtevia.kit.model.strips.StripsHomeDefaultConfig;
import com.evtevia.kit.util.DebugViewPasswordValidator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConfigServicesTest {

    private final SCRATCHSubscriptionManager subscriptions = new SCRATCHSubscriptionManager();

    @Test
    public void adConfigIsFetchedAtStartRefreshedHourlyAndEmptyOnError() {
        KitFakes.FakeProvider<KITAdConfig> provider = new KitFakes.FakeProvider<>();
        KitFakes.RecordingRefreshService refreshService = new KitFakes.RecordingRefreshService();
        AdConfigServiceImpl service = new AdConfigServiceImpl(KitFakes.providerFactory((method, args) -> provider), refreshService, new KitFakes.FakeConnectivity());

        service.start();
        assertEquals(1, provider.refreshCount);
        assertEquals(Long.valueOf(60 * 60 * 1000L), refreshService.periods.get(provider));

        provider.states.notifyEvent(SCRATCHStateData.createSuccess(KITAdConfigImpl.builder()
                .articleDynamic(KITAdTemplateImpl.builder().adUnitId("/123/article").build()).build()));
        assertEquals("/123/article", service.adConfig().getLastResult().articleDynamic().adUnitId());

        provider.states.notifyEvent(SCRATCHStateData.createWithError(new SCRATCHError(500, "down"), null));
        assertNull(service.adConfig().getLastResult().articleDynamic());
    }

    @Test
    public void runtimeConfigGivesFeaturesPasswordAndDefaultStripsRows() {
        KitFakes.FakeProvider<KITRuntimeConfig> provider = new KitFakes.FakeProvider<>();
        RuntimeConfigServiceImpl service = new RuntimeConfigServiceImpl(KitFakes.providerFactory((method, args) -> provider),
                new KitFakes.FakeApplicationState(), new KitFakes.FakeConnectivity());
        FeatureServiceImpl featureService = new FeatureServiceImpl(service);
        featureService.start();
        DebugViewPasswordValidator validator = new DebugViewPasswordValidator(service);
        List<Boolean> v2Active = new ArrayList<>();
        featureService.isFeatureActive(Feature.USE_EVTEVIA_ANALYTICS_V2).subscribe(subscriptions, v2Active::add);
        List<List<StripsHomeConfigRow>> rows = new ArrayList<>();
        service.stripsHomeRows().subscribe(subscriptions, rows::add);

        provider.states.notifyEvent(SCRATCHStateData.createWithError(new SCRATCHError(404, "none"), null));
        assertEquals(new StripsHomeDefaultConfig().rows(), rows.get(0));
        assertFalse(validator.isValid(""));

        provider.states.notifyEvent(SCRATCHStateData.createSuccess(KITRuntimeConfigImpl.builder()
                .features(Collections.singletonMap(Feature.USE_EVTEVIA_ANALYTICS_V2.key(), true))
                .previewModePassword("s3cret")
                .build()));
        assertEquals("[false, true]", v2Active.toString());
        assertTrue(validator.isValid("s3cret"));
        assertFalse(validator.isValid("guess"));
    }
}

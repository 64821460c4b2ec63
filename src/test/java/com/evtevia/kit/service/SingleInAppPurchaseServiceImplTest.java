package com.evtevia.kit.service;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditionExcerptImpl;
import com.evtevia.kit.model.KITProductInfo;
import com.evtevia.kit.model.KITProductInfoImpl;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.temp.service.device.DeviceService;
import com.evtevia.temp.service.device.Platform;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SingleInAppPurchaseServiceImplTest {

    private final List<Object> productIdLists = new ArrayList<>();

    @Test
    public void productsOfThePlatformAreOfferedAndOfferedAgainOnForeground() {
        KITEditionExcerpt edition = edition(KITProductInfoImpl.builder().platform("ios").productId("ios_1").build(),
                KITProductInfoImpl.builder().platform("android").productId("ed_1").build());
        KITEditionExcerpt special = edition(KITProductInfoImpl.builder().platform("android").productId("sp_1").build());
        KitFakes.FakeApplicationState applicationState = new KitFakes.FakeApplicationState();
        SingleInAppPurchaseServiceImpl service = new SingleInAppPurchaseServiceImpl(
                proxy(EditionsService.class, Arrays.asList(edition, edition())),
                proxy(SpecialEditionsService.class, Collections.singletonList(special)),
                proxy(DeviceService.class, Platform.ANDROID),
                proxy(PurchaseService.class, null),
                applicationState);

        service.start();
        applicationState.state.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);

        assertEquals("[[ed_1, sp_1], [ed_1, sp_1]]", productIdLists.toString());
    }

    private static KITEditionExcerpt edition(KITProductInfoImpl... productInfo) {
        return KITEditionExcerptImpl.builder().url("e").productInfo(Arrays.<KITProductInfo>asList(productInfo)).build();
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("setAvailableSinglePurchaseProducts")) {
                productIdLists.add(args[0]);
            }
            return answer instanceof List ? SCRATCHObservables.just(answer) : answer;
        });
    }
}

/*
 * Checks how the Le Devoir access level provider decides an edition's access from two subscription
 * sources and a free product id. The test pushes plans into two observables that the overridden
 * services hand out. After each change it builds a fresh provider through level and reads the last
 * access level that provider emits. The plan observables are instance fields, so a plan pushed
 * earlier in a test stays in force for every later level call in that test. JUnit makes a new
 * instance for each test method, so each test starts with no plan.
 */
package com.evtevia.editions.ledevoir;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.editions.ledevoir.subscription.LeDevoirEditionAccessLevelProvider;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionService;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionType;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEditionImpl;
import com.evtevia.kit.model.KITProductInfo;
import com.evtevia.kit.model.KITProductInfoImpl;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.SubscriptionType;
import com.evtevia.temp.service.device.DeviceService;
import com.evtevia.temp.service.device.Platform;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ledevoir weekday access: an edition is readable when its weekday is in the plan (the
 * account's plan first, the in-app one second) or when it is the free one.
 */
public class LeDevoirAccessTest {
    /**
     * GregorianCalendar counts months from zero, so 5 is June; the day numbers pick a Saturday and
     * a Monday of the same week, as the constant names say.
     */
    private static final Date SATURDAY = new GregorianCalendar(2024, 5, 1).getTime();
    private static final Date MONDAY = new GregorianCalendar(2024, 5, 3).getTime();

    /**
     * Stands in for the account's plan; whatever is emitted here is what the overridden
     * subscriptionType below gives the provider.
     */
    private final SCRATCHObservableImpl<LeDevoirSubscriptionType> accountPlan = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<SubscriptionType> inAppPlan = new SCRATCHObservableImpl<>(true);
    /**
     * Anonymous subclass that replaces subscriptionType with the accountPlan observable; every
     * other constructor argument is null apart from an in-memory storage.
     */
    private final LeDevoirAccountService accountService = new LeDevoirAccountService(null, null, null, null, new KitFakes.MapStorage(), null, null, null) {
        @Override
        public SCRATCHObservable<LeDevoirSubscriptionType> subscriptionType() {
            return accountPlan;
        }
    };
    /**
     * Same pattern for the in-app source, which serves inAppPlan.
     */
    private final LeDevoirSubscriptionService subscriptionService = new LeDevoirSubscriptionService(null, null, null, null) {
        @Override
        public SCRATCHObservable<SubscriptionType> subscriptionType() {
            return inAppPlan;
        }
    };

    @Test
    public void thePlansWeekdaysAreReadable_theAccountsPlanFirst_theFreeEditionAlways() {
        // No plan has been emitted yet, so an ordinary edition is refused as not subscribed while
        // a subscription is still offered; the free product id gets full access regardless.
        EditionAccessLevel none = level(MONDAY, "ed1");
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, none.reason());
        assertTrue(none.subscriptionAvailable());
        assertEquals(EditionAccessLevel.Reason.FREE_EDITION, level(MONDAY, "free1").reason());
        assertEquals(EditionAccessLevel.Scope.FULL, level(MONDAY, "free1").scope());

        // A weekdays in-app plan opens the Monday edition but not the Saturday one, and because a
        // plan now exists no subscription is offered for the excluded day.
        inAppPlan.notifyEvent(LeDevoirSubscriptionType.WEEKDAYS);
        assertEquals(EditionAccessLevel.Scope.FULL, level(MONDAY, "ed1").scope());
        assertEquals(EditionAccessLevel.Reason.SUBSCRIBED, level(MONDAY, "ed1").reason());
        EditionAccessLevel saturday = level(SATURDAY, "ed1");
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, saturday.scope());
        assertEquals(EditionAccessLevel.Reason.NOT_INCLUDED_IN_SUBSCRIPTION, saturday.reason());
        assertFalse(saturday.subscriptionAvailable());

        // Once the account emits a weekend plan it takes precedence over the in-app weekdays plan,
        // which is still present: Saturday opens and Monday closes.
        accountPlan.notifyEvent(LeDevoirSubscriptionType.WEEKEND);
        assertEquals(EditionAccessLevel.Scope.FULL, level(SATURDAY, "ed1").scope());
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, level(MONDAY, "ed1").scope());
    }

    /**
     * Builds a one-product edition for the given date and product id, wires it to proxies for the
     * configuration and the device, and returns the most recent level the provider emitted.
     */
    private EditionAccessLevel level(Date date, String productId) {
        KITProductInfoImpl productInfo = new KITProductInfoImpl();
        productInfo.setPlatform("android");
        productInfo.setProductId(productId);
        KITEditionImpl edition = new KITEditionImpl();
        edition.setDate(date);
        edition.setProductInfo(Collections.<KITProductInfo>singletonList(productInfo));
        // Dynamic proxy: freeInAppProductId answers free1 and every other configuration method
        // answers null, which is how free1 becomes the free edition in the test.
        KITApplicationConfig config = (KITApplicationConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{KITApplicationConfig.class},
                (proxy, method, args) -> method.getName().equals("freeInAppProductId") ? "free1" : null);
        // Every DeviceService method answers Platform.ANDROID, in line with the android platform
        // set on the product info above.
        DeviceService android = (DeviceService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DeviceService.class}, (proxy, method, args) -> Platform.ANDROID);
        LeDevoirEditionAccessLevelProvider provider = new LeDevoirEditionAccessLevelProvider(edition, android, config, accountService, subscriptionService);
        List<EditionAccessLevel> levels = new ArrayList<>();
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        // Only values emitted synchronously during subscribe are captured, because the
        // subscription is cancelled on the next line.
        provider.editionAccessLevel().subscribe(subscriptionManager, levels::add);
        subscriptionManager.cancel();
        provider.cancel();
        // Throws IndexOutOfBoundsException if the provider emitted nothing before cancellation.
        return levels.get(levels.size() - 1);
    }
}

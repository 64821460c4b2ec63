/*
 * Checks the order in which the Protégez-vous access level provider settles an edition's access.
 * Each level call builds one edition and a fresh provider around shared fakes: a purchase service
 * whose saved receipts and store list the test edits, a configuration proxy, an editions service
 * proxy that reports the latest issue, and a clock fixed at NOW. The configuration proxy reads the
 * mutable inAppEnabled flag on each call. These fakes read test fields at call time, so adding
 * receipts, emitting store products or disabling in-app between calls applies to every later
 * provider.
 */
package com.evtevia.editions.protegezvous;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousEditionAccessLevelProvider;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.model.EditionType;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEditionImpl;
import com.evtevia.kit.model.KITProductInfo;
import com.evtevia.kit.model.KITProductInfoImpl;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.InAppProductImpl;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.InAppPurchaseReceiptImpl;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.StringServiceImpl;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.temp.service.device.DeviceService;
import com.evtevia.temp.service.device.Platform;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Protégez-vous access precedence:
 * free &gt; purchased (app or web) &gt; subscribed (app or web) &gt; latest issue &gt; past issue.
 */
public class ProtegezVousAccessTest {
    /**
     * Months count from zero, so both constants fall in June; NOW is the clock's fixed answer and
     * JUNE is the date of the issue treated as latest.
     */
    private static final Date NOW = new GregorianCalendar(2024, 5, 15).getTime();
    private static final Date JUNE = new GregorianCalendar(2024, 5, 1).getTime();

    private final List<InAppPurchaseReceipt> savedPurchases = new ArrayList<>();
    /**
     * Starts as an empty store list, so a product the store does not list has no purchase to offer
     * until a list naming it is emitted.
     */
    private final SCRATCHObservableImpl<List<InAppProduct>> storeProducts = new SCRATCHObservableImpl<>(true, Collections.<InAppProduct>emptyList());
    private ProtegezVousAccountService accountService;
    /**
     * Read by the configuration proxy on each call, so changing it affects every provider created
     * afterwards.
     */
    private boolean inAppEnabled = true;

    @Before
    public void setUp() {
        // Account service on in-memory storage with an English string source; the last argument is
        // a supplier of a new observable.
        accountService = new ProtegezVousAccountService(null, new KitFakes.MapStorage(), new StringServiceImpl(LocalizedString.source("en")), () -> new SCRATCHObservableImpl<>(false));
        accountService.start();
    }

    @Test
    public void freeWinsOverPurchasedWhichWinsOverSubscribedThenLatestThenPast() {
        // A single-issue receipt for pv-2024-04 with purchase time 0 and expiration -1, plus a
        // monthly subscription running from the tenth of month index 3 to the tenth of month index
        // 4. That window covers april20 but not april or JUNE.
        savedPurchases.add(InAppPurchaseReceiptImpl.builder().productId("pv-2024-04").purchaseTime(0).expirationTime(-1).build());
        savedPurchases.add(InAppPurchaseReceiptImpl.builder().productId("pv.subscription.monthly")
                .purchaseTime(new GregorianCalendar(2024, 3, 10).getTimeInMillis()).expirationTime(new GregorianCalendar(2024, 4, 10).getTimeInMillis()).build());
        Date april = new GregorianCalendar(2024, 3, 1).getTime();
        Date april20 = new GregorianCalendar(2024, 3, 20).getTime();

        // free1 wins even on a date the subscription does not cover.
        assertEquals(EditionAccessLevel.Reason.FREE_EDITION, level(april, "free1", false).reason());
        // On april20 both the receipt for pv-2024-04 and the subscription apply, and the purchase
        // wins; another product id on the same date gets only the subscription.
        assertEquals(EditionAccessLevel.Reason.PURCHASED, level(april20, "pv-2024-04", false).reason());
        assertEquals(EditionAccessLevel.Reason.SUBSCRIBED, level(april20, "pv-2024-04b", false).reason());
        // latest is true and the clock returns NOW, so the editions proxy reports this issue as
        // the latest; with nothing covering JUNE it gets a preview and a subscription offer.
        EditionAccessLevel latest = level(JUNE, "pv-2024-06", true);
        assertEquals(EditionAccessLevel.Scope.PREVIEW, latest.scope());
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, latest.reason());
        assertTrue(latest.subscriptionAvailable());

        // A past issue the store does not list has nothing to sell, so it is refused as an unknown
        // product.
        EditionAccessLevel pastUnknown = level(new GregorianCalendar(2023, 0, 1).getTime(), "pv-2023-01", false);
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, pastUnknown.scope());
        assertEquals(EditionAccessLevel.Reason.UNKNOWN_PRODUCT, pastUnknown.reason());
        // Once the store lists it as a single-purchase product, the same issue can be bought and
        // the reason turns to not purchased.
        storeProducts.notifyEvent(Collections.<InAppProduct>singletonList(InAppProductImpl.builder().productId("pv-2023-01").type(InAppProduct.Type.PRODUCT).build()));
        EditionAccessLevel past = level(new GregorianCalendar(2023, 0, 1).getTime(), "pv-2023-01", false);
        assertEquals(EditionAccessLevel.Reason.NOT_PURCHASED, past.reason());
        assertTrue(past.purchaseAvailable());

        // With in-app disabled the receipts no longer count, so the purchased April issue falls
        // back to not subscribed.
        inAppEnabled = false;
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, level(april20, "pv-2024-04", false).reason());
    }

    /**
     * Builds a regular one-product android edition on the given date, returns the provider's last
     * emitted level and cancels the provider afterwards.
     */
    private EditionAccessLevel level(Date date, String productId, boolean latest) {
        KITProductInfoImpl productInfo = new KITProductInfoImpl();
        productInfo.setPlatform("android");
        productInfo.setProductId(productId);
        KITEditionImpl edition = new KITEditionImpl();
        edition.setDate(date);
        edition.setEditionType(EditionType.REGULAR);
        edition.setProductInfo(Collections.<KITProductInfo>singletonList(productInfo));
        // Answers free1 for freeInAppProductId, the current flag for inAppEnabled, and null for
        // anything else.
        KITApplicationConfig config = proxy(KITApplicationConfig.class, (method, args) ->
                method.equals("freeInAppProductId") ? "free1" : method.equals("inAppEnabled") ? inAppEnabled : null);
        // Every method answers true only when latest is set and the second argument is the very
        // NOW instance. The == compares identity, so an equal but distinct Date answers false.
        EditionsService editionsService = proxy(EditionsService.class, (method, args) -> latest && args[1] == NOW);
        ProtegezVousEditionAccessLevelProvider provider = new ProtegezVousEditionAccessLevelProvider(edition, proxy(DeviceService.class, (method, args) -> Platform.ANDROID),
                config, accountService, new FakePurchaseService(), editionsService, () -> NOW);
        EditionAccessLevel level = last(provider.editionAccessLevel());
        provider.cancel();
        return level;
    }

    /**
     * Simplified invocation handler that receives only the method name and the arguments.
     */
    interface Answer {
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        // Uses the interface's own class loader and passes the proxied method's name to the
        // answer.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> answer.answer(method.getName(), args));
    }

    /**
     * Keeps only events emitted during subscribe, since the subscription is cancelled at once;
     * throws IndexOutOfBoundsException when none arrived.
     */
    private static <T> T last(SCRATCHObservable<T> observable) {
        List<T> events = new ArrayList<>();
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        observable.subscribe(subscriptionManager, events::add);
        subscriptionManager.cancel();
        return events.get(events.size() - 1);
    }

    /**
     * An inner, non-static class, so it can hand out the test's own savedPurchases list and
     * storeProducts observable; later edits to them reach providers created afterwards.
     */
    private class FakePurchaseService implements PurchaseService {
        /**
         * Requests for store products are ignored; what the store offers comes only from
         * storeProducts.
         */
        @Override
        public void setAvailableSinglePurchaseProducts(List<String> productIds) {
        }

        @Override
        public SCRATCHObservable<List<InAppProduct>> availableSinglePurchaseProducts() {
            return storeProducts;
        }

        /**
         * Purchase, purchased and restore events are never driven here; these methods return fresh
         * observables that the test never emits on.
         */
        @Override
        public SCRATCHObservable<SCRATCHStateData<InAppPurchaseReceipt>> purchaseInAppProduct(InAppProduct product) {
            return new SCRATCHObservableImpl<>(true);
        }

        @Override
        public SCRATCHObservable<InAppPurchaseReceipt> purchasedInAppProduct() {
            return new SCRATCHObservableImpl<>(false);
        }

        @Override
        public SCRATCHObservable<List<InAppPurchaseReceipt>> restoredPurchases() {
            return new SCRATCHObservableImpl<>(false);
        }

        @Override
        public List<InAppPurchaseReceipt> savedPurchases() {
            return savedPurchases;
        }
    }
}

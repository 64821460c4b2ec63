/*
 * Builds PurchaseServiceImpl on the Robolectric application with a new RSA licence key, a catalog
 * holding ed_1 and in-memory storage. Purchases are then driven by idling the main looper by hand.
 * Each paid case gives PlayStoreTestHook a purchase signed with the licence key or with another
 * key, then reads the last state from buyEdition1. The restore case runs
 * ValidatePurchasedStoreProductStateOperation on its own and reads its finish event.
 */
package com.quatador.android.purchase;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.PlayStoreTestHook;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.google.GoogleOperationFactory;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseError;
import com.evtevia.kit.service.StringServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase chain on the Play Billing stand-in, which answers unpaid (AppEditionPurchaseTest)
 * unless the test lets a flow be paid with a purchase signed by its own licence key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseServiceImplTest {
    /**
     * purchaseState 0 is read as purchased by Purchase; GPA.1 is the orderId that savedPurchases
     * is expected to keep as the receipt.
     */
    private static final String PURCHASE_JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"ed_1\",\"purchaseTime\":1700000000000,\"purchaseState\":0}";

    /**
     * Lives as long as the test, so the purchase subscription keeps delivering states.
     */
    private final SCRATCHSubscriptionManager subscriptions = new SCRATCHSubscriptionManager();
    private KeyPair licenceKey;
    private PurchaseServiceImpl service;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        licenceKey = generator.generateKeyPair();
        PlayStoreTestHook.reset();
        PlayStoreTestHook.addProduct(new SkuDetails("{\"productId\":\"ed_1\",\"type\":\"inapp\",\"title\":\"Edition 1\",\"price\":\"4,99 $\",\"price_amount_micros\":4990000}"));
        // The service gets the public half of the licence key, base64 encoded; the empty string
        // table and MapStorage keep its strings and saved purchases in memory.
        service = new PurchaseServiceImpl(RuntimeEnvironment.getApplication(),
                Base64.getEncoder().encodeToString(licenceKey.getPublic().getEncoded()),
                new StringServiceImpl(new LocalizedStringSource("en", Collections.emptyMap())), new MapStorage());
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void aPaidPurchaseSignedWithTheLicenceKeyGivesTheReceipt() throws Exception {
        // The next flow is allowed to return this purchase as paid, signed by the key whose public
        // half the service holds.
        PlayStoreTestHook.allowPayment(new Purchase(PURCHASE_JSON, BillingSecurityTest.sign(licenceKey, PURCHASE_JSON)));

        assertEquals("ed_1", buyEdition1().getData().productId());
        assertEquals("GPA.1", service.savedPurchases().get(0).receipt());
    }

    @Test
    public void aPaidPurchaseWithAnotherSignatureFailsValidation() throws Exception {
        // With no initialize call, the generator uses its provider's default key size; this key
        // only has to differ from the licence key.
        KeyPair otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PlayStoreTestHook.allowPayment(new Purchase(PURCHASE_JSON, BillingSecurityTest.sign(otherKey, PURCHASE_JSON)));

        assertEquals(PurchaseError.IN_APP_PURCHASE_VALIDATION.code(), buyEdition1().getErrors().get(0).getCode());
        // A purchase that fails validation is not saved.
        assertTrue(service.savedPurchases().isEmpty());
    }

    @Test
    public void restoringFindsNoPurchase() {
        // Only the not-found message is defined, so the assertion shows the error text comes from
        // that key.
        StringServiceImpl strings = new StringServiceImpl(new LocalizedStringSource("en",
                Collections.singletonMap("IN_APP_PURCHASED_NOT_FOUND_ERROR", "No purchase found")));
        // Runnable::run makes the operation queue run each task on the calling thread, so only the
        // main looper needs idling.
        ValidatePurchasedStoreProductStateOperation operation = new ValidatePurchasedStoreProductStateOperation("ed_1",
                new BillingService(RuntimeEnvironment.getApplication()), new GoogleOperationFactory("key", null, null), strings,
                new SCRATCHOperationQueue(Runnable::run), UiThreadDispatchQueue.newInstance());
        operation.start();
        // Runs the callbacks posted through the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        SCRATCHOperationResult<Purchase> result = SCRATCHObservableUtil.captureInnerValueOrNull(operation.didFinishEvent());
        // The store owns no purchase, so the operation is expected to end with the not-found
        // error.
        assertEquals("No purchase found", result.getErrors().get(0).getMessage());
    }

    /** Lists ed_1 in the service, buys it and returns the last state of the purchase. */
    private SCRATCHStateData<InAppPurchaseReceipt> buyEdition1() {
        // The product details arrive through the main looper, hence the idle before reading the
        // list.
        service.setAvailableSinglePurchaseProducts(Collections.singletonList("ed_1"));
        shadowOf(Looper.getMainLooper()).idle();
        InAppProduct edition = SCRATCHObservableUtil.captureInnerValueOrNull(service.availableSinglePurchaseProducts()).get(0);
        List<SCRATCHStateData<InAppPurchaseReceipt>> states = new ArrayList<>();
        service.purchaseInAppProduct(edition).subscribe(subscriptions, states::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last state is returned; with no states at all, get(-1) throws
        // IndexOutOfBoundsException.
        return states.get(states.size() - 1);
    }

    /**
     * Keeps values in a HashMap. getString and getLong cast the stored Object, so a key written as
     * a long and read as a string throws ClassCastException, and so does the reverse.
     */
    private static class MapStorage implements SCRATCHKeyValueStorage {
        private final Map<String, Object> values = new HashMap<>();

        @Override
        public boolean contains(String key) {
            return values.containsKey(key);
        }

        @Override
        public String getString(String key, String defaultValue) {
            return values.containsKey(key) ? (String) values.get(key) : defaultValue;
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return values.containsKey(key) ? (Long) values.get(key) : defaultValue;
        }

        @Override
        public void putLong(String key, long value) {
            values.put(key, value);
        }
    }
}

/*
 * Starts MainActivity of the Protégez-vous app with PlayStoreTestHook reset first, and checks what
 * the home shows and how a purchase ends. The first test reads the home's texts in view order and
 * expects each price right after its title. The second adds one product and buys it through
 * SingleInAppPurchaseService, both services taken from KITCoreScope. It also follows the restored
 * purchases that PurchaseService emits.
 */
package com.quatador.android.purchase;

import android.view.View;

import com.android.billingclient.api.PlayStoreTestHook;
import com.android.billingclient.api.SkuDetails;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.AppRig;
import com.evtevia.editions.MainActivity;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseError;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.SingleInAppPurchaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Buying a sample edition in the Protégez-vous app (in-app enabled): the app offers the store
 * product of its edition, and the Play store stand-in leaves the purchase unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ProtegezVousApp.class)
public class AppEditionPurchaseTest {

    @Test
    public void theHomeOffersTheEditionsOfTheStoresCatalogAtTheirPrice() {
        // The hook is reached through static calls, so each test resets it before using it.
        PlayStoreTestHook.reset();
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);

        // Prices arrive asynchronously, so the wait needs both; they are formatted with a comma
        // decimal and a trailing dollar sign.
        AppRig.waitFor(() -> AppRig.texts(home).contains("5,99 $") && AppRig.texts(home).contains("3,49 $"));
        List<String> texts = AppRig.texts(home);
        // This relies on the price following its title in view order; a missing title gives
        // indexOf -1, and get(0) would then compare the first text instead.
        assertEquals("3,49 $", texts.get(texts.indexOf("May 2, 2024 edition (PDF)") + 1));
        assertEquals("5,99 $", texts.get(texts.indexOf("Summer guide") + 1));
    }

    @Test
    public void buyingAnEditionInTheAppEndsUnpaid() throws Exception {
        PlayStoreTestHook.reset();
        // One product, demo_2024_05_03, priced at 4990000 micros, that is 4.99 in millionths of
        // the unit.
        PlayStoreTestHook.addProduct(new SkuDetails("{\"productId\":\"demo_2024_05_03\",\"type\":\"inapp\",\"title\":\"3 mai\",\"price\":\"4,99 $\",\"price_amount_micros\":4990000}"));
        PurchaseService purchaseService = KITCoreScope.get().get(PurchaseService.class);
        List<List<InAppPurchaseReceipt>> restored = new ArrayList<>();
        // Every emission is kept so that the last one can be checked after the purchase.
        purchaseService.restoredPurchases().subscribe(new SCRATCHSubscriptionManager(), restored::add);
        // Coming to the foreground, the app offers its editions' products again.
        Robolectric.buildActivity(MainActivity.class).setup();

        SingleInAppPurchaseService singles = KITCoreScope.get().get(SingleInAppPurchaseService.class);
        // Waits for a non-empty product list and takes its first entry.
        InAppProduct edition = AppRig.waitForValue(singles.availableInAppProducts(), products -> !products.isEmpty()).get(0);
        // Pending states are skipped; the first settled state is the outcome of the flow.
        SCRATCHStateData<InAppPurchaseReceipt> state = AppRig.waitForValue(singles.purchaseInAppProduct(edition), s -> !s.isPending());
        AppRig.waitFor(() -> !restored.isEmpty());

        assertEquals("demo_2024_05_03", edition.productId());
        // An unpaid flow is expected to end with the cancelled error.
        assertEquals(PurchaseError.IN_APP_PURCHASE_CANCELLED.code(), state.getErrors().get(0).getCode());
        // The last emission is an empty list: no purchase came back from the restore, and none was
        // saved.
        assertEquals(Collections.emptyList(), restored.get(restored.size() - 1));
        assertTrue(purchaseService.savedPurchases().isEmpty());
    }
}

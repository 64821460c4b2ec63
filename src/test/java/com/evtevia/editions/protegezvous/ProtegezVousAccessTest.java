package com.evtevia.editions.protegezvous;

import android.util.Base64;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousEditionAccessLevelProvider;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousSubscriptionEndDateProvider;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousSubscriptionService;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Protégez-vous account and web purchases against a loopback API, and the access precedence:
 * free &gt; purchased (app or web) &gt; subscribed (app or web) &gt; latest issue &gt; past issue.
 */
public class ProtegezVousAccessTest {
    private static final Date NOW = new GregorianCalendar(2024, 5, 15).getTime();
    private static final Date MAY = new GregorianCalendar(2024, 4, 1).getTime();
    private static final Date JUNE = new GregorianCalendar(2024, 5, 1).getTime();
    private static final String WEB_PURCHASES = "[{\"productCode\":\"pv-2024-03\"},"
            + "{\"startDate\":\"2024-04-20T00:00:00Z\",\"endDate\":\"2024-05-10T00:00:00Z\"}]";

    private final List<String> requests = new ArrayList<>();
    private final List<InAppPurchaseReceipt> savedPurchases = new ArrayList<>();
    private final SCRATCHObservableImpl<List<InAppProduct>> storeProducts = new SCRATCHObservableImpl<>(true, Collections.<InAppProduct>emptyList());
    private HttpServer server;
    private ProtegezVousAccountService accountService;
    private boolean inAppEnabled = true;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            String answer = "";
            int status = 204;
            if (path.equals("/login")) {
                status = body.contains("\"password\":\"" + encrypted("pw", "k1") + "\"") ? 200 : 401;
                answer = status == 200 ? "{\"token\":\"pvtok\"}" : "";
            } else if (path.equals("/purchases")) {
                status = "Bearer pvtok".equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401;
                answer = status == 200 ? WEB_PURCHASES : "";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ItchScope scope = new ItchScope();
        scope.addSingleton(SCRATCHHttpRequestFactory.class, url -> (HttpURLConnection) new URL(url).openConnection());
        scope.get(ItchDynamicPropertyResolver.class).put("secondary_authentication_base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        scope.get(ItchDynamicPropertyResolver.class).put("authentication_encryption_key", "k1");
        accountService = new ProtegezVousAccountService(new ProtegezVousHttpService_ItchImplementation(scope, "{secondary_authentication_base_url}"),
                new KitFakes.MapStorage(), new StringServiceImpl(LocalizedString.source("en")), () -> new SCRATCHObservableImpl<>(false));
        accountService.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void webPurchasesOfTheAccountGiveAccessAndTheSubscriptionEnd() {
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, level(MAY, "pv-2024-05", true).reason());
        assertEquals(401, last(accountService.login("a@b.ca", "bad")).getErrors().get(0).getCode());

        assertEquals("pvtok", last(accountService.login("a@b.ca", "pw")).getData());
        assertTrue(requests.contains("/purchases Bearer pvtok "));
        assertEquals(EditionAccessLevel.Reason.PURCHASED, level(new GregorianCalendar(2024, 2, 1).getTime(), "pv-2024-03", false).reason());
        assertEquals(EditionAccessLevel.Reason.SUBSCRIBED, level(MAY, "pv-2024-05", false).reason());
        assertEquals(EditionAccessLevel.Scope.FULL, level(MAY, "pv-2024-05", false).scope());

        ProtegezVousSubscriptionService subscriptionService = new ProtegezVousSubscriptionService(new FakePurchaseService(), accountService, () -> NOW);
        subscriptionService.start();
        assertFalse(last(subscriptionService.isSubscribed()));
        assertEquals(SCRATCHOptional.ofNullable(Date.from(Instant.parse("2024-05-10T00:00:00Z"))),
                last(new ProtegezVousSubscriptionEndDateProvider(accountService, new FakePurchaseService()).subscriptionEndDate()));

        last(accountService.logout());
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, level(MAY, "pv-2024-05", true).reason());
    }

    @Test
    public void freeWinsOverPurchasedWhichWinsOverSubscribedThenLatestThenPast() {
        savedPurchases.add(InAppPurchaseReceiptImpl.builder().productId("pv-2024-04").purchaseTime(0).expirationTime(-1).build());
        savedPurchases.add(InAppPurchaseReceiptImpl.builder().productId("pv.subscription.monthly")
                .purchaseTime(new GregorianCalendar(2024, 3, 10).getTimeInMillis()).expirationTime(new GregorianCalendar(2024, 4, 10).getTimeInMillis()).build());
        Date april = new GregorianCalendar(2024, 3, 1).getTime();
        Date april20 = new GregorianCalendar(2024, 3, 20).getTime();

        assertEquals(EditionAccessLevel.Reason.FREE_EDITION, level(april, "free1", false).reason());
        assertEquals(EditionAccessLevel.Reason.PURCHASED, level(april20, "pv-2024-04", false).reason());
        assertEquals(EditionAccessLevel.Reason.SUBSCRIBED, level(april20, "pv-2024-04b", false).reason());
        EditionAccessLevel latest = level(JUNE, "pv-2024-06", true);
        assertEquals(EditionAccessLevel.Scope.PREVIEW, latest.scope());
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, latest.reason());
        assertTrue(latest.subscriptionAvailable());

        EditionAccessLevel pastUnknown = level(new GregorianCalendar(2023, 0, 1).getTime(), "pv-2023-01", false);
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, pastUnknown.scope());
        assertEquals(EditionAccessLevel.Reason.UNKNOWN_PRODUCT, pastUnknown.reason());
        storeProducts.notifyEvent(Collections.<InAppProduct>singletonList(InAppProductImpl.builder().productId("pv-2023-01").type(InAppProduct.Type.PRODUCT).build()));
        EditionAccessLevel past = level(new GregorianCalendar(2023, 0, 1).getTime(), "pv-2023-01", false);
        assertEquals(EditionAccessLevel.Reason.NOT_PURCHASED, past.reason());
        assertTrue(past.purchaseAvailable());

        inAppEnabled = false;
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, level(april20, "pv-2024-04", false).reason());
    }

    private EditionAccessLevel level(Date date, String productId, boolean latest) {
        KITProductInfoImpl productInfo = new KITProductInfoImpl();
        productInfo.setPlatform("android");
        productInfo.setProductId(productId);
        KITEditionImpl edition = new KITEditionImpl();
        edition.setDate(date);
        edition.setEditionType(EditionType.REGULAR);
        edition.setProductInfo(Collections.<KITProductInfo>singletonList(productInfo));
        KITApplicationConfig config = proxy(KITApplicationConfig.class, (method, args) ->
                method.equals("freeInAppProductId") ? "free1" : method.equals("inAppEnabled") ? inAppEnabled : null);
        EditionsService editionsService = proxy(EditionsService.class, (method, args) -> latest && args[1] == NOW);
        ProtegezVousEditionAccessLevelProvider provider = new ProtegezVousEditionAccessLevelProvider(edition, proxy(DeviceService.class, (method, args) -> Platform.ANDROID),
                config, accountService, new FakePurchaseService(), editionsService, () -> NOW);
        EditionAccessLevel level = last(provider.editionAccessLevel());
        provider.cancel();
        return level;
    }

    private static String encrypted(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP).replace("/", "\\/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    interface Answer {
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> answer.answer(method.getName(), args));
    }

    private static <T> T last(SCRATCHObservable<T> observable) {
        List<T> events = new ArrayList<>();
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        observable.subscribe(subscriptionManager, events::add);
        subscriptionManager.cancel();
        return events.get(events.size() - 1);
    }

    private class FakePurchaseService implements PurchaseService {
        @Override
        public void setAvailableSinglePurchaseProducts(List<String> productIds) {
        }

        @Override
        public SCRATCHObservable<List<InAppProduct>> availableSinglePurchaseProducts() {
            return storeProducts;
        }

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

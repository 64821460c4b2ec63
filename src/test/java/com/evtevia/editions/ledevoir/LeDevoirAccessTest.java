package com.evtevia.editions.ledevoir;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.evtevia.editions.account.KeepAccountLoggedInGracePeriodValidator;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.editions.ledevoir.subscription.LeDevoirEditionAccessLevelProvider;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionEndDateProvider;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionService;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEditionImpl;
import com.evtevia.kit.model.KITProductInfo;
import com.evtevia.kit.model.KITProductInfoImpl;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.InAppPurchaseReceiptImpl;
import com.evtevia.kit.purchase.PurchaseService;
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
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ledevoir account against a loopback subscriber API, and the access it gives: an edition is
 * readable on the weekdays of the plan (account first, in-app second) or when it is the free one.
 */
public class LeDevoirAccessTest {
    private static final Date SATURDAY = new GregorianCalendar(2024, 5, 1).getTime();
    private static final Date SUNDAY = new GregorianCalendar(2024, 5, 2).getTime();
    private static final Date MONDAY = new GregorianCalendar(2024, 5, 3).getTime();

    private final List<String> requests = new ArrayList<>();
    private final KitFakes.MapStorage keyValueStorage = new KitFakes.MapStorage();
    private final List<InAppPurchaseReceipt> savedPurchases = new ArrayList<>();
    private HttpServer server;
    private LeDevoirAccountService accountService;
    private LeDevoirSubscriptionService subscriptionService;
    private KITApplicationConfig config;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + body);
            String answer = "";
            int status = 204;
            if (path.equals("/login")) {
                status = body.contains(md5("pw")) ? 200 : 401;
                answer = status == 200 ? "{\"token\":\"ldtok\"}" : "";
            } else if (path.equals("/subscriptions")) {
                status = "Bearer ldtok".equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 404;
                answer = status == 200 ? "[{\"subscriptionType\":\"WEEKEND\"}]" : "";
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
        scope.get(ItchDynamicPropertyResolver.class).put("authenticationBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort());

        StringServiceImpl strings = new StringServiceImpl(LocalizedString.source("en"));
        subscriptionService = new LeDevoirSubscriptionService(new FakePurchaseService(), strings, Date::new);
        SCRATCHConnectivityService online = new SCRATCHConnectivityService() {
            @Override
            public ConnectionType getConnectionType() {
                return ConnectionType.WIFI;
            }

            @Override
            public SCRATCHObservable<ConnectionType> getConnectionTypeObservable() {
                return new SCRATCHObservableImpl<>(true, ConnectionType.WIFI);
            }
        };
        accountService = new LeDevoirAccountService(new LeDevoirHttpService_ItchImplementation(scope, "{authenticationBaseUrl}"), subscriptionService,
                new KeepAccountLoggedInGracePeriodValidator(keyValueStorage, Date::new), (title, message) -> requests.add("dialog " + message),
                keyValueStorage, strings, online, () -> new SCRATCHObservableImpl<>(false));
        config = (KITApplicationConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{KITApplicationConfig.class},
                (proxy, method, args) -> method.getName().equals("freeInAppProductId") ? "free1" : null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void loginWithTheMd5PasswordStoresThePlanWhichGivesItsWeekdays() {
        subscriptionService.start();
        accountService.start();
        assertEquals(EditionAccessLevel.Reason.NOT_SUBSCRIBED, level(SATURDAY, "ed1").reason());
        assertTrue(level(SATURDAY, "ed1").subscriptionAvailable());
        assertEquals(EditionAccessLevel.Scope.FULL, level(MONDAY, "free1").scope());
        assertEquals(EditionAccessLevel.Reason.FREE_EDITION, level(MONDAY, "free1").reason());

        assertEquals("ldtok", last(accountService.login(" a@b.ca ", " pw ")).getData());
        assertTrue(requests.contains("/login {\"email\":\"a@b.ca\",\"password\":\"" + md5("pw") + "\"}"));
        assertEquals("WEEKEND", keyValueStorage.getString("accountSubscriptionType", null));
        assertEquals(EditionAccessLevel.Scope.FULL, level(SATURDAY, "ed1").scope());
        assertEquals(EditionAccessLevel.Reason.SUBSCRIBED, level(SUNDAY, "ed1").reason());
        EditionAccessLevel monday = level(MONDAY, "ed1");
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, monday.scope());
        assertEquals(EditionAccessLevel.Reason.NOT_INCLUDED_IN_SUBSCRIPTION, monday.reason());
        assertFalse(monday.subscriptionAvailable());

        assertTrue(last(accountService.forgotPassword("a@b.ca")).isSuccess());
        assertTrue(requests.contains("/forgot-password {\"email\":\"a@b.ca\"}"));
        last(accountService.logout());
        assertTrue(requests.contains("/logout {\"email\":\"a@b.ca\",\"token\":\"ldtok\"}"));
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, level(SATURDAY, "ed1").scope());
        assertFalse(last(accountService.login("a@b.ca", "bad")).isSuccess());
    }

    @Test
    public void anInAppSubscriptionGivesThePlanOfItsProductAndItsEndDate() {
        Date end = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20));
        savedPurchases.add(InAppPurchaseReceiptImpl.builder().productId("ledevoir.weekdays.monthly")
                .purchaseTime(System.currentTimeMillis()).expirationTime(end.getTime()).build());
        subscriptionService.start();
        accountService.start();
        assertTrue(last(subscriptionService.isSubscribed()));
        assertEquals(EditionAccessLevel.Scope.FULL, level(MONDAY, "ed1").scope());
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, level(SUNDAY, "ed1").scope());
        assertEquals(SCRATCHOptional.ofNullable(end), last(new LeDevoirSubscriptionEndDateProvider(accountService, subscriptionService).subscriptionEndDate()));

        last(accountService.logout());
        assertEquals(EditionAccessLevel.Scope.NO_ACCESS, level(MONDAY, "ed1").scope());
    }

    private EditionAccessLevel level(Date date, String productId) {
        KITProductInfoImpl productInfo = new KITProductInfoImpl();
        productInfo.setPlatform("android");
        productInfo.setProductId(productId);
        KITEditionImpl edition = new KITEditionImpl();
        edition.setDate(date);
        edition.setProductInfo(Collections.<KITProductInfo>singletonList(productInfo));
        LeDevoirEditionAccessLevelProvider provider = new LeDevoirEditionAccessLevelProvider(edition, android(), config, accountService, subscriptionService);
        EditionAccessLevel level = last(provider.editionAccessLevel());
        provider.cancel();
        return level;
    }

    static DeviceService android() {
        return (DeviceService) Proxy.newProxyInstance(DeviceService.class.getClassLoader(), new Class<?>[]{DeviceService.class}, (proxy, method, args) -> Platform.ANDROID);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
            return new SCRATCHObservableImpl<>(true);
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

package com.evtevia.editions.service.readers.impl;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationToObservableStateData;
import com.evtevia.editions.account.KeepAccountLoggedInGracePeriodValidator;
import com.evtevia.editions.model.readers.ReadersMiLibrisEditionTicketBodyImpl;
import com.evtevia.editions.model.readers.ReadersUserImpl;
import com.evtevia.editions.service.onboarding.OnBoardingService;
import com.evtevia.editions.service.readers.AuthenticationProvider;
import com.evtevia.editions.service.readers.ReadersHttpService_ItchImplementation;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.LoginProvider;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.service.StringServiceImpl;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Readers account against a loopback Readers API: email/provider login, errors, forgot password,
 * logout, the grace period of the foreground refresh, and the onboarding skip.
 */
public class ReadersAccountTest {
    private static final String USER = "{\"id\":\"u1\",\"email\":\"a@b.ca\",\"authenticationToken\":\"tok1\"}";

    private final List<String> requests = new ArrayList<>();
    private final KitFakes.MapStorage keyValueStorage = new KitFakes.MapStorage();
    private final SCRATCHObservableImpl<SCRATCHApplicationState.State> appState = new SCRATCHObservableImpl<>(false);
    private final SCRATCHObservableImpl<SCRATCHStateData<String>> googleLogin = new SCRATCHObservableImpl<>(true);
    private final long[] now = {System.currentTimeMillis()};
    private HttpServer server;
    private volatile boolean serverUp = true;
    private ReadersHttpService_ItchImplementation httpService;
    private ReadersUserServiceImpl userService;
    private ReadersAccountService accountService;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            }
            int status = 204;
            String answer = "";
            if (!serverUp) {
                status = 503;
            } else if (path.equals("/auth/login")) {
                status = body.contains("\"pw\"") ? 200 : body.contains("unconfirmed") ? 403 : 401;
                answer = status == 200 ? USER : "";
            } else if (path.equals("/milibris/ticket")) {
                status = body.contains("\"organizationKey\":\"demo\"") ? 200 : 400;
                answer = "{\"ticket\":\"T123\"}";
            } else if (path.equals("/auth/providers/google/login") || path.equals("/users/me")) {
                status = 200;
                answer = USER;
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
        scope.get(ItchDynamicPropertyResolver.class)
                .put("readersBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        Map<String, Object> files = new HashMap<>();
        StorageSystem storage = proxy(StorageSystem.class, (method, args) -> {
            String path = args == null ? null : ((FileDescriptor) args[0]).getRemoteUrl();
            switch (method) {
                case "write":
                    files.put(path, args[2]);
                    return SCRATCHPromise.resolved(args[0]);
                case "delete":
                    files.remove(path);
                    return null;
                default:
                    return files.containsKey(path) ? SCRATCHPromise.resolved(files.get(path)) : SCRATCHPromise.rejected(new SCRATCHError(404, "none"));
            }
        });
        FileDescriptorBuilder descriptors = proxy(FileDescriptorBuilder.class, (method, args) -> new FileDescriptor("/tmp", "readers", "user", (String) args[0]));
        KITApplicationConfig config = proxy(KITApplicationConfig.class, (method, args) ->
                method.equals("readersBaseUrl") ? "http://readers" : method.equals("clientKey") ? "client1" : method.equals("publicationKey") ? "demo" : null);
        StringServiceImpl strings = new StringServiceImpl(LocalizedString.source("en"));
        httpService = new ReadersHttpService_ItchImplementation(scope, "{readersBaseUrl}");
        userService = new ReadersUserServiceImpl(httpService, keyValueStorage, storage,
                () -> appState, config, strings, new KeepAccountLoggedInGracePeriodValidator(keyValueStorage, () -> new Date(now[0])), descriptors);
        AuthenticationProvider google = new AuthenticationProvider() {
            @Override
            public SCRATCHObservable<SCRATCHStateData<String>> login(LoginProvider provider) {
                return googleLogin;
            }

            @Override
            public void logout(LoginProvider provider) {
                requests.add("provider logout " + provider);
            }
        };
        accountService = new ReadersAccountService(userService, google, keyValueStorage, strings);
        userService.start();
        accountService.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void emailAndProviderLoginStoreTheTokenErrorsAreMappedLogoutClearsIt() {
        SCRATCHStateData<String> unauthorized = last(accountService.login("a@b.ca", "bad"));
        assertEquals(401, unauthorized.getErrors().get(0).getCode());
        assertEquals("Invalid email or password.", unauthorized.getErrors().get(0).getMessage());
        assertTrue(last(accountService.login("unconfirmed@b.ca", "x")).getErrors().get(0).getMessage().startsWith("Your email address is not confirmed"));

        assertEquals("tok1", last(accountService.login(" a@b.ca ", "pw")).getData());
        assertEquals("tok1", keyValueStorage.getString("authenticationToken", null));
        assertTrue(last(accountService.isLoggedIn()));
        assertEquals("u1", last(userService.user()).id());
        assertTrue(requests.get(requests.size() - 1).contains("\"email\":\"a@b.ca\"") && requests.get(requests.size() - 1).contains("\"clientKey\":\"client1\""));

        assertTrue(last(accountService.forgotPassword("a@b.ca")).isSuccess());
        assertTrue(requests.get(requests.size() - 1).contains("/auth/forgot-password") && requests.get(requests.size() - 1).contains("\"organizationKey\":\"demo\""));

        assertTrue(last(accountService.logout()).isSuccess());
        assertTrue(requests.contains("POST /auth/logout Bearer tok1 "));
        assertNull(keyValueStorage.getString("authenticationToken", null));
        assertFalse(last(accountService.isLoggedIn()));

        // Google: the provider's token goes to the Readers provider login.
        SCRATCHObservable<SCRATCHStateData<String>> providerLogin = accountService.providerLogin(LoginProvider.GOOGLE);
        googleLogin.notifyEvent(SCRATCHStateData.createSuccess("gtok"));
        assertEquals("tok1", last(providerLogin).getData());
        assertTrue(requests.get(requests.size() - 1).contains("/auth/providers/google/login null {\"token\":\"gtok\""));
        accountService.logout();
        assertTrue(requests.contains("provider logout GOOGLE"));

        // The miLibris ticket of an edition, through Readers.
        assertEquals("T123", last(SCRATCHOperationToObservableStateData.from(httpService.miLibrisEditionTicket(
                ReadersMiLibrisEditionTicketBodyImpl.builder().organizationKey("demo").milibrisRequestBody("{}").build()))).getData());
    }

    @Test
    public void foregroundRefreshKeepsTheCachedUserWithinTheGracePeriodOnly() {
        last(accountService.login("a@b.ca", "pw"));
        appState.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);
        assertEquals("u1", last(userService.user()).id());

        serverUp = false;
        appState.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);
        now[0] += TimeUnit.DAYS.toMillis(6);
        appState.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);
        assertEquals("tok1", last(userService.user()).authenticationToken());
        assertTrue(last(accountService.isLoggedIn()));

        now[0] += TimeUnit.DAYS.toMillis(2);
        appState.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);
        assertEquals(ReadersUserImpl.builder().build(), last(userService.user()));
        assertFalse(last(accountService.isLoggedIn()));
        assertNull(keyValueStorage.getString("authenticationToken", null));
    }

    @Test
    public void onboardingBlocksUntilLoginOrSkipAndASkipHoldsUntilTheNextDay() {
        OnBoardingService onBoarding = new OnBoardingService(accountService, userService, new KitFakes.FakeProvider<>());
        onBoarding.start();
        assertTrue(last(onBoarding.isCurrentlyBlocking()));
        accountService.skipLogin();
        assertFalse(last(onBoarding.isCurrentlyBlocking()));
        userService.refresh();
        assertFalse(last(onBoarding.isCurrentlyBlocking()));

        keyValueStorage.putLong("LOGIN_SKIP_TIME_KEY", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        userService.refresh();
        assertTrue(last(onBoarding.isCurrentlyBlocking()));

        last(accountService.login("a@b.ca", "pw"));
        assertFalse(last(onBoarding.isCurrentlyBlocking()));
    }

    private static <T> T last(SCRATCHObservable<T> observable) {
        List<T> events = new ArrayList<>();
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        observable.subscribe(subscriptionManager, events::add);
        subscriptionManager.cancel();
        return events.get(events.size() - 1);
    }

    interface Answer {
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> answer.answer(method.getName(), args));
    }
}

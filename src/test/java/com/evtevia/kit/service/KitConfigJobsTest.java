/*
 * Starts the app under Robolectric with an application class chosen per test. It pulls the
 * services bound in KITCoreScope and checks configuration-driven behaviour against the server that
 * AppRig runs: resolved properties and endpoint URLs, preview mode unlocked through the debug
 * password screen, ad and runtime configs, telemetry keys, in-app products, access levels, layout
 * constants and localized strings. Asynchronous values are read through AppRig.waitForValue and
 * AppRig.waitFor, which wait for a predicate to accept a value, so a predicate that always returns
 * true takes the first value delivered. The navigator helper records what a screen hands to its
 * navigation listener and is also used by KitServiceJobsTest.
 */
package com.evtevia.kit.service;

import com.android.billingclient.api.PlayStoreTestHook;
import com.android.billingclient.api.SkuDetails;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.evtevia.editions.AppRig;
import com.evtevia.editions.MainActivity;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.feature.Feature;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITEditionImpl;
import com.evtevia.kit.model.strips.StripsHomeConfigRow;
import com.evtevia.kit.model.strips.StripsHomeDefaultConfig;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.service.telemetry.LogTelemetryService;
import com.evtevia.kit.service.telemetry.TelemetryService;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.kit.util.DebugViewPasswordValidator;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.debug.DebugViewModelImpl;
import com.evtevia.kit.viewmodel.settings.DebugViewPasswordScreenViewModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The kit's configuration jobs, through the services as Bootstrap bound them in the running app,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class KitConfigJobsTest {

    /**
     * Looks a type up in the core scope that the running app built, so each test works on the
     * instances bound there rather than on ones it creates itself.
     */
    private static <T> T get(Class<T> type) {
        return KITCoreScope.get().get(type);
    }

    @Test
    public void endpointsFollowTheConfigThePreviewPasswordAndThePublication() {
        // Every expected URL below is this base followed by a path with no separator, so the base
        // is assumed to end with a slash.
        String base = AppRig.server().baseUrl();
        ItchDynamicPropertyResolver properties = get(ItchDynamicPropertyResolver.class);
        // resolve replaces each braced placeholder with its property value; the analytics base URL
        // is expected to point at the same server as the content endpoints.
        assertEquals("app local-question-key local-analytics-key " + base + "analytics",
                properties.resolve("{apiChannelKey} {apiAuthorizationKey} {evteviaAnalyticsApiKey} {evteviaAnalyticsBaseUrl}"));
        ApiUrlHelper urls = get(ApiUrlHelper.class);
        // Before preview is switched on, the editions URL is the base, then the publication key
        // demo, then app/editions.json.
        assertEquals(base + "demo/app/editions.json", urls.editionsUrl());

        // The debug screen opens with the runtime config's preview password and switches preview on
        AppRig.waitForValue(get(RuntimeConfigService.class).debugViewPassword(), SCRATCHOptional::isPresent);
        // The wait above makes sure the runtime config's password has been loaded before this
        // comparison runs, so the rejection is checked against a known password.
        assertFalse(get(DebugViewPasswordValidator.class).isValid("guess"));
        List<Object> presented = new ArrayList<>();
        // The factory's result is cast to SimpleViewModel for field access and to RootComponent
        // for wiring the recording navigator.
        SimpleViewModel passwordScreen = (SimpleViewModel) get(KITViewModelFactory.class).debugViewPasswordScreenViewModel();
        ((RootComponent) passwordScreen).setNavigationListener(navigator(presented));
        // Entering the served password and performing the validate action presents the debug view
        // through the navigator, so presented.get(0) is that view model.
        passwordScreen.updateField(DebugViewPasswordScreenViewModelImpl.password, "demo-preview");
        passwordScreen.getField(DebugViewPasswordScreenViewModelImpl.validateAction).perform();
        ((DebugViewModelImpl) presented.get(0)).getField(DebugViewModelImpl.togglePreviewAction).perform();
        // With preview on, the publication segment gains the suffix preview, so demo becomes
        // demopreview.
        assertEquals(base + "demopreview/app/editions.json", urls.editionsUrl());

        // restarts records the order of calls: the startable logs the URL it sees when restarted,
        // and the refresh hook logs the word refresh.
        List<String> restarts = new ArrayList<>();
        PublicationObserverService observer = get(PublicationObserverService.class);
        // Recording the editions URL inside start shows that the new publication key is already
        // applied when startables are restarted.
        observer.addStartableToRestartWhenPublicationChange(new Startable() {
            @Override
            public void start() {
                restarts.add(urls.editionsUrl());
            }

            @Override
            public void stop() {
            }
        });
        observer.addServiceToRefreshWhenPublicationChange(() -> restarts.add("refresh"));
        get(ApplicationConfigService.class).updatePublicationKey("other");
        // The key other with preview still on gives otherpreview; the exact list also requires one
        // restart followed by one refresh, in that order.
        assertEquals("[" + base + "otherpreview/app/editions.json, refresh]", restarts.toString());
    }

    @Test
    public void adAndRuntimeConfigsAreServed() {
        // Skips any first value that has no article slot and waits for the served ad config.
        KITAdConfig adConfig = AppRig.waitForValue(get(AdConfigService.class).adConfig(), c -> c.articleDynamic() != null);
        assertEquals("/6499/demo/article", adConfig.articleDynamic().adUnitId());

        RuntimeConfigService runtimeConfig = get(RuntimeConfigService.class);
        // The features map is compared through its toString, so exactly one flag is expected, set
        // to false.
        assertEquals("{USE_EVTEVIA_ANALYTICS_V2=false}", AppRig.waitForValue(runtimeConfig.features(), f -> !f.isEmpty()).toString());
        // The predicate accepts the first value, so the feature must already read as inactive when
        // it is first delivered.
        assertFalse(AppRig.waitForValue(get(FeatureService.class).isFeatureActive(Feature.USE_EVTEVIA_ANALYTICS_V2), active -> true));
        // Waits until all six rows have arrived; the sixth, at index 5, is of the integral
        // editions type.
        List<StripsHomeConfigRow> rows = AppRig.waitForValue(runtimeConfig.stripsHomeRows(), r -> r.size() == 6);
        assertEquals(StripsHomeConfigRow.Type.INTEGRAL_EDITIONS, rows.get(5).type());
        assertEquals("demo-licence-key", AppRig.waitForValue(runtimeConfig.jwPlayerConfig(), SCRATCHOptional::isPresent).get().androidLicenseKey());
        assertEquals("demo-preview", AppRig.waitForValue(runtimeConfig.debugViewPassword(), SCRATCHOptional::isPresent).get());
    }

    /** A publication the server has no files for. */
    public static class UnservedApp extends AppRig.PublicationApp {
        public UnservedApp() {
            super("unserved");
        }

        @Override
        public void onCreate() {
            // The property is saved before super.onCreate and restored afterwards, with demo used
            // when it was unset, so later tests in the same JVM see the earlier publication key.
            String publicationKey = System.getProperty("editions.publicationKey");
            super.onCreate();
            System.setProperty("editions.publicationKey", publicationKey == null ? "demo" : publicationKey);
        }
    }

    @Test
    @Config(application = UnservedApp.class)
    public void withoutServedConfigsAdsAreEmptyAndTheHomeHasTheDefaultRows() {
        // With nothing served, the ad config still arrives, but it has no article slot.
        assertEquals(null, AppRig.waitForValue(get(AdConfigService.class).adConfig(), c -> true).articleDynamic());
        // The home falls back to the rows of a fresh StripsHomeDefaultConfig, compared with
        // equals.
        assertEquals(new StripsHomeDefaultConfig().rows(), AppRig.waitForValue(get(RuntimeConfigService.class).stripsHomeRows(), r -> true));
        assertFalse(AppRig.waitForValue(get(FeatureService.class).isFeatureActive(Feature.USE_EVTEVIA_ANALYTICS_V2), active -> true));
    }

    @Test
    public void telemetryKeysFollowTheAppAndTheLogin() {
        // The cast requires the test app to bind LogTelemetryService, whose keys map is read
        // directly below.
        LogTelemetryService telemetry = (LogTelemetryService) get(TelemetryService.class);
        // The constants are set in this order, on the operation queue
        AppRig.waitFor(() -> telemetry.keys().containsKey("application_version") && telemetry.keys().containsKey("logged_in_status"));
        // The publication key and environment are joined with a space, so one assertion checks
        // both values: demo and local.
        assertEquals("demo local", telemetry.keys().get("publication_key") + " " + telemetry.keys().get("environment"));
        assertEquals(false, telemetry.keys().get("logged_in_status"));

        // Login is awaited until its state is no longer pending; the user id key is set later and
        // asynchronously, hence the separate wait.
        AppRig.waitForValue(get(AccountService.class).login("reader@example.com", "reader-pass"), state -> !state.isPending());
        AppRig.waitFor(() -> "reader@example.com".equals(telemetry.keys().get("logged_in_user_id")));
        // Building and setting up the main activity brings the app to the foreground, which is
        // what sets application_state.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRig.waitFor(() -> "FOREGROUND".equals(telemetry.keys().get("application_state")));
        // After the login, logged_in_status has changed from false to true.
        assertEquals(true, telemetry.keys().get("logged_in_status"));

        // A copy-on-write list is used because the handler may be called from whichever thread
        // does the logging.
        List<String> errors = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                errors.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached only around the single logging call and removed before
        // asserting, so later logging on the Telemetry logger is not captured.
        Logger.getLogger("Telemetry").addHandler(handler);
        TelemetryServiceDelegate.logNonFatalError("Download", "failed");
        Logger.getLogger("Telemetry").removeHandler(handler);
        // The captured messages are passed as the failure text; a match must start with the
        // category and message and must contain the current keys, such as publication_key=demo.
        assertTrue(errors.toString(), errors.stream().anyMatch(e -> e.startsWith("Download: failed") && e.contains("publication_key=demo")));
    }

    @Test
    @Config(application = AppRig.ProtegezVousApp.class)
    public void editionsOfThePlatformAreOfferedInTheStore() throws Exception {
        // Clears products registered by earlier tests before three in-app products are added.
        PlayStoreTestHook.reset();
        for (String id : new String[]{"demo_2024_05_03", "demo_2024_05_02", "demo_special_guide"}) {
            // Each product is built from JSON with its id as both productId and title;
            // price_amount_micros holds the price times one million, so 4990000 is 4.99.
            PlayStoreTestHook.addProduct(new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id + "\",\"price\":\"4,99 $\",\"price_amount_micros\":4990000}"));
        }
        // Coming to the foreground offers the editions' products again
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until all three registered products are offered.
        List<InAppProduct> products = AppRig.waitForValue(get(SingleInAppPurchaseService.class).availableInAppProducts(), p -> p.size() == 3);
        List<String> ids = new ArrayList<>();
        for (InAppProduct product : products) {
            ids.add(product.productId());
        }
        // The order of the offered products is not asserted, so the ids are sorted before they are
        // compared.
        Collections.sort(ids);
        assertEquals("[demo_2024_05_02, demo_2024_05_03, demo_special_guide]", ids.toString());
    }

    @Test
    public void readersEditionsAreFullyReadableWithNoEndDate() {
        // The access level is computed for an edition identified only by its relative edition URL,
        // and the first value delivered is taken.
        EditionAccessLevel level = AppRig.waitForValue(get(EditionAccessLevelProviderFactory.class)
                .makeEditionAccessLevelProvider(KITEditionImpl.builder().url("app/mobile/2024-05-03/edition.json").build()).editionAccessLevel(), l -> true);
        assertEquals(EditionAccessLevel.Scope.FULL, level.scope());
        // With full scope, neither a purchase nor a subscription is offered.
        assertFalse(level.purchaseAvailable() || level.subscriptionAvailable());
        // The readers app reports no subscription end date, so the optional is empty.
        assertFalse(AppRig.waitForValue(get(SubscriptionEndDateProvider.class).subscriptionEndDate(), d -> true).isPresent());
    }

    @Test
    @Config(application = AppRig.LeDevoirApp.class, qualifiers = "w375dp-h667dp")
    public void leDevoirLayoutConstantsOfAPhone() {
        LayoutFactory layout = get(LayoutFactory.class);
        // constValue looks the key up in the layoutConst group; the expectations are an Integer
        // for this key and a String for the next one, and the tablet test expects 239 here.
        assertEquals(355, layout.constValue("layoutConst", "articleItemWidth"));
        assertEquals("352", layout.constValue("layoutConst", "headlineSponsoredMainBoxHeight"));
    }

    @Test
    @Config(application = AppRig.LeDevoirApp.class, qualifiers = "sw768dp-w768dp-h1024dp")
    public void leDevoirLayoutConstantsOfATablet() {
        LayoutFactory layout = get(LayoutFactory.class);
        // The sw768dp qualifier gives the smallest-width tablet bucket, where articleItemWidth is
        // 239 instead of the phone's 355.
        assertEquals(239, layout.constValue("layoutConst", "articleItemWidth"));
        assertEquals("411", layout.constValue("layoutConst", "headlineTopMainBoxWidthLarge"));
    }

    @Test
    public void stringsAreThoseOfTheDeviceLanguage() {
        StringService strings = get(StringService.class);
        // Robolectric runs with an English locale by default, so the English source string is
        // returned.
        assertEquals("Thank you for voting!", strings.source().get(LocalizedString.QUESTION_VOTE_SUCCESS));
        // A map that holds only a French entry still yields that entry's value.
        assertEquals("Salut", strings.stringFromLocalizedEntry(Collections.singletonMap("fr", "Salut")));
    }

    /** A navigator recording what it is asked to present or open. */
    static NavigationListener navigator(List<Object> shown) {
        // A dynamic proxy implements every NavigationListener method: presentView and
        // openMiLibrisEdition record their first argument, and every call returns null.
        return (NavigationListener) Proxy.newProxyInstance(KitConfigJobsTest.class.getClassLoader(), new Class<?>[]{NavigationListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("presentView") || method.getName().equals("openMiLibrisEdition")) {
                        shown.add(args[0]);
                    }
                    return null;
                });
    }
}

/*
 * Starts the real app under Robolectric once per publication variant and checks what its bootstrap
 * bound in the core scope. The checks cover the account service, the edition access-level factory,
 * the article navigation blocker, the first home button handler, and whether live news or in-app
 * purchases are present. Four tests then build the main activity; some run the main looper until
 * the screen shows enough text. One test starts the activity from a notification intent carrying
 * an article URL. Another checks that a failed validation is reported from the calling class.
 */
package com.evtevia.editions;


import android.content.Intent;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.editions.ledevoir.subscription.LeDevoirEditionAccessLevelProviderFactory;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousEditionAccessLevelProviderFactory;
import com.evtevia.editions.service.readers.impl.ReadersAccountService;
import com.evtevia.editions.utils.ArticleNavigationNonBlockingBlocker;
import com.evtevia.editions.utils.ArticleNavigationOnBoardingBlocker;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.navigation.LiveNewsFirstHomeButtonHandler;
import com.evtevia.kit.layout.navigation.FirstHomeButtonHandler;
import com.evtevia.kit.layout.navigation.ProfileFirstHomeButtonHandler;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.SingleInAppPurchaseService;
import com.evtevia.kit.subscription.DefaultEditionAccessLevelProviderFactory;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.viewmodel.ArticleWithSplashViewModel;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's start, for each publication variant, through the real Application against the
 * stand-in server: Bootstrap binds the variant's services and the launcher shows the strips home
 * with the sample editions. The Readers test prints what the screen shows (the README's start).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @Config(application = AppRig.ReadersApp.class)
    public void readersVariantStartsWithOnboardingOverTheHome() {
        // The scope is filled while Robolectric creates the configured Application, before the
        // test body runs, so these lookups need no activity.
        assertTrue(KITCoreScope.get().get(AccountService.class) instanceof ReadersAccountService);
        assertTrue(KITCoreScope.get().get(EditionAccessLevelProviderFactory.class) instanceof DefaultEditionAccessLevelProviderFactory);
        assertTrue(KITCoreScope.get().get(ArticleNavigationBlocker.class) instanceof ArticleNavigationOnBoardingBlocker);
        assertTrue(KITCoreScope.get().get(FirstHomeButtonHandler.class) instanceof LiveNewsFirstHomeButtonHandler);
        assertNotNull(KITCoreScope.get().get(LiveNewsService.class));
        // The latitude is compared as text, so the resolver's value type does not matter.
        assertEquals("45.5017", KITCoreScope.get().getPropertyResolver().get("weather_default_location_latitude").toString());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> AppRig.texts(activity.findViewById(android.R.id.content)).size() > 3);
        System.out.println("The launcher shows: " + AppRig.texts(activity.findViewById(android.R.id.content)));
    }

    @Test
    @Config(application = AppRig.LeDevoirApp.class)
    public void leDevoirVariantShowsTheHome() {
        assertTrue(KITCoreScope.get().get(AccountService.class) instanceof LeDevoirAccountService);
        assertTrue(KITCoreScope.get().get(EditionAccessLevelProviderFactory.class) instanceof LeDevoirEditionAccessLevelProviderFactory);
        assertTrue(KITCoreScope.get().get(ArticleNavigationBlocker.class) instanceof ArticleNavigationNonBlockingBlocker);
        // The layout factory must resolve a value for headlineLogoTopMargin under the layoutConst
        // group.
        assertNotNull(KITCoreScope.get().get(LayoutFactory.class).constValue("layoutConst", "headlineLogoTopMargin"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the activity's root is already the strips home, before server data
        // arrives.
        assertTrue(activity.currentRootComponent() instanceof StripsHomeViewModel);
        AppRig.waitFor(() -> AppRig.texts(activity.findViewById(android.R.id.content)).size() > 3);
        System.out.println("The launcher shows: " + AppRig.texts(activity.findViewById(android.R.id.content)));
    }

    @Test
    @Config(application = AppRig.ProtegezVousApp.class)
    public void protegezVousVariantHasNoLiveNewsAndSellsEditions() {
        assertTrue(KITCoreScope.get().get(AccountService.class) instanceof ProtegezVousAccountService);
        assertTrue(KITCoreScope.get().get(EditionAccessLevelProviderFactory.class) instanceof ProtegezVousEditionAccessLevelProviderFactory);
        assertTrue(KITCoreScope.get().get(FirstHomeButtonHandler.class) instanceof ProfileFirstHomeButtonHandler);
        // A null from the scope means this variant binds no live news service.
        assertNull(KITCoreScope.get().get(LiveNewsService.class));
        assertNotNull(KITCoreScope.get().get(SingleInAppPurchaseService.class));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This variant's start is checked without waiting for the home's content.
        assertTrue(activity.currentRootComponent() instanceof StripsHomeViewModel);
    }

    @Test
    @Config(application = AppRig.ReadersApp.class)
    public void onceStartedAFailedCheckIsReportedFromItsCaller() {
        // Validate.notNull(null) must throw IllegalArgumentException whose top stack frame is this
        // test class, so the trace starts at the caller rather than inside Validate.
        try {
            Validate.notNull(null);
            // Reached only if no exception was thrown.
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(AppStartTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    @Config(application = AppRig.LeDevoirApp.class)
    public void startedByANotificationsTapTheAppOpensItsArticle() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_URL, "demo/articles/a1.json");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();

        // With the URL extra, the first root is the article view model with its splash instead of
        // the home.
        assertTrue(activity.currentRootComponent() instanceof ArticleWithSplashViewModel);
        // Passes once the article's title from the sample data is on screen.
        AppRig.waitFor(() -> AppRig.texts(activity.findViewById(android.R.id.content)).contains("Spring comes to town"));
    }
}

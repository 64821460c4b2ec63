/*
 * Exercises the account, subscription and access-level services of KITCoreScope under Robolectric,
 * with @Config choosing the application for each test. Login, password reset and logout return
 * observables, and done waits on them until they stop pending. The access they give to an edition
 * is checked with waitForLevel, which builds the edition with edition and polls its provider until
 * the expected scope and reason arrive. Effects on the server are read back through AppRig.server,
 * and stored values through SCRATCHKeyValueStorage. LeDevoirInAppApp writes a purchase receipt
 * before the app starts, so the in-app subscription exists from launch.
 */
package com.evtevia.editions;

import android.view.View;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionType;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.model.EditionType;
import com.evtevia.kit.model.KITEditionImpl;
import com.evtevia.kit.model.KITProductInfo;
import com.evtevia.kit.model.KITProductInfoImpl;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevel.Reason;
import com.evtevia.kit.subscription.EditionAccessLevel.Scope;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;
import com.evtevia.kit.subscription.SubscriptionService;
import com.evtevia.kit.util.ArticleNavigationBlocker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import static com.evtevia.editions.AppRig.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The ledevoir and Protégez-vous accounts and subscriptions through the services Bootstrap bound,
 * against the stand-in server: the access they give to editions and the subscription end date.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriberJobsTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000, computed as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** ledevoir with a saved in-app receipt of the weekdays plan, ending in 20 days. */
    public static class LeDevoirInAppApp extends AppRig.LeDevoirApp {
        /**
         * Fixed once, when the class loads, so the receipt written in onCreate and the end date
         * the test expects share one value.
         */
        static final long END = System.currentTimeMillis() + 20 * DAY;

        @Override
        public void onCreate() {
            // commit writes synchronously, unlike apply, so the receipt is stored before
            // super.onCreate starts the services. Its purchaseTime is the current time and its
            // expirationTime is END.
            getSharedPreferences("editions", MODE_PRIVATE).edit().putString("inAppPurchaseReceipts", "[{\"productId\":\"ledevoir.weekdays.monthly\","
                    + "\"receipt\":\"GPA.1\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"expirationTime\":" + END + "}]").commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = AppRig.LeDevoirApp.class)
    public void leDevoirLoginStoresThePlanOfTheAccount_forgotPassword_logout() {
        AccountService account = KITCoreScope.get().get(AccountService.class);
        SCRATCHKeyValueStorage storage = KITCoreScope.get().get(SCRATCHKeyValueStorage.class);
        // Before any login, article navigation is allowed.
        assertTrue(value(KITCoreScope.get().get(ArticleNavigationBlocker.class).attemptToNavigate()));
        // Without an account the day-3 edition gives no access, while the free product of day 4
        // gives full access.
        waitForLevel(edition(3, "demo_2024_05_03"), Scope.NO_ACCESS, Reason.NOT_SUBSCRIBED);
        waitForLevel(edition(4, "free_edition"), Scope.FULL, Reason.FREE_EDITION);

        // A wrong password ends in a state that is not a success.
        assertFalse(done(account.login("subscriber@example.com", "wrong")).isSuccess());
        // Login with spaces around the email still returns the account's token.
        assertEquals("tok-ld1", done(account.login(" subscriber@example.com ", "subscriber-pass")).getData());
        // The plan is written under accountSubscriptionType after the login completes, so the test
        // polls for it.
        AppRig.waitFor(() -> "WEEKDAYS".equals(storage.getString("accountSubscriptionType", null)));
        waitForLevel(edition(3, "demo_2024_05_03"), Scope.FULL, Reason.SUBSCRIBED);
        // The plan covers the day-3 edition but not the day-4 one.
        waitForLevel(edition(4, "demo_2024_05_04"), Scope.NO_ACCESS, Reason.NOT_INCLUDED_IN_SUBSCRIPTION);
        // A subscription from this login gives no end date.
        assertFalse(value(KITCoreScope.get().get(SubscriptionEndDateProvider.class).subscriptionEndDate()).isPresent());

        assertTrue(done(account.forgotPassword("subscriber@example.com")).isSuccess());
        // The reset reaches the server asynchronously, so the test waits for it to show up in the
        // server's records.
        AppRig.waitFor(() -> AppRig.server().passwordResets().contains("subscriber@example.com"));
        assertTrue(done(account.logout()).isSuccess());
        // Logout removes the stored authentication token, and access falls back to none.
        assertNull(storage.getString("authenticationToken", null));
        waitForLevel(edition(3, "demo_2024_05_03"), Scope.NO_ACCESS, Reason.NOT_SUBSCRIBED);
    }

    @Test
    @Config(application = LeDevoirInAppApp.class)
    public void leDevoirInAppSubscriptionGivesThePlanOfItsProductAndItsEndDate() {
        SubscriptionService subscriptions = KITCoreScope.get().get(SubscriptionService.class);
        // The stored receipt alone makes the account subscribed, with the plan of its product.
        assertTrue(value(subscriptions.isSubscribed()));
        assertEquals(LeDevoirSubscriptionType.WEEKDAYS, value(subscriptions.subscriptionType()));
        waitForLevel(edition(3, "demo_2024_05_03"), Scope.FULL, Reason.SUBSCRIBED);
        waitForLevel(edition(4, "demo_2024_05_04"), Scope.NO_ACCESS, Reason.NOT_INCLUDED_IN_SUBSCRIPTION);
        // The expected end date is the receipt's expirationTime, wrapped in an optional.
        assertEquals(SCRATCHOptional.ofNullable(new Date(LeDevoirInAppApp.END)), value(KITCoreScope.get().get(SubscriptionEndDateProvider.class).subscriptionEndDate()));
    }

    @Test
    @Config(application = AppRig.LeDevoirApp.class)
    public void leDevoirOffersUnderALockedPageListThePlansOfTheStore() {
        // The subscriber page after the cover of the edition, as a user without a plan flings to it
        MainActivity activity = ReaderTapsTest.openEdition();
        View screen = ReaderTapsTest.content(activity);
        ReaderTapsTest.drag(activity, -200, 0);
        AppRig.waitFor(() -> find(screen, "Subscribe") != null);
        find(screen, "Subscribe").performClick();
        // Waits for exactly five texts so that the comparison below runs only once the plan list
        // has loaded.
        AppRig.waitFor(() -> AppRig.texts(screen).size() == 5);
        // In view order: the close control, the title, then three plans with their store prices.
        assertEquals(Arrays.asList("✕", "Subscribe", "7 jours 199,99 $", "Semaine 19,99 $", "Week-end 9,99 $"), AppRig.texts(screen));
    }

    @Test
    @Config(application = AppRig.ProtegezVousApp.class)
    public void protegezVousLoginBringsTheWebPurchasesOfTheAccount() {
        ProtegezVousAccountService account = (ProtegezVousAccountService) KITCoreScope.get().get(AccountService.class);
        // Before login, this edition offers only a preview because it is not purchased.
        waitForLevel(edition(2, "demo_2024_05_02"), Scope.PREVIEW, Reason.NOT_PURCHASED);
        // A wrong password returns an error whose first entry has code 401.
        assertEquals(401, done(account.login("member@example.com", "wrong")).getErrors().get(0).getCode());

        assertEquals("tok-pv1", done(account.login("member@example.com", "member-pass")).getData());
        // The account brings two web purchases.
        AppRig.waitForValue(account.webPurchasesObservable(), purchases -> purchases.size() == 2);
        // Day 2 becomes full because it was purchased, and day 3 because the account is
        // subscribed.
        waitForLevel(edition(2, "demo_2024_05_02"), Scope.FULL, Reason.PURCHASED);
        waitForLevel(edition(3, "demo_2024_05_03"), Scope.FULL, Reason.SUBSCRIBED);
        AppRig.waitForValue(KITCoreScope.get().get(SubscriptionService.class).isSubscribed(), Boolean::booleanValue);
        // The end date is compared as an optional Date built from a fixed instant string.
        assertEquals(SCRATCHOptional.ofNullable(Date.from(Instant.parse("2099-12-31T00:00:00Z"))),
                value(KITCoreScope.get().get(SubscriptionEndDateProvider.class).subscriptionEndDate()));

        assertTrue(done(account.forgotPassword("member@example.com")).isSuccess());
        AppRig.waitFor(() -> AppRig.server().passwordResets().contains("member@example.com"));
        assertTrue(done(account.logout()).isSuccess());
        // Logout empties the web purchases, and day 2 returns to a preview.
        AppRig.waitForValue(account.webPurchasesObservable(), purchases -> purchases.isEmpty());
        waitForLevel(edition(2, "demo_2024_05_02"), Scope.PREVIEW, Reason.NOT_PURCHASED);
    }

    /** A regular edition of May {@code day}, 2024, sold as {@code productId}. */
    private static KITEditionImpl edition(int day, String productId) {
        // A single product info for the android platform, carrying productId.
        KITProductInfoImpl productInfo = new KITProductInfoImpl();
        productInfo.setPlatform("android");
        productInfo.setProductId(productId);
        KITEditionImpl edition = new KITEditionImpl();
        // GregorianCalendar months count from zero, so 4 means May. The time is midnight of that
        // day in the default time zone.
        edition.setDate(new GregorianCalendar(2024, 4, day).getTime());
        edition.setEditionType(EditionType.REGULAR);
        edition.setProductInfo(Collections.<KITProductInfo>singletonList(productInfo));
        return edition;
    }

    private static EditionAccessLevel waitForLevel(KITEditionImpl edition, Scope scope, Reason reason) {
        // A new provider for this edition. Its editionAccessLevel observable is subscribed so that
        // every new level overwrites last[0].
        EditionAccessLevelProvider provider = KITCoreScope.get().get(EditionAccessLevelProviderFactory.class).makeEditionAccessLevelProvider(edition);
        // A one-element array lets the lambda write to it.
        EditionAccessLevel[] last = {null};
        provider.editionAccessLevel().subscribe(new SCRATCHSubscriptionManager(), level -> last[0] = level);
        try {
            // On timeout, the AssertionError from waitFor is replaced by one that names both the
            // expected and the last received scope and reason.
            AppRig.waitFor(() -> last[0] != null && last[0].scope() == scope && last[0].reason() == reason);
        } catch (AssertionError e) {
            throw new AssertionError(scope + " " + reason + " expected, was " + last[0].scope() + " " + last[0].reason());
        }
        return last[0];
    }


    private static <T> T value(SCRATCHObservable<T> observable) {
        // Returns the first value emitted, because the predicate accepts any value.
        return AppRig.waitForValue(observable, v -> true);
    }

    private static <T> SCRATCHStateData<T> done(SCRATCHObservable<SCRATCHStateData<T>> observable) {
        // Returns the first state that is no longer pending, whether it succeeded or failed.
        return AppRig.waitForValue(observable, state -> !state.isPending());
    }
}

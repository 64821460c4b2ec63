/*
 * Exercises the variant's onboarding and account services, and its edition path service, as bound
 * in CoreScope, against the test server. Each test takes services from CoreScope.get(), and the
 * value and done helpers wait through AppRig.waitForValue for an observable's first value, or its
 * first non-pending state. Some steps write times or tokens straight into key-value storage to
 * move the app past a day or a grace period, then bring the app back to the foreground so it
 * checks again. The Google test builds the sign-in activities by hand and feeds the result back to
 * the login activity.
 */
package com.evtevia.editions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.evtevia.editions.authentication.google.GoogleContext;
import com.evtevia.editions.authentication.google.GoogleLoginActivity;
import com.evtevia.editions.model.readers.ReadersUser;
import com.evtevia.editions.model.readers.ReadersUserImpl;
import com.evtevia.editions.service.onboarding.OnBoardingService;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.milibris.MiLibrisIssueImpl;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.milibris.MiLibrisEditionPathProvider;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeViewModel;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static com.evtevia.editions.AppRig.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Readers variant's jobs through the services Bootstrap bound, against the stand-in server:
 * onboarding, Readers account (email and Google), miLibris ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class ReadersJobsTest {

    /** The Readers app with its own GoogleContext: the shared one keeps the Application of the test that made it. */
    public static class GoogleApp extends AppRig.ReadersApp {
        @Override
        public void onCreate() {
            try {
                // The static field is cleared before super.onCreate, so the app's startup builds a
                // new instance bound to this Application.
                Field instance = GoogleContext.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible field fails the test.
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void onboardingShowsItsPagesThenTheLoginOptions_skipHoldsUntilTheNextDay() {
        OnBoardingService onBoarding = CoreScope.get().get(OnBoardingService.class);
        ArticleNavigationBlocker blocker = CoreScope.get().get(ArticleNavigationBlocker.class);
        // Before onboarding is skipped, article navigation is refused.
        assertFalse(value(blocker.attemptToNavigate()));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View loginOptions = loginOptionsPage(activity);
        assertTrue(AppRig.texts(loginOptions).contains("Google"));
        // A direct click with no touch events, which is enough here to reach the service.
        find(loginOptions, "Passer").performClick();
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof StripsHomeViewModel);
        assertFalse(value(onBoarding.isCurrentlyBlocking()));
        assertTrue(value(blocker.attemptToNavigate()));

        // The next day, back in the app, the onboarding blocks again.
        CoreScope.get().get(SCRATCHKeyValueStorage.class).putLong("LOGIN_SKIP_TIME_KEY", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        // Stopping and restarting the activity takes the app through the background and back.
        controller.stop().start();
        AppRig.waitFor(() -> value(onBoarding.isCurrentlyBlocking()));
    }

    @Test
    public void emailLogin_errors_forgotPassword_logout_andTheGracePeriodOfTheForegroundRefresh() {
        AccountService account = CoreScope.get().get(AccountService.class);
        ReadersUserService users = CoreScope.get().get(ReadersUserService.class);
        SCRATCHKeyValueStorage storage = CoreScope.get().get(SCRATCHKeyValueStorage.class);
        StringService strings = CoreScope.get().get(StringService.class);
        // The errors must match the localized messages exactly, for a wrong password and for an
        // unconfirmed email.
        assertEquals(strings.source().get(LocalizedString.AUTHENTICATION_UNAUTHORIZED_ERROR), error(account.login("reader@example.com", "wrong")));
        assertEquals(strings.source().get(LocalizedString.AUTHENTICATION_EMAIL_NOT_CONFIRMED_ERROR), error(account.login("pending@example.com", "pending-pass")));

        // Spaces around the email do not stop the login.
        assertEquals("tok-u1", done(account.login(" reader@example.com ", "reader-pass")).getData());
        assertEquals("tok-u1", storage.getString("authenticationToken", null));
        assertTrue(value(account.isLoggedIn()));
        assertEquals("u1", value(users.user()).id());
        assertTrue(done(account.forgotPassword("reader@example.com")).isSuccess());
        assertTrue(AppRig.server().passwordResets().contains("reader@example.com"));

        // The server refuses the token: within the grace period the cached user goes on (the cleaner emptying the
        // content root keeps it), after it the reader is logged out.
        CoreScope.get().get(StorageSystem.class).deleteRootFolder();
        // Replaces the stored token with one the server refuses.
        storage.putString("authenticationToken", "tok-revoked");
        foreground();
        // The cached user stays, carrying the refused token, while the grace period lasts.
        AppRig.waitFor(() -> "tok-revoked".equals(value(users.user()).authenticationToken()));
        assertEquals("u1", value(users.user()).id());
        assertTrue(value(account.isLoggedIn()));
        // Starts the grace period eight days back.
        storage.putLong("accountGracePeriodStartTime", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        foreground();
        // An empty built user is the logged-out state.
        AppRig.waitFor(() -> ReadersUserImpl.builder().build().equals(value(users.user())));
        assertFalse(value(account.isLoggedIn()));
        assertNull(storage.getString("authenticationToken", null));

        done(account.login("reader@example.com", "reader-pass"));
        assertTrue(done(account.logout()).isSuccess());
        assertNull(storage.getString("authenticationToken", null));
        assertEquals(ReadersUserImpl.builder().build(), value(users.user()));
        // After logout, the old token must be refused by the server. This is polled because the
        // refusal may come later.
        AppRig.waitFor(() -> status(AppRig.server().baseUrl() + "readers/users/me", "Bearer tok-u1") == 401);
    }

    @Test
    @Config(application = GoogleApp.class)
    public void googleActionOfTheOnboardingSignsInWithTheDevicesGoogleAccount() {
        Account google = new Account("ann.roy@gmail.com", "com.google");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(google);
        // Registers a token for the account under a scope built from the app's client id.
        accounts.setAuthToken(google, "audience:server:client_id:" + RuntimeEnvironment.getApplication().getString(R.string.google_client_id), "google-id-token-u1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(loginOptionsPage(activity), "Google").performClick();
        // The login is started from the application, not from MainActivity.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), login.getComponent().getClassName());
        ActivityController<GoogleLoginActivity> loginActivity = Robolectric.buildActivity(GoogleLoginActivity.class, login).setup();
        // The login activity's request for a result is run as the hub activity, and its result is
        // handed back.
        ShadowActivity.IntentForResult signIn = shadowOf(loginActivity.get()).getNextStartedActivityForResult();
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(loginActivity.get()).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());

        AppRig.waitFor(() -> value(CoreScope.get().get(AccountService.class).isLoggedIn()));
        assertEquals("tok-u1", CoreScope.get().get(SCRATCHKeyValueStorage.class).getString("authenticationToken", null));
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof StripsHomeViewModel);
    }

    @Test
    public void miLibrisEditionPathCarriesATicketFromReaders() {
        MiLibrisEditionPathProvider paths = CoreScope.get().get(MiLibrisEditionPathProvider.class);
        String path = done(paths.editionPath(MiLibrisIssueImpl.builder().mid("issue-2024-05-03").build())).getData();
        // The path is passed as the message, so a failure shows it.
        assertTrue(path, path.startsWith(AppRig.server().baseUrl() + "milibris/content/issues/issue-2024-05-03/release.pdf?ticket="));
        // The URL must open without an Authorization header.
        assertEquals(200, status(path, null));
    }

    /** The onboarding shown over the home, moved to its last page: the login options. */
    private static View loginOptionsPage(MainActivity activity) {
        AppRig.waitFor(() -> AppRig.texts(activity.findViewById(android.R.id.content)).contains("Bienvenue"));
        RootComponent onBoarding = activity.currentRootComponent();
        // The pages are built asynchronously, so the test waits for all three before moving.
        AppRig.waitFor(() -> Integer.valueOf(3).equals(onBoarding.getField(field("pageCount"))));
        ((SwipeablePageComponentImpl) onBoarding.getField(field("pages"))).setCurrentIndex(2);
        View content = activity.findViewById(android.R.id.content);
        AppRig.waitFor(() -> AppRig.texts(content).contains("Passer"));
        return content;
    }

    private static <T> PropertyField<T> field(String name) {
        // Builds a field key from the name alone, for getField.
        return new PropertyField<>(name, name, name, Object.class);
    }

    private static int status(String url, String authorization) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Authorization", authorization);
            return connection.getResponseCode();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The app comes back to the foreground. */
    private static void foreground() {
        // A plain activity is started and then stopped, taking the app through the foreground.
        Robolectric.buildActivity(Activity.class).setup().stop();
    }

    private static <T> T value(SCRATCHObservable<T> observable) {
        // Any first value is taken.
        return AppRig.waitForValue(observable, v -> true);
    }

    private static <T> SCRATCHStateData<T> done(SCRATCHObservable<SCRATCHStateData<T>> observable) {
        // Waits for the first state that is no longer pending.
        return AppRig.waitForValue(observable, state -> !state.isPending());
    }

    private static String error(SCRATCHObservable<SCRATCHStateData<String>> login) {
        // The message of the first error. This expects the login to fail.
        return done(login).getErrors().get(0).getMessage();
    }

}

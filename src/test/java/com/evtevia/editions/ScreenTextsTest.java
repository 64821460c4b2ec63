package com.evtevia.editions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.editions.android.AndroidConnectivityService;
import com.evtevia.editions.service.onboarding.OnBoardingService;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.AppScreens;
import com.evtevia.kit.viewmodel.calendar.CalendarPageViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Predicate;

import static com.evtevia.editions.AppRig.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the Readers app as the reader sees them (English device): the launcher, and the pages
 * it presents as its navigator does, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class ScreenTextsTest {

    @Test
    public void calendarBuiltAfterItsEventsArrivedOffersTheirDaysAndNoSpinner() {
        MainActivity activity = launchedPastOnboarding();
        RootComponent calendar = (RootComponent) AppScreens.factory().pageViewModel(AppScreens.NEWS,
                AppScreens.page("c1", "calendar", "calendars/c1.json", ""), "calendar");
        calendar.load();
        AppRig.waitFor(() -> ((CalendarPageViewModel) calendar).getEvents().size() == 2);
        activity.presentView(calendar, null);
        View content = activity.findViewById(android.R.id.content);
        AppRig.waitFor(() -> find(content, v -> v instanceof Button && v.isShown()) != null);
        assertEquals(null, find(content, v -> v instanceof ProgressBar && v.isShown()));
        find(content, v -> v instanceof Button && v.isShown()).performClick();
        AppRig.waitFor(() -> AppRig.texts(content).contains("Saturday market"));
    }

    @Test
    public void textSizeButtonEnlargesTheArticleText() {
        MainActivity activity = launchedPastOnboarding();
        View content = present(activity, "a1", "article", "articles/a1.json");
        String paragraph = "The first buds appeared this week in the city's parks.";
        AppRig.waitFor(() -> find(content, text(paragraph)) != null);
        float size = ((TextView) find(content, text(paragraph))).getTextSize();
        find(content, v -> v instanceof Button && drawableOf((Button) v) == R.drawable.icn_text_size).performClick();
        AppRig.waitFor(() -> find(content, text(paragraph)) != null && ((TextView) find(content, text(paragraph))).getTextSize() > size);
    }

    @Test
    public void specializedHtmlPageOfflineSaysSo() {
        MainActivity activity = launchedPastOnboarding();
        View content = present(activity, "h1", "specialized", "h1.json",
                ",\"specialized\":{\"type\":\"html\",\"meta\":{\"url\":{\"en\":\"https://web.test/map\"}}}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((AndroidConnectivityService) KITCoreScope.get().get(SCRATCHConnectivityService.class)).update();
        AppRig.waitFor(() -> AppRig.texts(content).contains("This content is not available offline. Check your Internet connection and try again."));
    }

    @Test
    public void htmlChapterTapOpensItFullScreen() {
        MainActivity activity = launchedPastOnboarding();
        View content = present(activity, "p1", "article", "articles/p1.json");
        AppRig.waitFor(() -> find(content, text("Prices")) != null);
        RootComponent article = activity.currentRootComponent();
        find(content, text("Prices")).performClick();
        AppRig.waitFor(() -> activity.currentRootComponent() != article);
    }

    @Test
    public void headerImageShowsItsCaptionAndCredits() {
        MainActivity activity = launchedPastOnboarding();
        View content = present(activity, "a1", "article", "articles/a1.json");
        AppRig.waitFor(() -> find(content, v -> v instanceof ImageView && v.isShown() && v.hasOnClickListeners()) != null);
        find(content, v -> v instanceof ImageView && v.isShown() && v.hasOnClickListeners()).performClick();
        AppRig.waitFor(() -> AppRig.texts(content).containsAll(List.of("A park", "Demo photo")));
    }

    @Test
    public void blockedArticleTellsWhyInTheDevicesLanguage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        AppRig.waitFor(() -> AppRig.texts(content).contains("Bienvenue"));
        Object dossier = AppScreens.factory().pageViewModel(AppScreens.NEWS,
                AppScreens.page("d1", "dossier", "articles/d1.json", ""), "dossier");
        activity.presentView((RootComponent) dossier, null);
        AppRig.waitFor(() -> find(content, text("New bridge opens")) != null);
        ancestor(find(content, text("New bridge opens")), View::hasOnClickListeners).performClick();
        AppRig.waitFor(() -> AppRig.texts(content).contains("Log in to continue"));
    }

    @Test
    public void onboardingCountsPagesFromOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        AppRig.waitFor(() -> AppRig.texts(content).contains("/"));
        List<String> texts = AppRig.texts(content);
        assertEquals("1", texts.get(texts.indexOf("/") - 1));
    }

    @Test
    public void homeLabelsAreInTheDevicesLanguage() {
        View content = launchedPastOnboarding().findViewById(android.R.id.content);
        AppRig.waitFor(() -> AppRig.texts(content).contains("Most popular"));
        assertTrue(AppRig.texts(content).contains("Settings"));
        assertFalse(AppRig.texts(content).contains("Réglages"));
    }

    @Test
    public void settingsShowTheAppVersion() {
        View content = launchedPastOnboarding().findViewById(android.R.id.content);
        AppRig.waitFor(() -> find(content, text("Settings")) != null);
        find(content, text("Settings")).performClick();
        AppRig.waitFor(() -> AppRig.texts(content).contains("1.0 (1)"));
    }

    /** The app started by a reader who skipped the login today: the home shows. */
    private static MainActivity launchedPastOnboarding() {
        CoreScope.get().get(ReadersUserService.class).skipLogin();
        AppRig.waitForValue(CoreScope.get().get(OnBoardingService.class).isCurrentlyBlocking(), Boolean.FALSE::equals);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The sample page of the news section, presented by the activity; what the activity shows. */
    private static View present(MainActivity activity, String id, String type, String path) {
        return present(activity, id, type, path, "");
    }

    private static View present(MainActivity activity, String id, String type, String path, String extra) {
        Object page = AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page(id, type, path, extra), type);
        activity.presentView((RootComponent) page, null);
        return activity.findViewById(android.R.id.content);
    }

    private static int drawableOf(Button button) {
        Drawable top = button.getCompoundDrawables()[1];
        return top == null ? 0 : shadowOf(top).getCreatedFromResId();
    }

    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText());
    }

    private static View ancestor(View view, Predicate<View> matches) {
        while (view != null && !matches.test(view)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

}

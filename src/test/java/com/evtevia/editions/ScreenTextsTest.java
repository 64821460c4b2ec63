/*
 * Drives MainActivity under Robolectric with AppRig.ReadersApp and checks the texts and controls a
 * reader meets on screen. Most tests start through launchedPastOnboarding and reach a screen with
 * reader or springArticle. They then click or fling with ReaderTapsTest.drag and poll with
 * AppRig.waitFor until the view tree holds the expected text or state. Views are found by exact
 * text or by a predicate through AppRig.find, so the tests depend on the precise strings the
 * screens render. The helpers share no state of their own; services come from the app-wide core
 * scope.
 */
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
 * Screens of the Readers app as the reader sees them (English device), reached by taps and flings
 * from the launcher's home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class ScreenTextsTest {

    /**
     * Text of the article that springArticle opens. It is the sign that the article has loaded,
     * and the view whose text size is measured.
     */
    private static final String SPRING_PARAGRAPH = "The first buds appeared this week in the city's parks.";

    @Test
    public void calendarOffersItsDaysAndNoSpinner() {
        // reader flings once per listed text and waits for each in turn, so the list must follow
        // the order of the pages.
        View content = reader(launchedPastOnboarding(), "The public market reopens", "Will you go to the market this week?", "May 4, 2024");
        // The date is clicked only once no progress bar is shown, so the click lands on the loaded
        // calendar. find returns null when no view matches.
        AppRig.waitFor(() -> find(content, v -> v instanceof ProgressBar && v.isShown()) == null);
        find(content, "May 4, 2024").performClick();
        // The test passes once the entry for the clicked day appears among the screen's texts.
        AppRig.waitFor(() -> AppRig.texts(content).contains("Saturday market"));
    }

    @Test
    public void textSizeButtonEnlargesTheArticleText() {
        View content = springArticle();
        // Size in pixels before the tap. It is kept in an effectively final local so the lambda
        // below can compare against it.
        float size = ((TextView) find(content, SPRING_PARAGRAPH)).getTextSize();
        // The text-size control has no label to match, so it is recognised by the resource its top
        // compound drawable was created from, through drawableOf.
        find(content, v -> v instanceof Button && v.isShown() && drawableOf((Button) v) == R.drawable.icn_text_size).performClick();
        // The paragraph is looked up again on each poll, with a null check first, so the wait
        // keeps going while it is absent. The wait ends once the size is strictly larger.
        AppRig.waitFor(() -> find(content, SPRING_PARAGRAPH) != null && ((TextView) find(content, SPRING_PARAGRAPH)).getTextSize() > size);
    }

    @Test
    public void specializedHtmlPageOfflineSaysSo() {
        MainActivity activity = launchedPastOnboarding();
        View content = reader(activity, "The public market reopens", "Will you go to the market this week?", "May 4, 2024", "Prices", "Spring file");
        // One more fling past the last listed page, before the network is cut.
        ReaderTapsTest.drag(activity, -200, 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network in the Robolectric shadow makes the device look offline. The
        // cast service's update() call that follows makes it read that new state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((AndroidConnectivityService) KITCoreScope.get().get(SCRATCHConnectivityService.class)).update();
        AppRig.waitFor(() -> AppRig.texts(content).contains("This content is not available offline. Check your Internet connection and try again."));
    }

    @Test
    public void htmlChapterTapOpensItFullScreen() {
        MainActivity activity = launchedPastOnboarding();
        View content = reader(activity, "The public market reopens", "Will you go to the market this week?", "May 4, 2024", "Prices");
        // Root component before the tap. The test passes once a different one is current, meaning
        // the chapter opened as a new screen.
        RootComponent reader = activity.currentRootComponent();
        find(content, "Prices").performClick();
        AppRig.waitFor(() -> activity.currentRootComponent() != reader);
    }

    @Test
    public void headerImageShowsItsCaptionAndCredits() {
        View content = springArticle();
        // The header image is the first shown ImageView that has a click listener, in the order
        // AppRig.find walks the tree.
        find(content, v -> v instanceof ImageView && v.isShown() && v.hasOnClickListeners()).performClick();
        AppRig.waitFor(() -> AppRig.texts(content).containsAll(List.of("A park", "Demo photo")));
    }

    @Test
    public void blockedArticleTellsWhyInTheDevicesLanguage() {
        // Built without skipping login, so the onboarding screen with its welcome text shows
        // first.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> AppRig.texts(ReaderTapsTest.content(activity)).contains("Bienvenue"));
        // Back press leaves onboarding so the home and then the reader can be reached.
        activity.onBackPressed();
        View content = reader(activity, "The public market reopens", "Will you go to the market this week?", "May 4, 2024", "Prices", "Spring file");
        // The title text itself may not take clicks, so ancestor climbs to the nearest enclosing
        // view with a click listener, and that view is clicked.
        ancestor(find(content, "New bridge opens"), View::hasOnClickListeners).performClick();
        AppRig.waitFor(() -> AppRig.texts(content).contains("Log in to continue"));
    }

    @Test
    public void onboardingCountsPagesFromOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The onboarding page counter is made of separate text views, with the page number placed
        // just before "/".
        AppRig.waitFor(() -> AppRig.texts(content).contains("/"));
        List<String> texts = AppRig.texts(content);
        // The text right before "/" in AppRig.texts order is the current page, so the first page
        // must read 1, not 0.
        assertEquals("1", texts.get(texts.indexOf("/") - 1));
    }

    @Test
    public void homeLabelsAreInTheDevicesLanguage() {
        View content = launchedPastOnboarding().findViewById(android.R.id.content);
        AppRig.waitFor(() -> AppRig.texts(content).contains("Most popular"));
        assertTrue(AppRig.texts(content).contains("Settings"));
        // The English label shows and its French wording does not, matching the device language.
        assertFalse(AppRig.texts(content).contains("Réglages"));
    }

    @Test
    public void settingsShowTheAppVersion() {
        View content = launchedPastOnboarding().findViewById(android.R.id.content);
        // Settings is clicked only after its label has been found, so the click never runs on a
        // missing view.
        AppRig.waitFor(() -> find(content, "Settings") != null);
        find(content, "Settings").performClick();
        AppRig.waitFor(() -> AppRig.texts(content).contains("1.0 (1)"));
    }

    /** The app started by a reader who skipped the login today: the home shows. */
    private static MainActivity launchedPastOnboarding() {
        // Skipping login lets the onboarding service stop blocking. The activity is built only
        // after isCurrentlyBlocking emits false, so it opens on the home rather than onboarding.
        CoreScope.get().get(ReadersUserService.class).skipLogin();
        AppRig.waitForValue(CoreScope.get().get(OnBoardingService.class).isCurrentlyBlocking(), Boolean.FALSE::equals);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The reader opened on the May 3 edition from the home, flung a page on until each of {@code pages} (a text of it) shows. */
    private static View reader(MainActivity activity, String... pages) {
        // Opens the edition from the home. Passing n texts performs n leftward drags of 200
        // pixels.
        ReaderTapsTest.openEdition(activity);
        View content = ReaderTapsTest.content(activity);
        for (String page : pages) {
            ReaderTapsTest.drag(activity, -200, 0);
            // Each page's text must appear before the next drag, so each fling moves exactly one
            // page.
            AppRig.waitFor(() -> find(content, page) != null);
        }
        return content;
    }

    /** The article that a tap on its title on the home opens, once its text shows. */
    private static View springArticle() {
        View content = ReaderTapsTest.content(launchedPastOnboarding());
        AppRig.waitFor(() -> find(content, "Spring comes to town") != null);
        // The title view may not be clickable itself, so the click goes to its nearest ancestor
        // that has a listener.
        ancestor(find(content, "Spring comes to town"), View::hasOnClickListeners).performClick();
        AppRig.waitFor(() -> find(content, SPRING_PARAGRAPH) != null);
        return content;
    }

    /**
     * Returns the resource id that the button's top compound drawable was created from, or 0 when
     * it has none. getCompoundDrawables orders its drawables left, top, right, bottom, so index 1
     * is the top.
     */
    static int drawableOf(Button button) {
        Drawable top = button.getCompoundDrawables()[1];
        return top == null ? 0 : shadowOf(top).getCreatedFromResId();
    }

    /**
     * Tests view first, then climbs only through parents that are Views. It returns the first
     * match, or null when view is null or the walk passes the root.
     */
    private static View ancestor(View view, Predicate<View> matches) {
        while (view != null && !matches.test(view)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

}

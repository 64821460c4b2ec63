/*
 * Checks, under Robolectric with AppRig.LeDevoirApp, how selection shows in live mode. It covers
 * which tab and which article-navigation dot is marked, and that a pull-down on the breaking news
 * list fetches it again. Each test starts from openLiveMode, then taps or drags through
 * ReaderTapsTest's helpers and polls with AppRig.waitFor. The mark is read from background
 * colours: color returns a ColorDrawable's colour, and each dot's marker is its first child.
 * Refreshes are counted in the request log of AppRig.server.
 */
package com.evtevia.editions;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtevia.kit.viewmodel.ArticleNavigationViewModel;
import com.evtevia.kit.viewmodel.LiveModeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.evtevia.editions.AppRig.find;
import static com.evtevia.editions.ReaderTapsTest.content;
import static com.evtevia.editions.ReaderTapsTest.drag;
import static com.evtevia.editions.ReaderTapsTest.inWindow;
import static com.evtevia.editions.ReaderTapsTest.scrollIntoView;
import static com.evtevia.editions.ReaderTapsTest.tap;
import static com.evtevia.editions.ReaderTapsTest.taps;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * What marks the selected control, as a user meets it on the ledevoir app: live mode's tabs and
 * the article navigation's dots (10 breaking news, all beside the ✕ on a small screen); and the
 * breaking news list, which a pull down at its top refreshes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.LeDevoirApp.class)
public class SelectionTapsTest {

    /**
     * Titles in list order. Dot i is expected to open title i, so this order must match the order
     * of the dots.
     */
    private static final List<String> BREAKING_NEWS = Arrays.asList("The public market reopens", "Spring comes to town",
            "The market in pictures", "The ferry runs again", "The library grows", "Roadwork on Main Street",
            "The soccer club wins", "New bike lane", "Jazz festival announced", "The dog park opens");
    /**
     * Opaque ARGB colour (alpha FF) of the marker of the marked dot.
     */
    private static final int DOT = 0xFF7B7B81;

    @Test
    public void aTouchOnALiveModeTabMarksThatTab() {
        MainActivity activity = openLiveMode();
        View breaking = find(content(activity), "Breaking news");
        View popular = find(content(activity), "Most popular");
        // Breaking news starts marked, so its colour is taken as the marked colour, and Most
        // popular must show a different one.
        int marked = color(breaking);
        assertNotEquals(marked, color(popular));
        tap(activity, popular);
        AppRig.waitFor(() -> color(popular) == marked);
        // The mark moved rather than spread: Breaking news no longer has the marked colour.
        assertNotEquals(marked, color(breaking));
    }

    @Test
    public void theTenDotsShowBesideTheCloseButtonAndEachTouchOpensItsArticle() {
        MainActivity activity = openLiveMode();
        tap(activity, find(content(activity), BREAKING_NEWS.get(0)));
        // Touching the first title makes article navigation the current root component.
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof ArticleNavigationViewModel);
        View screen = content(activity);
        // Waits until the row holds exactly ten dots, one per listed title.
        AppRig.waitFor(() -> dots(activity).size() == 10);
        List<View> dots = dots(activity);
        Rect shown = new Rect();
        // Goes from the last dot down so that every tap moves the mark. For i from 9 to 1 the
        // unmarked reference is dot 0; for i = 0 it is dot 1.
        for (int i = 9; i >= 0; i--) {
            View dot = dots.get(i);
            // getGlobalVisibleRect returns false when nothing is visible, and a clipped dot gives
            // a visible width below its own. Together the checks demand the whole dot on screen.
            assertTrue("dot " + i + " is off the screen", dot.getGlobalVisibleRect(shown) && shown.width() == dot.getWidth());
            tap(activity, dot);
            String title = BREAKING_NEWS.get(i);
            View other = dots.get(i == 0 ? 1 : 0);
            // Passes once the dot's article title shows and its marker has turned the marked
            // colour.
            AppRig.waitFor(() -> find(screen, title) != null && color(marker(dot)) == DOT);
            assertNotEquals(DOT, color(marker(other)));
        }
        // A fling moves the mark to the next dot
        drag(activity, -200, 0);
        // The loop ends with dot 0 marked, so one leftward fling must move the mark to dot 1.
        AppRig.waitFor(() -> color(marker(dots.get(1))) == DOT);
        assertNotEquals(DOT, color(marker(dots.get(0))));
    }

    @Test
    public void aPullDownAtTheTopOfTheBreakingNewsAsksTheServerForThemAgain() {
        MainActivity activity = openLiveMode();
        View first = find(content(activity), BREAKING_NEWS.get(0));
        // Window position of the first title. The pull below starts at its centre, at[0] plus half
        // its width and at[1] plus half its height.
        int[] at = inWindow(first);
        // Count taken before the pull. The wait needs at least one further request.
        int asked = breakingNewsGets();
        drag(activity, at[0] + first.getWidth() / 2f, at[1] + first.getHeight() / 2f, 0, 150, 500);
        AppRig.waitFor(() -> breakingNewsGets() > asked);
    }

    private static int breakingNewsGets() {
        // Counts every recorded GET whose path ends in breaking-news.json, repeats included.
        return (int) AppRig.server().gets().stream().filter(path -> path.endsWith("/breaking-news.json")).count();
    }

    /** The home's breaking news, opened in live mode by a touch on the row's "+". */
    static MainActivity openLiveMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), "Breaking news") != null);
        // The header row is the parent of the Breaking news label. Its child at index 1 is the
        // row's "+", which is tapped once it is shown.
        ViewGroup header = (ViewGroup) find(content(activity), "Breaking news").getParent();
        AppRig.waitFor(() -> header.getChildAt(1).isShown());
        // The header is scrolled into view so that the tap lands on it.
        scrollIntoView(activity, header);
        tap(activity, header.getChildAt(1));
        // Live mode is ready once it is the current root component and the last listed title has
        // been found.
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof LiveModeViewModel && find(content(activity), "The dog park opens") != null);
        return activity;
    }

    /** The article navigation's dots: the views beside the ✕ that take touches. */
    private static List<View> dots(MainActivity activity) {
        // The close control is the shown Button whose text is exactly ✕. contentEquals compares
        // the CharSequence without converting it.
        View close = find(content(activity), v -> v instanceof Button && "✕".contentEquals(((Button) v).getText()) && v.isShown());
        List<View> row = taps((View) close.getParent());
        // taps lists the touchable views in the close button's parent. The first is dropped,
        // leaving the dots, so the close button must come first in that list.
        return row.subList(1, row.size());
    }

    private static View marker(View dot) {
        // The marker is the dot's first child. The cast requires every dot to be a ViewGroup.
        return ((ViewGroup) dot).getChildAt(0);
    }

    private static int color(View view) {
        Drawable background = view.getBackground();
        // Returns 0 for a missing or non-colour background. That never equals DOT, whose alpha is
        // FF.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }
}

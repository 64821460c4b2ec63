package com.evtevia.editions;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModel;
import com.quatador.android.activity.JWPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.evtevia.editions.AppRig.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ledevoir app as a user meets it, through MainActivity's views: the strips home scrolls, an
 * edition downloads and opens by taps, the reader's pages swipe, and an article's link and video
 * take taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.LeDevoirApp.class)
public class ReaderTapsTest {

    private static final String PARAGRAPH = "The new bridge has linked both shores since this morning. Write to us";

    @Test
    public void downloadedEditionOpensOnATapOfItsCover() {
        MainActivity activity = openEdition();
        assertTrue(AppRig.texts(content(activity)).contains("Spring comes to town"));
    }

    @Test
    public void flingMovesTheReaderOnePage() {
        MainActivity activity = openEdition();
        drag(activity, -200, 0);
        AppRig.waitFor(() -> AppRig.texts(content(activity)).contains("The public market reopens"));
        assertFalse(AppRig.texts(content(activity)).contains("New bridge opens"));
    }

    @Test
    public void aTapOnTheCoverUnderThePagesOpensNoSecondReader() {
        MainActivity activity = openEdition();
        RootComponent reader = activity.currentRootComponent();
        ViewGroup readerView = (ViewGroup) ((ViewGroup) ((ViewGroup) content(activity)).getChildAt(0)).getChildAt(1);
        ((ViewGroup) readerView.getChildAt(0)).getChildAt(0).performClick();
        long until = System.currentTimeMillis() + 3000;
        AppRig.waitFor(() -> activity.currentRootComponent() != reader || System.currentTimeMillis() > until);
        assertSame(reader, activity.currentRootComponent());
    }

    @Test
    public void homeRowsScrollIntoView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), "Most popular") != null);
        View mostPopular = find(content(activity), "Most popular");
        for (int i = 0; i < 20 && !mostPopular.getGlobalVisibleRect(new Rect()); i++) {
            drag(activity, 0, -300);
        }
        assertTrue(mostPopular.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aLinkInAnArticleParagraphCallsItsUrlAction() {
        MainActivity activity = openArticle();
        TextView paragraph = (TextView) find(content(activity), PARAGRAPH);
        int link = PARAGRAPH.indexOf("Write to us") + 2;
        Layout layout = paragraph.getLayout();
        float x = paragraph.getTotalPaddingLeft() + layout.getPrimaryHorizontal(link);
        float y = paragraph.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(link)) + 1;
        long t = SystemClock.uptimeMillis();
        paragraph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        paragraph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:bridge@example.com", email.getDataString());
    }

    @Test
    public void aTapOnAnArticleVideoOpensThePlayerThatShowsItsLicenceError() {
        MainActivity activity = openArticle();
        taps(content(activity)).stream().filter(v -> v.getClass() == FrameLayout.class).findFirst().get().performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertTrue(play.getBooleanExtra(JWPlayerActivity.MONETIZATION_ENABLED_EXTRA, false));
        View player = Robolectric.buildActivity(JWPlayerActivity.class, play).setup().get().findViewById(android.R.id.content);
        AppRig.waitFor(() -> AppRig.texts(player).contains("Invalid license key"));
    }

    /** An article, opened by a tap on its title in the home's most popular list. */
    static MainActivity openArticle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), "Most popular") != null);
        View title = find(content(activity), "New bridge opens");
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        AppRig.waitFor(() -> find(content(activity), PARAGRAPH) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** A quick drag of the finger by (dx, dy) across the screen. */
    static void drag(MainActivity activity, int dx, int dy) {
        View screen = content(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = (screen.getWidth() - dx) / 2f;
        // A horizontal drag crosses the top quarter, under the close button: a short page doesn't fill the screen
        float y = dy == 0 ? screen.getHeight() / 4f : (screen.getHeight() - dy) / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Downloads the May 3 edition from the home by a tap, then taps its cover: the reader shows. */
    static MainActivity openEdition() {
        return openEdition(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity openEdition(MainActivity activity) {
        AppRig.waitFor(() -> find(content(activity), "May 3, 2024 edition") != null);
        View cell = (View) find(content(activity), "May 3, 2024 edition").getParent().getParent();
        taps(cell).get(1).performClick();
        AppRig.waitFor(() -> taps(cell).size() == 2 && taps(cell).get(1) instanceof Button);
        taps(cell).get(0).performClick();
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof EditionNavigationViewModel
                && AppRig.texts(content(activity)).contains("FRIDAY, MAY 3, 2024"));
        return activity;
    }

    /** The visible views under {@code view} that take taps, in order. */
    static List<View> taps(View view) {
        List<View> taps = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view.hasOnClickListeners()) {
                taps.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                taps.addAll(taps(((ViewGroup) view).getChildAt(i)));
            }
        }
        return taps;
    }

    static View content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

}

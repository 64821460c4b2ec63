/*
 * Drives the app through touch events on MainActivity's view tree under Robolectric, then checks
 * what the screen, the server's vote counts and the started intents show. The helpers at the end
 * work together: content gives the root view, taps lists the visible clickable views in tree
 * order, and touch, tap and drag build MotionEvent sequences that are dispatched through the
 * activity, after which the main looper is idled so posted work runs. Scenario helpers chain these
 * steps: openEdition downloads and opens the May 3 edition, and openQuestion and openCoverStory
 * start from the reader it leaves. Checks that something did not happen pair waitFor with a
 * deadline, so the wait ends either on the unwanted change or when time runs out, and then assert
 * that nothing changed.
 */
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
import com.evtevia.kit.service.ContentJobsTest;
import com.evtevia.kit.viewmodel.AppScreens;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModel;
import com.quatador.android.activity.JWPlayerActivity;
import com.quatador.android.component.StripsHomeMenuComponentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.evtevia.editions.AppRig.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ledevoir app as a user meets it, through MainActivity's views: the strips and classic homes
 * scroll, the strips home's header buttons and menu take touches, an edition downloads and opens
 * by taps (a PDF one in a viewer), the reader's pages swipe, the cover's cards open their stories,
 * the cinema page's button names the cinema shown, and an article's link and video take taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.LeDevoirApp.class)
public class ReaderTapsTest {

    /**
     * This title also finds its cell, which is the title view's grandparent.
     */
    private static final String PDF_EDITION = "May 2, 2024 edition (PDF)";
    /**
     * It serves both as the text that shows an article has opened and as the paragraph whose
     * "Write to us" link is touched.
     */
    private static final String PARAGRAPH = "The new bridge has linked both shores since this morning. Write to us";

    @Test
    public void downloadedEditionOpensOnATapOfItsCover() {
        MainActivity activity = openEdition();
        // openEdition has already waited for the reader, so the cover's main story title must be
        // on screen.
        assertTrue(AppRig.texts(content(activity)).contains("Spring comes to town"));
    }

    @Test
    public void flingMovesTheReaderOnePage() {
        MainActivity activity = openEdition();
        // A fling with dx -200 moves the finger leftward, which turns to the next page. The first
        // page's title must then be gone.
        drag(activity, -200, 0);
        AppRig.waitFor(() -> AppRig.texts(content(activity)).contains("The public market reopens"));
        assertFalse(AppRig.texts(content(activity)).contains("New bridge opens"));
    }

    @Test
    public void aTapOnTheCoverUnderThePagesOpensNoSecondReader() {
        MainActivity activity = openEdition();
        RootComponent reader = activity.currentRootComponent();
        // Reaches into the view tree: the content's first child, then its second child, the
        // reader. The view clicked below is the first child of that view's first child.
        ViewGroup readerView = (ViewGroup) ((ViewGroup) ((ViewGroup) content(activity)).getChildAt(0)).getChildAt(1);
        ((ViewGroup) readerView.getChildAt(0)).getChildAt(0).performClick();
        long until = System.currentTimeMillis() + 3000;
        // Stops early if a new root component appears, otherwise after 3 s. assertSame then proves
        // that no second reader was pushed.
        AppRig.waitFor(() -> activity.currentRootComponent() != reader || System.currentTimeMillis() > until);
        assertSame(reader, activity.currentRootComponent());
    }

    @Test
    public void theReadersFirstPageScrollsToItsLastStoryWhoseTitleOpensIt() {
        openStory(openEdition(), "New bridge opens", PARAGRAPH);
    }

    @Test
    public void aTouchOnTheCoversMainCardOpensItsArticle() {
        openCoverStory();
    }

    @Test
    public void theCinemaButtonSaysAllCinemasUntilACinemaIsChosenThenItsName() {
        MainActivity activity = openCoverStory();
        drag(activity, -200, 0);
        // The button is looked up once and kept, so the check below requires that same view to
        // change its text rather than a new view appearing.
        AppRig.waitFor(() -> find(content(activity), "All cinemas") != null);
        TextView button = (TextView) find(content(activity), "All cinemas");
        tap(activity, button);
        AppRig.waitFor(() -> find(content(activity), "Cinéma Beaubien") != null);
        tap(activity, find(content(activity), "Cinéma Beaubien"));
        AppRig.waitFor(() -> button.isShown() && "Cinéma Beaubien".contentEquals(button.getText()));
    }

    @Test
    @Config(application = AppRig.ReadersApp.class)
    public void theLoginOptionsScrollToPasserWhichSkipsTheWelcomePages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), "Bienvenue") != null);
        RootComponent onBoarding = activity.currentRootComponent();
        // At most five flings, stopping as soon as the Passer option is found.
        for (int i = 0; i < 5 && find(content(activity), "Passer") == null; i++) {
            drag(activity, -200, 0);
        }
        View skip = find(content(activity), "Passer");
        scrollIntoView(activity, skip);
        tap(activity, skip);
        // Skipping must replace the onboarding root component.
        AppRig.waitFor(() -> activity.currentRootComponent() != onBoarding);
    }

    @Test
    public void homeRowsScrollIntoView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), "Most popular") != null);
        View mostPopular = find(content(activity), "Most popular");
        scrollIntoView(activity, mostPopular);
        // getGlobalVisibleRect returns true only when some part of the view is on screen.
        assertTrue(mostPopular.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theHeaderButtonsTheMenuBubbleAndAMenuEntryTakeTheirTouches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = content(activity);
        AppRig.waitFor(() -> find(screen, "Montréal") != null);
        // This text appears only after the Settings tap opens its screen.
        tap(activity, find(screen, "Settings"));
        AppRig.waitFor(() -> AppRig.texts(screen).contains("1.0 (1)"));
        // Back to the home before the next header button is touched.
        activity.onBackPressed();
        // The view holding the Montréal text is touched through its parent.
        tap(activity, (View) find(screen, "Montréal").getParent());
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof EditionNavigationViewModel);
        activity.onBackPressed();
        // The bubble, then the entries of the menu it opens (weather first)
        List<View> menu = taps(find(screen, v -> v instanceof StripsHomeMenuComponentView));
        tap(activity, menu.get(0));
        // Gives the menu 300 ms to open before its entry is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(activity, menu.get(1));
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof EditionNavigationViewModel);
    }

    @Test
    public void aLongArticleScrollsToItsLastParagraphWhoseLinkTakesATouch() {
        MainActivity activity = openArticle();
        TextView paragraph;
        // The page is built once more as its download ends (stored, then downloaded): a paragraph
        // found before that is gone from the screen, and the new one is scrolled to again
        do {
            paragraph = (TextView) find(content(activity), PARAGRAPH);
            scrollIntoView(activity, paragraph);
        } while (!paragraph.isAttachedToWindow());
        // Aims two characters into the link text, so the touch falls inside the link rather than
        // on its edge: the index of "W" plus 2 lands on the "i".
        int link = PARAGRAPH.indexOf("Write to us") + 2;
        Layout layout = paragraph.getLayout();
        int[] at = inWindow(paragraph);
        // x is the window x plus the text's left padding plus the character's offset on its line.
        // y is the top of that character's line plus 1 pixel, so the point falls inside the line.
        touch(activity, at[0] + paragraph.getTotalPaddingLeft() + layout.getPrimaryHorizontal(link),
                at[1] + paragraph.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(link)) + 1);
        // Returns null when no activity was started, which the assertion below reports.
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the link took no touch", email);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:bridge@example.com", email.getDataString());
    }

    @Test
    public void aTouchOnAnAnswerOfTheQuestionVotesForThatAnswer() {
        MainActivity activity = openQuestion();
        // The counts are read before the tap, so the check is relative: "yes" must grow by exactly
        // one while "no" stays the same.
        int yes = AppRig.server().voteCount("q1", "q1-yes");
        int no = AppRig.server().voteCount("q1", "q1-no");
        tap(activity, find(content(activity), "Yes"));
        AppRig.waitFor(() -> AppRig.server().voteCount("q1", "q1-yes") == yes + 1);
        assertEquals(no, AppRig.server().voteCount("q1", "q1-no"));
    }

    @Test
    public void aTouchWhereAClosedQuestionsAnswerLaySendsNoVoteAndItsResultsStay() {
        MainActivity activity = openQuestion();
        View screen = content(activity);
        // Five flings. A null entry is a page with no text to wait for, so only the fling happens.
        for (String page : new String[]{"May 4, 2024", "Prices", "Spring file", null, "Was the new bridge worth its cost?"}) {
            drag(activity, -200, 0);
            AppRig.waitFor(() -> page == null || find(screen, page) != null);
        }
        AppRig.waitFor(() -> find(screen, "75 %") != null);
        View worthIt = find(screen, v -> v instanceof Button && "Worth it".contentEquals(((Button) v).getText()));
        tap(activity, worthIt);
        // Waits up to 2 s for a vote to reach the server, then asserts that none did and that the
        // shown result is unchanged.
        long until = System.currentTimeMillis() + 2000;
        AppRig.waitFor(() -> AppRig.server().voteCount("q2", "q2-yes") > 0 || System.currentTimeMillis() > until);
        assertEquals(0, AppRig.server().voteCount("q2", "q2-yes"));
        assertNotNull(find(screen, "75 %"));
    }

    @Test
    public void theQuestionsTitleShowsBesideTheCloseButtonAndATouchOnItLeavesTheReaderOpen() {
        MainActivity activity = openQuestion();
        RootComponent reader = activity.currentRootComponent();
        tap(activity, find(content(activity), "Will you go to the market this week?"));
        // No wait is needed here, because touch has already idled the looper and run the click.
        assertSame(reader, activity.currentRootComponent());
    }

    @Test
    public void aFlingBelowAShortPageMovesTheReaderOnePage() {
        MainActivity activity = openQuestion();
        View screen = content(activity);
        int[] at = inWindow(screen);
        // The drag starts 20 px inside the bottom-right corner, below the short page's content,
        // and moves 200 px left.
        drag(activity, at[0] + screen.getWidth() - 20, at[1] + screen.getHeight() - 20, -200, 0, 0);
        AppRig.waitFor(() -> find(screen, "May 4, 2024") != null);
    }

    @Test
    @Config(application = AppRig.ReadersApp.class)
    public void aFlingThatStartsOnAButtonDoesNotPressItButATapDoes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), "Bienvenue") != null);
        for (int i = 0; i < 5 && find(content(activity), "Facebook") == null; i++) {
            drag(activity, -200, 0);
        }
        RootComponent onBoarding = activity.currentRootComponent();
        View facebook = find(content(activity), "Facebook");
        int[] at = inWindow(facebook);
        // The drag starts on the button, 10 px from its right edge, and moves 100 px left. This
        // must not count as a press, so the root component stays the same.
        drag(activity, at[0] + facebook.getWidth() - 10, at[1] + facebook.getHeight() / 2f, -100, 0, 0);
        assertSame(onBoarding, activity.currentRootComponent());
        // A tap shows the message that this app has no Facebook sign-in
        tap(activity, facebook);
        assertNotSame(onBoarding, activity.currentRootComponent());
    }

    @Test
    public void aTapOnAnArticleVideoOpensThePlayerThatShowsItsLicenceError() {
        MainActivity activity = openArticle();
        // The exact-class test skips FrameLayout subclasses. The first plain FrameLayout that
        // takes taps is the one clicked.
        taps(content(activity)).stream().filter(v -> v.getClass() == FrameLayout.class).findFirst().get().performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertTrue(play.getBooleanExtra(JWPlayerActivity.MONETIZATION_ENABLED_EXTRA, false));
        // Builds the player activity from the intent the click started, so its screen can be
        // checked.
        View player = Robolectric.buildActivity(JWPlayerActivity.class, play).setup().get().findViewById(android.R.id.content);
        AppRig.waitFor(() -> AppRig.texts(player).contains("Invalid license key"));
    }

    @Test
    public void aPdfEditionNeverDownloadedStillOffersItsDownloadOnceTheConnectionIsLost() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cell shows its title once its edition is stored
        AppRig.waitFor(() -> find(content(activity), PDF_EDITION) != null);
        ContentJobsTest.offline();
        // Looks up the cell again on each call, so a rebuilt cell is seen.
        BooleanSupplier offersDownload = () -> button((View) find(content(activity), PDF_EDITION).getParent().getParent(), R.drawable.icn_download) != null;
        long until = System.currentTimeMillis() + 3000;
        // Waits up to 3 s for the download button to vanish, then asserts that it is still there.
        AppRig.waitFor(() -> !offersDownload.getAsBoolean() || System.currentTimeMillis() > until);
        assertTrue(offersDownload.getAsBoolean());
    }

    @Test
    public void theSecondEditionCellsDownloadButtonTakesATouch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), PDF_EDITION) != null);
        downloadThePdfEditionByATouch(activity);
    }

    @Test
    public void theClassicHomeScrollsToTheSecondEditionCellsDownloadButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Replaces the strips home with the classic home.
        activity.presentView((RootComponent) AppScreens.factory().homeViewModel(), null);
        // Both texts showing means the classic home is built and the PDF edition's cell is
        // present.
        AppRig.waitFor(() -> find(content(activity), "Settings") != null && find(content(activity), PDF_EDITION) != null);
        downloadThePdfEditionByATouch(activity);
    }

    /** Scrolls to the PDF edition cell's download button, touches it, and waits for the delete button. */
    private static void downloadThePdfEditionByATouch(MainActivity activity) {
        View cell = (View) find(content(activity), PDF_EDITION).getParent().getParent();
        View download = button(cell, R.drawable.icn_download);
        scrollIntoView(activity, download);
        tap(activity, download);
        // The delete button replacing the download one shows that the download finished.
        AppRig.waitFor(() -> button(cell, R.drawable.icn_delete) != null);
    }

    @Test
    public void aTapOnAPdfEditionsCoverHandsItsStoredPdfToAViewerThroughTheAppsProvider() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), PDF_EDITION) != null);
        // The first view under the cell that takes taps is the cover.
        View cover = taps((View) find(content(activity), PDF_EDITION).getParent().getParent()).get(0);
        scrollIntoView(activity, cover);
        tap(activity, cover);
        // peek waits without consuming the intent, which get then takes.
        AppRig.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", view.getScheme());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reads through the content resolver, so the data goes through the URI's provider. The
        // bytes must match the PDF file on disk.
        try (InputStream pdf = activity.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin-data/files/demo/app/mobile/2024-05-02/edition.pdf")), pdf.readAllBytes());
        }
    }

    /** An article, opened by a touch on its title in the home's most popular list. */
    static MainActivity openArticle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRig.waitFor(() -> find(content(activity), "New bridge opens") != null);
        openStory(activity, "New bridge opens", PARAGRAPH);
        // Lets the article's pending work settle for 100 ms before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The reader opened on the May 3 edition, then on its cover's main story by a touch on its card. */
    static MainActivity openCoverStory() {
        return openStory(openEdition(), "Spring comes to town", "The first buds appeared this week in the city's parks.");
    }

    /** Scrolls to a story's title, touches it, and waits until a line of the story's text shows. */
    static MainActivity openStory(MainActivity activity, String title, String text) {
        View titleView = find(content(activity), title);
        scrollIntoView(activity, titleView);
        tap(activity, titleView);
        AppRig.waitFor(() -> find(content(activity), text) != null);
        return activity;
    }

    /** The reader opened on the May 3 edition and flung on to its question page. */
    static MainActivity openQuestion() {
        MainActivity activity = openEdition();
        // Two flings, each followed by a wait for the next page's title.
        for (String page : new String[]{"The public market reopens", "Will you go to the market this week?"}) {
            drag(activity, -200, 0);
            AppRig.waitFor(() -> find(content(activity), page) != null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Drags the screen up until the view's bottom shows, once the view has its place. */
    static void scrollIntoView(MainActivity activity, View view) {
        // Positions and heights are only valid once laid out.
        AppRig.waitFor(view::isLaidOut);
        View screen = content(activity);
        // While the view's bottom is below the screen's bottom, the finger is dragged up 150 px,
        // with at most 40 drags. The 500 ms rest makes each drag a slow one rather than a fling.
        for (int i = 0; i < 40 && inWindow(view)[1] + view.getHeight() > inWindow(screen)[1] + screen.getHeight(); i++) {
            drag(activity, 0, -150, 500);
        }
    }

    /** A quick drag of the finger by (dx, dy) across the middle of the screen: a fling. */
    static void drag(MainActivity activity, int dx, int dy) {
        // With no rest, the finger lifts while still moving, which makes a fling.
        drag(activity, dx, dy, 0);
    }

    /** A drag across the middle of the screen whose finger rests {@code rest} ms before it lifts. */
    static void drag(MainActivity activity, int dx, int dy, long rest) {
        View screen = content(activity);
        int[] at = inWindow(screen);
        // Starts half of dx and dy back from the centre, so the drag is centred. For example, with
        // width 1000 and dx -200, x goes from 600 to 400 around the middle at 500.
        drag(activity, at[0] + (screen.getWidth() - dx) / 2f, at[1] + (screen.getHeight() - dy) / 2f, dx, dy, rest);
    }

    /** A drag of the finger by (dx, dy) from (x, y) in the window, through the activity's window. */
    static void drag(MainActivity activity, float x, float y, int dx, int dy, long rest) {
        // Runs pending layout and animation first, so the dispatched events hit the current views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // A repeated MOVE at the same point, rest ms later, holds the finger still before it
        // lifts, so a long rest leaves little lift speed.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 + rest, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 + rest, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger's touch at (x, y) in the window, through the activity's window. */
    static void touch(MainActivity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up is far below the platform's long-press delay, so the touch
        // reads as a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click and the other work the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's touch at the middle of the view, where it shows in the window once it has its place. */
    static void tap(MainActivity activity, View view) {
        // Waits for layout so the view's position and size are valid.
        AppRig.waitFor(view::isLaidOut);
        int[] at = inWindow(view);
        touch(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Where the view's top left corner shows in the window. */
    static int[] inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** Downloads the May 3 edition from the home by a tap, then taps its cover: the reader shows. */
    static MainActivity openEdition() {
        return openEdition(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity openEdition(MainActivity activity) {
        AppRig.waitFor(() -> find(content(activity), "May 3, 2024 edition") != null);
        // The title's grandparent is the cell that holds the cover and the download control.
        View cell = (View) find(content(activity), "May 3, 2024 edition").getParent().getParent();
        // The second tappable view is the download control at this stage.
        taps(cell).get(1).performClick();
        // Once downloaded, the cell has exactly two tappable views, and its second is a Button.
        AppRig.waitFor(() -> taps(cell).size() == 2 && taps(cell).get(1) instanceof Button);
        // The first tappable view is the cover, which opens the reader.
        taps(cell).get(0).performClick();
        // The root component alone is not enough: the edition's date must also be shown.
        AppRig.waitFor(() -> activity.currentRootComponent() instanceof EditionNavigationViewModel
                && AppRig.texts(content(activity)).contains("FRIDAY, MAY 3, 2024"));
        return activity;
    }

    /** The first button under {@code view} that shows with the given drawable, or null. */
    static View button(View view, int drawable) {
        // isShown also requires every ancestor to be visible.
        return find(view, v -> v instanceof Button && v.isShown() && ScreenTextsTest.drawableOf((Button) v) == drawable);
    }

    /** The visible views under {@code view} that take taps, in order. */
    static List<View> taps(View view) {
        List<View> taps = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with its whole subtree. Views are listed
        // parent first, in child order.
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

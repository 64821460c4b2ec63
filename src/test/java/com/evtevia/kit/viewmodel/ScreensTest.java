/*
 * Drives the view models the app's factory builds, under Robolectric with the readers app. Each
 * screen is loaded with AppScreens' recording navigator as its listener. The tests tap actions,
 * swipe pages and change connectivity, then check component fields and the last recorded
 * navigation call. A recorded call is the method name followed by its arguments, so index 1 is
 * usually the opened view model. Content loads asynchronously, so AppRig.waitFor polls for a
 * condition before each check that depends on it.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.editions.AppRig;
import com.evtevia.editions.CoreScope;
import com.evtevia.editions.service.onboarding.OnBoardingService;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.layout.evtevia.CalendarComponentImpl;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.viewmodel.calendar.CalendarEventPageViewModelImpl;
import com.evtevia.kit.viewmodel.calendar.CalendarPageViewModelImpl;
import com.evtevia.kit.viewmodel.ad.AdPageViewModelImpl;
import com.evtevia.kit.viewmodel.impl.ArticleNavigationViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.CinemaPageViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.CinemaSelectorDialogViewModelImpl;
import com.evtevia.kit.viewmodel.specializedcontent.HtmlSpecializedContentViewModel;
import com.evtevia.kit.viewmodel.weather.WeatherPageViewModelImpl;
import com.evtevia.kit.layout.evtevia.HtmlPageComponentImpl;
import com.evtevia.editions.android.AndroidConnectivityService;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import android.content.Context;
import android.net.ConnectivityManager;
import org.robolectric.RuntimeEnvironment;
import com.evtevia.kit.viewmodel.impl.BreakingNewsViewModelImpl;
import com.evtevia.kit.viewmodel.impl.DossierPageViewModelImpl;
import com.evtevia.kit.viewmodel.impl.LiveModeViewModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class ScreensTest {
    /**
     * Dossier articles expose their action under "tapAction", not the "onTap" field AppScreens
     * reads.
     */
    private static final PropertyField<Action> TAP_ACTION = new PropertyField<>("tapAction", "getTapAction", "setTapAction", Action.class);
    private final AppScreens screens = new AppScreens();

    /**
     * A component with no child list yet counts as having none, so size checks inside waitFor
     * return 0 instead of throwing.
     */
    private static List<Component> children(Component component) {
        List<Component> children = component.getField(ViewComponentMeta.childComponents);
        return children == null ? List.of() : children;
    }

    @Test
    public void articleNavigationSwipesThroughPagesWithDotsAndReadingPosition() {
        List<KITPageExcerpt> read = new ArrayList<>();
        // The last page reported by the reading position service is the current one; null means no
        // page is being read.
        KITCoreScope.get().get(KITReadingPositionService.class).getPage().subscribe(new SCRATCHSubscriptionManager(), read::add);
        List<KITPageExcerpt> pages = Arrays.asList(AppScreens.page("a1", "article", "articles/a1.json", ""),
                AppScreens.page("a2", "article", "articles/a2.json", ""), AppScreens.page("a3", "article", "articles/a3.json", ""));
        // The navigation opens on index 1, page a2.
        ArticleNavigationViewModelImpl navigation = (ArticleNavigationViewModelImpl) AppScreens.factory().articleNavigationViewModel(pages, 1);
        assertNotNull(screens.load(navigation));
        SwipeablePageDatasource datasource = navigation.getSwipeablePageComponent().getField(SwipeablePageComponentImpl.datasource);
        assertEquals(3, (int) datasource.pageCount());

        Component third = datasource.pageAtIndex(2);
        // pageAtIndex starts loading the page; waiting for its single child makes sure it has
        // loaded before the swipe is reported.
        AppRig.waitFor(() -> children(third).size() == 1);
        // After the swipe to index 2, the third dot is selected and a3 becomes the reading
        // position.
        datasource.didSwipeToPageAtIndex(2, 1);
        List<ButtonComponent> dots = navigation.getNavigationButtons();
        assertEquals(Boolean.TRUE, dots.get(2).getField(ComponentMeta.selected));
        assertEquals(Boolean.FALSE, dots.get(0).getField(ComponentMeta.selected));
        assertEquals("a3", read.get(read.size() - 1).id());

        // Tapping the first dot moves the swipeable component back to index 0.
        dots.get(0).getOnTap().perform();
        assertEquals(0, (int) navigation.getSwipeablePageComponent().getField(SwipeablePageComponentImpl.currentIndex));
        // Closing clears the reading position and asks the navigator to dismiss the view.
        navigation.getCloseAction().perform();
        assertNull(read.get(read.size() - 1));
        assertEquals("dismissView", screens.lastNavigation().get(0));
    }

    @Test
    public void calendarListsTheEventsOfTheSelectedDayAndOpensOne() {
        CalendarPageViewModelImpl page = (CalendarPageViewModelImpl) AppScreens.factory().pageViewModel(AppScreens.NEWS,
                AppScreens.page("c1", "calendar", "calendars/c1.json", ""), "calendar");
        assertNotNull(screens.load(page));
        // The page's two events load asynchronously.
        AppRig.waitFor(() -> page.getEvents() != null && page.getEvents().size() == 2);

        ((CalendarComponentImpl) page.getCalendar()).selectDay(java.util.Date.from(java.time.Instant.parse("2024-05-04T19:00:00Z")));
        List<Component> cells = children(page.getReusableList());
        assertEquals(2, cells.size());
        cells.get(0).getField(AppScreens.ON_TAP).perform();
        // Tapping a cell asks the navigator to show the event page, passed as the call's first
        // argument.
        CalendarEventPageViewModelImpl eventPage = (CalendarEventPageViewModelImpl) screens.lastNavigation().get(1);
        assertNotNull(screens.load(eventPage));
        assertNotNull(eventPage.getName());
        // Sharing the event becomes a shareEvent call on the navigator.
        eventPage.getShareAction().perform();
        assertEquals("shareEvent", screens.lastNavigation().get(0));
    }
    @Test
    public void breakingNewsListsTheNewsWithAdsAndLiveModeSwitchesLists() {
        LiveModeViewModelImpl liveMode = (LiveModeViewModelImpl) AppScreens.factory().liveModeViewModel(LiveNewsType.MOST_POPULAR);
        screens.load(liveMode);
        // The live mode content shows one list once loaded.
        AppRig.waitFor(() -> children(liveMode.getField(LiveModeViewModelImpl.content)).size() == 1);
        // Tapping the breaking news button marks it selected.
        liveMode.getField(LiveModeViewModelImpl.breakingNewsButton).getOnTap().perform();
        assertEquals(Boolean.TRUE, liveMode.getField(LiveModeViewModelImpl.breakingNewsButton).getField(ComponentMeta.selected));

        // Phone: an ad in slot 3 of the sample's three most popular news.
        BreakingNewsViewModelImpl popular = (BreakingNewsViewModelImpl) AppScreens.factory().breakingNewsViewModel(LiveNewsType.MOST_POPULAR);
        screens.load(popular);
        // 4 cells: the three news plus one ad.
        AppRig.waitFor(() -> popular.getReusableViewModels() != null && popular.getReusableViewModels().size() == 4);
        List<ReusableViewModel> cells = popular.getReusableViewModels();
        assertEquals("list/ad_news_list_item", cells.get(2).templateName());
        ((ContentListItemViewModel) cells.get(3).viewModel()).getTapAction().perform();
        ArticleNavigationViewModelImpl navigation = (ArticleNavigationViewModelImpl) screens.lastNavigation().get(1);
        assertEquals(2, (int) navigation.getSwipeablePageComponent().getField(SwipeablePageComponentImpl.currentIndex));
    }
    @Test
    public void dossierShowsItsArticlesAndOpensThemInASlideshow() {
        CoreScope.get().get(ReadersUserService.class).skipLogin(); // the onboarding lets articles open
        // Articles can only open once the onboarding stops blocking, so the test waits for that
        // after skipping login.
        AppRig.waitForValue(CoreScope.get().get(OnBoardingService.class).isCurrentlyBlocking(), Boolean.FALSE::equals);
        DossierPageViewModelImpl dossier = (DossierPageViewModelImpl) AppScreens.factory().pageViewModel(AppScreens.NEWS,
                AppScreens.page("d1", "dossier", "articles/d1.json", ""), "dossier", AppScreens.access(EditionAccessLevel.Scope.FULL));
        screens.load(dossier);
        AppRig.waitFor(() -> dossier.getArticleContainer() != null && children(dossier.getArticleContainer()).size() == 2);
        dossier.getSelectableArticles().get(1).getField(TAP_ACTION).perform();
        // Opening the slideshow is asynchronous, so the test waits until the recorded call carries
        // an ArticleSlideshowViewModelBase.
        AppRig.waitFor(() -> screens.lastNavigation() != null && screens.lastNavigation().get(1) instanceof ArticleSlideshowViewModelBase);
        ArticleSlideshowViewModelBase slideshow = (ArticleSlideshowViewModelBase) screens.lastNavigation().get(1);
        screens.load(slideshow);
        // The second of two articles was tapped, so the position label ends with "2/2".
        assertTrue(slideshow.getPositionLabel().getField(LabelComponentMeta.text).endsWith("2/2"));
        Component secondPage = slideshow.getSlideshow().getField(SwipeablePageComponentImpl.datasource).pageAtIndex(1);
        AppRig.waitFor(() -> children(secondPage).size() == 1);
    }

    @Test
    public void photosOpenInASlideshowAndTheHeaderImageFullScreen() {
        PageViewModel page = AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page("p1", "article", "articles/p1.json", ""), "article1");
        screens.load(page);
        // The slideshow button and the single chapter are only set after the article has loaded.
        AppRig.waitFor(() -> page.getSlideshowButton() != null && page.getChapterViewModels() != null && page.getChapterViewModels().size() == 1);

        page.getSlideshowButton().getOnTap().perform();
        SlideshowViewModelBase slideshow = (SlideshowViewModelBase) screens.lastNavigation().get(1);
        assertNotNull(screens.load(slideshow));
        SwipeablePageDatasource slides = slideshow.getSlideshow().getField(SwipeablePageComponentImpl.datasource);
        assertEquals(2, (int) slides.pageCount());
        assertNotNull(slides.pageAtIndex(1));
        // Swiping to index 1 of two slides updates the label to "2/2".
        slides.didSwipeToPageAtIndex(1, 1);
        assertEquals("2/2", slideshow.getPositionLabel().getField(LabelComponentMeta.text));

        // Tapping the header image opens a screen that must load; the chapter tap does the same.
        page.getVisualHeader().visual().getField(ImageComponentMeta.onTap).perform();
        assertNotNull(screens.load(screens.lastNavigation().get(1)));
        page.getChapterViewModels().get(0).onTap().perform();
        assertNotNull(screens.load(screens.lastNavigation().get(1)));
    }
    @Test
    public void adSpecializedAndWeatherPagesShowTheirContent() {
        AdPageViewModelImpl ad = (AdPageViewModelImpl) AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page("ad1", "ad", "ad1.json",
                ",\"adTemplates\":[{\"device\":\"phone\",\"templateName\":\"fullpage\",\"adUnitId\":\"/1/app\"}]"), "ad");
        assertNotNull(screens.load(ad));
        assertEquals("/1/app", ad.adComponent().adTemplate().adUnitId());

        HtmlSpecializedContentViewModel html = (HtmlSpecializedContentViewModel) AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page("h1",
                "specialized", "h1.json", ",\"specialized\":{\"type\":\"html\",\"meta\":{\"url\":{\"fr\":\"https://web.test/carte\",\"en\":\"https://web.test/map\"}}}"), "specialized");
        assertNotNull(screens.load(html));
        assertEquals("https://web.test/map", children(html.htmlContainer()).get(0).getField(HtmlPageComponentImpl.url));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network and pushing an update makes the connectivity service report
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((AndroidConnectivityService) KITCoreScope.get().get(SCRATCHConnectivityService.class)).update();
        // Offline, the html container is emptied and the offline placeholder is shown.
        AppRig.waitFor(() -> children(html.htmlContainer()).isEmpty());
        assertEquals(Boolean.FALSE, html.offlinePlaceholder().getField(ComponentMeta.isHidden));

        WeatherPageViewModelImpl weather = (WeatherPageViewModelImpl) AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page("w1", "weather", "w1.json", ""), "weather");
        assertNotNull(screens.load(weather));
        // The weather hides the no-content view, then fills the body
        AppRig.waitFor(() -> Boolean.TRUE.equals(weather.getNoContentView().getField(ComponentMeta.isHidden)) && children(weather.getBody()).size() == 3);
        // The city name comes from the sample weather content.
        assertEquals("Montréal", weather.cityName());
        // Tapping the refresh position image asks the navigator for location permissions.
        weather.refreshPositionImage().getField(ImageComponentMeta.onTap).perform();
        assertEquals("presentLocationPermissions", screens.lastNavigation().get(0));
    }
    @Test
    public void cinemaPageListsTheMoviesOfTheSelectedCinema() {
        CinemaPageViewModelImpl cinema = (CinemaPageViewModelImpl) AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page("k1", "cinema", "k1.json", ""), "cinema");
        assertNotNull(screens.load(cinema));
        // The first cinema shows two movies.
        AppRig.waitFor(() -> children(cinema.getField(CinemaPageViewModelImpl.movies)).size() == 2);

        // The cinema button opens the selector dialog through the navigator.
        cinema.getField(CinemaPageViewModelImpl.cinemaButton).getOnTap().perform();
        CinemaSelectorDialogViewModelImpl selector = (CinemaSelectorDialogViewModelImpl) screens.lastNavigation().get(1);
        screens.load(selector);
        // Choosing the second cinema reloads the list, which then holds one movie.
        selector.getField(CinemaSelectorDialogViewModelImpl.cinemaButtons).get(1).getOnTap().perform();
        AppRig.waitFor(() -> children(cinema.getField(CinemaPageViewModelImpl.movies)).size() == 1);

        // Tap actions come in tree order, so the last one belongs to the last component in the
        // movie list; it must open a screen that loads.
        List<Action> taps = AppScreens.taps(cinema.getField(CinemaPageViewModelImpl.movies));
        taps.get(taps.size() - 1).perform();
        assertNotNull(screens.load(screens.lastNavigation().get(1)));
    }
}

package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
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
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.layout.evtevia.CalendarComponentImpl;
import com.evtevia.kit.layout.evtevia.HtmlPageComponentImpl;
import com.evtevia.kit.model.KITAdConfigMapper;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITBreakingNewsMapper;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITCalendarMapper;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.model.cinema.KITCinemaInfoMapper;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.model.weather.KITWeatherMapper;
import com.evtevia.kit.service.CinemaService;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.service.WeatherForecastService;
import com.evtevia.kit.service.WeatherForecastServiceImpl;
import com.evtevia.kit.service.WeatherService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.viewmodel.ad.AdPageViewModelImpl;
import com.evtevia.kit.viewmodel.calendar.CalendarEventPageViewModelImpl;
import com.evtevia.kit.viewmodel.calendar.CalendarPageViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.CinemaPageViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.CinemaSelectorDialogViewModelImpl;
import com.evtevia.kit.viewmodel.impl.ArticleNavigationViewModelImpl;
import com.evtevia.kit.viewmodel.impl.BreakingNewsViewModelImpl;
import com.evtevia.kit.viewmodel.impl.DossierPageViewModelImpl;
import com.evtevia.kit.viewmodel.impl.LiveModeViewModelImpl;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;
import com.evtevia.kit.viewmodel.specializedcontent.HtmlSpecializedContentViewModel;
import com.evtevia.kit.viewmodel.weather.WeatherPageViewModelImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ScreensTest {
    static final KITSectionExcerpt SECTION = ViewModelRig.section("{\"id\":\"news\",\"key\":\"news\",\"url\":\"s/news.json\",\"color\":\"#A31F34\",\"name\":{\"fr\":\"Actualités\"}}");
    static final PropertyField<Action> ON_TAP = new PropertyField<>("onTap", "getOnTap", "setOnTap", Action.class);
    static final PropertyField<Action> TAP_ACTION = new PropertyField<>("tapAction", "getTapAction", "setTapAction", Action.class);

    @Test
    public void dossierShowsItsArticlesAndOpensThemInASlideshow() {
        ViewModelRig rig = new ViewModelRig();
        KITCoreScope.get().addSingleton(ArticleNavigationBlocker.class, () -> SCRATCHPromise.resolved(true));
        KITPage dossier = ViewModelRig.page("d1", "dossier", ",\"contents\":[" + ViewModelRig.excerpt("a1", "article", "") + "," + ViewModelRig.excerpt("a2", "article", "") + "]");
        DossierPageViewModelImpl viewModel = (DossierPageViewModelImpl) rig.factory.pageViewModel(SECTION, dossier, "dossier", ViewModelRig.access(EditionAccessLevel.Scope.FULL));
        rig.load(viewModel);
        rig.serve("p/d1.json", dossier);
        rig.serve("p/a1.json", ViewModelRig.page("a1", "article", ""));
        rig.serve("p/a2.json", ViewModelRig.page("a2", "article", ""));

        assertNotNull(viewModel.getRootComponent());
        assertEquals(2, ViewModelRig.children(viewModel.getArticleContainer()).size());
        viewModel.getSelectableArticles().get(1).getField(TAP_ACTION).perform();
        ArticleSlideshowViewModelBase slideshow = (ArticleSlideshowViewModelBase) rig.lastNavigation().get(1);
        rig.load(slideshow);
        assertTrue(slideshow.getPositionLabel().getField(LabelComponentMeta.text).endsWith("2/2"));
        Component secondPage = ViewModelRig.datasource(slideshow.getSlideshow()).pageAtIndex(1);
        assertEquals(1, ViewModelRig.children(secondPage).size());
    }

    @Test
    public void articleNavigationSwipesThroughPagesWithDotsAndReadingPosition() {
        ViewModelRig rig = new ViewModelRig();
        List<KITPageExcerpt> pages = Arrays.asList(ViewModelRig.page("a1", "article", ""), ViewModelRig.page("a2", "article", ""), ViewModelRig.page("a3", "article", ""));
        ArticleNavigationViewModelImpl navigation = (ArticleNavigationViewModelImpl) rig.factory.articleNavigationViewModel(pages, 1);
        assertNotNull(rig.load(navigation));
        SwipeablePageDatasource datasource = ViewModelRig.datasource(navigation.getSwipeablePageComponent());
        assertEquals(3, (int) datasource.pageCount());

        rig.serve("p/a3.json", ViewModelRig.page("a3", "article", ""));
        assertEquals(1, ViewModelRig.children(datasource.pageAtIndex(2)).size());
        datasource.didSwipeToPageAtIndex(2, 1);
        List<ButtonComponent> dots = navigation.getNavigationButtons();
        assertEquals(Boolean.TRUE, dots.get(2).getField(ComponentMeta.selected));
        assertEquals(Boolean.FALSE, dots.get(0).getField(ComponentMeta.selected));
        assertEquals("a3", rig.readPages.get(rig.readPages.size() - 1).id());

        dots.get(0).getOnTap().perform();
        assertEquals(0, (int) navigation.getSwipeablePageComponent().getField(SwipeablePageComponentImpl.currentIndex));
        navigation.getCloseAction().perform();
        assertEquals(null, rig.readPages.get(rig.readPages.size() - 1));
        assertEquals("dismissView", rig.lastNavigation().get(0));
    }

    @Test
    public void calendarListsTheEventsOfTheSelectedDayAndOpensOne() {
        ViewModelRig rig = new ViewModelRig();
        String event = "{\"title\":{\"fr\":\"Concert\"},\"location\":{\"fr\":\"Parc\"},\"description\":{\"fr\":\"Musique.\"},"
                + "\"eventStart\":\"2024-05-04T19:00:00.000Z\",\"eventEnd\":\"2024-05-04T21:00:00.000Z\",\"eventType\":\"EVENTS\",\"calendar\":1}";
        KITCalendar calendar = new KITCalendarMapper().mapObject(new MinimalJsonRootNode(ViewModelRig.excerpt("c1", "calendar", ",\"events\":[" + event + "]")));
        CalendarPageViewModelImpl page = (CalendarPageViewModelImpl) rig.factory.pageViewModel(SECTION, calendar, "calendar");
        assertNotNull(rig.load(page));
        rig.serve("p/c1.json", calendar);
        assertEquals(1, page.getEvents().size());

        ((CalendarComponentImpl) page.getCalendar()).selectDay(calendar.events().get(0).eventStart());
        List<Component> cells = page.getReusableList().getField(ViewComponentMeta.childComponents);
        assertEquals(1, cells.size());
        cells.get(0).getField(ON_TAP).perform();
        CalendarEventPageViewModelImpl eventPage = (CalendarEventPageViewModelImpl) rig.lastNavigation().get(1);
        assertNotNull(rig.load(eventPage));
        assertEquals("Concert", eventPage.getName());
        eventPage.getShareAction().perform();
        assertEquals("shareEvent", rig.lastNavigation().get(0));
    }

    @Test
    public void adSpecializedAndWeatherPagesShowTheirContent() {
        ViewModelRig rig = new ViewModelRig();
        AdPageViewModelImpl ad = (AdPageViewModelImpl) rig.factory.pageViewModel(SECTION, ViewModelRig.page("ad1", "ad",
                ",\"adTemplates\":[{\"device\":\"phone\",\"templateName\":\"fullpage\",\"adUnitId\":\"/1/app\"}]"), "ad");
        assertNotNull(rig.load(ad));
        assertEquals("/1/app", ad.adComponent().adTemplate().adUnitId());

        PageViewModel html = rig.factory.pageViewModel(SECTION, ViewModelRig.page("h1", "specialized",
                ",\"specialized\":{\"type\":\"html\",\"meta\":{\"url\":{\"fr\":\"https://web.test/carte\"}}}"), "specialized");
        assertNotNull(rig.load(html));
        HtmlSpecializedContentViewModel specialized = (HtmlSpecializedContentViewModel) html;
        assertEquals("https://web.test/carte", ViewModelRig.children(specialized.htmlContainer()).get(0).getField(HtmlPageComponentImpl.url));
        rig.connectivity.type.notifyEvent(SCRATCHConnectivityService.ConnectionType.NO_INTERNET);
        assertEquals(0, ViewModelRig.children(specialized.htmlContainer()).size());
        assertEquals(Boolean.FALSE, specialized.offlinePlaceholder().getField(ComponentMeta.isHidden));

        SCRATCHObservableImpl<KITWeather> weather = new SCRATCHObservableImpl<>(true);
        rig.services.put(WeatherService.class, ViewModelRig.fake(WeatherService.class, (name, args) -> weather));
        rig.services.put(WeatherForecastService.class, new WeatherForecastServiceImpl(Date::new));
        WeatherPageViewModelImpl page = (WeatherPageViewModelImpl) rig.factory.pageViewModel(SECTION, ViewModelRig.page("w1", "weather", ""), "weather");
        assertNotNull(rig.load(page));
        assertNotEquals(Boolean.TRUE, page.getNoContentView().getField(ComponentMeta.isHidden));

        long hour = 3600_000L;
        long now = System.currentTimeMillis();
        StringBuilder forecast = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            forecast.append(i > 1 ? "," : "").append("{\"date\":").append(now + i * 3 * hour).append(",\"temperature\":").append(i).append("}");
        }
        weather.notifyEvent(new KITWeatherMapper().mapObject(new MinimalJsonRootNode("{\"current\":{\"date\":" + now + ",\"name\":\"Montréal\",\"temperature\":18},"
                + "\"forecast\":{\"list\":[" + forecast + "]}}")));
        assertEquals(Boolean.TRUE, page.getNoContentView().getField(ComponentMeta.isHidden));
        assertEquals("Montréal", page.cityName());
        assertEquals(3, ViewModelRig.children(page.getBody()).size());

        page.refreshPositionImage().getField(ImageComponentMeta.onTap).perform();
        assertEquals("presentLocationPermissions", rig.lastNavigation().get(0));
    }

    @Test
    public void photosOpenInASlideshowAndTheHeaderImageFullScreen() {
        ViewModelRig rig = new ViewModelRig();
        KITPage article = ViewModelRig.page("a1", "article", ",\"visual\":{\"type\":\"photo\",\"url\":\"https://m.test/v.jpg\"},"
                + "\"photos\":[{\"type\":\"photo\",\"url\":\"https://m.test/1.jpg\",\"caption\":{\"fr\":\"Un\"}},{\"type\":\"photo\",\"url\":\"https://m.test/2.jpg\",\"caption\":{\"fr\":\"Deux\"}}],"
                + "\"chapters\":[{\"id\":\"c1\",\"type\":\"html_offline\",\"html\":{\"fr\":\"<table></table>\"}}]");
        PageViewModel page = rig.factory.pageViewModel(SECTION, article, "article1");
        rig.load(page);
        rig.serve("p/a1.json", article);

        page.getSlideshowButton().getOnTap().perform();
        SlideshowViewModelBase slideshow = (SlideshowViewModelBase) rig.lastNavigation().get(1);
        assertNotNull(rig.load(slideshow));
        SwipeablePageDatasource slides = ViewModelRig.datasource(slideshow.getSlideshow());
        assertEquals(2, (int) slides.pageCount());
        assertNotNull(slides.pageAtIndex(1));
        slides.didSwipeToPageAtIndex(1, 1);
        assertEquals("2/2", slideshow.getPositionLabel().getField(LabelComponentMeta.text));

        page.getVisualHeader().visual().getField(ImageComponentMeta.onTap).perform();
        assertNotNull(rig.load(rig.lastNavigation().get(1)));
        page.getChapterViewModels().get(0).onTap().perform();
        assertNotNull(rig.load(rig.lastNavigation().get(1)));
    }

    static String news(int count) {
        StringBuilder contents = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            contents.append(i > 1 ? "," : "").append(ViewModelRig.excerpt("n" + i, "article", ""));
        }
        return "{\"contents\":[" + contents + "]}";
    }

    @Test
    public void breakingNewsListsTheNewsWithAdsAndLiveModeSwitchesLists() {
        ViewModelRig rig = new ViewModelRig();
        List<String> calls = new ArrayList<>();
        Map<LiveNewsType, SCRATCHObservableImpl<SCRATCHStateData<KITBreakingNews>>> lists = new EnumMap<>(LiveNewsType.class);
        rig.services.put(LiveNewsService.class, ViewModelRig.fake(LiveNewsService.class, (name, args) -> {
            if (name.equals("news")) {
                return lists.computeIfAbsent((LiveNewsType) args[0], type -> new SCRATCHObservableImpl<>(true));
            }
            calls.add(name + " " + Arrays.toString(args));
            return null;
        }));
        LiveModeViewModelImpl liveMode = (LiveModeViewModelImpl) rig.factory.liveModeViewModel(LiveNewsType.MOST_POPULAR);
        rig.load(liveMode);
        rig.adConfig.notifyEvent(new KITAdConfigMapper().mapObject(new MinimalJsonRootNode("{\"breakingNews\":{\"adUnitId\":\"/1/news\"}}")));
        lists.get(LiveNewsType.MOST_POPULAR).notifyEvent(SCRATCHStateData.createSuccess(new KITBreakingNewsMapper().mapObject(new MinimalJsonRootNode(news(2)))));
        assertEquals(1, ViewModelRig.children(liveMode.getField(LiveModeViewModelImpl.content)).size());

        liveMode.getField(LiveModeViewModelImpl.breakingNewsButton).getOnTap().perform();
        assertEquals(Boolean.TRUE, liveMode.getField(LiveModeViewModelImpl.breakingNewsButton).getField(ComponentMeta.selected));
        lists.get(LiveNewsType.BREAKING_NEWS).notifyEvent(SCRATCHStateData.createSuccess(new KITBreakingNewsMapper().mapObject(new MinimalJsonRootNode(news(10)))));
        List<BreakingNewsViewModelImpl> built = rig.built(BreakingNewsViewModelImpl.class);
        BreakingNewsViewModelImpl breakingNews = built.get(built.size() - 1);

        // Phone: ads in slots 3 and 8 of the combined list.
        List<ReusableViewModel> cells = breakingNews.getReusableViewModels();
        assertEquals(12, cells.size());
        assertEquals("list/ad_news_list_item", cells.get(2).templateName());
        assertEquals("list/ad_news_list_item", cells.get(7).templateName());
        assertNotNull(breakingNews.getRootComponent());
        assertTrue(calls.contains("markNewsAsRead [BREAKING_NEWS, n1]"));
        breakingNews.getReusableList().getField(new PropertyField<Action>("onPullToRefreshAction", "", "", Action.class)).perform();
        assertTrue(calls.contains("refreshNews [BREAKING_NEWS]"));

        ((ContentListItemViewModel) cells.get(3).viewModel()).getTapAction().perform();
        ArticleNavigationViewModelImpl navigation = (ArticleNavigationViewModelImpl) rig.lastNavigation().get(1);
        assertEquals(2, (int) navigation.getSwipeablePageComponent().getField(SwipeablePageComponentImpl.currentIndex));
    }

    @Test
    public void cinemaPageListsTheMoviesOfTheSelectedCinema() {
        ViewModelRig rig = new ViewModelRig();
        KITCinemaInfo info = new KITCinemaInfoMapper().mapObject(new MinimalJsonRootNode("{\"cinemas\":[{\"id\":\"c1\",\"name\":\"Parc\"},{\"id\":\"c2\",\"name\":\"Beaubien\"}],"
                + "\"movies\":[{\"id\":\"m1\",\"title\":\"Un\",\"showtimes\":[{\"cinemaId\":\"c1\",\"date\":\"2024-05-01T23:30:00.000Z\"}]},"
                + "{\"id\":\"m2\",\"title\":\"Deux\",\"showtimes\":[{\"cinemaId\":\"c2\",\"date\":\"2024-05-02T01:00:00.000Z\"}]}]}"));
        SCRATCHBehaviorSubject<SCRATCHOptional<String>> selected = SCRATCHObservables.behaviorSubject(SCRATCHOptional.<String>empty());
        rig.services.put(CinemaService.class, ViewModelRig.fake(CinemaService.class, (name, args) -> {
            switch (name) {
                case "cinemaInfo":
                    return SCRATCHObservables.just(SCRATCHStateData.createSuccess(info));
                case "selectedCinemaId":
                    return selected;
                case "selectCinema":
                    selected.notifyEvent(SCRATCHOptional.ofNullable((String) args[0]));
                    return null;
                default:
                    return null;
            }
        }));
        CinemaPageViewModelImpl cinema = (CinemaPageViewModelImpl) rig.factory.pageViewModel(SECTION, ViewModelRig.page("k1", "cinema", ""), "cinema");
        assertNotNull(rig.load(cinema));
        assertEquals(2, ViewModelRig.children(cinema.getField(CinemaPageViewModelImpl.movies)).size());

        cinema.getField(CinemaPageViewModelImpl.cinemaButton).getOnTap().perform();
        CinemaSelectorDialogViewModelImpl selector = (CinemaSelectorDialogViewModelImpl) rig.lastNavigation().get(1);
        rig.load(selector);
        selector.getField(CinemaSelectorDialogViewModelImpl.cinemaButtons).get(1).getOnTap().perform();
        assertEquals(1, ViewModelRig.children(cinema.getField(CinemaPageViewModelImpl.movies)).size());

        rig.built(SimpleBaseViewModel.class).get(rig.built(SimpleBaseViewModel.class).size() - 1).getField(TAP_ACTION).perform();
        assertNotNull(rig.load(rig.lastNavigation().get(1)));
    }
}

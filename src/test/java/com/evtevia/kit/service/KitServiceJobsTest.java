/*
 * Exercises the readers app's content services against the test server under Robolectric: live
 * news and read marks, weather, cinema listings, briefs stored to disk, integral edition download
 * and opening, question votes, link opening with analytics events, and download ordering by
 * reading position. Services come from KITCoreScope, and results are awaited through the AppRig
 * helpers. run starts an operation and waits for its finish event, and views lists the analytics
 * events received after a recorded count. PageDownloader stays pending until the test completes
 * its status, which lets the download queue's slots be held deliberately.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.evtevia.editions.AppRig;
import com.evtevia.editions.MainActivity;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.api.QuestionService;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITBriefs;
import com.evtevia.kit.model.KITEditionExcerptImpl;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.model.KITQuestion;
import com.evtevia.kit.model.KITQuestionAnswerVoteImpl;
import com.evtevia.kit.model.KITSectionExcerptImpl;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The kit's content services, through the services as Bootstrap bound them in the running app,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class KitServiceJobsTest {

    private static <T> T get(Class<T> type) {
        return KITCoreScope.get().get(type);
    }

    @Test
    public void liveNewsAreServedAndReadOnesAreMarked() {
        LiveNewsService liveNews = get(LiveNewsService.class);
        // The first item of the most popular feed is expected to have the id a2.
        assertEquals("a2", AppRig.waitForValue(liveNews.news(LiveNewsType.MOST_POPULAR), SCRATCHStateData::isSuccess).getData().contents().get(0).id());
        KITBreakingNews breakingNews = AppRig.waitForValue(liveNews.news(LiveNewsType.BREAKING_NEWS), SCRATCHStateData::isSuccess).getData();
        assertEquals(10, breakingNews.contents().size());
        // Served breaking news must first read as unread; otherwise the read mark below would
        // prove nothing.
        AppRig.waitForValue(liveNews.hasUnreadNews(LiveNewsType.BREAKING_NEWS), unread -> unread);

        // Marking only the first item as read is enough to clear the unread flag.
        liveNews.markNewsAsRead(LiveNewsType.BREAKING_NEWS, breakingNews.contents().get(0).id());
        AppRig.waitForValue(liveNews.hasUnreadNews(LiveNewsType.BREAKING_NEWS), unread -> !unread);
        liveNews.refreshNews(LiveNewsType.BREAKING_NEWS);
        // The first value after a refresh is still false, so the read mark survives a new fetch.
        assertFalse(AppRig.waitForValue(liveNews.hasUnreadNews(LiveNewsType.BREAKING_NEWS), unread -> true));
    }

    @Test
    public void weatherAtTheDefaultLocation() {
        KITWeather weather = AppRig.waitForValue(get(WeatherService.class).weather(), w -> true);
        // The current temperature is an Integer, so it is compared with a boxed 18.
        assertEquals(Integer.valueOf(18), weather.current().temperature());
        assertEquals(2, weather.forecast().list().size());
    }

    @Test
    public void cinemaListingsAreServed() {
        assertEquals("Le long été", AppRig.waitForValue(get(CinemaService.class).cinemaInfo(), SCRATCHStateData::isSuccess)
                .getData().movies().get(0).title());
    }

    @Test
    public void briefsAreServedThenReadBackFromDisk() {
        // The remote provider fetches the briefs; the local provider then reads them from disk,
        // and matching ids show that the fetch stored them.
        KITBriefs served = AppRig.waitForValue(get(KITProviderFactory.class).briefsProvider().observable(), SCRATCHStateData::isSuccess).getData();
        assertEquals("Spring comes to town", served.briefs().get(0).contentBrief().title().get("en"));
        KITBriefs stored = AppRig.waitForValue(get(KITLocalProviderFactory.class).briefsProvider().observable(), SCRATCHStateData::isSuccess).getData();
        assertEquals(served.briefs().get(0).contentBrief().id(), stored.briefs().get(0).contentBrief().id());
    }

    @Test
    public void integralEditionsAreDownloadedWithAReadersTicketAndOpened() throws Exception {
        // Two edition managers are listed; the first one's edition has a French name.
        List<EditionManager> managers = AppRig.waitForValue(get(IntegralEditionsService.class).allEditionManagers(), m -> !m.isEmpty());
        assertEquals(2, managers.size());
        EditionManager manager = managers.get(0);
        assertEquals("3 mai 2024", AppRig.waitForValue(manager.edition(), e -> true).name().get("fr"));

        // download runs asynchronously, so the manager's state is followed until it becomes
        // READY_TO_OPEN.
        manager.download();
        AppRig.waitForValue(manager.state(), state -> state == EditionState.READY_TO_OPEN);
        List<Object> opened = new ArrayList<>();
        // The other two arguments are null; the recording navigator receives a FileDescriptor for
        // the generated file, which must begin with the PDF header.
        manager.open(null, KitConfigJobsTest.navigator(opened), null);
        File edition = new File(((FileDescriptor) opened.get(0)).getGeneratedFilePath());
        assertTrue(new String(Files.readAllBytes(edition.toPath()), "UTF-8").startsWith("%PDF"));
    }

    @Test
    public void aVoteIsCountedByTheServer() {
        StandInServer server = AppRig.server();
        // The server's count is read first so the check does not depend on votes cast earlier on
        // the same server.
        int before = server.voteCount("q1", "q1-yes");
        String url = get(ApiUrlHelper.class).questionVoteUrl(KITPageExcerptImpl.builder().id("q1").build());
        QuestionService questions = get(QuestionService.class);

        // run starts the vote operation and waits for its result, which must be a success.
        assertTrue(run(questions.vote(url, KITQuestionAnswerVoteImpl.builder().choiceUuid("q1-yes").build())).isSuccess());
        assertEquals(before + 1, server.voteCount("q1", "q1-yes"));
        KITQuestion question = run(questions.getQuestion(url)).getSuccessValue();
        // The served answer starts at 12 votes, so after this vote the question reports 12 +
        // before + 1; with before at 0 that is 13.
        assertEquals(12 + before + 1, question.answers().get(0).count());
    }

    @Test
    public void aLinkOpensAsAnArticleWhoseReadingIsPostedToAnalytics() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only events received after this count are examined, so earlier tests' events are
        // ignored.
        int eventsBefore = AppRig.server().analyticsEvents().size();
        get(LinkHandlerService.class).open("demo/articles/a1.json", activity);
        // The article's title appearing anywhere in the content view shows that the link opened
        // the article.
        AppRig.waitFor(() -> AppRig.texts(activity.findViewById(android.R.id.content)).contains("Spring comes to town"));

        // Opening the article starts its viewing; view5 is posted after five seconds in view
        AppRig.waitFor(() -> views(eventsBefore).contains("view5 a1 demo editions-android"));
        List<String> views = views(eventsBefore);
        int view = views.indexOf("view a1 demo editions-android");
        // indexOf returns -1 for a missing event, hence the check that view is at least 0 and
        // comes before view5.
        assertTrue(views.toString(), view >= 0 && view < views.indexOf("view5 a1 demo editions-android"));
    }

    @Test
    public void theCurrentPageIsDownloadedFirst() {
        KITReadingPositionService position = get(KITReadingPositionService.class);
        DownloaderQueue queue = get(DownloaderQueue.class);
        List<String> started = new CopyOnWriteArrayList<>();
        List<PageDownloader> busy = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The four busy downloaders take the queue's slots; the wait for four starts assumes
            // the queue runs four downloads at once.
            busy.add(new PageDownloader("busy" + i, 0, started));
            queue.add(busy.get(i));
        }
        // The app's own downloads end; then the four slots are taken
        AppRig.waitFor(() -> started.size() == 4);
        for (int i = 1; i <= 3; i++) {
            // Pages p1 to p3 get logical indexes 1 to 3 and are queued while no slot is free.
            queue.add(new PageDownloader("p" + i, i, started));
        }

        position.updateEdition(KITEditionExcerptImpl.builder().url("e").build());
        position.updateSection(KITSectionExcerptImpl.builder().url("s").build());
        KITPageExcerpt page = KITPageExcerptImpl.builder().url("p2").build();
        // The reading position moves to page p2 within edition e and section s; the next line
        // waits until the service reports that page.
        position.updatePage(page);
        assertEquals(page, AppRig.waitForValue(position.getPage(), p -> true));
        // Completing busy0 frees a single slot; the fifth start must be p2, the current page, even
        // though p1 was queued before it.
        busy.get(0).status.notifyEvent(SCRATCHStateData.createSuccess("done"));
        AppRig.waitFor(() -> started.size() == 5);
        assertEquals("p2", started.get(4));
    }

    /** The analytics events the server received after the first {@code from}. */
    private static List<String> views(int from) {
        List<String> views = new ArrayList<>();
        List<StandInServer.AnalyticsEvent> events = AppRig.server().analyticsEvents();
        for (StandInServer.AnalyticsEvent event : events.subList(from, events.size())) {
            // Each event becomes its name, contentId, organization and client joined by spaces,
            // matching the strings the link test looks for.
            views.add(event.name + " " + event.body.optString("contentId") + " " + event.body.optString("organization") + " " + event.body.optString("client"));
        }
        return views;
    }

    private static <T> SCRATCHOperationResult<T> run(SCRATCHOperation<T> operation) {
        // The operation is started before its finish event is awaited, and the first result
        // delivered is returned.
        operation.start();
        return AppRig.waitForValue(operation.didFinishEvent(), result -> true);
    }

    /** A page download that runs until the test ends it. */
    private static final class PageDownloader implements Downloader<Object> {
        private final String page;
        private final List<String> started;
        private final DownloaderMetadata metadata;
        /**
         * Left package-visible so the test can end a download by notifying success on it.
         */
        final SCRATCHObservableImpl<SCRATCHStateData<Object>> status = new SCRATCHObservableImpl<>(true);

        PageDownloader(String page, int logicalIndex, List<String> started) {
            this.page = page;
            this.started = started;
            // The metadata describes a page-display download in edition e and section s, using the
            // page name as the page id and the given logical index.
            this.metadata = DownloaderMetadataImpl.builder().type(MetadataType.PAGE_DISPLAY)
                    .editionId("e").sectionId("s").pageId(page).logicalIndex(logicalIndex).build();
        }

        @Override
        public SCRATCHObservable<SCRATCHStateData<Object>> downloadStatus() {
            return status;
        }

        @Override
        public DownloaderMetadata metadata() {
            return metadata;
        }

        @Override
        public SCRATCHOperation<Object> getDownloadOperation() {
            return null;
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            return new FileDescriptor("/base", "pages", page, page);
        }

        @Override
        public void start() {
            // start records the page and only reports pending, so the download never finishes on
            // its own and keeps its slot until the test completes status.
            started.add(page);
            status.notifyEvent(SCRATCHStateData.createPending());
        }

        @Override
        public void completeFromStorage() {
        }
    }
}

/*
 * Runs the content engine's jobs end to end inside Robolectric. Each test's application copies the
 * sample data to a temp directory, starts a local HTTP server over that copy, boots the app
 * against it, then restores the shared server URL. Subclass applications change data or network
 * state before boot. Tests edit files in the copy, reach services through the core scope and wait
 * on observables with the rig's helpers. The After hook stops the server and deletes the copy.
 */
package com.evtevia.kit.service;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.evtevia.editions.AppRig;
import com.evtevia.editions.android.AndroidConnectivityService;
import com.evtevia.editions.model.Crossword;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.cache.FullEditionCacheValidatorImpl;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.feature.Feature;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSectionExcerptImpl;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.viewmodel.EditionViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.MessageDialogViewModel;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModel;
import com.evtevia.kit.viewmodel.impl.edition.EditionViewModelImpl;
import com.evtevia.standin.StandInServer;
import com.evtevia.temp.service.device.DeviceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content engine's jobs through the services as Bootstrap bound them (Readers app, publication
 * "demo"), against a stand-in server of its own serving a temp copy of the sample data, which the
 * tests change where a job needs other data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContentJobsTest.App.class)
public class ContentJobsTest {
    /**
     * manager() finds editions by exactly these URL strings as listed by the server.
     */
    private static final String REGULAR = "app/mobile/2024-05-03/edition.json";
    private static final String PDF = "app/mobile/2024-05-02/edition.json";
    /**
     * Static, because the application Robolectric builds for each test must hand the directory and
     * server to the test instance and to the After hook.
     */
    private static File data;
    private static StandInServer server;

    /** The Readers app on its own server and data copy. */
    public static class App extends AppRig.ReadersApp {
        @Override
        public void onCreate() {
            // The shared server URL is saved so finally can restore the property, whether boot
            // succeeds or throws.
            String shared = AppRig.server().baseUrl();
            try {
                data = Files.createTempDirectory("standin").toFile();
                // Copies the sample tree file by file. Each file's parent directories are created
                // on the way, so empty directories are not copied.
                try (Stream<Path> paths = Files.walk(new File("stubs/standin-data").toPath())) {
                    for (Path path : (Iterable<Path>) paths::iterator) {
                        // Relativizes against the source root and resolves under the temp root,
                        // keeping the same relative layout.
                        Path target = data.toPath().resolve(new File("stubs/standin-data").toPath().relativize(path).toString());
                        if (!Files.isDirectory(path)) {
                            Files.createDirectories(target.getParent());
                            Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                // prepare runs after the copy and before the server and the app start, so a
                // subclass's edits are in place when boot reads them.
                prepare();
                server = new StandInServer(data);
                // start() returns the server's base URL. The app boots while the property points
                // there, and finally puts the shared value back.
                System.setProperty("editions.serverBaseUrl", server.start());
                super.onCreate();
            } catch (IOException e) {
                // Checked I/O failures become assertion errors that fail the test.
                throw new AssertionError(e);
            } finally {
                System.setProperty("editions.serverBaseUrl", shared);
            }
        }

        /**
         * Does nothing in the base app; subclasses override it to alter data or network before
         * boot.
         */
        void prepare() throws IOException {
        }
    }

    /** On Wi-Fi, with nine editions listed (the two sample ones first). */
    public static class WifiApp extends App {
        @Override
        void prepare() throws IOException {
            // Sets a connected Wi-Fi network as the active one before the app starts.
            network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Trimmed, so the last character is the list's closing bracket. substring drops that
            // bracket before seven entries and a new bracket are appended.
            String editions = read("app/editions.json").trim();
            StringBuilder more = new StringBuilder();
            // Days 10 to 16 give seven more editions, nine in all with the two samples.
            for (int day = 10; day < 17; day++) {
                more.append(",{\"url\":\"app/mobile/2024-04-").append(day).append("/edition.json\",\"timestamp\":\"2024-04-").append(day)
                        .append("T09:00:00.000Z\",\"editionType\":\"REGULAR\",\"date\":\"2024-04-").append(day).append("\"}");
            }
            // The added editions are only listed. No edition file is written for any of them.
            write("app/editions.json", editions.substring(0, editions.length() - 1) + more + "]");
        }
    }

    /** With the runtime config's analytics v2 flag on. */
    public static class AnalyticsV2App extends App {
        @Override
        void prepare() {
            // A plain text replace, so it only takes effect if the file has exactly one space
            // after the colon.
            write("extra/config.json", read("extra/config.json").replace("\"USE_EVTEVIA_ANALYTICS_V2\": false", "\"USE_EVTEVIA_ANALYTICS_V2\": true"));
        }
    }

    @After
    public void stopServer() throws IOException {
        // Each test boots its own application, so each test's server and data copy are torn down
        // here.
        server.stop();
        try (Stream<Path> paths = Files.walk(data.toPath())) {
            // Reverse path order deletes children before their parents, since a directory must be
            // empty before it can be deleted.
            paths.sorted(Collections.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    @Test
    @Config(application = WifiApp.class)
    public void editionsList_atMostEightOnHome_cachedOnDisk_newestDownloadedOnce() {
        EditionsService editions = get(EditionsService.class);
        // The predicate accepts any list, so the first value delivered is used.
        List<KITEditionExcerpt> all = AppRig.waitForValue(editions.allEditions(), list -> true);
        assertEquals(9, all.size());
        // The 2024-05-03 sample, the latest date listed, heads the list.
        assertEquals(REGULAR, all.get(0).url());
        List<EditionManager> home = AppRig.waitForValue(editions.homeEditionManagers(), list -> true);
        // The home holds eight of the nine editions.
        assertEquals(8, home.size());
        AppRig.waitForValue(home.get(0).state(), EditionState.READY_TO_OPEN::equals);
        // The first edition was downloaded on its own, and its timestamp is stored under this key.
        // The key defaults to 0 when absent.
        assertEquals(all.get(0).timestamp().getTime(), get(SCRATCHKeyValueStorage.class).getLong("LATEST_DOWNLOADED_EDITION_TIMESTAMP", 0));
        // The second edition stays undownloaded, so only the first one was fetched automatically.
        assertEquals(EditionState.NOT_DOWNLOADED, AppRig.waitForValue(home.get(1).state(), state -> true));

        // An edition whose file the server lacks: its download ends, and the cell offers it again
        EditionViewModelImpl missing = cell(home.get(2));
        tap(missing, EditionViewModelMeta.downloadButton);
        // Waiting for DOWNLOADING before NOT_DOWNLOADED proves the download really started before
        // it ended.
        AppRig.waitForValue(home.get(2).state(), EditionState.DOWNLOADING::equals);
        AppRig.waitForValue(home.get(2).state(), EditionState.NOT_DOWNLOADED::equals);
        // After the failure the download button is visible again.
        assertFalse(missing.getField(EditionViewModelMeta.downloadButton).getField(ComponentMeta.isHidden));

        // Offline, the editions provider must serve the last list from disk, with all nine
        // entries.
        offline();
        KITEditions cached = data(get(KITProviderFactory.class).editionsProvider()).getData();
        assertEquals(9, cached.editions().size());
    }

    @Test
    public void specialEditionsList() {
        SpecialEditionsService special = get(SpecialEditionsService.class);
        List<KITEditionExcerpt> all = AppRig.waitForValue(special.allEditions(), list -> true);
        assertEquals("app/special/guide/edition.json", all.get(0).url());
        // One special edition manager is shown on the home.
        assertEquals(1, AppRig.waitForValue(special.homeSpecialEditionManagers(), list -> true).size());
    }

    @Test
    public void fullDownload_everythingOnDisk_unknownCustomPageSkipped_pdfLocal() {
        // A custom page of an unknown kind before the crossword
        write("app/mobile/2024-05-03/sections/games.json", read("app/mobile/2024-05-03/sections/games.json").replace("\"contents\": [",
                "\"contents\": [{\"id\":\"x1\",\"url\":\"extra/mystery.json\",\"type\":\"custom\",\"templateName\":\"mystery\"},"));
        // The games section edited above is read only during the download started below.
        EditionManager manager = manager(REGULAR);
        // Synchronized, since the subscription may add values from another thread while the test
        // thread reads the list.
        List<Double> progress = Collections.synchronizedList(new ArrayList<>());
        manager.downloadProgress().subscribe((token, value) -> progress.add(value));
        manager.download();
        AppRig.waitForValue(manager.state(), EditionState.READY_TO_OPEN::equals);
        // The final 1.0 is awaited on its own, apart from the state change.
        AppRig.waitFor(() -> progress.contains(1.0));
        // At least one value lies strictly between 0 and 1, so progress is reported in steps and
        // not only as a final 1.0.
        assertTrue(progress.toString(), progress.stream().anyMatch(value -> value > 0 && value < 1));

        KITEdition edition = AppRig.waitForValue(manager.edition(), e -> true);
        FileDescriptorBuilder files = get(FileDescriptorBuilder.class);
        assertTrue(stored(files.buildEditionDescriptor(edition)));
        for (KITSectionExcerpt section : edition.sections()) {
            assertTrue(section.url(), stored(files.buildSectionDescriptor(section)));
        }
        for (String page : new String[]{"demo/articles/a1.json", "demo/articles/a2.json", "demo/articles/a3.json"}) {
            // A page descriptor is built from URL and type alone; no id is needed to find the
            // stored file.
            assertTrue(page, stored(files.buildPageDescriptor(KITPageExcerptImpl.builder().url(page).type(ContentType.article).build())));
        }
        // A page counts as done before its images are queued: they may land just after READY_TO_OPEN
        for (String media : new String[]{"a1.jpg", "a2.jpg", "a3.jpg"}) {
            // Media descriptors are built from the full URL, server base included.
            AppRig.waitFor(() -> stored(files.buildMediaDescriptor(server.baseUrl() + "demo/media/" + media)));
        }
        assertTrue(stored(files.buildCustomPageDescriptor(custom("app/mobile/2024-05-03/games/crossword.json"))));
        assertTrue(stored(files.buildCustomPageDescriptor(custom("extra/soho.json"))));
        // The unknown custom kind inserted above is not stored, while the crossword and the other
        // custom page are.
        assertFalse(stored(files.buildCustomPageDescriptor(custom("extra/mystery.json"))));

        EditionManager pdf = manager(PDF);
        pdf.download();
        // pdfUrl yields an Optional, and the wait holds until it is present.
        String pdfUrl = AppRig.waitForValue(pdf.pdfUrl(), url -> url.isPresent()).get();
        // The URL handed out is the local path of the PDF's media descriptor, not the remote URL.
        assertEquals(files.buildMediaDescriptor(server.baseUrl() + "demo/app/mobile/2024-05-02/edition.pdf").getGeneratedFilePath(), pdfUrl);
        assertTrue(new File(pdfUrl).isFile());
    }

    @Test
    public void open_navigation_pdf_orNoConnectionOffline() {
        List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
        // Records the method name and the first argument, or null when there are no arguments. The
        // ternary returns null either way, as the proxy's result.
        NavigationListener listener = (NavigationListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NavigationListener.class},
                (proxy, method, args) -> calls.add(new Object[]{method.getName(), args == null ? null : args[0]}) ? null : null);

        open(manager(REGULAR), listener);
        // Opening the regular edition presents an edition navigation view model.
        AppRig.waitFor(() -> calls.stream().anyMatch(call -> call[1] instanceof EditionNavigationViewModel));
        open(manager(PDF), listener);
        // Opening the PDF edition calls presentPdf with the path of an existing local file.
        AppRig.waitFor(() -> calls.stream().anyMatch(call -> call[0].equals("presentPdf") && new File((String) call[1]).isFile()));

        offline();
        EditionManager special = AppRig.waitForValue(get(SpecialEditionsService.class).homeSpecialEditionManagers(), list -> true).get(0);
        calls.clear();
        // Offline, opening a special edition this test never downloaded presents a message dialog
        // instead.
        special.open(null, listener, null);
        AppRig.waitFor(() -> calls.stream().anyMatch(call -> call[1] instanceof MessageDialogViewModel));
    }

    @Test
    public void thumbnails_defaultAndEditions() throws IOException {
        get(ThumbnailService.class).createDefaultThumbnailIfNecessary();
        // The call above creates the default thumbnail, and the observable then yields its
        // descriptor.
        File defaultThumbnail = new File(AppRig.waitForValue(get(ThumbnailService.class).defaultThumbnail(), file -> true).getGeneratedFilePath());
        // jpeg() only checks the two-byte JPEG start marker.
        assertTrue(jpeg(defaultThumbnail));
        // A cell loaded before its edition is known shows the edition's own thumbnail, its headline rendered
        EditionManager regular = AppRig.waitForValue(get(EditionsService.class).allEditionManagers(), list -> true).get(0);
        EditionViewModelImpl cell = cell(regular);
        FileDescriptor own = get(FileDescriptorBuilder.class).buildThumbnailDescriptor(AppRig.waitForValue(regular.edition(), e -> true));
        // Waits until the cell's image field holds the edition's own descriptor and that file
        // exists.
        AppRig.waitFor(() -> own.equals(cell.getRootComponent().getField(EvteviaImageComponentImpl.imageFile)) && stored(own));
        File ownThumbnail = new File(own.getGeneratedFilePath());
        assertTrue(jpeg(ownThumbnail));
        // The bytes differ from the default thumbnail, so a separate image was produced for the
        // edition.
        assertFalse(Arrays.equals(Files.readAllBytes(defaultThumbnail.toPath()), Files.readAllBytes(ownThumbnail.toPath())));
        EditionManager pdf = manager(PDF);
        // A PDF edition also gets a JPEG thumbnail.
        assertTrue(jpeg(thumbnail(pdf, AppRig.waitForValue(pdf.edition(), e -> true))));
    }

    @Test
    public void pdfEditionDeletedFromItsCell_itsPdfGoes() {
        EditionManager pdf = downloaded(PDF);
        File pdfFile = new File(AppRig.waitForValue(pdf.pdfUrl(), url -> url.isPresent()).get());
        // Deleting from the cell removes the local PDF file later, hence the wait that follows.
        tap(cell(pdf), EditionViewModelMeta.deleteButton);
        AppRig.waitFor(() -> !pdfFile.exists());
    }

    @Test
    public void etag_sameIsValid_changedDeletesStaleFilesAndRegeneratesThumbnail() {
        EditionManager manager = downloaded(REGULAR);
        KITEdition edition = AppRig.waitForValue(manager.edition(), e -> true);
        File thumbnail = thumbnail(manager, edition);
        // With unchanged server data, the full-edition validator reports the cache as valid.
        assertTrue(validate(edition));

        // Changing the news section's colour changes the served file, which validateCache must
        // notice.
        write("app/mobile/2024-05-03/sections/news.json", read("app/mobile/2024-05-03/sections/news.json").replace("#A31F34", "#A31F35"));
        // Backdates the thumbnail by a minute, so a regenerated file shows a later modification
        // time even with a coarse clock.
        long old = thumbnail.lastModified() - 60000;
        assertTrue(thumbnail.setLastModified(old));
        manager.validateCache();
        AppRig.waitFor(() -> thumbnail.lastModified() > old);
        // The second section, the one edited above, is no longer stored.
        assertFalse(stored(get(FileDescriptorBuilder.class).buildSectionDescriptor(edition.sections().get(1))));
    }

    @Test
    public void clean_keepsEditionThumbnailAndFirstSection() {
        EditionManager manager = downloaded(REGULAR);
        KITEdition edition = AppRig.waitForValue(manager.edition(), e -> true);
        File thumbnail = thumbnail(manager, edition);
        FileDescriptorBuilder files = get(FileDescriptorBuilder.class);
        manager.clean();
        // The state is NOT_DOWNLOADED right after clean, while file deletion goes on.
        assertEquals(EditionState.NOT_DOWNLOADED, AppRig.waitForValue(manager.state(), state -> true));
        // Waits on the third section first, then checks the other files directly.
        AppRig.waitFor(() -> !stored(files.buildSectionDescriptor(edition.sections().get(2))));
        assertFalse(stored(files.buildSectionDescriptor(edition.sections().get(1))));
        assertFalse(stored(files.buildCustomPageDescriptor(custom("app/mobile/2024-05-03/games/crossword.json"))));
        // The edition file, its thumbnail and the first section remain after cleaning.
        assertTrue(stored(files.buildEditionDescriptor(edition)));
        assertTrue(thumbnail.isFile());
        assertTrue(stored(files.buildSectionDescriptor(edition.sections().get(0))));
        // The headline's visual stays with the first section; other pages' visuals go
        AppRig.waitFor(() -> !stored(files.buildMediaDescriptor(server.baseUrl() + "demo/media/a3.jpg")));
        assertTrue(stored(files.buildMediaDescriptor(server.baseUrl() + "demo/media/a1.jpg")));
    }

    @Test
    public void cleaner_keepsNewestSavedEditions_newBuildEmptiesRoot() {
        SCRATCHKeyValueStorage storage = get(SCRATCHKeyValueStorage.class);
        // Cleanup is marked as done for the current build, so in the first half only the
        // saved-editions limit removes files.
        storage.putString("LAST_CLEANUP_VERSION_KEY", get(DeviceService.class).getBuildNumber());
        // With one edition allowed and two downloaded, the PDF edition (2024-05-02) is the one
        // whose PDF goes.
        storage.putLong(SettingServiceImpl.NUMBER_OF_EDITIONS_SAVED_KEY, 1);
        KITEdition regular = AppRig.waitForValue(downloaded(REGULAR).edition(), e -> true);
        EditionManager pdf = downloaded(PDF);
        File pdfFile = new File(AppRig.waitForValue(pdf.pdfUrl(), url -> url.isPresent()).get());
        FileDescriptorBuilder files = get(FileDescriptorBuilder.class);

        // Each try starts and stops an activity and then checks for the PDF file, until it is
        // gone.
        AppRig.waitFor(() -> {
            Robolectric.buildActivity(Activity.class).setup().stop();
            return !pdfFile.exists();
        });
        // The PDF edition's edition file stays, and the regular edition's section and custom page
        // stay too.
        assertTrue(stored(files.buildEditionDescriptor(AppRig.waitForValue(pdf.edition(), e -> true))));
        assertTrue(stored(files.buildSectionDescriptor(regular.sections().get(2))));
        assertTrue(stored(files.buildCustomPageDescriptor(custom("app/mobile/2024-05-03/games/crossword.json"))));

        // A cleanup version that differs from the build number leads the next activity start to
        // remove the regular edition's files as well.
        storage.putString("LAST_CLEANUP_VERSION_KEY", "-1");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        AppRig.waitFor(() -> !stored(files.buildSectionDescriptor(regular.sections().get(2))));
        // The activity is stopped only after the wait, so it stays running while the files are
        // removed.
        activity.stop();
    }

    @Test
    public void providers_pendingThenData_thenFromDiskOffline() {
        // New paths never fetched before, so on the first pass nothing for them is cached.
        write("app/test/sections/t.json", "{\"id\":\"t\",\"key\":\"t\",\"url\":\"app/test/sections/t.json\",\"contents\":[]}");
        write("articles/t1.json", "{\"id\":\"t1\",\"url\":\"demo/articles/t1.json\",\"type\":\"article\"}");
        write("calendars/t2.json", read("calendars/c1.json").replace("demo/calendars/c1.json", "demo/calendars/t2.json"));
        write("app/test/crossword.json", read("app/mobile/2024-05-03/games/crossword.json"));
        write("media/t4.jpg", read("media/a1.jpg"));
        KITProviderFactory providers = get(KITProviderFactory.class);
        // The excerpts carry only the URL, type and ids needed to locate the content.
        KITSectionExcerpt section = KITSectionExcerptImpl.builder().url("app/test/sections/t.json").build();
        KITPageExcerpt page = KITPageExcerptImpl.builder().id("t1").url("demo/articles/t1.json").type(ContentType.article).build();
        KITPageExcerpt calendar = KITPageExcerptImpl.builder().id("t2").url("demo/calendars/t2.json").type(ContentType.calendar).build();
        KITPageExcerpt crossword = KITPageExcerptImpl.builder().id("t3").url("app/test/crossword.json").type(ContentType.custom).templateName("crossword").build();
        String media = server.baseUrl() + "demo/media/t4.jpg";
        DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder().type(MetadataType.PAGE_DISPLAY).build();

        // Pass 0 runs online, so each provider's first state must be pending. Pass 1 runs after
        // offline() and must start without a pending state and still end with data read from disk.
        for (int pass = 0; pass < 2; pass++) {
            List<KITProvider<?>> all = new ArrayList<>();
            all.add(providers.sectionProvider(section, metadata));
            all.add(providers.pageProvider(page, metadata));
            all.add(providers.calendarProvider(calendar));
            all.add(providers.customProvider(Crossword.class, "crossword", crossword,
                    DownloaderMetadataImpl.builder().sectionId(section.url()).pageId(crossword.url()).build()));
            all.add(providers.mediaProvider(media, metadata));
            for (KITProvider<?> provider : all) {
                List<SCRATCHStateData<?>> states = states(provider);
                // The message includes the provider and its states, so a failure shows what was
                // received.
                assertEquals(provider + " " + states, pass == 0, states.get(0).isPending());
                // The last state recorded must carry data, not just an error.
                assertNotNull(states.get(states.size() - 1).getData());
            }
            // On the second pass this call repeats the offline state already set.
            offline();
        }
    }

    @Test
    public void siteSync_changedSectionIsDownloadedAgainWithItsPages() {
        FileDescriptorBuilder files = get(FileDescriptorBuilder.class);
        KITSectionExcerpt latest = KITSectionExcerptImpl.builder().url("app/site/sections/latest.json").build();
        // The live section as a screen loads it
        data(get(KITProviderFactory.class).sectionProvider(latest, DownloaderMetadataImpl.builder().type(MetadataType.SITE).build()));
        FileDescriptor page = files.buildPageDescriptor(KITPageExcerptImpl.builder().url("demo/articles/a3.json").type(ContentType.article).build());
        assertFalse(stored(page));

        // Edits the served section. SiteService.start must then store the new text and also fetch
        // the page the section lists.
        write("app/site/sections/latest.json", read("app/site/sections/latest.json").replace("public rouvre", "est ouvert"));
        get(SiteService.class).start();
        AppRig.waitFor(() -> readFile(files.buildSectionDescriptor(latest)).contains("est ouvert") && stored(page));
    }

    @Test
    @Config(application = AnalyticsV2App.class)
    public void runtimeConfigTurnsAnalyticsV2On() {
        // Waits until features are loaded, so the check below sees the runtime config's value.
        AppRig.waitForValue(get(RuntimeConfigService.class).features(), features -> !features.isEmpty());
        assertTrue(AppRig.waitForValue(get(FeatureService.class).isFeatureActive(Feature.USE_EVTEVIA_ANALYTICS_V2), active -> true));
    }

    // --- helpers

    private static <T> T get(Class<T> type) {
        // Services come from the core scope that the app bound during boot.
        return KITCoreScope.get().get(type);
    }

    private static File dataFile(String path) {
        // Paths here omit the demo/ prefix that page and media URLs carry; for example
        // articles/t1.json is addressed as demo/articles/t1.json.
        return new File(data, "files/demo/" + path);
    }

    private static String read(String path) {
        try {
            // ISO-8859-1 maps each byte to one char and back, so reading then writing keeps the
            // bytes of any file unchanged.
            return new String(Files.readAllBytes(dataFile(path).toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void write(String path, String content) {
        try {
            // Creates parent directories so new paths can be written.
            dataFile(path).getParentFile().mkdirs();
            Files.write(dataFile(path).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String readFile(FileDescriptor descriptor) {
        try {
            // Missing or unreadable files read as empty text, so a wait predicate just tries
            // again.
            return stored(descriptor) ? new String(Files.readAllBytes(new File(descriptor.getGeneratedFilePath()).toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    private static boolean jpeg(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            // Files shorter than three bytes, or not starting with FF D8, count as not JPEG.
            return bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean stored(FileDescriptor descriptor) {
        // A null descriptor counts as not stored.
        return descriptor != null && new File(descriptor.getGeneratedFilePath()).isFile();
    }

    private static void network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    public static void offline() {
        // After clearing the active network, calls update so the app's connectivity service picks
        // up the change.
        network(null);
        ((AndroidConnectivityService) get(SCRATCHConnectivityService.class)).update();
    }

    private static KITPageExcerpt custom(String url) {
        return KITPageExcerptImpl.builder().url(url).type(ContentType.custom).build();
    }

    private static EditionManager manager(String url) {
        // Waits for each manager's edition in turn until one has the URL, and fails with the URL
        // if none matches.
        for (EditionManager manager : AppRig.waitForValue(get(EditionsService.class).allEditionManagers(), list -> true)) {
            if (AppRig.waitForValue(manager.edition(), e -> true).url().equals(url)) {
                return manager;
            }
        }
        throw new AssertionError(url);
    }

    private static EditionManager downloaded(String url) {
        EditionManager manager = manager(url);
        // Returns once the edition is ready to open, though media may still be arriving.
        manager.download();
        AppRig.waitForValue(manager.state(), EditionState.READY_TO_OPEN::equals);
        return manager;
    }

    private static void open(EditionManager manager, NavigationListener listener) {
        EditionViewModelImpl cell = cell(manager);
        // The listener is set before the tap, so the resulting navigation is recorded.
        cell.setNavigationListener(listener);
        // Tapping the root image component is the cell's open action.
        cell.getRootComponent().getField(ImageComponentMeta.onTap).perform();
    }

    /** The manager's home cell, loaded. */
    private static EditionViewModelImpl cell(EditionManager manager) {
        // Cast to reach load and the field accessors of the concrete view model.
        EditionViewModelImpl cell = (EditionViewModelImpl) get(KITViewModelFactory.class).editionViewModel(manager);
        // Loaded before any of its fields are read.
        cell.load();
        return cell;
    }

    private static void tap(EditionViewModelImpl cell, PropertyField<ButtonComponent> button) {
        cell.getField(button).getField(ButtonComponentMeta.onTap).perform();
    }

    /**
     * The edition's own thumbnail file, once the manager shows it. Until the edition is known it shows the
     * default one; the edition cell (once the edition arrives and back in the foreground) then asks for the update.
     */
    private static File thumbnail(EditionManager manager, KITEdition edition) {
        FileDescriptor own = get(FileDescriptorBuilder.class).buildThumbnailDescriptor(edition);
        // Asks the manager to switch to the edition's own thumbnail. The wait accepts only that
        // descriptor, with its file on disk.
        manager.updateThumbnailAndValidateCache();
        AppRig.waitForValue(manager.thumbnail(), file -> file.equals(own) && stored(file));
        return new File(own.getGeneratedFilePath());
    }

    private static boolean validate(KITEdition edition) {
        // A new validator built from the app's services, separate from the manager's own
        // validation.
        return AppRig.waitForValue(new FullEditionCacheValidatorImpl(get(CacheValidatorFactory.class), get(FileDescriptorBuilder.class),
                get(StorageSystem.class)).validateEdition(edition), valid -> true);
    }

    private static <T> SCRATCHStateData<T> data(KITProvider<T> provider) {
        // Skips states without data, such as pending ones.
        return AppRig.waitForValue(provider.observable(), state -> state.getData() != null);
    }

    private static List<SCRATCHStateData<?>> states(KITProvider<?> provider) {
        List<SCRATCHStateData<?>> states = Collections.synchronizedList(new ArrayList<>());
        ((SCRATCHObservable<SCRATCHStateData<?>>) (SCRATCHObservable) provider.observable()).subscribe((token, state) -> states.add(state));
        // Stops waiting at the first state that has data or errors.
        AppRig.waitFor(() -> states.stream().anyMatch(state -> state.getData() != null || state.hasErrors()));
        // Cancels the provider and returns a copy of the states recorded so far.
        provider.cancel();
        return new ArrayList<>(states);
    }
}

/*
 * Builds a new downloader on each call by first asking FileDescriptorBuilder for the descriptor of
 * the item to fetch, then handing that descriptor to the downloader's constructor along with the
 * matching HTTP service and the shared storage system and I/O queue. Some downloaders also receive
 * the ETag store. Every collaborator arrives through the constructor and is held for the factory's
 * lifetime, so all downloaders from one factory share the same storage, queue and ETag store.
 * Custom downloaders work differently: a CustomDownloader must first be registered under a tag,
 * and later lookups by that tag delegate construction to it. The tag map is the only state that
 * changes after construction.
 */
package com.evtevia.kit.download.downloader.factory;

import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.api.AdHttpService;
import com.evtevia.kit.api.BriefsHttpService;
import com.evtevia.kit.api.CinemaHttpService;
import com.evtevia.kit.api.ConfigHttpService;
import com.evtevia.kit.api.EditionHttpService;
import com.evtevia.kit.api.EditionsHttpService;
import com.evtevia.kit.api.MediaDownloaderFactory;
import com.evtevia.kit.api.MiLibrisHttpService;
import com.evtevia.kit.api.SiteHttpService;
import com.evtevia.kit.api.WeatherHttpService;
import com.evtevia.kit.download.downloader.AdConfigDownloader;
import com.evtevia.kit.download.downloader.BreakingNewsDownloader;
import com.evtevia.kit.download.downloader.BriefsDownloader;
import com.evtevia.kit.download.downloader.CalendarDownloader;
import com.evtevia.kit.download.downloader.CinemaDownloader;
import com.evtevia.kit.download.downloader.ConfigDownloader;
import com.evtevia.kit.download.downloader.CustomDownloader;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.EditionDownloader;
import com.evtevia.kit.download.downloader.EditionsDownloader;
import com.evtevia.kit.download.downloader.MediaDownloader;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.downloader.PageDownloader;
import com.evtevia.kit.download.downloader.SectionDownloader;
import com.evtevia.kit.download.downloader.SiteDownloader;
import com.evtevia.kit.download.downloader.WeatherDownloader;
import com.evtevia.kit.download.downloader.milibris.MiLibrisCatalogDownloader;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.milibris.MiLibrisCatalogRequest;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.util.MediaPathModifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Each factory method reads fields that are fixed at construction, so it can be called any number
 * of times and returns an independent downloader each time.
 */
public class DownloaderFactoryImpl implements DownloaderFactory {
    private final SiteHttpService siteHttpService;
    private final EditionsHttpService editionsHttpService;
    private final EditionHttpService editionHttpService;
    private final BriefsHttpService briefsHttpService;
    private final CinemaHttpService cinemaHttpService;
    private final WeatherHttpService weatherHttpService;
    private final MediaDownloaderFactory mediaDownloaderFactory;
    private final StorageSystem storageSystem;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final IOQueue ioQueue;
    private final EtagLocalStorage etagLocalStorage;
    private final AdHttpService adHttpService;
    private final MediaPathModifier mediaPathModifier;
    private final ConfigHttpService configHttpService;
    private final MiLibrisHttpService miLibrisHttpService;
    private final SCRATCHTimer.Factory timerFactory;

    /**
     * Filled only by registerCustomDownloader and read only by customDownloader, so a tag is
     * usable only after it has been registered.
     */
    private final Map<String, CustomDownloader> customDownloaders = new HashMap<>();

    /**
     * Stores each collaborator as given, with no checks and no calls, so building the factory does
     * no I/O or network work.
     */
    public DownloaderFactoryImpl(SiteHttpService siteHttpService,
                                 EditionsHttpService editionsHttpService,
                                 EditionHttpService editionHttpService,
                                 BriefsHttpService briefsHttpService,
                                 CinemaHttpService cinemaHttpService,
                                 WeatherHttpService weatherHttpService,
                                 MediaDownloaderFactory mediaDownloaderFactory,
                                 StorageSystem storageSystem,
                                 FileDescriptorBuilder fileDescriptorBuilder,
                                 IOQueue ioQueue,
                                 EtagLocalStorage etagLocalStorage,
                                 AdHttpService adHttpService,
                                 MediaPathModifier mediaPathModifier,
                                 ConfigHttpService configHttpService,
                                 MiLibrisHttpService miLibrisHttpService,
                                 SCRATCHTimer.Factory timerFactory) {

        this.siteHttpService = siteHttpService;
        this.editionsHttpService = editionsHttpService;
        this.editionHttpService = editionHttpService;
        this.briefsHttpService = briefsHttpService;
        this.cinemaHttpService = cinemaHttpService;
        this.weatherHttpService = weatherHttpService;
        this.mediaDownloaderFactory = mediaDownloaderFactory;
        this.storageSystem = storageSystem;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.ioQueue = ioQueue;
        this.etagLocalStorage = etagLocalStorage;
        this.adHttpService = adHttpService;
        this.mediaPathModifier = mediaPathModifier;
        this.configHttpService = configHttpService;
        this.miLibrisHttpService = miLibrisHttpService;
        this.timerFactory = timerFactory;
    }

    @Override
    public EditionsDownloader editionsDownloader() {
        FileDescriptor descriptor = fileDescriptorBuilder.buildEditionsDescriptor();
        // The plain editions list passes no metadata type, unlike specialEditionsDownloader below.
        return new EditionsDownloader(descriptor, editionsHttpService, storageSystem, ioQueue);
    }

    @Override
    public EditionsDownloader specialEditionsDownloader() {
        FileDescriptor descriptor = fileDescriptorBuilder.buildSpecialEditionsDescriptor();
        // Uses the same HTTP service as the regular editions list. Only the special-editions
        // descriptor and the SPECIAL_EDITIONS metadata type set the two downloaders apart.
        return new EditionsDownloader(descriptor, editionsHttpService, storageSystem, ioQueue, MetadataType.SPECIAL_EDITIONS);
    }

    @Override
    public SiteDownloader siteDownloader() {
        FileDescriptor descriptor = fileDescriptorBuilder.buildSiteDescriptor();
        // The site URL comes from the descriptor itself. Edition, section and page downloaders
        // instead take their URL from the excerpt they are given.
        return new SiteDownloader(
                descriptor,
                descriptor.getRemoteUrl(),
                siteHttpService,
                storageSystem,
                ioQueue,
                etagLocalStorage);
    }

    @Override
    public EditionDownloader editionDownloader(KITEditionExcerpt edition, DownloaderMetadata metadata) {
        FileDescriptor descriptor = fileDescriptorBuilder.buildEditionDescriptor(edition);
        // Only this downloader receives the timer factory.
        return new EditionDownloader(
                descriptor,
                edition.url(),
                metadata,
                editionHttpService,
                storageSystem,
                ioQueue,
                etagLocalStorage,
                timerFactory);
    }

    @Override
    public SectionDownloader sectionDownloader(KITSectionExcerpt section, DownloaderMetadata metadata) {
        FileDescriptor descriptor = fileDescriptorBuilder.buildSectionDescriptor(section);
        // Sections, pages, calendars and breaking news all fetch through the same
        // editionHttpService. They differ only in descriptor and downloader class.
        return new SectionDownloader(
                descriptor,
                section.url(),
                metadata,
                editionHttpService,
                storageSystem,
                ioQueue,
                etagLocalStorage);
    }

    @Override
    public PageDownloader pageDownloader(KITPageExcerpt page, DownloaderMetadata metadata) {
        FileDescriptor descriptor = fileDescriptorBuilder.buildPageDescriptor(page);
        return new PageDownloader(
                descriptor,
                page.url(),
                metadata,
                editionHttpService,
                storageSystem,
                ioQueue,
                etagLocalStorage);
    }

    @Override
    public CalendarDownloader calendarDownloader(KITPageExcerpt page, DownloaderMetadata metadata) {
        // Uses buildPageDescriptor, just as pageDownloader does, so a calendar page is described
        // like any other page and only the downloader class changes.
        FileDescriptor descriptor = fileDescriptorBuilder.buildPageDescriptor(page);
        return new CalendarDownloader(descriptor,
                page.url(),
                metadata,
                editionHttpService,
                storageSystem,
                ioQueue,
                etagLocalStorage);
    }

    @Override
    public MediaDownloader mediaDownloader(String url, DownloaderMetadata metadata) {
        // The URL is rewritten before anything else. Both the descriptor and the downloader then
        // receive the rewritten value, so the stored file and the fetched address agree, and the
        // caller's original URL is not used after this line.
        String modifiedUrl = mediaPathModifier.modify(url);
        FileDescriptor descriptor = fileDescriptorBuilder.buildMediaDescriptor(modifiedUrl);
        // Media gets no ETag store, and it fetches through mediaDownloaderFactory rather than an
        // HTTP service.
        return new MediaDownloader(
                descriptor,
                modifiedUrl,
                metadata,
                mediaDownloaderFactory,
                storageSystem,
                ioQueue);
    }

    @Override
    public BriefsDownloader briefsDownloader() {
        FileDescriptor descriptor = fileDescriptorBuilder.buildBriefsDescriptor();
        return new BriefsDownloader(descriptor, briefsHttpService, storageSystem, ioQueue);
    }

    @Override
    public CinemaDownloader cinemaDownloader() {
        FileDescriptor descriptor = fileDescriptorBuilder.buildCinemaDescriptor();
        return new CinemaDownloader(descriptor, cinemaHttpService, storageSystem, ioQueue);
    }

    @Override
    public ConfigDownloader configDownloader() {
        FileDescriptor descriptor = fileDescriptorBuilder.buildConfigDescriptor();
        return new ConfigDownloader(descriptor, configHttpService, storageSystem, ioQueue);
    }

    @Override
    public WeatherDownloader weatherDownloader(KITLocationCoordinate locationCoordinate, String language) {
        // The descriptor is built from both the coordinate and the language, and only the
        // descriptor carries them: the downloader itself receives neither.
        FileDescriptor descriptor = fileDescriptorBuilder.buildCurrentWeatherDescriptor(locationCoordinate, language);
        return new WeatherDownloader(descriptor, weatherHttpService, storageSystem, ioQueue);
    }

    @Override
    public AdConfigDownloader adConfigDownloader() {
        FileDescriptor descriptor = fileDescriptorBuilder.buildAdConfigDescriptor();
        return new AdConfigDownloader(descriptor, adHttpService, storageSystem, ioQueue);
    }

    @Override
    public BreakingNewsDownloader breakingNewsDownloader(LiveNewsType liveNewsType) {
        // liveNewsType reaches only the descriptor, while the downloader always gets
        // editionHttpService whatever the type.
        FileDescriptor descriptor = fileDescriptorBuilder.buildBreakingNewsDescriptor(liveNewsType);
        return new BreakingNewsDownloader(descriptor, editionHttpService, storageSystem, ioQueue);
    }

    @Override
    public void registerCustomDownloader(String tag, CustomDownloader customDownloader) {
        // A second registration under the same tag replaces the first, and only the latest one is
        // used from then on.
        customDownloaders.put(tag, customDownloader);
    }

    @Override
    public Downloader customDownloader(String tag, KITPageExcerpt page, DownloaderMetadata metadata) {
        // The descriptor is built before the tag is checked, so buildCustomPageDescriptor is
        // called even for an unknown tag, and its result is then dropped.
        FileDescriptor fileDescriptor = fileDescriptorBuilder.buildCustomPageDescriptor(page);
        // An unknown tag gives null, which FullEditionManagerImpl skips.
        if (!customDownloaders.containsKey(tag)) {
            return null;
        }
        // The registered CustomDownloader gets storage, URL, descriptor, queue and metadata but no
        // HTTP service or ETag store, so it must fetch the content itself.
        return customDownloaders.get(tag).createDownloader(
                storageSystem,
                page.url(),
                fileDescriptor,
                ioQueue,
                metadata);

    }

    @Override
    public MiLibrisCatalogDownloader miLibrisCatalogDownloader(MiLibrisCatalogRequest catalogRequest) {
        // The catalog descriptor takes no argument, so it does not vary with catalogRequest. The
        // request reaches only the downloader.
        FileDescriptor fileDescriptor = fileDescriptorBuilder.buildMiLibrisCatalogFileDescriptor();
        return new MiLibrisCatalogDownloader(
                storageSystem,
                fileDescriptor,
                ioQueue,
                etagLocalStorage,
                miLibrisHttpService, catalogRequest);
    }
}

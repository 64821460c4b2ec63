/*
 * Builds the data providers the kit exposes, one new provider object per call, each wired to the
 * same six shared services this factory received at construction. Methods without arguments yield
 * providers for whole feeds such as editions, site, briefs, cinema, ads and runtime config, while
 * methods taking an excerpt, URL, coordinate, news type or catalog request yield providers bound
 * to that one item. The factory keeps no state beyond the injected services and does no caching,
 * so two calls with equal arguments return two independent providers. Callers need not call
 * anything in any order; every method can be used as soon as the constructor returns.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITBriefs;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITRuntimeConfig;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSite;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.model.milibris.MiLibrisCatalog;
import com.evtevia.kit.model.milibris.MiLibrisCatalogRequest;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.impl.milibris.MiLibrisCatalogProvider;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITProviderFactoryImpl implements KITProviderFactory {

    /**
     * These six references are the factory's only state and are handed unchanged to every provider
     * it creates, so all providers share one downloader factory, queue, storage system, descriptor
     * builder, connectivity service and IO queue.
     */
    private final DownloaderFactory downloaderFactory;
    private final DownloaderQueue downloaderQueue;
    private final StorageSystem storageSystem;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final SCRATCHConnectivityService connectivityService;
    private final IOQueue ioQueue;

    /**
     * Stores the services exactly as given without checks; a null here is only noticed later, by
     * whichever provider first uses it.
     */
    public KITProviderFactoryImpl(DownloaderFactory downloaderFactory,
                                  DownloaderQueue downloaderQueue,
                                  StorageSystem storageSystem,
                                  FileDescriptorBuilder fileDescriptorBuilder,
                                  SCRATCHConnectivityService connectivityService, IOQueue ioQueue) {
        this.downloaderFactory = downloaderFactory;
        this.downloaderQueue = downloaderQueue;
        this.storageSystem = storageSystem;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.connectivityService = connectivityService;
        this.ioQueue = ioQueue;
    }

    @Override
    public KITProvider<KITEditions> editionsProvider() {
        // Shares its KITEditions element type with specialEditionsProvider; the two differ only in
        // the concrete provider class and thus in the downloader and descriptor it picks.
        return new KITEditionsProvider(downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITEditions> specialEditionsProvider() {
        return new KITSpecialEditionsProvider(downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITSite> siteProvider() {
        return new KITSiteProvider(downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITEdition> editionProvider(KITEditionExcerpt editionExcerpt, DownloaderMetadata downloaderMetadata) {
        // The excerpt chooses which edition is provided, and the metadata is forwarded untouched;
        // this and the section, page, media and custom providers take such metadata.
        return new KITEditionProvider(editionExcerpt, downloaderMetadata, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITSection> sectionProvider(KITSectionExcerpt sectionExcerpt, DownloaderMetadata downloaderMetadata) {
        return new KITSectionProvider(sectionExcerpt, downloaderMetadata, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITPage> pageProvider(KITPageExcerpt pageExcerpt, DownloaderMetadata downloaderMetadata) {
        // Page providers are bound to one page excerpt, so each page needs its own provider from a
        // separate call.
        return new KITPageProvider(pageExcerpt, downloaderMetadata, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITCalendar> calendarProvider(KITPageExcerpt pageExcerpt) {
        // Unlike pageProvider, this takes a page excerpt but no downloader metadata.
        return new KITCalendarProvider(pageExcerpt, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<FileDescriptor> mediaProvider(String url, DownloaderMetadata downloaderMetadata) {
        // The only provider here whose result is a FileDescriptor instead of a model object; the
        // URL string names the media to fetch.
        return new KITMediaProvider(url, downloaderMetadata, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITBriefs> briefsProvider() {
        return new KITBriefsProvider(downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITBreakingNews> breakingNewsProvider(LiveNewsType liveNewsType) {
        // The live news type is the only per-call input and goes in ahead of the shared services.
        return new KITBreakingNewsProvider(liveNewsType, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITCinemaInfo> cinemaProvider() {
        return new KITCinemaProvider(downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITWeather> weatherProvider(KITLocationCoordinate coordinate, String language) {
        // Coordinate and language go in as given, so each location and language pair needs its own
        // provider.
        return new KITWeatherProvider(coordinate, language, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITAdConfig> adConfigProvider() {
        return new KITAdConfigProvider(downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<KITRuntimeConfig> runtimeConfigProvider() {
        // Runtime config is served by KITConfigProvider, whose class name differs from this
        // method's name.
        return new KITConfigProvider(downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

    @Override
    public KITProvider<MiLibrisCatalog> miLibrisCatalogProvider(MiLibrisCatalogRequest catalogRequest) {
        // MiLibrisCatalogProvider comes from the milibris subpackage and takes the same services
        // in a different order, queue first and catalog request last, so the arguments cannot be
        // copied from the neighbouring calls.
        return new MiLibrisCatalogProvider(downloaderQueue, ioQueue, storageSystem, connectivityService, downloaderFactory, fileDescriptorBuilder, catalogRequest);
    }

    /**
     * Returns a raw KITProvider. The element type T is carried only by clazz, which is forwarded
     * with the template name, excerpt and metadata.
     */
    @Override
    public <T> KITProvider customProvider(Class<T> clazz, String templateName, KITPageExcerpt pageExcerpt, DownloaderMetadata downloaderMetadata) {
        return new KITCustomProvider<>(clazz, templateName, pageExcerpt, downloaderMetadata, downloaderFactory, downloaderQueue, ioQueue, storageSystem, fileDescriptorBuilder, connectivityService);
    }

}

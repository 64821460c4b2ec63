/*
 * Builds the local providers, creating a fresh object on every call, from five services held since
 * construction: the downloader factory, storage system, file descriptor builder, connectivity
 * service and IO queue. Each method forwards its own arguments, such as an excerpt, metadata, URL
 * or location, and then these services to a concrete provider's constructor. Every method passes
 * null just before ioQueue, which in the provider constructors shown is the DownloaderQueue
 * parameter. Nothing is cached, so two calls with the same arguments return two separate
 * providers.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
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
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.impl.milibris.MiLibrisCatalogProvider;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public class KITLocalProviderFactoryImpl implements KITLocalProviderFactory {
    /**
     * The five final fields below are shared by every provider this factory creates and are never
     * replaced after construction.
     */
    private final DownloaderFactory downloaderFactory;
    private final StorageSystem storageSystem;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final SCRATCHConnectivityService connectivityService;
    private final IOQueue ioQueue;

    public KITLocalProviderFactoryImpl(DownloaderFactory downloaderFactory,
                                       StorageSystem storageSystem,
                                       FileDescriptorBuilder fileDescriptorBuilder,
                                       SCRATCHConnectivityService connectivityService,
                                       IOQueue ioQueue) {
        this.downloaderFactory = downloaderFactory;
        this.storageSystem = storageSystem;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.connectivityService = connectivityService;
        this.ioQueue = ioQueue;
    }

// ------------------------------------>
// KITLocalProviderFactory
// ------------------------------------>

    @Override
    public KITProvider<KITEditions> editionsProvider() {
        // Arguments are positional: the null fills KITEditionsProvider's DownloaderQueue
        // parameter, so this provider is built without a queue.
        return new KITEditionsProvider(downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITEditions> specialEditionsProvider() {
        // Uses the same argument order as the editions provider, but a different concrete class
        // behind the same KITProvider<KITEditions> type.
        return new KITSpecialEditionsProvider(downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITSite> siteProvider() {
        return new KITSiteProvider(downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITEdition> editionProvider(KITEditionExcerpt excerpt, DownloaderMetadata downloaderMetadata) {
        // The excerpt picks which edition is fetched and which descriptor is used;
        // downloaderMetadata goes unchanged to the edition downloader.
        return new KITEditionProvider(excerpt,
                downloaderMetadata,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITSection> sectionProvider(KITSectionExcerpt sectionExcerpt, DownloaderMetadata downloaderMetadata) {
        // Order matters here: section excerpt, then metadata, then the downloader factory, null
        // for the queue, and the remaining shared services.
        return new KITSectionProvider(sectionExcerpt,
                downloaderMetadata,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITPage> pageProvider(KITPageExcerpt excerpt, DownloaderMetadata downloaderMetadata) {
        // Same shape as editionProvider, but keyed by a page excerpt with caller-chosen metadata.
        return new KITPageProvider(excerpt,
                downloaderMetadata,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITCalendar> calendarProvider(KITPageExcerpt excerpt) {
        // Takes no metadata from the caller, because KITCalendarProvider builds its own
        // PAGE_DISPLAY metadata internally.
        return new KITCalendarProvider(excerpt,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<FileDescriptor> mediaProvider(String url, DownloaderMetadata metadata) {
        // The URL and metadata pass straight through; the resulting provider's model type is
        // FileDescriptor itself rather than a parsed model.
        return new KITMediaProvider(url,
                metadata,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITBriefs> briefsProvider() {
        return new KITBriefsProvider(downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITBreakingNews> breakingNewsProvider(LiveNewsType liveNewsType) {
        // liveNewsType is forwarded as the first constructor argument, and this factory does not
        // inspect it.
        return new KITBreakingNewsProvider(liveNewsType,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITCinemaInfo> cinemaProvider() {
        return new KITCinemaProvider(downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITWeather> weatherProvider(KITLocationCoordinate locationCoordinate, String language) {
        // locationCoordinate and language go to the provider unchanged. This factory does no checks
        // on language.
        return new KITWeatherProvider(locationCoordinate,
                language,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITAdConfig> adConfigProvider() {
        return new KITAdConfigProvider(downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<KITRuntimeConfig> runtimeConfigProvider() {
        // The KITRuntimeConfig provider is built from KITConfigProvider with the usual argument
        // order.
        return new KITConfigProvider(downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }

    @Override
    public KITProvider<MiLibrisCatalog> miLibrisCatalogProvider(MiLibrisCatalogRequest catalogRequest) {
        // MiLibrisCatalogProvider takes its arguments in a different order from the other
        // providers. The null and ioQueue come first, connectivity comes before the downloader
        // factory, and the catalog request comes last. Keep this order when editing, because a
        // swap of same-typed arguments would not be caught.
        return new MiLibrisCatalogProvider(null, ioQueue,
                storageSystem,
                connectivityService,
                downloaderFactory,
                fileDescriptorBuilder,
                catalogRequest);
    }

    @Override
    public <T> KITProvider customProvider(Class<T> modelClass, String templateName, KITPageExcerpt pageExcerpt, DownloaderMetadata downloaderMetadata) {
        // modelClass fixes the provider's model type, while templateName, pageExcerpt and
        // downloaderMetadata go unchanged to KITCustomProvider for its downloader and descriptor.
        return new KITCustomProvider<>(modelClass,
                templateName,
                pageExcerpt,
                downloaderMetadata,
                downloaderFactory,
                null, ioQueue,
                storageSystem,
                fileDescriptorBuilder,
                connectivityService);
    }
}

/*
 * Declares the factory that supplies a KITProvider for each kind of content: edition lists,
 * special editions, single editions, sections, pages, calendars, breaking news, briefs, ad and
 * runtime configuration, site data, media files, weather, catalogues and cinema info. Providers
 * for editions, sections, pages, media and custom templates also take a DownloaderMetadata that
 * goes along with the request. For example, EditionThumbnailProvider asks sectionProvider for an
 * edition's first section with THUMBNAIL_CREATION metadata.
 */
package com.evtevia.kit.provider;

import com.evtevia.kit.download.downloader.DownloaderMetadata;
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
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.storage.FileDescriptor;

/**
 * Each method returns a provider for one request, and callers own what they receive.
 * EditionThumbnailProvider, for instance, adds the section provider to a subscription manager so
 * that cancelling the manager also cancels the provider.
 */
public interface KITProviderFactory {

    // KITEditions
    KITProvider<KITEditions> editionsProvider();

    // Special editions
    KITProvider<KITEditions> specialEditionsProvider();

    // KITEdition
    KITProvider<KITEdition> editionProvider(KITEditionExcerpt editionExcerpt, DownloaderMetadata downloaderMetadata);

    // KITSection
    KITProvider<KITSection> sectionProvider(KITSectionExcerpt sectionExcerpt, DownloaderMetadata downloaderMetadata);

    // KITPage
    KITProvider<KITPage> pageProvider(KITPageExcerpt pageExcerpt, DownloaderMetadata downloaderMetadata);

    // KITCalendar
    KITProvider<KITCalendar> calendarProvider(KITPageExcerpt pageExcerpt);

    // KITBreakingNews
    KITProvider<KITBreakingNews> breakingNewsProvider(LiveNewsType newsType);

    /**
     * Like the edition list, configuration, site and cinema providers, this one takes no argument,
     * so it is not tied to any edition, page or location.
     */
    KITProvider<KITBriefs> briefsProvider();

    // KITAdConfig
    KITProvider<KITAdConfig> adConfigProvider();

    // KITRuntimeConfig
    KITProvider<KITRuntimeConfig> runtimeConfigProvider();

    // KITSite
    KITProvider<KITSite> siteProvider();

    // Media providers
    KITProvider<FileDescriptor> mediaProvider(String url, DownloaderMetadata downloaderMetadata);

    // Weather provider
    KITProvider<KITWeather> weatherProvider(KITLocationCoordinate currentCoordinate, String language);

    // MiLibris provider
    KITProvider<MiLibrisCatalog> miLibrisCatalogProvider(MiLibrisCatalogRequest catalogRequest);

    // Custom Observable provider
    <T> KITProvider customProvider(Class<T> classType, String templateName, KITPageExcerpt pageExcerpt, DownloaderMetadata downloaderMetadata);

    // Cinema info provider
    KITProvider<KITCinemaInfo> cinemaProvider();
}

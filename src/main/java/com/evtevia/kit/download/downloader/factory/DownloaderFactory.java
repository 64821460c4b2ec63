package com.evtevia.kit.download.downloader.factory;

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
import com.evtevia.kit.service.LiveNewsType;

/**
 * The factory for creating the concrete downloaders.
 */
public interface DownloaderFactory {
    /**
     * Returns a configuration downloader.
     */
    ConfigDownloader configDownloader();

    /**
     * Returns an ad configuration downloader.
     */
    AdConfigDownloader adConfigDownloader();

    /**
     * Returns a site downloader.
     */
    SiteDownloader siteDownloader();

    /**
     * Returns an edition downloader.
     */
    EditionDownloader editionDownloader(KITEditionExcerpt edition, DownloaderMetadata downloaderMetadata);

    /**
     * Returns a section downloader.
     */
    SectionDownloader sectionDownloader(KITSectionExcerpt sectionExcerpt, DownloaderMetadata downloaderMetadata);

    /**
     * Returns a page downloader.
     */
    PageDownloader pageDownloader(final KITPageExcerpt page, final DownloaderMetadata downloaderMetadata);

    /**
     * Returns a media downloader.
     */
    MediaDownloader mediaDownloader(String mediaId, DownloaderMetadata downloaderMetadata);

    /**
     * Returns a weather downloader.
     */
    WeatherDownloader weatherDownloader(KITLocationCoordinate location, String language);

    /**
     * Returns a calendar downloader.
     */

    CalendarDownloader calendarDownloader(KITPageExcerpt page, DownloaderMetadata downloaderMetadata);

    /**
     * Returns an editions downloader.
     */

    EditionsDownloader editionsDownloader();

    /**
     * Returns a special editions downloader.
     */

    EditionsDownloader specialEditionsDownloader();

    /**
     * Returns a MiLibris catalog downloader.
     */

    MiLibrisCatalogDownloader miLibrisCatalogDownloader(final MiLibrisCatalogRequest request);

    /**
     * Returns a custom page downloader.
     */

    Downloader customDownloader(String id, KITPageExcerpt customPage, DownloaderMetadata downloaderMetadata);

    /**
     * Returns a new live breaking news downloader with the given type.
     */
    BreakingNewsDownloader breakingNewsDownloader(LiveNewsType liveNewsType);

    /**
     * Returns a new briefs downloader
     */
    BriefsDownloader briefsDownloader();

    /**
     * Returns a new cinema downloader
     */
    CinemaDownloader cinemaDownloader();

    /**
     * Registers a custom downloader under the given id.
     */
    void registerCustomDownloader(final String id, CustomDownloader customDownloader);

}

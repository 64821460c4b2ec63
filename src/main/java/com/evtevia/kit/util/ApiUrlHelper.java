/*
 * Declares the builder of every endpoint URL the app asks for. These cover fixed resources such as
 * config, ads, cinema and briefs, URLs taken from page, section and edition excerpts, live news,
 * weather and sub-paths under the extra and MiLibris roots. The class annotation makes parameters
 * non-null by default, and each URL getter is marked non-null. setIsInPreview is the only mutator.
 */
package com.evtevia.kit.util;

import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.LiveNewsType;

import javax.annotation.Nonnull;

@FieldsAndParametersAreNonnullByDefault
public interface ApiUrlHelper {
    @Nonnull
    String adConfigUrl();

    @Nonnull
    String apiBaseUrl();

    @Nonnull
    String briefsUrl();

    @Nonnull
    String cinemaUrl();

    @Nonnull
    String configUrl();

    @Nonnull
    String contentUrl(KITPageExcerpt page);

    @Nonnull
    String customPageUrl(KITPageExcerpt page);

    @Nonnull
    String defaultThumbnailUrl();

    @Nonnull
    String editionsRootFolderUrl();

    @Nonnull
    String editionsUrl();

    @Nonnull
    String editionUrl(KITEditionExcerpt edition);

    @Nonnull
    String liveNewsUrl(LiveNewsType type);

    @Nonnull
    String questionVoteUrl(KITPageExcerpt page);

    @Nonnull
    String sectionUrl(KITSectionExcerpt section);

    @Nonnull
    String siteConfigUrl();

    @Nonnull
    String specialEditionsUrl();

    /**
     * Both the coordinate and the language code are non-null under the class annotation.
     */
    @Nonnull
    String weatherUrl(KITLocationCoordinate location, String languageCode);

    @Nonnull
    String extraUrl(String subUrl);

    @Nonnull
    String miLibrisApiUrl(String subUrl);

    /**
     * This is the one state change in the contract, and later URL calls may depend on it.
     */
    void setIsInPreview(boolean isPreview);
}

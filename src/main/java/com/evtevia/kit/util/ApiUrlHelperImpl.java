/*
 * Builds endpoint URLs by joining the API base URL with keys read from the property resolver. Most
 * URLs sit under a publication folder made of the base, the publication key, an optional preview
 * suffix and a separator. Other URLs go straight off the base, and weather and MiLibris use their
 * own base URLs from properties. Properties are read again on every call, and setIsInPreview
 * changes the suffix used by later calls.
 */
package com.evtevia.kit.util;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.LiveNewsType;

import java.io.File;

import javax.annotation.Nonnull;

@FieldsAndParametersAreNonnullByDefault
public class ApiUrlHelperImpl implements ApiUrlHelper {

    private static final String AD_EXTRA = "ads.json";
    private static final String CINEMA = "cinema.json";
    private static final String CONFIG = "config.json";
    private static final String DEFAULT_THUMBNAIL_FILENAME = "default_thumbnail.jpg";
    private static final String EXTRA = "extra";

    /**
     * Used on every call for publication, channel, weather and MiLibris values, so no property
     * value is cached here.
     */
    private final ItchPropertyResolver propertyResolver;
    private final String apiBaseUrl;

    /**
     * Starts empty, so preview is off until setIsInPreview(true) is called.
     */
    private String previewSuffix = "";

    public ApiUrlHelperImpl(String apiBaseUrl, ItchPropertyResolver propertyResolver) {
        this.propertyResolver = propertyResolver;
        this.apiBaseUrl = apiBaseUrl;
    }

    @Override
    @Nonnull
    public String adConfigUrl() {
        return extraUrl(AD_EXTRA);
    }

    @Override
    @Nonnull
    public String apiBaseUrl() {
        return apiBaseUrl;
    }

    @Override
    @Nonnull
    public String briefsUrl() {
        return basePublicationURL() + "briefs.json";
    }

    @Override
    @Nonnull
    public String cinemaUrl() {
        return extraUrl(CINEMA);
    }

    @Override
    @Nonnull
    public String configUrl() {
        return extraUrl(CONFIG);
    }

    @Override
    @Nonnull
    public String contentUrl(KITPageExcerpt page) {
        ContentType pageType = page.type();
        // Weather, cinema and custom pages resolve under the publication folder and so follow
        // preview mode. Every other type is appended directly to apiBaseUrl and ignores preview.
        if (pageType == ContentType.weather || pageType == ContentType.cinema || pageType == ContentType.custom) {
            return basePublicationURL() + page.url();
        } else {
            return apiBaseUrl + page.url();
        }
    }

    @Override
    @Nonnull
    public String customPageUrl(KITPageExcerpt page) {
        return basePublicationURL() + page.url();
    }

    @Override
    @Nonnull
    public String defaultThumbnailUrl() {
        return basePublicationURL() + DEFAULT_THUMBNAIL_FILENAME;
    }

    @Override
    @Nonnull
    public String editionsRootFolderUrl() {
        // File.separator is the platform path separator ("/" on Unix-like systems). It joins the
        // publication folder, channel key and "mobile" here, and it also separates the segments in
        // every other builder.
        return basePublicationURL() + channelKey() + File.separator + "mobile";
    }

    @Override
    @Nonnull
    public String editionsUrl() {
        return basePublicationURL() + channelKey() + File.separator + "editions.json";
    }

    @Override
    @Nonnull
    public String editionUrl(KITEditionExcerpt edition) {
        return basePublicationURL() + edition.url();
    }

    @Override
    @Nonnull
    public String liveNewsUrl(LiveNewsType liveNewsType) {
        // The builder starts with the publication folder, so any type not matched below returns
        // only that folder.
        StringBuilder builder = new StringBuilder(basePublicationURL());
        switch (liveNewsType) {
            case MOST_POPULAR:
                builder.append("popular-news.json");
                break;

            case BREAKING_NEWS:
                builder.append("breaking-news.json");
                break;

            // Any LiveNewsType other than the two above adds no file name.
            default:
                break;
        }
        return builder.toString();
    }

    @Override
    @Nonnull
    public String questionVoteUrl(KITPageExcerpt page) {
        // Uses apiBaseUrl with no publication key, so preview mode does not change this URL.
        return apiBaseUrl + "global/questions/" + page.id() + ".json";
    }

    @Override
    @Nonnull
    public String sectionUrl(KITSectionExcerpt section) {
        return basePublicationURL() + section.url();
    }

    @Override
    @Nonnull
    public String siteConfigUrl() {
        return basePublicationURL() + channelKey() + File.separator + "site.json";
    }

    @Override
    @Nonnull
    public String specialEditionsUrl() {
        return basePublicationURL() + "specialeditions.json";
    }

    @Override
    @Nonnull
    public String weatherUrl(KITLocationCoordinate location, String languageCode) {
        // The base comes from the evteviaWeatherBaseUrl property, not from apiBaseUrl, and the
        // values are joined without encoding. For example, lang "fr" with lat 45.5 and lon -73.6
        // gives "/current?units=metric&lang=fr&lat=45.5&lon=-73.6" after the base, in whatever
        // string form the coordinates print.
        return weatherApiUrl() + "/current?units=metric&lang=" + languageCode + "&lat=" + location.latitude() + "&lon=" + location.longitude();
    }

    @Override
    @Nonnull
    public String extraUrl(String subUrl) {
        // Used by adConfigUrl, cinemaUrl and configUrl. For example, "ads.json" becomes the
        // publication folder followed by "extra/ads.json".
        return basePublicationURL() + EXTRA + File.separator + subUrl;
    }

    @Override
    @Nonnull
    public String miLibrisApiUrl(String subUrl) {
        // The MiLibris base is read from properties on each call, and a separator comes before
        // subUrl. Preview mode does not change this URL.
        return propertyResolver.get("miLibrisApiUrl").toString() + File.separator + subUrl;
    }

    @Override
    public void setIsInPreview(boolean isPreview) {
        // Only URLs built on basePublicationURL change. For example, publication key "p" gives
        // "p/" and preview gives "ppreview/" after apiBaseUrl.
        this.previewSuffix = isPreview ? "preview" : "";
    }

    private String weatherApiUrl() {
        return propertyResolver.get("evteviaWeatherBaseUrl").toString();
    }

    private String basePublicationURL() {
        // The preview suffix is joined to the key with no separator, so the publication folder
        // name itself changes in preview mode.
        return apiBaseUrl + publicationKey() + previewSuffix + File.separator;
    }

    private String publicationKey() {
        return propertyResolver.get("apiPublicationKey").toString();
    }

    private String channelKey() {
        return propertyResolver.get("apiChannelKey").toString();
    }
}

/*
 * Turns API URLs into local file descriptors under one storage root. Most builders ask
 * ApiUrlHelper for the remote URL of an item and pass it to build(String). That method leaves the
 * mapping to FileDescriptorHelper together with the root, and build(File) turns a local path back
 * into that same form. Thumbnails are derived from the edition descriptor. Weather and the root
 * folder are built directly from the root, and weather uses the publication key from the property
 * resolver as its folder.
 */
package com.evtevia.kit.storage;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.kit.util.MediaPathModifier;

import java.io.File;

public class FileDescriptorBuilderImpl implements FileDescriptorBuilder {
    private static final String BASE_FILE_FOLDER = "/evtevia";
    private static final String THUMBNAIL_FILENAME = "thumbnail.jpg";
    /**
     * Begins with a slash because it is appended straight to an edition's path.
     */
    private static final String THUMBNAIL_SUFFIX = "/thumbnail";
    private static final String MILIBRIS_CATALOG = "catalog";
    private static final String WEATHER_FILENAME = "current_weather.json";

    private final ApiUrlHelper apiUrlHelper;
    private final ItchPropertyResolver propertyResolver;
    private final String localStorageBasePath;
    private final MediaPathModifier mediaPathModifier;

    public FileDescriptorBuilderImpl(String baseFolderPath, MediaPathModifier mediaPathModifier, ApiUrlHelper apiUrlHelper, ItchPropertyResolver propertyResolver) {
        // All local files live under this root; for example, "/data" becomes "/data/evtevia".
        this.localStorageBasePath = baseFolderPath + BASE_FILE_FOLDER;
        this.mediaPathModifier = mediaPathModifier;
        this.apiUrlHelper = apiUrlHelper;
        this.propertyResolver = propertyResolver;
    }

    @Override
    public FileDescriptor build(String remoteUrl) {
        // Builders that call build(...) share this single mapping from URL to local path.
        return FileDescriptorHelper.buildLocalFileDescriptor(remoteUrl, this.localStorageBasePath);
    }

    @Override
    public FileDescriptor build(File file) {
        // Strips the root plus its slash so the rest can be resolved like a remote path:
        // "/data/evtevia/a/b.json" becomes "a/b.json". replace() removes every occurrence, not only
        // a leading one. A file outside the root keeps its full absolute path.
        String path = file.getAbsolutePath().replace(localStorageBasePath + "/", "");
        // The relative remainder goes through the same URL mapping, so the result depends on
        // FileDescriptorHelper treating it like a remote path.
        return build(path);
    }

    @Override
    public FileDescriptor buildRootFolder() {
        // An empty path, name and remote URL leave only the root, so the descriptor stands for the
        // whole storage folder.
        return new FileDescriptor(this.localStorageBasePath, "", "", "");
    }

    @Override
    public FileDescriptor buildEditionsRootFolder() {
        return this.build(apiUrlHelper.editionsRootFolderUrl());
    }

    @Override
    public FileDescriptor buildSiteDescriptor() {
        return this.build(apiUrlHelper.siteConfigUrl());
    }

    @Override
    public FileDescriptor buildEditionsDescriptor() {
        return this.build(apiUrlHelper.editionsUrl());
    }

    @Override
    public FileDescriptor buildSpecialEditionsDescriptor() {
        return this.build(apiUrlHelper.specialEditionsUrl());
    }

    @Override
    public FileDescriptor buildBriefsDescriptor() {
        return this.build(apiUrlHelper.briefsUrl());
    }

    @Override
    public FileDescriptor buildBreakingNewsDescriptor(LiveNewsType type) {
        return this.build(apiUrlHelper.liveNewsUrl(type));
    }

    @Override
    public FileDescriptor buildEditionDescriptor(KITEditionExcerpt edition) {
        return this.build(apiUrlHelper.editionUrl(edition));
    }

    @Override
    public FileDescriptor buildSectionDescriptor(KITSectionExcerpt section) {
        return this.build(apiUrlHelper.sectionUrl(section));
    }

    @Override
    public FileDescriptor buildPageDescriptor(KITPageExcerpt page) {
        return this.build(apiUrlHelper.contentUrl(page));
    }

    @Override
    public FileDescriptor buildMediaDescriptor(String url) {
        // MediaPathModifier rewrites the URL first, so the local path follows the modified form,
        // not the URL as given.
        return this.build(this.mediaPathModifier.modify(url));
    }

    @Override
    public FileDescriptor buildCustomPageDescriptor(KITPageExcerpt page) {
        return this.build(apiUrlHelper.customPageUrl(page));
    }

    @Override
    public FileDescriptor buildThumbnailFolderDescriptor(KITEditionExcerpt edition) {
        FileDescriptor editionDescriptor = this.buildEditionDescriptor(edition);
        // Reuses the edition's base path and remote URL and appends the suffix to its path:
        // edition path "e/12" gives "e/12/thumbnail". The empty name makes it the folder.
        return new FileDescriptor(editionDescriptor.getBasePath(), editionDescriptor.getPath() + THUMBNAIL_SUFFIX, "", editionDescriptor.getRemoteUrl());
    }

    @Override
    public FileDescriptor buildThumbnailDescriptor(KITEditionExcerpt edition) {
        FileDescriptor editionDescriptor = this.buildEditionDescriptor(edition);
        // Same folder as buildThumbnailFolderDescriptor, with the name "thumbnail.jpg", so "e/12"
        // gives "e/12/thumbnail/thumbnail.jpg". The remote URL is the edition's URL.
        return new FileDescriptor(editionDescriptor.getBasePath(), editionDescriptor.getPath() + THUMBNAIL_SUFFIX, THUMBNAIL_FILENAME, editionDescriptor.getRemoteUrl());
    }

    @Override
    public FileDescriptor buildDefaultThumbnailDescriptor() {
        return this.build(apiUrlHelper.defaultThumbnailUrl());
    }

    @Override
    public FileDescriptor buildCinemaDescriptor() {
        return this.build(apiUrlHelper.cinemaUrl());
    }

    @Override
    public FileDescriptor buildConfigDescriptor() {
        return this.build(apiUrlHelper.configUrl());
    }

    @Override
    public FileDescriptor buildAdConfigDescriptor() {
        return this.build(apiUrlHelper.adConfigUrl());
    }

    @Override
    public FileDescriptor buildMiLibrisCatalogFileDescriptor() {
        return this.build(apiUrlHelper.miLibrisApiUrl(MILIBRIS_CATALOG));
    }

    @Override
    public FileDescriptor buildCurrentWeatherDescriptor() {
        // Same local file as the coordinate overload, but with an empty remote URL, so it
        // addresses the stored weather without saying where to fetch it.
        return new FileDescriptor(localStorageBasePath, publicationKey(), WEATHER_FILENAME, "");
    }

    @Override
    public FileDescriptor buildCurrentWeatherDescriptor(KITLocationCoordinate coordinate, String language) {
        String remoteUrl = apiUrlHelper.weatherUrl(coordinate, language);
        // Coordinates and language change only the remote URL; every location shares one local
        // file.
        return new FileDescriptor(localStorageBasePath, publicationKey(), WEATHER_FILENAME, remoteUrl);
    }

    /**
     * Reads the property on each call. If the resolver returns null, toString() throws
     * NullPointerException.
     */
    private String publicationKey() { return propertyResolver.get("apiPublicationKey").toString(); }
}

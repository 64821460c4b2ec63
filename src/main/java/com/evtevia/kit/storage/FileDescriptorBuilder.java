/*
 * Declares the factory that maps each stored item onto a FileDescriptor: site and edition feeds,
 * media, thumbnails, weather and config. Most builders take no argument or a model excerpt. In
 * FileDescriptorBuilderImpl, most of the specific builders reduce to build(String).
 */
package com.evtevia.kit.storage;

import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.LiveNewsType;

import java.io.File;

public interface FileDescriptorBuilder {
    FileDescriptor build(String remoteUrl);
    FileDescriptor build(File file);

    FileDescriptor buildRootFolder();
    FileDescriptor buildEditionsRootFolder();

    FileDescriptor buildSiteDescriptor();
    FileDescriptor buildEditionsDescriptor();
    FileDescriptor buildSpecialEditionsDescriptor();
    FileDescriptor buildBriefsDescriptor();
    FileDescriptor buildBreakingNewsDescriptor(LiveNewsType type);
    FileDescriptor buildEditionDescriptor(KITEditionExcerpt edition);
    FileDescriptor buildSectionDescriptor(KITSectionExcerpt section);
    FileDescriptor buildPageDescriptor(KITPageExcerpt page);
    FileDescriptor buildMediaDescriptor(String url);
    FileDescriptor buildCustomPageDescriptor(KITPageExcerpt page);
    /**
     * The thumbnail is placed under the edition's folder.
     */
    FileDescriptor buildThumbnailDescriptor(KITEditionExcerpt edition);
    /**
     * In FileDescriptorBuilderImpl this is the same folder as the thumbnail descriptor, but with
     * an empty name, so it points at the folder rather than at the file.
     */
    FileDescriptor buildThumbnailFolderDescriptor(KITEditionExcerpt edition);
    FileDescriptor buildDefaultThumbnailDescriptor();
    FileDescriptor buildCinemaDescriptor();
    FileDescriptor buildConfigDescriptor();
    FileDescriptor buildMiLibrisCatalogFileDescriptor();
    FileDescriptor buildCurrentWeatherDescriptor();
    FileDescriptor buildCurrentWeatherDescriptor(KITLocationCoordinate coordinate, String language);
    FileDescriptor buildAdConfigDescriptor();
}

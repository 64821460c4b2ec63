/*
 * Creates page view models for custom pages, choosing by the page segmentation key. The key "soho"
 * gets a stats page backed by a SohoConfig provider, and "crossword" gets a crossword page backed
 * by a Crossword provider. Both providers come from the provider factory, using download metadata
 * that names the section and page urls. The factory holds the shared services it passes to each
 * crossword view model.
 */
package com.evtevia.editions.viewmodel;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.editions.model.Crossword;
import com.evtevia.editions.model.SohoConfig;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.CustomPageViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.temp.service.device.DeviceService;

public class CustomPageViewModelFactoryImpl implements CustomPageViewModelFactory {
   private final KITLayoutFactory layoutFactory;
   private final KITProviderFactory providerFactory;
   private final KITReadingPositionService readingPositionService;
   private final SCRATCHConnectivityService connectivityService;
   private final DeviceService deviceService;

   public CustomPageViewModelFactoryImpl(KITProviderFactory providerFactory, KITLayoutFactory layoutFactory, KITReadingPositionService readingPositionService,
                                         SCRATCHConnectivityService connectivityService,
                                         DeviceService deviceService) {
      this.providerFactory = providerFactory;
      this.layoutFactory = layoutFactory;
      this.readingPositionService = readingPositionService;
      this.connectivityService = connectivityService;
      this.deviceService = deviceService;
   }

   @Override
   public PageViewModel pageViewModel(KITSectionExcerpt section,
                                      KITPageExcerpt page,
                                      String pageSegmentationKey,
                                      final StringService stringService) {
      if (page.type() == ContentType.custom) {
         // The metadata identifies the download by the section's url and the page's url.
         DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder()
               .sectionId(section.url())
               .pageId(page.url())
               .build();

         // Calling equals on the literal means a null key does not throw; it simply matches
         // neither branch.
         if ("soho".equals(pageSegmentationKey)) {
            KITProvider<SohoConfig> sohoConfigProvider = providerFactory.customProvider(SohoConfig.class, pageSegmentationKey, page, metadata);
            return new SohoStatsPageViewModelImpl(sohoConfigProvider, layoutFactory);
         }

         if ("crossword".equals(pageSegmentationKey)) {
            KITProvider<Crossword> crosswordProvider = providerFactory.customProvider(Crossword.class, pageSegmentationKey, page, metadata);
            // The StringService comes from this call rather than from the factory's fields, so
            // each request supplies its own.
            return new CrosswordPageViewModelImpl(crosswordProvider, page, section, layoutFactory, readingPositionService, stringService, connectivityService, deviceService);
         }
      }

      // Reached for non-custom pages and for custom pages whose key is neither "soho" nor
      // "crossword", so callers receive null in those cases.
      return null;
   }

   @Override
   public boolean canHandlePage(KITSectionExcerpt section, KITPageExcerpt page, String pageSegmentationKey) {
      // Decides by page type alone, without looking at the section or the segmentation key. A
      // custom page with some other key therefore passes here but gets null from pageViewModel.
      return page.type() == ContentType.custom;
   }

}

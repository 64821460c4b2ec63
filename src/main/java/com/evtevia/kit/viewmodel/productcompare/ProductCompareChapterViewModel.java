/*
 * Builds the chapter view model for a product comparison chapter. The HTML offline parent is first
 * set up from the chapter and the three services. One transaction then sets the section color,
 * uses the page's localized title as the text, and picks a template from the preview flag.
 */
package com.evtevia.kit.viewmodel.productcompare;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.viewmodel.html.HtmlOfflineChapterViewModel;

@FieldsAndParametersAreNonnullByDefault
public class ProductCompareChapterViewModel extends HtmlOfflineChapterViewModel {
    public ProductCompareChapterViewModel(KITChapter kitChapter,
                                          ComponentRGBColor sectionColor,
                                          KITPage page,
                                          boolean preview,
                                          StringService stringService,
                                          FileDescriptorBuilder fileDescriptorBuilder,
                                          SCRATCHConnectivityService connectivityService) {
        super(kitChapter, stringService, fileDescriptorBuilder, connectivityService);

        // The three values are staged and committed together by apply(). With preview true the
        // template is chapters/chapter_product_compare_preview; with preview false it is
        // chapters/chapter_product_compare.
        startTransaction()
                .color(sectionColor)
                .text(stringService.stringFromLocalizedEntry(page.title()))
                .templateName(preview ? "chapters/chapter_product_compare_preview" : "chapters/chapter_product_compare")
                .apply();
    }
}

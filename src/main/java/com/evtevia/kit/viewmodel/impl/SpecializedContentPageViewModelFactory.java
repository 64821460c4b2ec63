/*
 * Turns a page excerpt into a page view model by reading the specialized block's meta map and the
 * section's color, then building an HtmlSpecializedContentViewModelImpl with them and the shared
 * services this factory holds. There is no branch on the meta content: every call returns the HTML
 * variant.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSpecialized;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.specializedcontent.impl.HtmlSpecializedContentViewModelImpl;

import java.util.Collections;
import java.util.Map;

/**
 * Builds the view model of a specialized page from its meta values. Every specialized page is an
 * embedded web page; its header takes the section color.
 */
class SpecializedContentPageViewModelFactory {
    private final StringService stringService;
    private final SCRATCHConnectivityService connectivityService;
    private final KITLayoutFactory layoutFactory;

    SpecializedContentPageViewModelFactory(StringService stringService, SCRATCHConnectivityService connectivityService, KITLayoutFactory layoutFactory) {
        this.stringService = stringService;
        this.connectivityService = connectivityService;
        this.layoutFactory = layoutFactory;
    }

    PageViewModel viewModel(KITPageExcerpt pageExcerpt) {
        KITSpecialized specialized = pageExcerpt.specialized();
        // A missing specialized block or a null meta map gives an empty map, so the HTML view
        // model never receives null meta.
        Map<String, Map<String, String>> metaValues = specialized != null && specialized.meta() != null
                ? specialized.meta() : Collections.<String, Map<String, String>>emptyMap();
        // Empty when the page has no section; otherwise it holds the section's color.
        SCRATCHOptional<String> headerColor = SCRATCHOptional.ofNullable(pageExcerpt.section()).map(KITSectionExcerpt::color);
        return new HtmlSpecializedContentViewModelImpl(metaValues, headerColor, stringService, connectivityService, layoutFactory);
    }
}

/*
 * Turns one page excerpt into the properties of a content list cell: title, lead, channel, section
 * name, date, photo count, metadata, badge, image and header height style. It also sets the tap
 * action and a video play icon for video visuals. All of this is computed once in the constructor
 * and applied in one transaction. The helper methods choose the image (a columnist's first author
 * cover, the main visual, or a no-visual header) and the suffix for the header height style.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponentImpl;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITAuthor;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.ContentListItemViewModelBase;
import com.evtevia.kit.viewmodel.HeaderStyleViewModel;
import com.evtevia.kit.viewmodel.HeaderStyleViewModelImpl;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

@FieldsAndParametersAreNonnullByDefault
public class ContentListItemViewModelImpl extends ContentListItemViewModelBase {

    private final KITPageExcerpt pageExcerpt;

    public ContentListItemViewModelImpl(
            KITPageExcerpt pageExcerpt,
            ComponentRGBColor sectionColor,
            Action action,
            boolean listModeSingle,
            KITViewModelFactory viewModelFactory,
            StringService stringService,
            DateUtil dateUtil) {
        this.pageExcerpt = pageExcerpt;

        String sectionString = stringService.stringFromLocalizedEntry(pageExcerpt.channel());
        // The section name is upper-cased and left null when the channel has no localized string,
        // so the cell shows no section label.
        LabelComponentBase sectionLabel = sectionString != null ? EvteviaLabelComponentImpl.builder()
                .text(sectionString.toUpperCase())
                .build() : null;

        int photoCount = pageExcerpt.photoCount();
        // Only counts above 1 use the plural entry, so 0 and 1 photos both take the singular
        // wording; the count itself is passed as the format argument.
        LocalizedString localizedStringKey = photoCount > 1 ? LocalizedString.CONTENT_SLIDESHOW_PHOTO_COUNT_PLURAL : LocalizedString.CONTENT_SLIDESHOW_PHOTO_COUNT_SINGULAR;
        String photoCountString = stringService.source().get(localizedStringKey, photoCount);

        // The channel label keeps the original casing and is also omitted for an empty string,
        // which sectionLabel would still show.
        LabelComponentBase channelLabel = SCRATCHStringUtils.isNullOrEmpty(sectionString) ? null : EvteviaLabelComponentImpl.builder()
                .text(stringService.stringFromLocalizedEntry(pageExcerpt.channel()))
                .build();

        TransactionBuilder transactionBuilder = startTransaction()
                .title(HtmlLabelComponentImpl.builder()
                        .text(stringService.stringFromLocalizedEntry(pageExcerpt.title()))
                        .build())
                .channel(channelLabel)
                .lead(HtmlLabelComponentImpl.builder()
                        .text(stringService.stringFromLocalizedEntry(pageExcerpt.lead()))
                        .build())
                .sectionColor(sectionColor)
                .date(EvteviaLabelComponentImpl.builder()
                        .text(dateUtil.formatDate(pageExcerpt.modificationDate(), DateUtil.Format.LATEST_NEWS_DATE))
                        .build())
                .sectionName(sectionLabel)
                .tapAction(action)
                .photoCount(photoCountString)
                .titleText(stringService.stringFromLocalizedEntry(pageExcerpt.title()))
                .metadata(viewModelFactory.metadataViewModel(pageExcerpt.metadata()))
                .image(buildImageComponent(pageExcerpt, viewModelFactory))
                .imageBackgroundColor(new ComponentRGBColor(pageExcerpt.mainVisualBackgroundColor()))
                .badge(viewModelFactory.imageComponent(pageExcerpt.badgeUrl()))
                .headerStyle(buildHeaderStyle(pageExcerpt, listModeSingle));

        // The play icon is set only when the visual exists and is a video; otherwise that property
        // is not set in this transaction.
        if (pageExcerpt.visual() != null && pageExcerpt.visual().type() == ContentType.video) {
            transactionBuilder.videoPlayImage(EvteviaImageComponentImpl.builder().imageResource(ImageResources.VIDEO_PLAY_BUTTON).build());
        }

        transactionBuilder.apply();
    }

    private Component buildImageComponent(KITPageExcerpt pageExcerpt, KITViewModelFactory viewModelFactory) {
        // Columnists and cartoons get an image even with no visual; every other excerpt without a
        // visual gets the factory's no-visual header instead.
        if (pageExcerpt.visual() != null || pageExcerpt.isColumnist() || pageExcerpt.isCartoon()) {
            return viewModelFactory.imageComponentWithDefaultPlaceholder(mainVisualUrl(pageExcerpt));
        } else {
            return viewModelFactory.noVisualHeaderComponent();
        }
    }


    private HeaderStyleViewModel buildHeaderStyle(KITPageExcerpt pageExcerpt, boolean listModeSingle) {
        // The height style is "imageHeight" combined with a suffix from headerStyleHeightSuffix.
        return HeaderStyleViewModelImpl.builder().height(StyleHelper.buildStyle("imageHeight", headerStyleHeightSuffix(pageExcerpt, listModeSingle))).build();
    }

    private String headerStyleHeightSuffix(KITPageExcerpt pageExcerpt, boolean listModeSingle) {
        // Single-item list mode takes precedence over whether there is a visual: a single item
        // with no visual still gets "Single". In other modes the suffix is "NoVisual" without a
        // visual and empty with one.
        if (listModeSingle) {
            return "Single";
        } else {
            if (pageExcerpt.visual() == null) {
                return "NoVisual";
            } else {
                return "";
            }
        }
    }

    public KITPageExcerpt getPageExcerpt() {
        return pageExcerpt;
    }

    private String mainVisualUrl(KITPageExcerpt pageExcerpt) {
        // Columnists show an author picture; everything else shows the excerpt's main visual.
        return pageExcerpt.isColumnist() ? columnistUrl(pageExcerpt) : pageExcerpt.mainVisualUrl();
    }

    private String columnistUrl(KITPageExcerpt pageExcerpt) {
        // Uses the first author's cover URL, and falls back to the main visual URL when the
        // excerpt lists no authors.
        return SCRATCHOptional.ofNullable(SCRATCHCollectionUtils.firstOrNull(pageExcerpt.authors()))
                .map(KITAuthor::coverUrl)
                .orElse(pageExcerpt.mainVisualUrl());
    }
}

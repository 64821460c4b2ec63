/*
 * Builds a headline block for a section from its list of page excerpts. load fills all properties
 * in one transaction: publication date, section name, logos, colour, a main page, and up to four
 * further pages taken from positions 1 to 4. It then creates the root component from a layout name
 * derived from the template name. Each headline page gets its text, colours, an image chosen by a
 * fallback order, a content-type icon and a tap action. The tap action navigates by page id
 * through the NavigationViewModel supplied with setNavigation.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.navigation.NavigableComponent;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.tomovetoscratch.ActionWithWeakParent;
import com.evtevia.kit.viewmodel.HeadlinePageViewModel;
import com.evtevia.kit.viewmodel.HeadlinePageViewModelBase;
import com.evtevia.kit.viewmodel.HeadlineViewModelBase;
import com.evtevia.kit.viewmodel.HeadlineViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.NavigationViewModel;

import java.util.Date;
import java.util.List;

public class HeadlineViewModelImpl extends HeadlineViewModelBase implements RootComponent, NavigableComponent {

    /**
     * Starts as a weak reference to null, so taps before setNavigation do nothing; the navigation
     * object is never held strongly.
     */
    private SCRATCHWeakReference<NavigationViewModel> navigation = new SCRATCHWeakReference<>(null);

    private final KITLayoutFactory layoutFactory;
    private final KITViewModelFactory viewModelFactory;
    private final StringService stringService;
    private final KITSectionExcerpt section;
    private final List<KITPageExcerpt> contents;
    private final String templateName;
    private final Date mediaDate;
    private final MediaConstProvider mediaConstProvider;
    private final DateUtil dateUtil;

    public HeadlineViewModelImpl(final KITLayoutFactory layoutFactory,
                                 final KITViewModelFactory viewModelFactory,
                                 final StringService stringService,
                                 final KITSectionExcerpt section,
                                 final List<KITPageExcerpt> contents,
                                 final String templateName,
                                 final Date mediaDate,
                                 final MediaConstProvider mediaConstProvider,
                                 final DateUtil dateUtil) {

        this.layoutFactory = layoutFactory;
        this.viewModelFactory = viewModelFactory;
        this.stringService = stringService;
        this.section = section;
        this.contents = contents;
        this.templateName = templateName;
        this.mediaDate = mediaDate;
        this.mediaConstProvider = mediaConstProvider;
        this.dateUtil = dateUtil;
    }

    @Override
    public PropertyField<Component> componentField() {
        return HeadlineViewModelMeta.rootComponent;
    }

    /**
     * Navigation goes through the NavigationViewModel given to setNavigation; the listener passed
     * here is not kept.
     */
    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
    }

    @Override
    public void load(){
        // Properties are applied first so the root component is created from a fully populated
        // view model.
        updateLayout();
        setRootComponent(layoutFactory.createRootComponent(headlineComponentName(), this));
    }

    @Override
    public void setNavigation(final NavigationViewModel navigation) {
        this.navigation = new SCRATCHWeakReference<>(navigation);
    }

    /**
     * True for any template beginning with "headline_impact"; such names other than
     * "headline_impact1" and "headline_impact2" still get the white logo but fall to the default
     * layout name.
     */
    private boolean isImpactHeadline(){
        return templateName.startsWith("headline_impact");
    }

    /**
     * Maps known template names to layout names, for example "dmagHeadline" to "headline_dmag".
     * Any other name gives "headline_sponsored" for a sponsored section, otherwise "headline".
     */
    private String headlineComponentName() {
        switch (templateName){
            case "headline_impact1":
                return "headline_impact1";
            case "headline_impact2":
                return "headline_impact2";
            case "uneHeadline":
                return "headline_main";
            case "dmagHeadline":
                return "headline_dmag";
            case "specialHeadline":
                return "headline_special";
            case "plaisirHeadline":
                return "headline_plaisirs";
            default:
                return section.isSponsored() ? "headline_sponsored" : "headline";
        }
    }

    private void updateLayout() {
        TransactionBuilder builder = startTransaction();

        if (mediaDate != null) {
            builder.mediaDate(dateUtil.formatHeadlinePublicationDate(mediaDate).toUpperCase());
        }
        if( section.name() != null){
            builder.name(stringService.stringFromLocalizedEntry(section.name()));
        }
        // Impact templates use the white logo; the grayscale logo is set in every case.
        builder.mainLogo(isImpactHeadline() ? ImageResources.MAIN_LOGO_WHITE : ImageResources.MAIN_LOGO);
        builder.grayscaleLogo(ImageResources.MAIN_LOGO_GRAYSCALE);
        builder.sectionColor(new ComponentRGBColor(section.color()));
        // Requires at least one excerpt, since get(0) throws on an empty list; a null first
        // excerpt only skips mainPage. With three excerpts, mainPage, page1 and page2 are set, and
        // any excerpts past index 4 are ignored.
        if (contents.get(0) != null){
            builder.mainPage(createHeadlinePage(contents.get(0)));
        }
        if (contents.size() > 1){
            builder.page1(createHeadlinePage(contents.get(1)));
        }
        if (contents.size() > 2){
            builder.page2(createHeadlinePage(contents.get(2)));
        }
        if (contents.size() > 3){
            builder.page3(createHeadlinePage(contents.get(3)));
        }
        if (contents.size() > 4){
            builder.page4(createHeadlinePage(contents.get(4)));
        }
        builder.apply();
    }

    private HeadlinePageViewModel createHeadlinePage(final KITPageExcerpt pageExcerpt) {
        final HeadlinePageViewModelBase.Builder pageBuilder = HeadlinePageViewModelBase.builder();
        // The channel label appears only when the excerpt has a non-empty channel.
        if (SCRATCHCollectionUtils.isNotEmpty(pageExcerpt.channel())) {
            EvteviaLabelComponentImpl sectionTitleComponent = new EvteviaLabelComponentImpl();
            sectionTitleComponent.setText(stringService.stringFromLocalizedEntry(pageExcerpt.channel()));
            pageBuilder.sectionTitle(sectionTitleComponent);
        }
        pageBuilder.title(stringService.stringFromLocalizedEntry(pageExcerpt.title()));
        // Defaults for photo images; the columnist and no-visual branches below override the
        // style, and the columnist branch also overrides the width.
        pageBuilder.imageWidth("parent");
        pageBuilder.imageStyle("bottom_cropped");

        if (pageExcerpt.section() != null) {
            final ComponentRGBColor color = new ComponentRGBColor(pageExcerpt.section().color());

            pageBuilder.sectionColor(color);
            // Dark and light variants derive from the section colour; without a section only a
            // white section colour is set.
            pageBuilder.sectionDarkColor(color.darker(0.5f));
            pageBuilder.sectionLightColor(color.lightColor());
        } else {
            pageBuilder.sectionColor(new ComponentRGBColor("#FFFFFF"));
        }

        // Image fallback order: main visual URL, then visual thumbnail, then the first author's
        // cover for columnist pages, otherwise the no-visual header component.
        if (pageExcerpt.mainVisualUrl() != null) {
            pageBuilder.image(viewModelFactory.imageComponent(pageExcerpt.mainVisualUrl()));
        } else if(pageExcerpt.visual() != null && pageExcerpt.visual().thumbnailUrl() != null){
            pageBuilder.image(viewModelFactory.imageComponent(pageExcerpt.visual().thumbnailUrl()));
        } else if(pageExcerpt.isColumnist() && SCRATCHCollectionUtils.isNotEmpty(pageExcerpt.authors()) && pageExcerpt.authors().get(0).coverUrl() != null){
            //columnist HL page with no photo set
            //-> display the author's cover photo, with fixed width and without cropping.
            pageBuilder.image(viewModelFactory.imageComponent(pageExcerpt.authors().get(0).coverUrl()));
            pageBuilder.imageBackgroundColor(mediaConstProvider.stringForName("columnist_headline_background_color"));
            pageBuilder.imageStyle(null);
            pageBuilder.imageWidth("content");
        } else {
            pageBuilder.image(viewModelFactory.noVisualHeaderComponent());
            pageBuilder.imageStyle(null);
        }

        // Null for content types other than dossier and slideshow, so those pages get no icon.
        pageBuilder.contentTypeIcon(imageResourceForContentType(pageExcerpt.type()));
        pageBuilder.lead(stringService.stringFromLocalizedEntry(pageExcerpt.lead()));
        pageBuilder.onTap(new OpenArticleAction(this, pageExcerpt));
        return pageBuilder.build();
    }

    /**
     * Holds both the headline and the excerpt weakly; navigation happens only if both the excerpt
     * and the navigation object are still reachable when the page is tapped.
     */
    private static class OpenArticleAction extends ActionWithWeakParent<HeadlineViewModelImpl> {
        private final SCRATCHWeakReference<KITPageExcerpt> weakPageExcerpt;

        OpenArticleAction(final HeadlineViewModelImpl headlineViewModel, final KITPageExcerpt pageExcerpt) {
            super(headlineViewModel);
            this.weakPageExcerpt = new SCRATCHWeakReference<>(pageExcerpt);
        }

        @Override
        public void perform(final HeadlineViewModelImpl parent) {
            final KITPageExcerpt pageExcerpt = weakPageExcerpt.get();
            NavigationViewModel navigation = parent.navigation.get();
            if (navigation != null && pageExcerpt != null) {
                navigation.navigateToPageId(pageExcerpt.id());
            }
        }
    }
    /**
     * Dossier maps to DOSSIER_ICON and slideshow to SLIDESHOW_LEGEND; every other type returns
     * null without building a component.
     */
    private static ImageComponent imageResourceForContentType(final ContentType contentType) {
        final ImageResources imageResources;
        if (contentType == ContentType.dossier) {
            imageResources = ImageResources.DOSSIER_ICON;
        } else if (contentType == ContentType.slideshow) {
            imageResources = ImageResources.SLIDESHOW_LEGEND;
        } else {
            return null;
        }

        return EvteviaImageComponentImpl.builder()
                .imageResource(imageResources)
                .build();
    }
}

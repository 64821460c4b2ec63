/*
 * Turns a PageViewModel into a selectable list item. The constructor fills title, channel, lead,
 * section name, colors, thumbnail, template and header style in a single transaction. It does
 * nothing if the page view model is null or has no content type. The thumbnail is chosen from the
 * visual header by its content type. Whether one was found switches the layout between a date with
 * a title margin of 20 and an image background with a margin of 85. Because the container, title
 * and image are fields shared with that transaction, setSelected can later push the selection onto
 * the same components the list shows.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponentBase;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponentImpl;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.layout.evtevia.VideoComponent;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.HeaderStyleViewModel;
import com.evtevia.kit.viewmodel.HeaderStyleViewModelImpl;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.SelectableArticleViewModelBase;
import com.evtevia.kit.viewmodel.SlideshowViewModel;

/**
 * List item for a page. The selection state is pushed down to the container, the title and an
 * Evtevia thumbnail image.
 */
public class SelectableArticleViewModelImpl extends SelectableArticleViewModelBase
{
    /**
     * Stays null until setThumbnail finds an image. When set, it is always an
     * EvteviaImageComponentImpl.
     */
    private Component image;

    /**
     * Held as a field so that setSelected reaches the same instance handed to the transaction.
     */
    private final ViewComponentImpl container = ViewComponentImpl.builder().build();
    private final HtmlLabelComponentBase titleLabel = HtmlLabelComponentImpl.builder().build();

    /**
     *
     * @param pageViewModel may be null
     */
    public SelectableArticleViewModelImpl(PageViewModel pageViewModel)
    {
        // The template name comes from the content type, so without one the whole transaction is
        // skipped and the item stays empty.
        boolean isExpectedViewModel = pageViewModel != null && pageViewModel.getContentType() != null;

        if(isExpectedViewModel)
        {
            titleLabel.setText(pageViewModel.getTitle());

            // Must run before the transaction is built, because image is read from the field
            // there.
            setThumbnail(pageViewModel);

            String sectionName = pageViewModel.getSectionName();
            if(sectionName != null)
            {
                // A null section name stays null and is still handed to the label builder.
                sectionName = sectionName.toUpperCase();
            }

            // True only when there is a visual header whose content type yields a value. It drives
            // both the list template and the header style.
            boolean visualOnTheLeft = SCRATCHOptional.ofNullable(pageViewModel.getVisualHeader())
                    .map(HeaderViewModel::contentType)
                    .isPresent();
            // A null or empty channel gives no label at all rather than an empty one.
            LabelComponentBase channel = SCRATCHStringUtils.isNullOrEmpty(pageViewModel.getChannel()) ? null : EvteviaLabelComponentImpl.builder().text(pageViewModel.getChannel()).build();
            final TransactionBuilder transactionBuilder = startTransaction()
                    .container(container)
                    .title(titleLabel)
                    .channel(channel)
                    .lead(HtmlLabelComponentImpl.builder().text(pageViewModel.getLead()).build())
                    .sectionColor(pageViewModel.getSectionColor())
                    .sectionName(EvteviaLabelComponentImpl.builder().text(sectionName).build())
                    .image(image)
                    .imageBackgroundColor(imageBackgroundColor(pageViewModel))
                    .templateName(pageViewModel.getContentType().listItemTemplateName(pageViewModel.getTemplateName(), visualOnTheLeft))
                    .headerStyle(buildHeaderStyle(pageViewModel, visualOnTheLeft));

            // `image` is only ever assigned an EvteviaImageComponentImpl, so this branch depends on
            // whether a thumbnail was found. Without one, the date is shown and the title sits at
            // margin 20. With one, the image background is added and the title sits at margin 85.
            if (image == null || !(image instanceof EvteviaImageComponentImpl)) {
                transactionBuilder.date(EvteviaLabelComponentImpl.builder().text(pageViewModel.getModificationDate()).build());
                transactionBuilder.titleLeftMargin("20");
            } else {
                transactionBuilder.imageBackground(ViewComponentImpl.builder().build());
                transactionBuilder.titleLeftMargin("85");
            }

            transactionBuilder.apply();

        }
    }

    /**
     * The "imageHeight" style takes an empty suffix when a visual is on the left and "NoVisual"
     * otherwise.
     */
    private HeaderStyleViewModel buildHeaderStyle(PageViewModel pageViewModel, boolean visualOnTheLeft)
    {
        String styleTypePart = visualOnTheLeft ? "" : "NoVisual";

        return HeaderStyleViewModelImpl.builder()
                .height(StyleHelper.buildStyle("imageHeight", styleTypePart))
                .build();
    }

    /**
     * A photo uses getVisual, a video uses its VideoComponent thumbnail, and a slideshow uses its
     * slideshow thumbnail. Any other type, or missing data, leaves image null.
     */
    private void setThumbnail(PageViewModel pageViewModel)
    {
        ContentType contentType = SCRATCHOptional.ofNullable(pageViewModel.getVisualHeader())
                .map(HeaderViewModel::contentType)
                .orElse(null);

        if (contentType != null) {
            switch (contentType) {
                case photo:
                    ImageComponent visual = getVisual(pageViewModel);

                    if (visual != null)
                    {
                        image = new EvteviaImageComponentImpl(visual);
                    }
                    break;
                case video:
                    // getVisualHeader() is non-null here, because the content type was read from
                    // it.
                    if (pageViewModel.getVisualHeader().visual() instanceof VideoComponent) {
                        VideoComponent videoComponent = ((VideoComponent) pageViewModel.getVisualHeader().visual());
                        if (videoComponent.getThumbnail() != null) {
                            image = new EvteviaImageComponentImpl(videoComponent.getThumbnail());
                        }
                    }
                    break;
                case slideshow:
                    ImageComponent imageComponent = SCRATCHOptional.ofNullable(pageViewModel.getVisualHeader().slideshow())
                            .map(SlideshowViewModel::getThumbnail)
                            .orElse(null);
                    if (imageComponent != null) {
                        image = new EvteviaImageComponentImpl(imageComponent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setSelected(Boolean selected)
    {
        // The base state is updated first, then the selection is copied onto each shown component.
        super.setSelected(selected);

        this.container.setSelected(selected);
        this.titleLabel.setSelected(selected);
        // Only the Evtevia image wrapper carries a selected state.
        if (image != null && image instanceof EvteviaImageComponentImpl) {
            ((EvteviaImageComponentImpl)image).setSelected(selected);
        }
    }

    /**
     * Expects a non-null visual header. For columnist templates the main author's cover image
     * wins. Otherwise, or when there is no cover, the header visual is used if it is an
     * ImageComponent. Returns null when neither applies.
     */
    public ImageComponent getVisual(PageViewModel pageViewModel)
    {
        ImageComponent imageCover = null;

        if (KITPageExcerpt.isColumnist(pageViewModel.getTemplateName()))
        {
            imageCover = SCRATCHOptional.ofNullable(pageViewModel.getMainAuthor())
                    .map(AuthorViewModel::getCoverImage)
                    .orElse(null);
        }

        if(imageCover == null && pageViewModel.getVisualHeader().visual() instanceof ImageComponent)
        {
            imageCover = (ImageComponent) pageViewModel.getVisualHeader().visual();
        }

        return imageCover;
    }

    // A columnist page whose main author has a cover image gets a different visual background color
    public ComponentRGBColor imageBackgroundColor(PageViewModel pageViewModel)
    {
        // Needs both a columnist template and an author cover image. A non-columnist page whose
        // author has a cover still gets false.
        boolean hasCover = KITPageExcerpt.isColumnist(pageViewModel.getTemplateName()) && (SCRATCHOptional.ofNullable(pageViewModel.getMainAuthor())
                .map(AuthorViewModel::getCoverImage)
                .isPresent());

        return new ComponentRGBColor(KITPageExcerpt.mainVisualBackgroundColor(hasCover));
    }
}

/*
 * Publishes a full-screen page for one image: a wrapped image component, its media info, the
 * section color, a close action and the FULLSCREEN style, all as fields for the "image_page"
 * template. Unlike the paywall, the constructor does not call load(), so the root component exists
 * only after the caller loads the page.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.viewmodel.ImagePageViewModel;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.PagePresentationStyle;

/**
 * One image full screen with its caption. The image is a copy of the tapped one, since the page
 * still shows the original.
 */
public class ImagePageViewModelImpl extends SimpleRootViewModel implements ImagePageViewModel {
    public static final PropertyField<ImageComponent> image = field("image", ImageComponent.class);
    public static final PropertyField<MediaInfoViewModel> mediaInfo = field("mediaInfo", MediaInfoViewModel.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    /**
     * The mediaInfo and sectionColor arguments go into the fields unchanged. Only the image is
     * wrapped in a new EvteviaImageComponentImpl.
     */
    public ImagePageViewModelImpl(ImageComponent image, MediaInfoViewModel mediaInfo, KITLayoutFactory layoutFactory, ComponentRGBColor sectionColor) {
        super(layoutFactory, "image_page");
        updateFields()
                .put(ImagePageViewModelImpl.image, new EvteviaImageComponentImpl(image))
                .put(ImagePageViewModelImpl.mediaInfo, mediaInfo)
                .put(ImagePageViewModelImpl.sectionColor, sectionColor)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FULLSCREEN)
                .apply();
    }
}

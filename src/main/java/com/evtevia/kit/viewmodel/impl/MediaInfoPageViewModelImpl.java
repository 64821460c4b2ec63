/*
 * Publishes a media item's info view model, the section color, a close action and the FORM_SHEET
 * style as fields for the "media_info_page" template. The root component is built only when the
 * caller runs load().
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.viewmodel.MediaInfoPageViewModel;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.PagePresentationStyle;

/**
 * The caption and credits of a visual (e.g. a video) on a sheet of their own.
 */
public class MediaInfoPageViewModelImpl extends SimpleRootViewModel implements MediaInfoPageViewModel {
    public static final PropertyField<MediaInfoViewModel> mediaInfo = field("mediaInfo", MediaInfoViewModel.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    public MediaInfoPageViewModelImpl(MediaInfoViewModel mediaInfo, ComponentRGBColor sectionColor, KITLayoutFactory layoutFactory) {
        super(layoutFactory, "media_info_page");
        updateFields()
                .put(MediaInfoPageViewModelImpl.mediaInfo, mediaInfo)
                .put(MediaInfoPageViewModelImpl.sectionColor, sectionColor)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}

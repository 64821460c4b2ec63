/*
 * Lists the five header properties and hands them to the base class, in declaration order and
 * wrapped unmodifiable, whenever a meta is built for a HeaderViewModelImpl. Getter names here are
 * the interface's method names without a get prefix, and setter names match the implementation's
 * setters.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.model.ContentType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HeaderViewModelMeta extends SCRATCHBaseModelMeta<HeaderViewModelImpl> {
    public static final PropertyField<ButtonComponent> infoButton = new PropertyField<>("infoButton", "infoButton", "setInfoButton", ButtonComponent.class);
    public static final PropertyField<Component> visual = new PropertyField<>("visual", "visual", "setVisual", Component.class);
    public static final PropertyField<SlideshowViewModel> slideshow = new PropertyField<>("slideshow", "slideshow", "setSlideshow", SlideshowViewModel.class);
    public static final PropertyField<ContentType> contentType = new PropertyField<>("contentType", "contentType", "setContentType", ContentType.class);
    public static final PropertyField<HeaderStyleViewModel> style = new PropertyField<>("style", "style", "setStyle", HeaderStyleViewModel.class);

    /**
     * A property left out of this list is not passed to the base class.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(infoButton, visual, slideshow, contentType, style));

    public HeaderViewModelMeta(HeaderViewModelImpl m, boolean n, boolean nn) {
        super(m, n, nn, propertyFields);
    }
}

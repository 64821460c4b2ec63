/*
 * Lists the eight properties of a slideshow view model as PropertyField descriptors, each pairing
 * a property name with its getter name, setter name and value class. SlideshowViewModelBase uses
 * them as keys for reads, writes and transaction puts, and the ordered list of all eight goes to
 * the SCRATCHBaseModelMeta base when a meta is built.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for SlideshowViewModelBase: each field's name, getter and setter names, and value type.
 */
public class SlideshowViewModelMeta extends SCRATCHBaseModelMeta<SlideshowViewModelBase> {
    /**
     * The getter and setter strings spell out method names in SlideshowViewModelBase, so renaming
     * a method there means changing its string here too.
     */
    public static final PropertyField<ImageComponent> thumbnail = new PropertyField<>("thumbnail", "getThumbnail", "setThumbnail", ImageComponent.class);
    public static final PropertyField<SwipeablePageComponent> slideshow = new PropertyField<>("slideshow", "getSlideshow", "setSlideshow", SwipeablePageComponent.class);
    public static final PropertyField<LabelComponent> positionLabel = new PropertyField<>("positionLabel", "getPositionLabel", "setPositionLabel", LabelComponent.class);
    public static final PropertyField<MediaInfoViewModel> mediaInfo = new PropertyField<>("mediaInfo", "getMediaInfo", "setMediaInfo", MediaInfoViewModel.class);
    public static final PropertyField<ButtonComponent> closeButton = new PropertyField<>("closeButton", "getCloseButton", "setCloseButton", ButtonComponent.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = new PropertyField<>("presentationStyle", "getPresentationStyle", "setPresentationStyle", PagePresentationStyle.class);
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);

    /**
     * Order follows the declarations; a new field must be added here too, since only this list
     * reaches the base, and it stays below the fields because static initializers run in textual
     * order.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(thumbnail, slideshow, positionLabel, mediaInfo, closeButton, sectionColor, presentationStyle, rootComponent));

    /**
     * observing and cached are forwarded unchanged; SlideshowViewModelBase passes true and false.
     */
    public SlideshowViewModelMeta(SlideshowViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}

/*
 * Describes the seven MediaInfoViewModelImpl fields as static PropertyField descriptors, giving
 * each its name, the getter and setter names that class declares, and its value type. It passes
 * them as one fixed list to the SCRATCHBaseModelMeta constructor, along with the model and its
 * observing and cached flags.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for MediaInfoViewModelImpl: each field's name, getter and setter names, and value type.
 */
public class MediaInfoViewModelMeta extends SCRATCHBaseModelMeta<MediaInfoViewModelImpl> {
    public static final PropertyField<Integer> viewId = new PropertyField<>("viewId", "getViewId", "setViewId", Integer.class);
    public static final PropertyField<String> caption = new PropertyField<>("caption", "getCaption", "setCaption", String.class);
    public static final PropertyField<String> credits = new PropertyField<>("credits", "getCredits", "setCredits", String.class);
    public static final PropertyField<String> captionAndCredits = new PropertyField<>("captionAndCredits", "getCaptionAndCredits", "setCaptionAndCredits", String.class);
    public static final PropertyField<ComponentRGBColor> color = new PropertyField<>("color", "getColor", "setColor", ComponentRGBColor.class);
    /**
     * The flags use the boxed Boolean type, matching the Boolean getters and setters that
     * MediaInfoViewModelImpl declares.
     */
    public static final PropertyField<Boolean> mediaFooterSeparatorIsHidden = new PropertyField<>("mediaFooterSeparatorIsHidden", "getMediaFooterSeparatorIsHidden", "setMediaFooterSeparatorIsHidden", Boolean.class);
    public static final PropertyField<Boolean> isHidden = new PropertyField<>("isHidden", "getIsHidden", "setIsHidden", Boolean.class);

    /**
     * Must follow the seven declarations, since static initializers run top to bottom; its order
     * matches theirs, and the list cannot be modified.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(viewId, caption, credits, captionAndCredits, color, mediaFooterSeparatorIsHidden, isHidden));

    public MediaInfoViewModelMeta(MediaInfoViewModelImpl model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}

/*
 * Lists the nine author fields as static PropertyField constants and gathers them into one
 * unmodifiable list in declaration order. The constructor passes that list to SCRATCHBaseModelMeta
 * with the model and its two flags. AuthorViewModelBase reads and writes its fields through these
 * same constants, so each key here is the one its getters and setters use.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for AuthorViewModelBase: each field's name, getter and setter names, and value type.
 */
public class AuthorViewModelMeta extends SCRATCHBaseModelMeta<AuthorViewModelBase> {
    /**
     * The getter and setter strings name methods that AuthorViewModelBase declares, for example
     * getName and setName for the key name.
     */
    public static final PropertyField<String> name = new PropertyField<>("name", "getName", "setName", String.class);
    public static final PropertyField<String> subtitle = new PropertyField<>("subtitle", "getSubtitle", "setSubtitle", String.class);
    public static final PropertyField<ImageComponent> image = new PropertyField<>("image", "getImage", "setImage", ImageComponent.class);
    public static final PropertyField<ImageComponent> coverImage = new PropertyField<>("coverImage", "getCoverImage", "setCoverImage", ImageComponent.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<Boolean> removeLeftPadding = new PropertyField<>("removeLeftPadding", "getRemoveLeftPadding", "setRemoveLeftPadding", Boolean.class);
    public static final PropertyField<Boolean> removeRightPadding = new PropertyField<>("removeRightPadding", "getRemoveRightPadding", "setRemoveRightPadding", Boolean.class);
    public static final PropertyField<Action> tapAction = new PropertyField<>("tapAction", "getTapAction", "setTapAction", Action.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);

    /**
     * Wrapped in Collections.unmodifiableList, so changing it throws
     * UnsupportedOperationException; a new constant is left out of the meta unless it is added
     * here too.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(name, subtitle, image, coverImage, sectionColor, removeLeftPadding, removeRightPadding, tapAction, templateName));

    public AuthorViewModelMeta(AuthorViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}

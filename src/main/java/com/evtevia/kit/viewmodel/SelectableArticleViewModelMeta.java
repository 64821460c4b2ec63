/*
 * Lists the fifteen properties of a selectable article view model as PropertyField descriptors,
 * each pairing a property name with its getter name, setter name and value class. The descriptors
 * are the keys SelectableArticleViewModelBase passes to getField, updateField and transaction
 * puts, and the ordered list of all of them goes to the SCRATCHBaseModelMeta base whenever a meta
 * is built for a model.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for SelectableArticleViewModelBase: each field's name, getter and setter names, and value type.
 */
public class SelectableArticleViewModelMeta extends SCRATCHBaseModelMeta<SelectableArticleViewModelBase> {
    /**
     * The getter and setter strings spell out method names in SelectableArticleViewModelBase, so
     * renaming a method there means changing its string here too.
     */
    public static final PropertyField<ViewComponent> container = new PropertyField<>("container", "getContainer", "setContainer", ViewComponent.class);
    public static final PropertyField<LabelComponent> title = new PropertyField<>("title", "getTitle", "setTitle", LabelComponent.class);
    public static final PropertyField<LabelComponent> channel = new PropertyField<>("channel", "getChannel", "setChannel", LabelComponent.class);
    public static final PropertyField<LabelComponent> lead = new PropertyField<>("lead", "getLead", "setLead", LabelComponent.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<LabelComponent> sectionName = new PropertyField<>("sectionName", "getSectionName", "setSectionName", LabelComponent.class);
    public static final PropertyField<Component> image = new PropertyField<>("image", "getImage", "setImage", Component.class);
    public static final PropertyField<ComponentRGBColor> imageBackgroundColor = new PropertyField<>("imageBackgroundColor", "getImageBackgroundColor", "setImageBackgroundColor", ComponentRGBColor.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    public static final PropertyField<HeaderStyleViewModel> headerStyle = new PropertyField<>("headerStyle", "getHeaderStyle", "setHeaderStyle", HeaderStyleViewModel.class);
    public static final PropertyField<LabelComponent> date = new PropertyField<>("date", "getDate", "setDate", LabelComponent.class);
    public static final PropertyField<String> titleLeftMargin = new PropertyField<>("titleLeftMargin", "getTitleLeftMargin", "setTitleLeftMargin", String.class);
    public static final PropertyField<ViewComponent> imageBackground = new PropertyField<>("imageBackground", "getImageBackground", "setImageBackground", ViewComponent.class);
    public static final PropertyField<Action> tapAction = new PropertyField<>("tapAction", "getTapAction", "setTapAction", Action.class);
    /**
     * Boxed Boolean.class, so the field can hold null as well as true and false.
     */
    public static final PropertyField<Boolean> selected = new PropertyField<>("selected", "getSelected", "setSelected", Boolean.class);

    /**
     * Order follows the declarations; a new field must be added here too, since only this list
     * reaches the base, and the list stays below the fields because static initializers run in
     * textual order.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(container, title, channel, lead, sectionColor, sectionName, image, imageBackgroundColor, templateName, headerStyle, date, titleLeftMargin, imageBackground, tapAction, selected));

    /**
     * observing and cached are forwarded unchanged; SelectableArticleViewModelBase passes true and
     * false.
     */
    public SelectableArticleViewModelMeta(SelectableArticleViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}

/*
 * Declares the seventeen PropertyField keys under which ContentListItemViewModelBase stores its
 * values, each giving a field name, getter name, setter name and value class. The keys are
 * gathered into one unmodifiable list, propertyFields, which each meta instance passes to
 * SCRATCHBaseModelMeta together with the view model and two options. Static initialization order
 * matters: keys with inline initializers are built before the static block, which builds the rest
 * and then the list.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContentListItemViewModelMeta extends SCRATCHBaseModelMeta<ContentListItemViewModelBase> {
    /**
     * These six are blank finals, assigned only in the static block below next to the list that
     * uses them.
     */
    public static final PropertyField<Component> image;
    public static final PropertyField<LabelComponent> channel;
    public static final PropertyField<LabelComponent> date;
    public static final PropertyField<HtmlLabelComponent> lead;
    public static final PropertyField<LabelComponent> sectionName;
    public static final PropertyField<HtmlLabelComponent> title;
    /**
     * Holds image, title, channel, lead, sectionName, sectionColor and date in that order, then
     * the remaining keys in declaration order; a key left out of this list is not passed to
     * SCRATCHBaseModelMeta.
     */
    public static final List<? extends PropertyField> propertyFields;

    /**
     * Static initializers with values run in textual order before the static block, so these keys
     * are already built when the block reads them into propertyFields.
     */
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<ImageComponent> sectionImage = new PropertyField<>("sectionImage", "getSectionImage", "setSectionImage", ImageComponent.class);
    public static final PropertyField<Action> tapAction = new PropertyField<>("tapAction", "getTapAction", "setTapAction", Action.class);

    public static final PropertyField<ImageComponent> videoPlayImage = new PropertyField<>("videoPlayImage", "getVideoPlayImage", "setVideoPlayImage", ImageComponent.class);
    public static final PropertyField<String> photoCount = new PropertyField<>("photoCount", "getPhotoCount", "setPhotoCount", String.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    public static final PropertyField<String> titleText = new PropertyField<>("titleText", "getTitleText", "setTitleText", String.class);
    public static final PropertyField<ImageComponent> badge = new PropertyField<>("badge", "getBadge", "setBadge", ImageComponent.class);
    public static final PropertyField<MetadataViewModel> metadata = new PropertyField<>("metadata", "getMetadata", "setMetadata", MetadataViewModel.class);
    public static final PropertyField<ComponentRGBColor> imageBackgroundColor = new PropertyField<>("imageBackgroundColor", "getImageBackgroundColor", "setImageBackgroundColor", ComponentRGBColor.class);
    /**
     * Its getter name is "headerStyle", not "getHeaderStyle", matching the method that
     * ContentListItemViewModelBase declares.
     */
    public static final PropertyField<HeaderStyleViewModel> headerStyle = new PropertyField<>("headerStyle", "headerStyle", "setHeaderStyle", HeaderStyleViewModel.class);

    static {
        PropertyField<Component> imageField = new PropertyField<>("image", "getImage", "setImage", Component.class);
        image = imageField;
        PropertyField<HtmlLabelComponent> titleField = new PropertyField<>("title", "getTitle", "setTitle", HtmlLabelComponent.class);
        title = titleField;
        PropertyField<LabelComponent> channelField = new PropertyField<>("channel", "getChannel", "setChannel", LabelComponent.class);
        channel = channelField;
        PropertyField<HtmlLabelComponent> leadField = new PropertyField<>("lead", "getLead", "setLead", HtmlLabelComponent.class);
        lead = leadField;
        PropertyField<LabelComponent> sectionNameField = new PropertyField<>("sectionName", "getSectionName", "setSectionName", LabelComponent.class);
        sectionName = sectionNameField;
        PropertyField<LabelComponent> dateField = new PropertyField<>("date", "getDate", "setDate", LabelComponent.class);
        date = dateField;
        // Arrays.asList fixes the size, and unmodifiableList also blocks set, so the key list
        // can't change after the class is loaded.
        propertyFields = Collections.unmodifiableList(Arrays.asList(imageField, titleField, channelField, leadField, sectionNameField, sectionColor, dateField, sectionImage, tapAction, videoPlayImage, photoCount, templateName, titleText, badge, metadata, imageBackgroundColor, headerStyle));
    }

    /**
     * Called by each ContentListItemViewModelBase with itself and the options true and false;
     * every instance receives the same static propertyFields list.
     */
    public ContentListItemViewModelMeta(ContentListItemViewModelBase contentListItemViewModelBase, boolean firstOption, boolean secondOption) {
        super(contentListItemViewModelBase, firstOption, secondOption, propertyFields);
    }
}

/*
 * Declares the sixteen keys under which ChapterViewModelBase stores its values: each PropertyField
 * pairs a field name with its getter name, setter name and value class. The static propertyFields
 * list gathers all sixteen keys, and every meta object passes it, together with its model and two
 * flags, to the SCRATCHBaseModelMeta superclass.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.VideoComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChapterViewModelMeta extends SCRATCHBaseModelMeta<ChapterViewModelBase> {

    /**
     * The arguments are the field name, the getter name, the setter name and the value class; here
     * the names match the methods of ChapterViewModelBase.
     */
    public static final PropertyField<Integer> viewId = new PropertyField<>("viewId", "getViewId", "setViewId", Integer.class);
    public static final PropertyField<String> text = new PropertyField<>("text", "getText", "setText", String.class);

    public static final PropertyField<String> html = new PropertyField<>("html", "getHtml", "setHtml", String.class);
    public static final PropertyField<String> author = new PropertyField<>("author", "getAuthor", "setAuthor", String.class);
    public static final PropertyField<ComponentRGBColor> color = new PropertyField<>("color", "getColor", "setColor", ComponentRGBColor.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    public static final PropertyField<String> thumbnailUrl = new PropertyField<>("thumbnailUrl", "getThumbnailUrl", "setThumbnailUrl", String.class);

    public static final PropertyField<String> url = new PropertyField("url", "getUrl", "setUrl", String.class);
    public static final PropertyField<String> videoId = new PropertyField<>("videoId", "getVideoId", "setVideoId", String.class);
    public static final PropertyField<VideoComponent> video = new PropertyField<>("video", "getVideo", "setVideo", VideoComponent.class);
    public static final PropertyField<ImageComponent> thumbnail = new PropertyField<>("thumbnail", "getThumbnail", "setThumbnail", ImageComponent.class);
    public static final PropertyField<SlideshowViewModel> slideshow = new PropertyField<>("slideshow", "getSlideshow", "setSlideshow", SlideshowViewModel.class);

    /**
     * The getter names for onTap and onTapURL have no get prefix, matching the interface methods
     * of the same names.
     */
    public static final PropertyField<Action> onTap = new PropertyField<>("onTap", "onTap", "setOnTap", Action.class);
    public static final PropertyField<URLAction> onTapURL = new PropertyField<>("onTapURL", "onTapURL", "setOnTapURL", URLAction.class);
    public static final PropertyField<MediaInfoViewModel> mediaInfo = new PropertyField("mediaInfo", "getMediaInfo", "setMediaInfo", MediaInfoViewModel.class);
    /**
     * List.class is the raw class, because generic types are erased at runtime, so this key does
     * not carry the element type ViewModel.
     */
    public static final PropertyField<List<ViewModel>> contents = new PropertyField<>("contents", "getContents", "setContents", List.class);



    /**
     * Static initializers run in textual order, so this list must stay below every field it names;
     * if it were placed higher it would hold nulls. It follows declaration order, and because of
     * Collections.unmodifiableList, add or remove throws UnsupportedOperationException.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(viewId, text, html, author, color, templateName, thumbnailUrl, url, videoId, video, thumbnail, slideshow, onTap, onTapURL, mediaInfo, contents));

    /**
     * ChapterViewModelBase calls this with notifyChanges true and validateUnmodifiableListFields
     * false.
     */
    public ChapterViewModelMeta(ChapterViewModelBase model, boolean notifyChanges, boolean validateUnmodifiableListFields) {
        super(model, notifyChanges, validateUnmodifiableListFields, propertyFields);
    }

}

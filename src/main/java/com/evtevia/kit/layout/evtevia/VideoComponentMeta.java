/*
 * Declares the video component's property fields and hands them, together with the base fields, to
 * ComponentMeta for a given component. The three strings of each field are its name and its getter
 * and setter names, matching VideoComponent's getThumbnail, getVideoUrl and getVmapConfig where
 * those exist.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.model.VideoType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoComponentMeta extends ComponentMeta {
    /**
     * Typed as the library's Action, so a tap handler can be stored in it like any other field
     * value.
     */
    public static final PropertyField<Action> onTap = new PropertyField<>("onTap", "getOnTap", "setOnTap", Action.class);
    public static final PropertyField<ImageComponent> thumbnail = new PropertyField<>("thumbnail", "getThumbnail", "setThumbnail", ImageComponent.class);
    public static final PropertyField<String> thumbnailRemoteUrl = new PropertyField<>("thumbnailRemoteUrl", "getThumbnailRemoteUrl", "setThumbnailRemoteUrl", String.class);
    public static final PropertyField<String> videoUrl = new PropertyField<>("videoUrl", "getVideoUrl", "setVideoUrl", String.class);
    public static final PropertyField<VideoType> videoType = new PropertyField<>("videoType", "getVideoType", "setVideoType", VideoType.class);
    public static final PropertyField<String> videoId = new PropertyField<>("videoId", "getVideoId", "setVideoId", String.class);
    public static final PropertyField<String> videoExternalLink = new PropertyField<>("videoExternalLink", "getVideoExternalLink", "setVideoExternalLink", String.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    /**
     * Holds the whole VideoVmapConfigImpl object as a single field value, not as separate fields.
     */
    public static final PropertyField<VideoVmapConfigImpl> vmapConfig = new PropertyField<>("vmapConfig", "getVmapConfig", "setVmapConfig", VideoVmapConfigImpl.class);

    /**
     * isHidden, alpha, viewId and selected come from ComponentMeta. The list is read-only and
     * shared by every VideoComponentMeta, and a field missing from it is not part of the meta
     * given to the base class.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            isHidden, alpha, viewId, selected, onTap, thumbnail, thumbnailRemoteUrl, videoUrl, videoType, videoId, videoExternalLink, sectionColor, vmapConfig));

    public VideoComponentMeta(Component component) {
        super(component, propertyFields);
    }
}

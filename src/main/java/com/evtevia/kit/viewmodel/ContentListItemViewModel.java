/*
 * Getter-only contract for one item in a content list: its image and play image, image background
 * and section colours, HTML title and lead, channel, section name and date labels, badge and
 * section images, tap action, template name, metadata, photo count as text, title text and header
 * style. All seventeen getters are marked @Nullable, so callers must handle null for every value.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponent;

import javax.annotation.Nullable;

public interface ContentListItemViewModel extends BaseViewModel {

    @Nullable
    ImageComponent getVideoPlayImage();

    @Nullable
    Component getImage();

    @Nullable
    ComponentRGBColor getImageBackgroundColor();

    @Nullable
    HtmlLabelComponent getTitle();

    @Nullable
    HtmlLabelComponent getLead();

    @Nullable
    LabelComponent getChannel();

    @Nullable
    Action getTapAction();

    @Nullable
    String getTemplateName();

    @Nullable
    ImageComponent getBadge();

    @Nullable
    MetadataViewModel getMetadata();

    @Nullable
    String getPhotoCount();

    @Nullable
    String getTitleText();

    @Nullable
    LabelComponent getSectionName();

    @Nullable
    LabelComponent getDate();

    @Nullable
    ImageComponent getSectionImage();

    @Nullable
    ComponentRGBColor getSectionColor();

    /**
     * Unlike the other getters, this one has no get prefix.
     */
    @Nullable
    HeaderStyleViewModel headerStyle();

}

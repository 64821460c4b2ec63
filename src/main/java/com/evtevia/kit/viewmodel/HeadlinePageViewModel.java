/*
 * Declares the read-only values a headline page binds to: a content type icon, a tap action, an
 * image with its width, style and background color given as strings, three section colors, a
 * section title, a title and a lead.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;

public interface HeadlinePageViewModel extends BaseViewModel {
    ImageComponent getContentTypeIcon();

    Action onTap();

    Component getImage();

    String getImageWidth();

    String getImageStyle();

    String getImageBackgroundColor();

    ComponentRGBColor getSectionColor();

    ComponentRGBColor getSectionDarkColor();

    ComponentRGBColor getSectionLightColor();

    LabelComponent getSectionTitle();

    String getTitle();

    String getLead();
}

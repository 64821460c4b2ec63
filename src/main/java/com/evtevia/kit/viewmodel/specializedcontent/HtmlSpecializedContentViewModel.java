/*
 * Extends the page view model contract with accessors for an offline placeholder component, an
 * HTML container component and a header colour.
 */
package com.evtevia.kit.viewmodel.specializedcontent;

import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.viewmodel.PageViewModel;

public interface HtmlSpecializedContentViewModel extends PageViewModel {
    Component offlinePlaceholder();
    Component htmlContainer();
    ComponentRGBColor headerColor();
}

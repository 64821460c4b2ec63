package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.properties.ChildAlignment;
import com.evtevia.kit.model.KITAdTemplate;

/**
 * An ad slot: the ad template to request, the sizes to accept (biggest first), and the
 * placeholders shown while loading and when no ad comes (AdComponentView.kt renders it).
 */
public interface AdComponent extends Component {
    KITAdTemplate adTemplate();

    boolean hideWhenContentTooSmall();

    Component getLoadingPlaceholder();

    Component getNoContentPlaceholder();

    ChildAlignment getChildAlignment();
}

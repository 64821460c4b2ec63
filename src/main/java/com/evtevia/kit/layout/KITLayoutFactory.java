package com.evtevia.kit.layout;

import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponentImpl;

import javax.annotation.Nonnull;

/**
 * The kit's layout factory: templates may also use "htmlLabel" nodes.
 */
public class KITLayoutFactory extends LayoutFactory {

    public KITLayoutFactory(LayoutResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Nonnull
    @Override
    protected BaseComponent createComponent(String type) {
        return type.equals("htmlLabel") ? new HtmlLabelComponentImpl() : super.createComponent(type);
    }
}

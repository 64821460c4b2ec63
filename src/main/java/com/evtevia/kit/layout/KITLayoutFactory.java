package com.evtevia.kit.layout;

import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponentImpl;
import com.evtevia.kit.layout.evtevia.HtmlPageComponentImpl;

import javax.annotation.Nonnull;

/**
 * The kit's layout factory: templates may also use "htmlLabel" and "htmlPage" (a web page) nodes.
 */
public class KITLayoutFactory extends LayoutFactory {

    public KITLayoutFactory(LayoutResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Nonnull
    @Override
    protected BaseComponent createComponent(String type) {
        switch (type) {
            case "htmlLabel":
                return new HtmlLabelComponentImpl();
            case "htmlPage":
                return new HtmlPageComponentImpl();
            default:
                return super.createComponent(type);
        }
    }
}

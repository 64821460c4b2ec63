package com.evtevia.kit.layout;

import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponentImpl;
import com.evtevia.kit.layout.evtevia.HtmlPageComponentImpl;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.StringService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The kit's layout factory: templates may also use "htmlLabel" and "htmlPage" (a web page) nodes.
 */
public class KITLayoutFactory extends LayoutFactory {

    @Nullable
    private final StringService stringService;

    public KITLayoutFactory(LayoutResourceProvider resourceProvider) {
        this(resourceProvider, null);
    }

    /**
     * A fixed text of a template that has a key in the strings files shows that key's string in
     * the device's language.
     */
    public KITLayoutFactory(LayoutResourceProvider resourceProvider, @Nullable StringService stringService) {
        super(resourceProvider);
        this.stringService = stringService;
    }

    @Override
    protected Object fixedValue(String name, Object value) {
        LocalizedStringKey key = stringService != null && name.equals("text") ? LocalizedString.keyOfFrenchText(String.valueOf(value)) : null;
        return key != null ? stringService.source().get(key) : value;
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

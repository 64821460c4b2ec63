/*
 * Shows an HTML chapter full screen, tinted by its section color and with a close action.
 * Key-value storage makes the onboarding hint appear only the first time such a view model is
 * created.
 */
package com.evtevia.kit.viewmodel.html;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;

/**
 * An HTML chapter (e.g. a product comparison table) full screen. The hint about turning the device
 * is shown the first time only.
 */
public class FullScreenHtmlViewModelImpl extends SimpleRootViewModel implements FullScreenHtmlViewModel {
    /**
     * Only whether this key exists is checked; its stored value is never read.
     */
    static final String ONBOARDING_SHOWN_KEY = "fullScreenHtmlOnBoardingShown";

    public static final PropertyField<String> html = field("html", String.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Boolean> isOnBoardingHidden = field("isOnBoardingHidden", Boolean.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    public FullScreenHtmlViewModelImpl(String html, ComponentRGBColor sectionColor, KITLayoutFactory layoutFactory, SCRATCHKeyValueStorage keyValueStorage) {
        super(layoutFactory, "fullscreen_html");
        // The key is read before it is written below; swapping the two lines would hide the hint
        // even the first time. The first construction finds no key, so isOnBoardingHidden is false
        // and the hint shows, and later constructions find the key and hide it.
        boolean onBoardingShown = keyValueStorage.contains(ONBOARDING_SHOWN_KEY);
        // The key is written at construction, whether or not the view is ever displayed.
        keyValueStorage.putString(ONBOARDING_SHOWN_KEY, "true");
        // The close action dismisses the view through this view model's own navigation delegate.
        updateFields()
                .put(FullScreenHtmlViewModelImpl.html, html)
                .put(FullScreenHtmlViewModelImpl.sectionColor, sectionColor)
                .put(isOnBoardingHidden, onBoardingShown)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FULLSCREEN)
                .apply();
    }
}

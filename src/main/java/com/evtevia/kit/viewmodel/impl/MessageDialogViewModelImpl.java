/*
 * Publishes a title, a message, the section color, a close action and the FORM_SHEET style as
 * fields for the "message_dialog" template. The strings are stored exactly as given, and the root
 * component exists only after the caller runs load().
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.viewmodel.MessageDialogViewModel;
import com.evtevia.kit.viewmodel.PagePresentationStyle;

/**
 * A title and a message over the current screen, closed by its button.
 */
public class MessageDialogViewModelImpl extends SimpleRootViewModel implements MessageDialogViewModel {
    public static final PropertyField<String> title = field("title", String.class);
    public static final PropertyField<String> message = field("message", String.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    public MessageDialogViewModelImpl(String title, String message, ComponentRGBColor sectionColor, KITLayoutFactory layoutFactory) {
        super(layoutFactory, "message_dialog");
        updateFields()
                .put(MessageDialogViewModelImpl.title, title)
                .put(MessageDialogViewModelImpl.message, message)
                .put(MessageDialogViewModelImpl.sectionColor, sectionColor)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}

/*
 * Password prompt for the debug screen: the view writes the typed text into the password field,
 * and validateAction checks it only when triggered. A valid password builds the debug view model
 * with this screen's navigation delegate and presents it. An invalid one shows a message dialog
 * with localized title and text. closeAction closes through the same delegate.
 */
package com.evtevia.kit.viewmodel.settings;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.util.DebugViewPasswordValidator;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;

import java.util.Collections;

/**
 * Asks the debug password ("debug_password"); the right one opens the debug screen, a wrong one
 * shows an error message.
 */
public class DebugViewPasswordScreenViewModelImpl extends SimpleRootViewModel implements DebugViewPasswordScreenViewModel {
    /**
     * Written by the view as the user types.
     */
    public static final PropertyField<String> password = field("password", String.class);
    /**
     * Runs the check; it holds no state of its own and can be triggered any number of times.
     */
    public static final PropertyField<Action> validateAction = field("validateAction", Action.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);

    public DebugViewPasswordScreenViewModelImpl(KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory, DebugViewPasswordValidator validator,
                                                StringService stringService, MessageService messageService) {
        super(layoutFactory, "debug_password");
        updateFields()
                .put(validateAction, () -> {
                    // Reads the field when the action runs, not at construction, so it checks the
                    // latest typed text.
                    if (validator.isValid(getField(password))) {
                        // The debug view model is built on each success and is handed this
                        // screen's navigation delegate.
                        navigationDelegate.presentView((RootComponent) viewModelFactory.debugViewModel(navigationDelegate), Collections.emptyList());
                    } else {
                        // Both texts are looked up from the string service's source each time a
                        // check fails.
                        messageService.showMessageDialog(stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_ERROR_TITLE),
                                stringService.source().get(LocalizedString.ACCOUNT_EMPTY_PASSWORD_ERROR));
                    }
                })
                .put(closeAction, new CloseAction(navigationDelegate))
                .apply();
    }
}

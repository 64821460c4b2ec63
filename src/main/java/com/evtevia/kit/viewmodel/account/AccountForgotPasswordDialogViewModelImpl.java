/*
 * Builds the whole state of the password-reset dialog at construction: the e-mail given by the
 * caller, a hidden error flag, and the send and close actions. The send action reads the e-mail
 * field when it is tapped, not when it is built. It waits for the first reset state that is no
 * longer pending. On failure it shows the error flag; on success it dismisses the dialog. The
 * callback is registered with this view model's subscription manager.
 */
package com.evtevia.kit.viewmodel.account;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;

/**
 * Asks a password reset e-mail ("account_forgot_password_dialog"); closes once it is sent.
 */
public class AccountForgotPasswordDialogViewModelImpl extends SimpleRootViewModel implements AccountForgotPasswordDialogViewModel {
    public static final PropertyField<String> email = field("email", String.class);
    public static final PropertyField<Boolean> isErrorHidden = field("isErrorHidden", Boolean.class);
    public static final PropertyField<Action> sendAction = field("sendAction", Action.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    /**
     * The login dialog passes its own email field here, so the reset form starts with whatever the
     * reader last typed there, possibly null.
     */
    public AccountForgotPasswordDialogViewModelImpl(AccountService accountService, KITLayoutFactory layoutFactory, String email) {
        super(layoutFactory, "account_forgot_password_dialog");
        // All initial values go into one transaction, which takes effect at the final apply().
        updateFields()
                .put(AccountForgotPasswordDialogViewModelImpl.email, email)
                .put(isErrorHidden, true)
                .put(sendAction, () -> accountService.forgotPassword(getField(AccountForgotPasswordDialogViewModelImpl.email))
                        .filter(state -> !state.isPending())
                        .first()
                        .subscribe(subscriptionManager(), this, (state, viewModel) -> {
                            // The flag is rewritten on every result, so a later successful retry
                            // also hides an error left by an earlier failure.
                            viewModel.updateField(isErrorHidden, state.isSuccess());
                            if (state.isSuccess()) {
                                viewModel.navigationDelegate.dismissView();
                            }
                        }))
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}

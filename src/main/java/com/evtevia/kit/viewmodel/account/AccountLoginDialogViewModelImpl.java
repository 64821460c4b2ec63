/*
 * Holds the login dialog's fields and the actions that drive it. The login action checks the input
 * locally first. An e-mail without "@", or a null or empty password, writes a localized message to
 * errorMessage and does not call the account service. Otherwise it logs in, waits for the first
 * non-pending state, and then either dismisses the dialog or writes the unauthorized error. The
 * forgot-password action presents the reset dialog, prefilled with the email field as it stands at
 * tap time.
 */
package com.evtevia.kit.viewmodel.account;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.temp.service.device.DeviceService;

import java.util.Collections;

/**
 * The login dialog ("account_login_dialog"): the view writes email and password; login closes
 * the dialog on success and shows the error otherwise.
 */
public class AccountLoginDialogViewModelImpl extends SimpleRootViewModel implements AccountLoginDialogViewModel {
    public static final PropertyField<String> email = field("email", String.class);
    public static final PropertyField<String> password = field("password", String.class);
    public static final PropertyField<String> errorMessage = field("errorMessage", String.class);
    public static final PropertyField<Action> loginAction = field("loginAction", Action.class);
    public static final PropertyField<Action> forgotPasswordAction = field("forgotPasswordAction", Action.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    public AccountLoginDialogViewModelImpl(AccountService accountService, PurchaseService purchaseService, DeviceService deviceService,
                                           KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory, StringService stringService,
                                           MediaConstProvider mediaConstProvider, KITApplicationConfig applicationConfig) {
        super(layoutFactory, "account_login_dialog");
        // The actions are stored once here; each reads the fields only when it runs.
        updateFields()
                .put(loginAction, () -> {
                    // Both values are read when login is tapped, so the latest values written to
                    // the fields are the ones checked and sent.
                    String emailValue = getField(email);
                    String passwordValue = getField(password);
                    // The only e-mail check is for an "@" character: "x@y" and even "@" pass,
                    // while "xy" gets the invalid-email message.
                    if (emailValue == null || !emailValue.contains("@")) {
                        updateField(errorMessage, stringService.source().get(LocalizedString.ACCOUNT_INVALID_EMAIL_ERROR));
                    } else if (passwordValue == null || passwordValue.isEmpty()) {
                        // The password is checked only after the e-mail passes, so at most one
                        // message is written per tap, and the e-mail message wins.
                        updateField(errorMessage, stringService.source().get(LocalizedString.ACCOUNT_EMPTY_PASSWORD_ERROR));
                    } else {
                        // errorMessage is not cleared before the request, so a message from an
                        // earlier attempt stays visible until this attempt's result replaces it or
                        // the dialog closes.
                        accountService.login(emailValue, passwordValue)
                                .filter(state -> !state.isPending())
                                .first()
                                .subscribe(subscriptionManager(), this, (state, viewModel) -> {
                                    if (state.isSuccess()) {
                                        viewModel.navigationDelegate.dismissView();
                                    } else {
                                        // Every failed state gets this same message; the errors
                                        // carried by the state are not read.
                                        viewModel.updateField(errorMessage, stringService.source().get(LocalizedString.AUTHENTICATION_UNAUTHORIZED_ERROR));
                                    }
                                });
                    }
                })
                .put(forgotPasswordAction, () -> navigationDelegate.presentView(
                        (RootComponent) viewModelFactory.accountForgotPasswordDialogViewModel(getField(email)), Collections.emptyList()))
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}

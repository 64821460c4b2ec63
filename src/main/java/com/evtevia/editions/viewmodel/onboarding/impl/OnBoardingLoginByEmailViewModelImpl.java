/*
 * Builds the email login form as three property fields, all set in one transaction at
 * construction: an email field prefilled from key-value storage, an empty password field and an
 * action. Performing the action saves the typed email under LAST_EMAIL_KEY and calls
 * AccountService.login. It then waits for the first result that is no longer pending and lets the
 * dialog helper decide whether the view is dismissed. Property changes reach Android data binding
 * through the adapter field, which the two callback methods forward to.
 */
package com.evtevia.editions.viewmodel.onboarding.impl;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.TextFieldComponent;
import com.dralanor.scratch.viewmodel.layout.component.TextFieldComponentImpl;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingLoginByEmailViewModel;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.viewmodel.account.AccountDialogHelper;

import java.util.Arrays;

/**
 * Logs in with the typed email and password; a failure is shown by the dialog helper, a success
 * closes the onboarding. The last email used is typed in again next time.
 */
class OnBoardingLoginByEmailViewModelImpl extends SimpleViewModel implements OnBoardingLoginByEmailViewModel {
    /**
     * Storage key of the last email. The constructor reads it with an empty default, and the
     * action overwrites it on every attempt, whether or not the login succeeds.
     */
    static final String LAST_EMAIL_KEY = "onBoardingLoginEmail";
    static final PropertyField<TextFieldComponent> emailTextField = new PropertyField<>("emailTextField", "emailTextField", "setEmailTextField", TextFieldComponent.class);
    static final PropertyField<TextFieldComponent> passwordTextField = new PropertyField<>("passwordTextField", "passwordTextField", "setPasswordTextField", TextFieldComponent.class);
    static final PropertyField<Action> loginAction = new PropertyField<>("loginAction", "loginAction", "setLoginAction", Action.class);

    /**
     * A field initialiser, so it exists before the constructor body applies the first values. It
     * bridges observeAll() to the Android Observable callbacks below.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());

    OnBoardingLoginByEmailViewModelImpl(AccountService accountService, NavigationDelegate navigationDelegate,
                                        AccountDialogHelper accountDialogHelper, SCRATCHKeyValueStorage keyValueStorage) {
        updateFields()
                .put(emailTextField, new TextFieldComponentImpl(keyValueStorage.getString(LAST_EMAIL_KEY, ""), false))
                .put(passwordTextField, new TextFieldComponentImpl("", true))
                .put(loginAction, () -> {
                    // The email is read from the field when the action runs, not at construction,
                    // so edits made since the prefill are used. It is stored before the request,
                    // so it is kept even when the login fails.
                    String email = emailTextField().getText();
                    keyValueStorage.putString(LAST_EMAIL_KEY, email);
                    accountService.login(email, passwordTextField().getText())
                            .filter(SCRATCHFilters.isNotPending())
                            .first()
                            .subscribe(subscriptionManager(), result -> {
                                // handleResult returning true is the only case that dismisses the
                                // view; on false the form stays up for another try.
                                if (accountDialogHelper.handleResult(result)) {
                                    navigationDelegate.dismissView();
                                }
                            });
                })
                .apply();
    }

    @Override
    public Object meta() {
        // Builds a new meta on each call, listing the three fields declared above.
        return new SCRATCHBaseModelMeta<>(this, true, false, Arrays.asList(emailTextField, passwordTextField, loginAction));
    }

    @Override
    public TextFieldComponent emailTextField() {
        return getField(emailTextField);
    }

    @Override
    public TextFieldComponent passwordTextField() {
        return getField(passwordTextField);
    }

    @Override
    public Action loginAction() {
        return getField(loginAction);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }
}

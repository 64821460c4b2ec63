/*
 * Backs the login-options page shown at the end of onboarding, offering Facebook, Google and Apple
 * login, email login, a forgot-password link and a skip button. Each instance creates one
 * navigation delegate and hands it to every login action and to the email view model. A caller
 * sets the listener later through setNavigationListener, and all their navigation then goes
 * through it. The constructor fills every field in one transaction. load() then builds the root
 * component from the named layout, and componentField() points at that component.
 */
package com.evtevia.editions.viewmodel.onboarding.impl;

import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.evtevia.editions.navigation.impl.OnBoardingNavigationDelegate;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingLoginByEmailViewModel;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingLoginOptionsViewModelBase;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingLoginOptionsViewModelMeta;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingViewModelFactory;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.account.LoginProvider;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.account.AccountDialogHelper;

import java.util.Collections;

import javax.annotation.Nullable;

@FieldsAndParametersAreNonnullByDefault
class OnBoardingLoginOptionsViewModelImpl extends OnBoardingLoginOptionsViewModelBase implements RootComponent {
    private final KITLayoutFactory layoutFactory;
    /**
     * Created with the instance because the constructor passes it to child actions before any
     * listener exists. The listener is attached afterwards through setNavigationListener.
     */
    private final OnBoardingNavigationDelegate navigationDelegate = new OnBoardingNavigationDelegate();

    OnBoardingLoginOptionsViewModelImpl(AccountService accountService,
                                        KITLayoutFactory layoutFactory,
                                        OnBoardingViewModelFactory viewModelFactory,
                                        MessageService messageService,
                                        StringService stringService,
                                        AccountDialogHelper accountDialogHelper,
                                        SCRATCHKeyValueStorage keyValueStorage) {
        this.layoutFactory = layoutFactory;

        // Kept in a local so the forgot-password action below can read the same email field the
        // user types into.
        OnBoardingLoginByEmailViewModel loginByEmailViewModel = new OnBoardingLoginByEmailViewModelImpl(accountService, navigationDelegate, accountDialogHelper, keyValueStorage);

        // The three provider actions differ only in their LoginProvider. They share the delegate,
        // services, key-value storage and this view model's subscription manager.
        startTransaction()
            .facebookLoginAction(new OnBoardingLoginByProviderAction(LoginProvider.FACEBOOK, navigationDelegate, messageService, stringService, accountService, keyValueStorage, subscriptionManager()))
            .googleLoginAction(new OnBoardingLoginByProviderAction(LoginProvider.GOOGLE, navigationDelegate, messageService, stringService, accountService, keyValueStorage, subscriptionManager()))
            .appleLoginAction(new OnBoardingLoginByProviderAction(LoginProvider.APPLE, navigationDelegate, messageService, stringService, accountService, keyValueStorage, subscriptionManager()))
            .loginByEmailViewModel(loginByEmailViewModel)
            .forgotPasswordAction(new ForgotPasswordAction(navigationDelegate, viewModelFactory, loginByEmailViewModel))
            .skipButton(buildSkipButton(accountService))
            .apply();
    }

    @Override
    public void load() {
        // Must run before the root component field is read. The connection section calls it right
        // after creating this view model and before fetching the component.
        setRootComponent(layoutFactory.createRootComponent("on_boarding_login_options", this));
    }

    @Override
    public void setNavigationListener(@Nullable NavigationListener navigationListener) {
        // Forwards to the delegate shared by all child actions, so one call redirects navigation
        // for every login path. A null listener is passed through as is.
        navigationDelegate.setNavigationListener(navigationListener);
    }

    @Override
    public PropertyField<Component> componentField() {
        return OnBoardingLoginOptionsViewModelMeta.rootComponent;
    }

    private ButtonComponent buildSkipButton(AccountService accountService) {
        // Starts hidden, so the button stays out of view until allowSkipLogin emits true.
        ButtonComponentBase skipButton = ButtonComponentImpl.builder()
                .isHidden(true)
                .onTap(new SkipAction(accountService))
                .build();

        // The subscription lives on this view model's subscription manager. Each emitted flag
        // updates the same button instance that is returned below.
        accountService.allowSkipLogin().subscribe(subscriptionManager(), new AllowSkipCallback(skipButton));

        return skipButton;
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class SkipAction implements Action {
        private final AccountService accountService;

        SkipAction(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public void perform() {
            // Only asks the account service to skip login. This action performs no navigation
            // itself.
            accountService.skipLogin();
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class AllowSkipCallback implements SCRATCHConsumer<Boolean> {
        private final ButtonComponent skipButton;

        AllowSkipCallback(ButtonComponent skipButton) {
            this.skipButton = skipButton;
        }

        @Override
        public void accept(Boolean allowSkip) {
            // Hidden is the inverse of the flag: true shows the button and false hides it.
            skipButton.updateField(ComponentMeta.isHidden, !allowSkip);
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class ForgotPasswordAction implements Action {
        private final NavigationDelegate navigationDelegate;
        private final OnBoardingViewModelFactory viewModelFactory;
        private final OnBoardingLoginByEmailViewModel loginByEmailViewModel;

        ForgotPasswordAction(NavigationDelegate navigationDelegate, OnBoardingViewModelFactory viewModelFactory, OnBoardingLoginByEmailViewModel loginByEmailViewModel) {
            this.navigationDelegate = navigationDelegate;
            this.viewModelFactory = viewModelFactory;
            this.loginByEmailViewModel = loginByEmailViewModel;
        }

        @Override
        public void perform() {
            // Reads the email at tap time rather than at construction, so the forgot-password
            // screen starts with whatever the field holds then, which may be empty.
            String email = loginByEmailViewModel.emailTextField().getText();
            // Presented through the shared delegate, so it goes to whichever listener was set
            // through setNavigationListener. The second argument is an empty list.
            navigationDelegate.presentView((RootComponent) viewModelFactory.onBoardingForgotPasswordViewModel(email), Collections.emptyList());
        }
    }
}

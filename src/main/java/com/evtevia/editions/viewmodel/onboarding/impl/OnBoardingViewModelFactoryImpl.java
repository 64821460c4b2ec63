/*
 * Builds the onboarding screens from shared services held in fields. The connection section is
 * given the config provider's stream with pending values filtered out, this factory, and a new
 * dialog helper set before the section is returned. The login options screen uses the dialog
 * helper its caller passes in. The forgot-password dialog is delegated to the kit's view model
 * factory.
 */
package com.evtevia.editions.viewmodel.onboarding.impl;

import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.editions.service.onboarding.impl.OnBoardingConfigProvider;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingLoginOptionsViewModel;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingViewModelFactory;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.SubscriptionService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.account.AccountDialogHelper;
import com.evtevia.kit.viewmodel.account.AccountForgotPasswordDialogViewModel;

/**
 * Holds only injected services, and each method call builds a new view model.
 */
public class OnBoardingViewModelFactoryImpl implements OnBoardingViewModelFactory {
    private final KITLayoutFactory layoutFactory;
    private final StringService stringService;
    private final MessageService messageService;
    private final AccountService accountService;
    private final OnBoardingConfigProvider onBoardingConfigProvider;
    private final SCRATCHTimer.Factory timerFactory;
    private final KITViewModelFactory viewModelFactory;
    private final SCRATCHKeyValueStorage keyValueStorage;

    /**
     * The subscription service is not needed: the onboarding only asks for an account.
     */
    public OnBoardingViewModelFactoryImpl(KITLayoutFactory layoutFactory, StringService stringService, MessageService messageService,
                                          AccountService accountService, SubscriptionService subscriptionService,
                                          OnBoardingConfigProvider onBoardingConfigProvider, SCRATCHTimer.Factory timerFactory,
                                          KITViewModelFactory viewModelFactory, SCRATCHKeyValueStorage keyValueStorage) {
        this.layoutFactory = layoutFactory;
        this.stringService = stringService;
        this.messageService = messageService;
        this.accountService = accountService;
        this.onBoardingConfigProvider = onBoardingConfigProvider;
        this.timerFactory = timerFactory;
        this.viewModelFactory = viewModelFactory;
        this.keyValueStorage = keyValueStorage;
    }

    @Override
    public RootComponent onBoardingConnectionSectionViewModel() {
        OnBoardingConnectionSectionViewModelImpl section = new OnBoardingConnectionSectionViewModelImpl(layoutFactory, viewModelFactory, timerFactory,
                this, onBoardingConfigProvider.observable().filter(SCRATCHFilters.isNotPending()));
        // Each section gets a new helper, built from the message and string services.
        section.setAccountDialogHelper(new AccountDialogHelper(messageService, stringService));
        return section;
    }

    @Override
    public OnBoardingLoginOptionsViewModel onBoardingLoginOptionsViewModel(AccountDialogHelper accountDialogHelper) {
        // Unlike the section, the options screen does not get a new helper; it uses the one passed
        // in.
        return new OnBoardingLoginOptionsViewModelImpl(accountService, layoutFactory, this, messageService, stringService, accountDialogHelper, keyValueStorage);
    }

    @Override
    public AccountForgotPasswordDialogViewModel onBoardingForgotPasswordViewModel(String email) {
        // The email is passed straight through, and no onboarding-specific dialog is built here.
        return viewModelFactory.accountForgotPasswordDialogViewModel(email);
    }
}

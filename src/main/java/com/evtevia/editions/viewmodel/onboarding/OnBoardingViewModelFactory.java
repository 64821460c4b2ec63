package com.evtevia.editions.viewmodel.onboarding;

import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.account.AccountDialogHelper;
import com.evtevia.kit.viewmodel.account.AccountForgotPasswordDialogViewModel;

/**
 * Builds the onboarding screens of the Readers variants.
 */
public interface OnBoardingViewModelFactory {
    /**
     * The onboarding to show while OnBoardingService.isCurrentlyBlocking(): the pages of
     * extra/onboarding.json, then the login options page.
     */
    RootComponent onBoardingConnectionSectionViewModel();

    OnBoardingLoginOptionsViewModel onBoardingLoginOptionsViewModel(AccountDialogHelper accountDialogHelper);

    /**
     * A RootComponent too.
     */
    AccountForgotPasswordDialogViewModel onBoardingForgotPasswordViewModel(String email);
}

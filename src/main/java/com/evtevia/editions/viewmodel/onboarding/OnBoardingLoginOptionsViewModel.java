/*
 * Declares the read side of the onboarding login-options screen: a root layout, several login and
 * recovery actions, a nested email-login view model and a skip button.
 */
package com.evtevia.editions.viewmodel.onboarding;

import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.viewmodel.BaseViewModel;

public interface OnBoardingLoginOptionsViewModel extends BaseViewModel {
    Component getRootComponent();

    Action facebookLoginAction();

    Action googleLoginAction();

    Action appleLoginAction();

    ViewModel loginByEmailViewModel();

    Action forgotPasswordAction();

    ButtonComponent skipButton();
}

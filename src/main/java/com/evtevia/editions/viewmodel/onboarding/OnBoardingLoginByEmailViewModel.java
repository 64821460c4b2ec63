/*
 * Declares the email and password text fields and the login action that a view binds to, each read
 * through a getter.
 */
package com.evtevia.editions.viewmodel.onboarding;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.TextFieldComponent;
import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The email login of the onboarding's login options page.
 */
public interface OnBoardingLoginByEmailViewModel extends BaseViewModel {
    TextFieldComponent emailTextField();

    TextFieldComponent passwordTextField();

    Action loginAction();
}

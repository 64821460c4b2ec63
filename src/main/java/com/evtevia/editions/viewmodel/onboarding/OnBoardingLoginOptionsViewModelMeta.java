/*
 * Lists the seven property descriptors of the login-options view model and binds them, through the
 * model-meta base, to one OnBoardingLoginOptionsViewModelBase target.
 */
package com.evtevia.editions.viewmodel.onboarding;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OnBoardingLoginOptionsViewModelMeta extends SCRATCHBaseModelMeta<OnBoardingLoginOptionsViewModelBase> {
    // Field constants
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);
    /**
     * The getter strings here have no get prefix and match the methods of the same name on the
     * base class, such as facebookLoginAction(); the setter strings match its setX methods. Rename
     * both together.
     */
    public static final PropertyField<Action> facebookLoginAction = new PropertyField<>("facebookLoginAction", "facebookLoginAction", "setFacebookLoginAction", Action.class);
    public static final PropertyField<Action> googleLoginAction = new PropertyField<>("googleLoginAction", "googleLoginAction", "setGoogleLoginAction", Action.class);
    public static final PropertyField<Action> appleLoginAction = new PropertyField<>("appleLoginAction", "appleLoginAction", "setAppleLoginAction", Action.class);
    public static final PropertyField<ViewModel> loginByEmailViewModel = new PropertyField<>("loginByEmailViewModel", "loginByEmailViewModel", "setLoginByEmailViewModel", ViewModel.class);
    public static final PropertyField<Action> forgotPasswordAction = new PropertyField<>("forgotPasswordAction", "forgotPasswordAction", "setForgotPasswordAction", Action.class);
    public static final PropertyField<ButtonComponent> skipButton = new PropertyField<>("skipButton", "skipButton", "setSkipButton", ButtonComponent.class);
    /**
     * Must follow the constants, because static fields initialize in textual order and an earlier
     * position would capture nulls. A descriptor missing from this list never reaches the base
     * constructor.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(
            Arrays.asList(
                    rootComponent,
                    facebookLoginAction,
                    googleLoginAction,
                    appleLoginAction,
                    loginByEmailViewModel,
                    forgotPasswordAction,
                    skipButton
            ));

    /**
     * The base class creates this with observable true and threadSafe false, passing itself as
     * target while it is still being constructed.
     */
    public OnBoardingLoginOptionsViewModelMeta(OnBoardingLoginOptionsViewModelBase target, boolean observable, boolean threadSafe) {
        super(target, observable, threadSafe, propertyFields);
    }
}

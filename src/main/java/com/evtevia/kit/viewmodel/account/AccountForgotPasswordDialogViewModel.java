package com.evtevia.kit.viewmodel.account;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * Asks for a password reset e-mail.
 */
public interface AccountForgotPasswordDialogViewModel extends BaseViewModel {
}

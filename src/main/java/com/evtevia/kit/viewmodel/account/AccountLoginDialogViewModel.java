package com.evtevia.kit.viewmodel.account;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The login dialog: email and password.
 */
public interface AccountLoginDialogViewModel extends BaseViewModel {
}

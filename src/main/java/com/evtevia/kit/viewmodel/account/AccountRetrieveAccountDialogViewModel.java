package com.evtevia.kit.viewmodel.account;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * Restores the purchases made with the store account.
 */
public interface AccountRetrieveAccountDialogViewModel extends BaseViewModel {
}

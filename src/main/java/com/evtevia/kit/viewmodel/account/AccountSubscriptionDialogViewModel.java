package com.evtevia.kit.viewmodel.account;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The subscription offers the reader can buy.
 */
public interface AccountSubscriptionDialogViewModel extends BaseViewModel {
}

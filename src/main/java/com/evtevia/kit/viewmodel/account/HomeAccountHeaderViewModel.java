package com.evtevia.kit.viewmodel.account;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The account header of the classic home: the subscription state and the profile button.
 */
public interface HomeAccountHeaderViewModel extends BaseViewModel {
}

package com.evtevia.kit.viewmodel.account;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The profile of the logged-in reader, with the end of the subscription and the logout.
 */
public interface AccountProfileDialogViewModel extends BaseViewModel {
}

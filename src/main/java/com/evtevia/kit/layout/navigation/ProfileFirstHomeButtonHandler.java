/*
 * On each tap, takes the current login state and asks the given listener to present either the
 * account profile dialog or the account login dialog, built by the view model factory and passed
 * with an empty transition list.
 */
package com.evtevia.kit.layout.navigation;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.Collections;

/**
 * The first home button opens the user's profile, or the login when nobody is logged in.
 */
public class ProfileFirstHomeButtonHandler implements FirstHomeButtonHandler {
    private final KITViewModelFactory viewModelFactory;
    private final AccountService accountService;
    /**
     * One manager holds the subscriptions made by every tap on this handler.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public ProfileFirstHomeButtonHandler(KITViewModelFactory viewModelFactory, AccountService accountService) {
        this.viewModelFactory = viewModelFactory;
        this.accountService = accountService;
    }

    @Override
    public void onTap(NavigationListener navigationListener) {
        // Only an emitted Boolean.TRUE picks the profile dialog; false or null picks the login
        // dialog. The factory result is cast to RootComponent because presentView takes only that
        // type.
        accountService.isLoggedIn().first().subscribe(subscriptionManager, isLoggedIn -> navigationListener.presentView(
                (RootComponent) (Boolean.TRUE.equals(isLoggedIn)
                        ? viewModelFactory.accountProfileDialogViewModel()
                        : viewModelFactory.accountLoginDialogViewModel()),
                Collections.emptyList()));
    }
}

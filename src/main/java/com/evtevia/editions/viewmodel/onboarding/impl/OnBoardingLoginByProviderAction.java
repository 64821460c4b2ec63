/*
 * Runs one provider login each time perform() is called. It asks AccountService.providerLogin for
 * the given provider, skips pending results and reacts to the first settled one. A success
 * dismisses the view through the navigation delegate. A failure shows a dialog titled with the
 * validation-error string and worded with the first error's message, or with the generic
 * authentication text when there is no message. The subscription is added to the manager the
 * caller passes in.
 */
package com.evtevia.editions.viewmodel.onboarding.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.account.LoginProvider;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;

/**
 * Logs in with an identity provider (AccountService.providerLogin); a success closes the
 * onboarding, a failure is shown in a message dialog.
 */
class OnBoardingLoginByProviderAction implements Action {
    private final LoginProvider provider;
    private final NavigationDelegate navigationDelegate;
    private final MessageService messageService;
    private final StringService stringService;
    private final AccountService accountService;
    /**
     * Supplied by the caller, which holds the subscription that perform() makes.
     */
    private final SCRATCHSubscriptionManager subscriptionManager;

    /**
     * keyValueStorage is not needed: the account service keeps how the reader logged in.
     */
    OnBoardingLoginByProviderAction(LoginProvider provider, NavigationDelegate navigationDelegate, MessageService messageService, StringService stringService,
                                    AccountService accountService, SCRATCHKeyValueStorage keyValueStorage, SCRATCHSubscriptionManager subscriptionManager) {
        this.provider = provider;
        this.navigationDelegate = navigationDelegate;
        this.messageService = messageService;
        this.stringService = stringService;
        this.accountService = accountService;
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public void perform() {
        accountService.providerLogin(provider)
                .filter(SCRATCHFilters.isNotPending())
                .first()
                .subscribe(subscriptionManager, result -> {
                    if (result.isSuccess()) {
                        navigationDelegate.dismissView();
                        // Returning here means the error dialog below is reached only when the
                        // result is not a success.
                        return;
                    }
                    // Only the first error is shown. An empty error list gives null here and falls
                    // back to the generic text, as does an error whose message is null.
                    SCRATCHOperationError error = SCRATCHCollectionUtils.firstOrNull(result.getErrors());
                    messageService.showMessageDialog(stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_ERROR_TITLE),
                            error != null && error.getMessage() != null ? error.getMessage() : stringService.source().get(LocalizedString.AUTHENTICATION_GENERIC_ERROR));
                });
    }
}

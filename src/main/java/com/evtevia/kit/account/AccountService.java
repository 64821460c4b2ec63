package com.evtevia.kit.account;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.kit.service.Startable;

/**
 * The reader's account: login state, profile and the account actions. Each publication variant
 * has its own implementation.
 */
public interface AccountService extends Startable {

    /**
     * Replays the current state, then each change.
     */
    SCRATCHObservable<Boolean> isLoggedIn();

    /**
     * Replays the current profile (never null; its userId is null when logged out).
     */
    SCRATCHObservable<AccountProfile> currentUserProfile();

    /**
     * Emits the authentication token on success.
     */
    SCRATCHObservable<SCRATCHStateData<String>> login(String email, String password);

    /**
     * Emits the authentication token on success.
     */
    SCRATCHObservable<SCRATCHStateData<String>> providerLogin(LoginProvider provider);

    SCRATCHObservable<SCRATCHStateData<Void>> forgotPassword(String email);

    SCRATCHObservable<SCRATCHStateData<Void>> logout();

    /**
     * Whether the account screens can be used at all.
     */
    SCRATCHObservable<Boolean> isAccountAccessible();

    /**
     * Whether the onboarding may be left without logging in.
     */
    SCRATCHObservable<Boolean> allowSkipLogin();

    void skipLogin();
}

package com.evtevia.editions.service.readers;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.editions.model.readers.ReadersUser;
import com.evtevia.kit.account.LoginProvider;
import com.evtevia.kit.service.Startable;

/**
 * The Readers session: the current user, kept in step with the Readers API (refreshed each time
 * the app comes to the foreground), and the login-skip state of the onboarding.
 */
public interface ReadersUserService extends Startable, SCRATCHCancelable {

    /**
     * Replays the current user; an empty user (every field null) when nobody is logged in.
     */
    SCRATCHObservable<ReadersUser> user();

    /**
     * Emits once: the authentication token, or the error (401 unauthorized, 403 email not
     * confirmed, other generic) with its message.
     */
    SCRATCHObservable<SCRATCHStateData<String>> login(String email, String password);

    /**
     * Same as login, with the token the identity provider handed to the app.
     */
    SCRATCHObservable<SCRATCHStateData<String>> providerLogin(LoginProvider provider, String token);

    SCRATCHObservable<SCRATCHStateData<Void>> forgotPassword(String email);

    void logout();

    /**
     * Reloads the user with the stored token (see ReadersUserServiceImpl for the grace period).
     */
    SCRATCHPromise<ReadersUser> refresh();

    /**
     * Lets the reader leave the onboarding without logging in, until the next day.
     */
    void skipLogin();

    SCRATCHObservable<Boolean> isLoginSkipped();
}

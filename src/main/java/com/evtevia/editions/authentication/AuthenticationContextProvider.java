/*
 * Routes sign-in and sign-out requests to the AuthenticationContext registered for each
 * LoginProvider. The map is copied once at construction. Login with a provider that has no context
 * returns an observable already in the error state. Logout with such a provider does nothing.
 */
package com.evtevia.editions.authentication;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.evtevia.editions.service.readers.AuthenticationProvider;
import com.evtevia.kit.account.LoginProvider;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's AuthenticationProvider: one AuthenticationContext per identity provider, e.g.
 * {GOOGLE: GoogleContext.getInstance(application)}.
 */
public class AuthenticationContextProvider implements AuthenticationProvider {
    private final Map<LoginProvider, AuthenticationContext> contexts;

    public AuthenticationContextProvider(Map<LoginProvider, AuthenticationContext> contexts) {
        // The EnumMap copy shields this class from later changes to the caller's map. EnumMap's
        // constructor rejects an empty map unless that map is itself an EnumMap.
        this.contexts = new EnumMap<>(contexts);
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<String>> login(LoginProvider provider) {
        AuthenticationContext context = contexts.get(provider);
        if (context != null) {
            return context.login();
        }
        // Callers always get an observable; an unsupported provider shows up as its error, not as
        // an exception.
        SCRATCHObservableStateImpl<String> unsupported = new SCRATCHObservableStateImpl<>();
        unsupported.notifyError(new SCRATCHError(0, "No sign-in with " + provider.key() + " in this app"));
        return unsupported;
    }

    @Override
    public void logout(LoginProvider provider) {
        AuthenticationContext context = contexts.get(provider);
        // Nothing is returned here, so the context's logout observable is dropped and an unknown
        // provider is ignored.
        if (context != null) {
            context.logout();
        }
    }
}

package com.evtevia.editions.service.readers;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.kit.account.LoginProvider;

/**
 * Signs the reader in with an identity provider on the platform (Google, ...), for the Readers
 * provider login. Given by the app to Bootstrap (Bootstrapper.authenticationProvider()).
 */
public interface AuthenticationProvider {
    /**
     * Emits pending, then the provider's token (e.g. Google's id token) or an error.
     */
    SCRATCHObservable<SCRATCHStateData<String>> login(LoginProvider provider);

    /**
     * Signs out of the provider too, without waiting.
     */
    void logout(LoginProvider provider);
}

/*
 * Keeps the authentication token and email in key-value storage and derives the account state from
 * them. start publishes logged in when a non-empty token is stored, and the profile observable
 * maps each logged-in value to a profile carrying the stored email. A subclass that logs in must
 * save the token and email before notifying loggedInObservable. By default, provider login fails
 * and skipping login is refused.
 */
package com.evtevia.kit.account;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.StringService;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * What every account service shares: the stored authentication token and email, the logged-in
 * state derived from the token, and the checks of a login form. Subclasses do the back-end calls.
 */
public abstract class BaseAccountService implements AccountService {

    /**
     * Read by other services (e.g. the Readers user service) to authenticate their calls.
     */
    public static final String AUTHENTICATION_TOKEN_KEY = "authenticationToken";
    public static final String AUTHENTICATION_EMAIL_KEY = "authenticationEmail";

    public static final int INVALID_EMAIL_ERROR_CODE = 1000;
    public static final int EMPTY_PASSWORD_ERROR_CODE = 1001;
    public static final int UNSUPPORTED_LOGIN_ERROR_CODE = 1003;

    private static final Pattern EMAIL_PATTERN = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    protected final SCRATCHKeyValueStorage keyValueStorage;
    protected final StringService stringService;
    protected final SCRATCHObservableImpl<Boolean> loggedInObservable = new SCRATCHObservableImpl<>(true);
    protected SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final SCRATCHObservable<AccountProfile> currentUserProfile;

    protected BaseAccountService(SCRATCHKeyValueStorage keyValueStorage, StringService stringService) {
        this.keyValueStorage = keyValueStorage;
        this.stringService = stringService;
        // The email is read from storage at each emission, so saveAuthenticationDetails must run
        // before loggedInObservable is notified, or the profile carries the old email; the
        // profile's userId is the stored email.
        this.currentUserProfile = loggedInObservable.map(loggedIn -> new AccountProfile(Boolean.TRUE.equals(loggedIn) ? getAuthenticationEmail() : null));
    }

    /**
     * Publishes the logged-in state of the stored token.
     */
    @Override
    public void start() {
        // An empty or missing token counts as logged out; notifyEventIfChanged stays silent when
        // the state is already the same.
        loggedInObservable.notifyEventIfChanged(SCRATCHStringUtils.isNotEmpty(getAuthenticationToken()));
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        // A fresh manager replaces the cancelled one, so subscriptions a subclass adds after a
        // restart are held by a live manager.
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public SCRATCHObservable<Boolean> isLoggedIn() {
        return loggedInObservable;
    }

    @Override
    public SCRATCHObservable<AccountProfile> currentUserProfile() {
        return currentUserProfile;
    }

    /**
     * No identity provider by default.
     */
    @Override
    public SCRATCHObservable<SCRATCHStateData<String>> providerLogin(LoginProvider provider) {
        SCRATCHObservableStateImpl<String> result = new SCRATCHObservableStateImpl<>();
        // The error is set before the observable is returned, with code 1003 and the generic
        // authentication text.
        result.notifyError(new SCRATCHError(UNSUPPORTED_LOGIN_ERROR_CODE, stringService.source().get(LocalizedString.AUTHENTICATION_GENERIC_ERROR)));
        return result;
    }

    @Override
    public SCRATCHObservable<Boolean> allowSkipLogin() {
        // Skipping is refused unless a subclass overrides this; skipLogin below does nothing.
        return SCRATCHObservables.justFalse();
    }

    @Override
    public void skipLogin() {
    }

    /**
     * Null when the email and password can be sent, else the error to show.
     */
    @Nullable
    protected SCRATCHOperationError validateLoginInfo(@Nullable String email, @Nullable String password) {
        // The email is checked first, so with a bad email and an empty password only the email
        // error is returned.
        SCRATCHOperationError emailError = validateEmail(email);
        if (emailError != null) {
            return emailError;
        }
        // A password of only spaces counts as empty.
        if (password == null || password.trim().isEmpty()) {
            return new SCRATCHError(EMPTY_PASSWORD_ERROR_CODE, stringService.source().get(LocalizedString.ACCOUNT_EMPTY_PASSWORD_ERROR));
        }
        return null;
    }

    @Nullable
    protected SCRATCHOperationError validateEmail(@Nullable String email) {
        if (email == null || !EMAIL_PATTERN.matcher(email.trim()).matches()) {
            return new SCRATCHError(INVALID_EMAIL_ERROR_CODE, stringService.source().get(LocalizedString.ACCOUNT_INVALID_EMAIL_ERROR));
        }
        return null;
    }

    /**
     * Stores (or, with nulls, clears) the token and email. The logged-in state is left to the
     * caller.
     */
    protected void saveAuthenticationDetails(@Nullable String token, @Nullable String email) {
        keyValueStorage.putString(AUTHENTICATION_TOKEN_KEY, token);
        keyValueStorage.putString(AUTHENTICATION_EMAIL_KEY, email);
    }

    @Nullable
    protected String getAuthenticationToken() {
        // Null when no token has been stored.
        return keyValueStorage.getString(AUTHENTICATION_TOKEN_KEY, null);
    }

    @Nullable
    protected String getAuthenticationEmail() {
        return keyValueStorage.getString(AUTHENTICATION_EMAIL_KEY, null);
    }
}

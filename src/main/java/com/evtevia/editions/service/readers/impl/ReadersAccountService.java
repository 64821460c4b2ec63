package com.evtevia.editions.service.readers.impl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.editions.model.readers.ReadersUser;
import com.evtevia.editions.model.readers.ReadersUserImpl;
import com.evtevia.editions.service.readers.AuthenticationProvider;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.kit.account.BaseAccountService;
import com.evtevia.kit.account.LoginProvider;
import com.evtevia.kit.service.StringService;

import javax.annotation.Nullable;

/**
 * The account of the Readers variants: logs in through the Readers API (by email, or with the
 * token of an identity provider) and keeps the stored token (read by ReadersUserServiceImpl) and
 * the logged-in state in step with the Readers user, which empties on logout or when the session
 * runs out. The onboarding may be skipped (until the next day, see ReadersUserServiceImpl).
 */
public class ReadersAccountService extends BaseAccountService {
    /**
     * How the reader logged in: "EMAIL" or a LoginProvider name (read by ReadersUserServiceImpl's log).
     */
    static final String LOGIN_TYPE_KEY = "loginType";
    private static final String EMAIL_LOGIN_TYPE = "EMAIL";
    private static final ReadersUser NO_USER = ReadersUserImpl.builder().build();

    private final ReadersUserService readersUserService;
    private final AuthenticationProvider authenticationProvider;

    public ReadersAccountService(ReadersUserService readersUserService,
                                 AuthenticationProvider authenticationProvider,
                                 SCRATCHKeyValueStorage keyValueStorage,
                                 StringService stringService) {
        super(keyValueStorage, stringService);
        this.readersUserService = readersUserService;
        this.authenticationProvider = authenticationProvider;
    }

    @Override
    public void start() {
        super.start();
        readersUserService.user().subscribe(subscriptionManager, this, (user, service) -> service.onUser(user));
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<String>> login(String email, String password) {
        SCRATCHOperationError validationError = validateLoginInfo(email, password);
        if (validationError != null) {
            SCRATCHObservableStateImpl<String> result = new SCRATCHObservableStateImpl<>();
            result.notifyError(validationError);
            return result;
        }
        return relayLogin(readersUserService.login(email.trim(), password), EMAIL_LOGIN_TYPE, email.trim());
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<String>> providerLogin(LoginProvider provider) {
        SCRATCHObservableStateImpl<String> result = new SCRATCHObservableStateImpl<>();
        result.notifyPending();
        authenticationProvider.login(provider)
                .filter(SCRATCHFilters.isNotPending())
                .first()
                .subscribe(subscriptionManager, this, (providerResult, service) -> {
                    if (providerResult.isSuccess() && providerResult.getData() != null) {
                        service.relayLogin(service.readersUserService.providerLogin(provider, providerResult.getData()), provider.name(), null)
                                .filter(SCRATCHFilters.isNotPending())
                                .subscribe(service.subscriptionManager, result::notifyEvent);
                    } else {
                        result.notifyEvent(providerResult);
                    }
                });
        return result;
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<Void>> forgotPassword(String email) {
        SCRATCHOperationError validationError = validateEmail(email);
        if (validationError != null) {
            SCRATCHObservableStateImpl<Void> result = new SCRATCHObservableStateImpl<>();
            result.notifyError(validationError);
            return result;
        }
        return readersUserService.forgotPassword(email.trim());
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<Void>> logout() {
        String loginType = keyValueStorage.getString(LOGIN_TYPE_KEY, null);
        for (LoginProvider provider : LoginProvider.values()) {
            if (provider.name().equals(loginType)) {
                authenticationProvider.logout(provider);
            }
        }
        // The Readers service calls the server with the stored token, so it goes before the token is cleared.
        readersUserService.logout();
        clearAuthentication();
        SCRATCHObservableStateImpl<Void> result = new SCRATCHObservableStateImpl<>();
        result.notifySuccess(null);
        return result;
    }

    @Override
    public SCRATCHObservable<Boolean> isAccountAccessible() {
        return SCRATCHObservables.justTrue();
    }

    @Override
    public SCRATCHObservable<Boolean> allowSkipLogin() {
        return SCRATCHObservables.justTrue();
    }

    @Override
    public void skipLogin() {
        readersUserService.skipLogin();
    }

    /**
     * Runs the Readers login (the observable emits once, when done) and relays its states; on
     * success the token is stored and the reader is logged in.
     */
    private SCRATCHObservable<SCRATCHStateData<String>> relayLogin(SCRATCHObservable<SCRATCHStateData<String>> readersLogin, String loginType, @Nullable String email) {
        SCRATCHObservableStateImpl<String> result = new SCRATCHObservableStateImpl<>();
        result.notifyPending();
        readersLogin.subscribe(subscriptionManager, this, (loginResult, service) -> {
            if (loginResult.isSuccess() && SCRATCHStringUtils.isNotEmpty(loginResult.getData())) {
                service.saveAuthenticationDetails(loginResult.getData(), email);
                service.keyValueStorage.putString(LOGIN_TYPE_KEY, loginType);
                service.loggedInObservable.notifyEventIfChanged(true);
            }
            result.notifyEvent(loginResult);
        });
        return result;
    }

    /**
     * An empty user means the Readers session ended (logout, a failed login, or the end of the
     * grace period): the stored token goes too.
     */
    private void onUser(ReadersUser user) {
        if (NO_USER.equals(user)) {
            clearAuthentication();
        } else if (SCRATCHStringUtils.isNotEmpty(getAuthenticationToken())) {
            loggedInObservable.notifyEventIfChanged(true);
        }
    }

    private void clearAuthentication() {
        saveAuthenticationDetails(null, null);
        keyValueStorage.putString(LOGIN_TYPE_KEY, null);
        loggedInObservable.notifyEventIfChanged(false);
    }
}

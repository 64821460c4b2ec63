/*
 * Manages the readers account session: email and provider login, password reset, logout, refresh
 * when the app returns to the foreground, and a "skip login" flag that lasts one calendar day. The
 * signed-in user is held by UserRepository, which mirrors it into a behavior subject and a stored
 * file; the empty user noReadersUser marks "signed out" and deletes that file. Refresh fetches the
 * user with the token stored under "authenticationToken"; if that fails, the grace period
 * validator decides whether the stored user is reused or the user is signed out. start() must run
 * for foreground refreshes to happen, and stop() or cancel() cancels the subscriptions.
 */
package com.evtevia.editions.service.readers.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHPromiseHelpers;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationToObservableStateData;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.editions.account.KeepAccountLoggedInGracePeriodValidator;
import com.evtevia.editions.model.readers.ReadersForgotPasswordBodyImpl;
import com.evtevia.editions.model.readers.ReadersLoginByEmailBodyImpl;
import com.evtevia.editions.model.readers.ReadersLoginByProviderBodyImpl;
import com.evtevia.editions.model.readers.ReadersUser;
import com.evtevia.editions.model.readers.ReadersUserImpl;
import com.evtevia.editions.service.readers.ReadersHttpService;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.LoginProvider;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.service.KITApplicationStateCallback;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHConsumerWithWeakParent;

import java.net.HttpURLConnection;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@FieldsAndParametersAreNonnullByDefault
public class ReadersUserServiceImpl implements ReadersUserService {
    /**
     * Stores the time of the last skip in epoch milliseconds.
     */
    private static final String LOGIN_SKIP_TIME_KEY = "LOGIN_SKIP_TIME_KEY";
    private static final String READERS_SESSION_REFRESH_TAG = "ReadersSessionRefresh";

    /**
     * Sentinel for "no signed-in user", recognised everywhere with equals.
     */
    private static final ReadersUser noReadersUser = ReadersUserImpl.builder().build();

    /**
     * Starts false on every construction; only skipLogin sets it to true.
     */
    private final SCRATCHBehaviorSubject<Boolean> loginSkipped = SCRATCHObservables.behaviorSubject(false);
    /**
     * Owns the foreground subscription and refresh requests, so cancel() stops both.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final ReadersHttpService httpService;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SCRATCHApplicationState applicationState;
    private final StringService stringService;
    private final KeepAccountLoggedInGracePeriodValidator gracePeriodValidator;
    private final @Nullable String clientKey;
    private final @Nullable String organizationKey;
    private final UserRepository userRepository;

    public ReadersUserServiceImpl(
            ReadersHttpService httpService,
            SCRATCHKeyValueStorage keyValueStorage,
            StorageSystem storageSystem,
            SCRATCHApplicationState applicationState,
            KITApplicationConfig applicationConfig,
            StringService stringService,
            KeepAccountLoggedInGracePeriodValidator gracePeriodValidator,
            FileDescriptorBuilder fileDescriptorBuilder) {
        this.httpService = httpService;
        this.keyValueStorage = keyValueStorage;
        this.applicationState = applicationState;
        this.stringService = stringService;
        this.gracePeriodValidator = gracePeriodValidator;
        this.clientKey = applicationConfig.clientKey();
        this.organizationKey = applicationConfig.publicationKey();
        // The repository is private to this service; all user changes go through it.
        this.userRepository = new UserRepository(storageSystem, fileDescriptorBuilder, applicationConfig);
    }

    @Override
    public void start() {
        applicationState
                .getStateChangedObservable()
                .subscribe(new KITApplicationStateCallback<ReadersUserServiceImpl>(subscriptionManager, this) {
                    @Override
                    protected void onStateForeground(ReadersUserServiceImpl readersUserService) {
                        readersUserService.refresh();
                    }
                });
    }

    @Override
    public void stop() {
        cancel();
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }

    @Override
    @Nonnull
    public SCRATCHObservable<ReadersUser> user() {
        return userRepository.currentUser();
    }

    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHStateData<String>> login(String email, String password) {
        ReadersLoginByEmailBodyImpl body = ReadersLoginByEmailBodyImpl.builder()
                .email(email)
                .password(password)
                .clientKey(this.clientKey)
                .build();
        // On success the returned state carries the user's authentication token, not the user.
        return performLoginOperation(httpService.login(body));
    }

    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHStateData<String>> providerLogin(LoginProvider provider, String token) {
        ReadersLoginByProviderBodyImpl body = ReadersLoginByProviderBodyImpl.builder()
                .token(token)
                .clientKey(this.clientKey)
                .build();
        // Same pipeline as email login; only the HTTP call differs and gets the provider's key
        // alongside the body.
        return performLoginOperation(httpService.providerLogin(provider.key(), body));
    }

    private SCRATCHObservable<SCRATCHStateData<String>> performLoginOperation(
            SCRATCHOperation<ReadersUser> operation) {
        // Uses the default mapper, whose code mapping returns the server's code unchanged.
        return performLoginOperation(operation,
                new ServerErrorMapper<>(stringService));
    }

    private SCRATCHObservable<SCRATCHStateData<String>> performLoginOperation(SCRATCHOperation<ReadersUser> operation,
                                                                              ServerErrorMapper<String> errorMapper) {
        // Pending states are dropped and only the first finished state is kept. A failure has no
        // data, so it is replaced by the sentinel with the same errors; the repository update then
        // always gets a user, and a failed login signs out and deletes the stored user. Example: a
        // 401 becomes sentinel plus error, the stored user is deleted, the token mapper yields an
        // error with no data, and the error mapper gives code 401 with the unauthorized message.
        return SCRATCHOperationToObservableStateData
                .from(operation)
                .filter(SCRATCHFilters.isNotPending())
                .first()
                .map(stateData -> stateData.getData() == null ? SCRATCHStateData.createWithErrors(stateData.getErrors(), noReadersUser) : stateData)
                .doOnEvent(new SCRATCHConsumerWithWeakParent<SCRATCHStateData<ReadersUser>, ReadersUserServiceImpl>(this) {
                    @Override
                    protected void accept(SCRATCHStateData<ReadersUser> readersUserSCRATCHStateData, ReadersUserServiceImpl readersUserService) {
                        // The grace period state is cleared on every finished login, whether it
                        // succeeded or failed.
                        readersUserService.gracePeriodValidator.clearState();
                        readersUserService.userRepository.update(readersUserSCRATCHStateData.getData());
                    }
                })
                .map(new ReadersUserAuthenticationTokenMapper())
                .map(errorMapper);
    }

    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHStateData<Void>> forgotPassword(String email) {
        // Unlike the login bodies, this one also carries the organization key.
        ReadersForgotPasswordBodyImpl body = ReadersForgotPasswordBodyImpl.builder()
                .email(email)
                .clientKey(this.clientKey)
                .organizationKey(this.organizationKey)
                .build();
        // Here errors are translated before first(), whereas login takes first() before mapping;
        // either way exactly one finished state is emitted, with no data.
        return SCRATCHOperationToObservableStateData
                .from(httpService.forgotPassword(body))
                .filter(SCRATCHFilters.isNotPending())
                .map(new ServerErrorMapper<>(stringService))
                .first();
    }

    @Override
    public void logout() {
        SCRATCHOptional<String> authenticationTokenOptional = getAuthenticationToken();
        // The server logout is started only when a token is stored, and its result is not
        // observed; local sign-out below happens either way.
        if (authenticationTokenOptional.isPresent()) {
            httpService.logout(authenticationTokenOptional.get()).start();
        }
        userRepository.update(noReadersUser);
        // Logging out also clears the skip flag.
        loginSkipped.notifyEventIfChanged(false);
    }

    @Override
    @Nonnull
    public SCRATCHPromise<ReadersUser> refresh() {
        // Re-evaluated first so a skip from a previous day is cleared before the user is fetched.
        refreshLoginSkipped();
        SCRATCHOptional<String> authenticationTokenOptional = getAuthenticationToken();
        // With a token, the user is fetched through an operation tied to subscriptionManager;
        // without one, the sentinel resolves at once and the success mapper clears the grace state
        // and signs out. The error mapper is given the same token, or null, so a stored user can
        // be restored with it.
        return (authenticationTokenOptional.isPresent() ?
                SCRATCHPromiseHelpers.startOperationAndGetPromise(httpService.user(authenticationTokenOptional.get()),
                        subscriptionManager) : SCRATCHPromise.resolved(noReadersUser))
                .thenReturn(new RefreshSuccessMapper(userRepository, gracePeriodValidator),
                        new RefreshErrorMapper(userRepository, gracePeriodValidator, keyValueStorage, authenticationTokenOptional.orElse(null)));
    }

    private SCRATCHOptional<String> getAuthenticationToken() {
        // A missing value becomes an empty optional; this class only reads this key and never
        // writes it.
        return SCRATCHOptional.ofNullable(keyValueStorage.getString("authenticationToken", null));
    }

    private void refreshLoginSkipped() {
        // The default 0 means "never skipped"; epoch 0 falls on another day than now, so the flag
        // is set to false. Example: a skip at 09:00 keeps the flag at a refresh at 18:00 the same
        // day, and the next day's refresh sets it to false. This only ever lowers the flag; a skip
        // stored earlier today does not set it back to true after a restart.
        long lastLoginSkipTime = keyValueStorage.getLong(LOGIN_SKIP_TIME_KEY, 0);
        if (!SCRATCHDateUtils.isSameDay(new Date(), new Date(lastLoginSkipTime))) {
            loginSkipped.notifyEventIfChanged(false);
        }
    }

    @Override
    public void skipLogin() {
        // The time is stored before the flag is raised, so a later refresh on the same day keeps
        // it raised.
        keyValueStorage.putLong(LOGIN_SKIP_TIME_KEY, new Date().getTime());
        loginSkipped.notifyEventIfChanged(true);
    }

    @Override
    public SCRATCHObservable<Boolean> isLoginSkipped() {
        return loginSkipped;
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class UserRepository {
        private final SCRATCHBehaviorSubject<ReadersUser> userObservable = SCRATCHObservables.behaviorSubject();
        private final StorageSystem storageSystem;
        private final FileDescriptor fileDescriptor;

        UserRepository(StorageSystem storageSystem, FileDescriptorBuilder fileDescriptorBuilder, KITApplicationConfig applicationConfig) {
            this.storageSystem = storageSystem;
            this.fileDescriptor = fileDescriptorBuilder.build(applicationConfig.readersBaseUrl() + "/user");
        }

        SCRATCHPromise<ReadersUser> update(ReadersUser readersUser) {
            // The sentinel deletes the stored file; any other user overwrites it. The subject is
            // notified afterwards, and the user comes back as an already resolved promise so it
            // can end the refresh chains.
            if (readersUser.equals(noReadersUser)) {
                storageSystem.delete(fileDescriptor);
            } else {
                storageSystem.write(fileDescriptor, ReadersUser.class, readersUser);
            }
            userObservable.notifyEventIfChanged(readersUser);
            return SCRATCHPromise.resolved(readersUser);
        }

        SCRATCHPromise<ReadersUser> updateFromLocalStorage(@Nullable String authenticationToken) {
            // The stored user is copied with the given token, which replaces the stored one and
            // may be null; a failed read resolves to the sentinel. Nothing is written back to
            // storage.
            return storageSystem.findResource(fileDescriptor, ReadersUser.class)
                    .thenReturn(readersUser -> SCRATCHPromise.resolved(ReadersUserImpl.builder(readersUser).authenticationToken(authenticationToken).build()),
                            e -> SCRATCHPromise.resolved(noReadersUser))
                    .onSuccess(new SCRATCHConsumerWithWeakParent<ReadersUser, UserRepository>(this) {
                        @Override
                        protected void accept(ReadersUser readersUser, @Nonnull UserRepository userRepository) {
                            userRepository.notifyUserFromLocalStorage(readersUser);
                        }
                    });
        }

        /**
         * Logs whether a stored user was found, then emits it without persisting; the sentinel
         * here means the user will be seen as signed out.
         */
        void notifyUserFromLocalStorage(ReadersUser user) {
            if (user.equals(noReadersUser)) {
                TelemetryServiceDelegate.log(READERS_SESSION_REFRESH_TAG, "User not found in local storage, they will be disconnected");
            } else {
                TelemetryServiceDelegate.log(READERS_SESSION_REFRESH_TAG, "User found in local storage, will be used for session");
            }
            userObservable.notifyEventIfChanged(user);
        }


        @Nonnull
        SCRATCHObservable<ReadersUser> currentUser() {
            return userObservable;
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class ServerErrorMapper<T> implements SCRATCHFunction<SCRATCHStateData<T>, SCRATCHStateData<T>> {
        private final StringService stringService;

        ServerErrorMapper(StringService stringService) {
            this.stringService = stringService;
        }

        @Override
        public SCRATCHStateData<T> apply(SCRATCHStateData<T> stateData) {
            if (!stateData.hasErrors()) {
                return stateData;
            }

            SCRATCHError error = SCRATCHCollectionUtils.first(stateData.getErrors());
            int translatedErrorCode = mapCode(error.getCode());
            return SCRATCHStateData.createWithError(new SCRATCHError(translatedErrorCode, mapMessageForCode(translatedErrorCode)), null);
        }

        private String mapMessageForCode(int errorCode) {
            switch (errorCode) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    return stringService.source().get(LocalizedString.AUTHENTICATION_UNAUTHORIZED_ERROR);
                case HttpURLConnection.HTTP_FORBIDDEN:
                    return stringService.source().get(LocalizedString.AUTHENTICATION_EMAIL_NOT_CONFIRMED_ERROR);
                default:
                    return stringService.source().get(LocalizedString.AUTHENTICATION_GENERIC_ERROR);
            }
        }

        /**
         * Returns the code unchanged, so the translated code equals the server's code.
         */
        protected int mapCode(int errorCode) {
            return errorCode;
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class RefreshSuccessMapper implements SCRATCHFunction<ReadersUser, SCRATCHPromise<ReadersUser>> {
        private final UserRepository userRepository;
        private final KeepAccountLoggedInGracePeriodValidator gracePeriodValidator;

        RefreshSuccessMapper(UserRepository readersUserService, KeepAccountLoggedInGracePeriodValidator gracePeriodValidator) {
            this.userRepository = readersUserService;
            this.gracePeriodValidator = gracePeriodValidator;
        }

        @Override
        public SCRATCHPromise<ReadersUser> apply(ReadersUser user) {
            gracePeriodValidator.clearState();
            return userRepository.update(user);
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class RefreshErrorMapper implements SCRATCHFunction<SCRATCHOperationError, SCRATCHPromise<ReadersUser>> {
        private final UserRepository userRepository;
        private final KeepAccountLoggedInGracePeriodValidator gracePeriodValidator;
        private final SCRATCHKeyValueStorage keyValueStorage;

        @Nullable
        private final String authenticationToken;

        RefreshErrorMapper(UserRepository userRepository, KeepAccountLoggedInGracePeriodValidator gracePeriodValidator,
                           SCRATCHKeyValueStorage keyValueStorage, @Nullable String authenticationToken) {
            this.userRepository = userRepository;
            this.gracePeriodValidator = gracePeriodValidator;
            this.keyValueStorage = keyValueStorage;
            this.authenticationToken = authenticationToken;
        }

        @Override
        public SCRATCHPromise<ReadersUser> apply(SCRATCHOperationError e) {
            TelemetryServiceDelegate.log(READERS_SESSION_REFRESH_TAG, "Unable to refresh user session of type " +
                    keyValueStorage.getString("loginType", "UNKNOWN") + " because of: " + e.toString());
            if (gracePeriodValidator.canContinue()) {
                TelemetryServiceDelegate.log(READERS_SESSION_REFRESH_TAG, "User still in grace period, will try to load session from local storage");
                // Restores the stored user with the current token and emits it without writing it
                // back.
                return userRepository.updateFromLocalStorage(authenticationToken);
            } else {
                TelemetryServiceDelegate.log(READERS_SESSION_REFRESH_TAG, "User not in grace period, they will be logged out");
                // Deletes the stored user and emits the signed-out sentinel.
                return userRepository.update(noReadersUser);
            }
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class ReadersUserAuthenticationTokenMapper implements SCRATCHFunction<SCRATCHStateData<ReadersUser>, SCRATCHStateData<String>> {
        @Override
        public SCRATCHStateData<String> apply(SCRATCHStateData<ReadersUser> readersUserSCRATCHStateData) {
            // A failure, or a success with no user, yields the errors with no data; the sentinel
            // that login substitutes falls here because it carries errors.
            if (!readersUserSCRATCHStateData.isSuccess() || readersUserSCRATCHStateData.getData() == null) {
                return SCRATCHStateData.createWithErrors(readersUserSCRATCHStateData.getErrors(), null);
            }
            // A successful login yields just the user's authentication token.
            return SCRATCHStateData.createSuccess(readersUserSCRATCHStateData.getData().authenticationToken());
        }
    }
}

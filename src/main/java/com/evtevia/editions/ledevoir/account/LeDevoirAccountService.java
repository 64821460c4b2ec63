/*
 * Manages the account's sign-in state: it logs in with the trimmed email and a digest of the
 * trimmed password, logs out, asks for a password reset, and keeps a subscription-type observable
 * current. On start and on each return to the foreground, validateAccount checks the token when
 * logged in, or else the separate subscription, and publishes the resulting type or null. Token
 * checks go to the server when online. When offline, or on a failure other than an invalid token,
 * the last stored type is reused while the grace-period validator allows. Every change to
 * authentication passes through updateAuthenticationInfo, and callbacks reach the service through
 * weak-parent callbacks registered with subscriptionManager.
 */
package com.evtevia.editions.ledevoir.account;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.crypto.SCRATCHDigestTypes;
import com.dralanor.scratch.core.crypto.SCRATCHDigestUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.editions.account.KeepAccountLoggedInGracePeriodValidator;
import com.evtevia.editions.ledevoir.LeDevoirAuthenticationInfo;
import com.evtevia.editions.ledevoir.LeDevoirAuthenticationInfoImpl;
import com.evtevia.editions.ledevoir.LeDevoirHttpService;
import com.evtevia.editions.ledevoir.LeDevoirLoginResponse;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionInfo;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionService;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionType;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.BaseAccountService;
import com.evtevia.kit.service.KITApplicationStateCallback;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.SubscriptionType;

import java.util.List;

import javax.annotation.Nonnull;

public class LeDevoirAccountService extends BaseAccountService {

    /**
     * Storage key for the name of the last validated subscription type; it is written after a
     * successful token check, read back during grace-period validation, and cleared whenever the
     * user ends up logged out.
     */
    protected static final String ACCOUNT_SUBSCRIPTION_TYPE = "accountSubscriptionType";

    /**
     * Token-validation error code meaning the token was rejected; only this code ends the session
     * at once instead of falling back to the grace period.
     */
    private static final int INVALID_TOKEN_CODE = 404;
    /**
     * Each branch of validateAccount and each successful logout emits here, so subscribers get
     * null rather than a stale type once there is no valid account.
     */
    private final SCRATCHObservableImpl<LeDevoirSubscriptionType> subscriptionTypeObservable = new SCRATCHObservableImpl<>(true);
    private final LeDevoirHttpService httpService;
    private final LeDevoirSubscriptionService subscriptionService;
    private final KeepAccountLoggedInGracePeriodValidator gracePeriodValidator;
    private final MessageService messageService;
    private final SCRATCHConnectivityService connectivityService;
    private final SCRATCHApplicationState applicationState;

    public LeDevoirAccountService(LeDevoirHttpService httpService,
                                  LeDevoirSubscriptionService subscriptionService,
                                  KeepAccountLoggedInGracePeriodValidator gracePeriodValidator,
                                  MessageService messageService,
                                  SCRATCHKeyValueStorage keyValueStorage,
                                  StringService stringService,
                                  SCRATCHConnectivityService connectivityService,
                                  SCRATCHApplicationState applicationState) {
        super(keyValueStorage, stringService);
        this.httpService = httpService;
        this.subscriptionService = subscriptionService;
        this.gracePeriodValidator = gracePeriodValidator;
        this.messageService = messageService;
        this.connectivityService = connectivityService;
        this.applicationState = applicationState;
    }

    @Override
    public void start() {
        super.start();
        // Validation runs once at startup, before the foreground listener is attached, so a type
        // is published even if the app never changes state.
        validateAccount();
        observeApplicationState();
    }

    public SCRATCHObservable<LeDevoirSubscriptionType> subscriptionType() {
        return subscriptionTypeObservable;
    }

    /**
     * Invalid input returns an observable already in error without any network call. Otherwise the
     * observable goes pending, and the outcome of the request is reported later from the callback.
     */
    @Override
    public SCRATCHObservable<SCRATCHStateData<String>> login(String email, String password) {
        SCRATCHObservableStateImpl<String> loginObservable = new SCRATCHObservableStateImpl<>();
        SCRATCHOperationError loginValidationError = validateLoginInfo(email, password);
        if (loginValidationError != null) {
            loginObservable.notifyError(loginValidationError);
            return loginObservable;
        }

        loginObservable.notifyPending();

        // The password is trimmed before hashing, so " abc " and "abc" give the same digest.
        String encodedPassword = SCRATCHDigestUtils.getDigest(SCRATCHDigestTypes.MD5, password.trim());
        SCRATCHOperation loginOperation = httpService.login(email.trim(), encodedPassword);
        loginOperation.didFinishEvent()
                .subscribe(new SCRATCHObservableCallbackWithWeakParent<SCRATCHOperationResult<LeDevoirLoginResponse>, LeDevoirAccountService>(subscriptionManager, this) {
                    @Override
                    protected void onEvent(SCRATCHOperationResult<LeDevoirLoginResponse> operationResult, @Nonnull LeDevoirAccountService parent) {
                        // A failed result has no success value, so the token stays null in that
                        // case.
                        String token = operationResult.getSuccessValue() != null ? operationResult.getSuccessValue().token() : null;
                        // This runs on every completion and before any notification, so stored
                        // details and loggedInObservable already reflect the outcome when
                        // subscribers react; a failed attempt saves a null token, which logs the
                        // user out and clears the stored type.
                        parent.updateAuthenticationInfo(LeDevoirAuthenticationInfoImpl.builder()
                                .email(email.trim())
                                .token(token)
                                .build());

                        if (operationResult.isSuccess()) {
                            loginObservable.notifySuccess(token);
                            // A successful login starts a fresh validation so that the
                            // subscription type gets published.
                            parent.validateAccount();
                        } else {
                            // The server's own error detail is not passed on; callers always get
                            // code 1002 with the generic localized text.
                            SCRATCHError error = new SCRATCHError(1002, parent.stringService.source().get(LocalizedString.AUTHENTICATION_GENERIC_ERROR));
                            loginObservable.notifyError(error);
                        }
                    }
                });
        // The operation is added to the same subscriptionManager that owns the callback before it
        // is started.
        subscriptionManager.add(loginOperation);
        loginOperation.start();

        return loginObservable;
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<Void>> forgotPassword(String email) {
        SCRATCHObservableStateImpl<Void> forgotPasswordObservable = new SCRATCHObservableStateImpl<>();

        SCRATCHOperationError loginValidationError = validateEmail(email);
        if (loginValidationError != null) {
            forgotPasswordObservable.notifyError(loginValidationError);
            return forgotPasswordObservable;
        }

        // Success is reported as soon as the request starts; its result is never observed, so the
        // caller sees success whatever the server later answers.
        SCRATCHOperation forgotPasswordOperation = httpService.forgotPassword(email.trim());
        subscriptionManager.add(forgotPasswordOperation);
        forgotPasswordOperation.start();

        forgotPasswordObservable.notifySuccess(null);

        return forgotPasswordObservable;
    }

    /**
     * Handles three cases: when logged in, a server logout clears the authentication info and the
     * type once it succeeds; when only subscribed, the subscription is cleared locally with no
     * request; when neither applies, the observable is returned without any event.
     */
    @Override
    public SCRATCHObservable<SCRATCHStateData<Void>> logout() {
        SCRATCHObservableStateImpl<Void> logoutObservable = new SCRATCHObservableStateImpl<>();

        if (isCurrentlyLoggedIn()) {
            // Rebuilds the authentication info from the stored email and token, because the server
            // logout takes both.
            LeDevoirAuthenticationInfoImpl authenticationInfo = LeDevoirAuthenticationInfoImpl.builder()
                    .email(getAuthenticationEmail())
                    .token(getAuthenticationToken())
                    .build();
            SCRATCHOperation logoutOperation = httpService.logout(authenticationInfo);
            logoutOperation.didFinishEvent()
                    .subscribe(new SCRATCHObservableCallbackWithWeakParent<SCRATCHOperationResult<Void>, LeDevoirAccountService>(subscriptionManager, this) {
                        @Override
                        protected void onEvent(SCRATCHOperationResult<Void> voidSCRATCHOperationResult, @Nonnull LeDevoirAccountService parent) {
                            if (voidSCRATCHOperationResult.isSuccess()) {
                                parent.updateAuthenticationInfo(null);
                                logoutObservable.notifySuccess(null);
                                subscriptionTypeObservable.notifyEvent(null);
                            } else {
                                // On failure the stored authentication is left untouched, so the
                                // user stays logged in, and the first error's message is shown in
                                // a dialog.
                                logoutObservable.notifyError(null);
                                String title = parent.stringService.source().get(LocalizedString.LOGOUT_GENERIC_ERROR);
                                String message = voidSCRATCHOperationResult.getErrors().get(0).getMessage();
                                parent.messageService.showMessageDialog(title, message);
                            }
                        }
                    });
            subscriptionManager.add(logoutOperation);
            logoutOperation.start();
        } else if (isCurrentlySubscribed()) {
            subscriptionService.clearSubscription();
            logoutObservable.notifySuccess(null);
            subscriptionTypeObservable.notifyEvent(null);
        }

        return logoutObservable;
    }

    @Override
    public SCRATCHObservable<Boolean> isAccountAccessible() {
        // No specific restrictions
        return SCRATCHObservables.justTrue();
    }

    /**
     * Only a change to FOREGROUND triggers a new validation; any other state change is ignored.
     */
    private void observeApplicationState() {
        applicationState.getStateChangedObservable()
                .subscribe(new KITApplicationStateCallback<LeDevoirAccountService>(subscriptionManager, this) {
                    @Override
                    protected void onStateChanged(SCRATCHApplicationState.State state, LeDevoirAccountService parent) {
                        if (state == SCRATCHApplicationState.State.FOREGROUND) {
                            parent.validateAccount();
                        }
                    }
                });
    }

    private void validateAccount() {
        // Validate the token when logged in, otherwise the subscription; either one reports the subscription type.
        SCRATCHObservable<SCRATCHStateData<SubscriptionType>> observable = null;
        // Login takes precedence: when the user is both logged in and subscribed, only the token
        // is validated.
        if (isCurrentlyLoggedIn()) {
            observable = validateAuthenticationToken();
        } else if (isCurrentlySubscribed()) {
            observable = subscriptionService.validateSubscription();
        }

        if (observable == null) {
            // The user isn't signed in so we emit null to signify no subscription type
            subscriptionTypeObservable.notifyEvent(null);
            return;
        }

        // Only the first state emitted is handled. The observable from validateAuthenticationToken
        // never emits a pending state, so its first event is already the final result.
        observable
                .first()
                .subscribe(new SCRATCHObservableCallbackWithWeakParent<SCRATCHStateData<SubscriptionType>, LeDevoirAccountService>(subscriptionManager, this) {
                    @Override
                    protected void onEvent(SCRATCHStateData<SubscriptionType> operationResult, @Nonnull LeDevoirAccountService parent) {
                        // Errors show a dialog and then fall through, so the type below is still
                        // reset to null.
                        if (operationResult.hasErrors()) {
                            String title = parent.stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_ERROR_TITLE);
                            String message = operationResult.getErrors().get(0).getMessage();
                            parent.messageService.showMessageDialog(title, message);
                        }

                        // A success whose data is null or some other SubscriptionType
                        // implementation counts as having no subscription.
                        if (operationResult.isSuccess() && operationResult.getData() instanceof LeDevoirSubscriptionType) {
                            parent.subscriptionTypeObservable.notifyEvent((LeDevoirSubscriptionType) operationResult.getData());
                        } else {
                            parent.subscriptionTypeObservable.notifyEvent(null);
                        }
                    }
                });
    }

    private boolean isCurrentlyLoggedIn() {
        // Before any login event the last result is null, which counts as not logged in.
        return Boolean.TRUE.equals(loggedInObservable.getLastResult());
    }

    private boolean isCurrentlySubscribed() {
        // Reads the last subscription value at once by casting to SCRATCHObservableImpl, which
        // relies on isSubscribed() returning that implementation; a missing value counts as not
        // subscribed.
        return Boolean.TRUE.equals(((SCRATCHObservableImpl<Boolean>) subscriptionService.isSubscribed()).getLastResult());
    }

    /**
     * Single point where authentication changes; a null argument logs the user out. It persists
     * the token and email, resets the grace period on both login and logout, and notifies
     * loggedInObservable only when the value changes. An empty token also counts as logged out: ""
     * gives isLoggedIn false, so the stored type is cleared.
     */
    private void updateAuthenticationInfo(LeDevoirAuthenticationInfo authenticationInfo) {
        String token = authenticationInfo != null ? authenticationInfo.token() : null;
        saveAuthenticationDetails(token, authenticationInfo != null ? authenticationInfo.email() : null);
        gracePeriodValidator.clearState();

        boolean isLoggedIn = SCRATCHStringUtils.isNotEmpty(token);
        loggedInObservable.notifyEventIfChanged(isLoggedIn);
        if (!isLoggedIn) {
            keyValueStorage.putString(ACCOUNT_SUBSCRIPTION_TYPE, null);
        }
    }

    /**
     * Returns a fresh observable that later receives one success carrying the type, or one error
     * after the user has been logged out.
     */
    private SCRATCHObservable<SCRATCHStateData<SubscriptionType>> validateAuthenticationToken() {
        SCRATCHObservableStateImpl<SubscriptionType> validateObservable = new SCRATCHObservableStateImpl<>();

        // Only NO_INTERNET skips the server; any other connection type tries the request and may
        // fall back to the grace period if it fails.
        if (connectivityService.getConnectionType() == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
            performGracePeriodValidation(validateObservable, LocalizedString.ACCOUNT_VALIDATION_NO_INTERNET_MAX_ALLOWED_ERROR);
        } else {
            startValidateAuthenticationTokenOperation(validateObservable);
        }

        return validateObservable;
    }

    /**
     * While the validator allows it, the stored type is reused. For example, a stored name
     * matching a constant goes through valueOf and is reported as success. When nothing is stored,
     * or the validator refuses, the user is logged out and localizedError, or the generic error,
     * is emitted. A stored name matching no constant makes valueOf throw IllegalArgumentException.
     */
    private void performGracePeriodValidation(SCRATCHObservableStateImpl<SubscriptionType> validateObservable, LocalizedString localizedError) {
        if (gracePeriodValidator.canContinue()) {
            String subscriptionTypeName = keyValueStorage.getString(ACCOUNT_SUBSCRIPTION_TYPE, null);
            LeDevoirSubscriptionType subscriptionType = null;
            if (subscriptionTypeName != null) {
                subscriptionType = LeDevoirSubscriptionType.valueOf(subscriptionTypeName);
            }
            if (subscriptionType != null) {
                validateObservable.notifySuccess(subscriptionType);
            } else {
                String errorMessage = stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_GENERIC_ERROR);
                stopValidatingWithError(errorMessage, validateObservable);
            }
        } else {
            String errorMessage = stringService.source().get(localizedError);
            stopValidatingWithError(errorMessage, validateObservable);
        }
    }

    private void stopValidatingWithError(String errorMessage, SCRATCHObservableStateImpl<SubscriptionType> validateObservable) {
        // The user is logged out before the error is emitted, so subscribers reacting to the error
        // already see the logged-out state.
        updateAuthenticationInfo(null);
        SCRATCHError error = new SCRATCHError(0, errorMessage);
        validateObservable.notifyError(error);
    }

    /**
     * A success with at least one subscription stores and emits the first entry's type. A 404
     * error logs the user out. Any other failure, including a success with an empty list, falls
     * back to grace-period validation.
     */
    private void startValidateAuthenticationTokenOperation(SCRATCHObservableStateImpl<SubscriptionType> validateObservable) {
        SCRATCHOperation validateAuthenticationTokenOperation = httpService.validateAuthenticationToken(getAuthenticationToken());
        validateAuthenticationTokenOperation.didFinishEvent()
                .subscribe(new SCRATCHObservableCallbackWithWeakParent<SCRATCHOperationResult<List<LeDevoirSubscriptionInfo>>, LeDevoirAccountService>(subscriptionManager, this) {
                    @Override
                    protected void onEvent(SCRATCHOperationResult<List<LeDevoirSubscriptionInfo>> operationResult, @Nonnull LeDevoirAccountService parent) {
                        if (operationResult.isSuccess() && SCRATCHCollectionUtils.isNotEmpty(operationResult.getSuccessValue())) {
                            // Only the first returned subscription is considered; any others are
                            // ignored.
                            LeDevoirSubscriptionType subscriptionType = operationResult.getSuccessValue().get(0).subscriptionType();
                            if (subscriptionType != null) {
                                keyValueStorage.putString(ACCOUNT_SUBSCRIPTION_TYPE, subscriptionType.toString());
                                validateObservable.notifySuccess(subscriptionType);
                            } else {
                                stopValidatingWithError(parent.stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_GENERIC_ERROR), validateObservable);
                            }
                            // The reset follows both branches. In the null-type branch,
                            // stopValidatingWithError has already reset it through
                            // updateAuthenticationInfo.
                            gracePeriodValidator.clearState();
                        } else { // network error or token invalid
                            SCRATCHOperationError error = SCRATCHCollectionUtils.isNotEmpty(operationResult.getErrors()) ? operationResult.getErrors().get(0) : null;
                            // For example, code 404 resets the grace period and logs out with the
                            // server's message, while code 500 or no error at all goes to the
                            // grace-period fallback with the generic message.
                            if (error != null && error.getCode() == INVALID_TOKEN_CODE) { // Specifically check for invalid token
                                gracePeriodValidator.clearState();
                                String errorMessage = SCRATCHCollectionUtils.isNotEmpty(operationResult.getErrors()) ? operationResult.getErrors().get(0).getMessage()
                                        : parent.stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_GENERIC_ERROR);
                                stopValidatingWithError(errorMessage, validateObservable);
                            } else {
                                performGracePeriodValidation(validateObservable, LocalizedString.ACCOUNT_VALIDATION_GENERIC_ERROR);
                            }
                        }
                    }
                });
        subscriptionManager.add(validateAuthenticationTokenOperation);
        validateAuthenticationTokenOperation.start();
    }

}

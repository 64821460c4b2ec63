/*
 * Keeps the account session and its web purchases in step. Login saves the token and email, marks
 * the account logged in and fetches the purchases. Each successful fetch is written to key-value
 * storage as JSON and pushed to the purchases observable, which the subscription classes combine
 * with in-app receipts. start() must run before anything else: it sends the stored list, fetches
 * again, and subscribes to state changes so each return to the foreground fetches once more.
 * Logout and a 401 on the fetch both go through clearAccount, which drops the token, the stored
 * JSON and both observables' values.
 */
package com.evtevia.editions.protegezvous.account;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.editions.protegezvous.ProtegezVousHttpService;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchase;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchaseMapper;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.BaseAccountService;
import com.evtevia.kit.service.KITApplicationStateCallback;
import com.evtevia.kit.service.StringService;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;

/**
 * The Protégez-vous account: login, forgot password and logout against the Protégez-vous API, and
 * the account's web purchases (issues and subscriptions bought on the web site), which give access
 * to editions. The purchases are fetched at start, after login and on each return to the
 * foreground, and kept on the device for offline use; a rejected token logs the reader out.
 */
public class ProtegezVousAccountService extends BaseAccountService {
    /**
     * Storage key of the JSON written by webPurchaseMapper; clearAccount removes it by storing
     * null.
     */
    static final String WEB_PURCHASES_KEY = "protegezVousWebPurchases";

    /**
     * Unlike the subscription flags, it is given no first value here; start() sends the first
     * list.
     */
    private final SCRATCHObservableImpl<List<ProtegezVousWebPurchase>> webPurchases = new SCRATCHObservableImpl<>(true);
    private final ProtegezVousWebPurchaseMapper webPurchaseMapper = new ProtegezVousWebPurchaseMapper();
    private final ProtegezVousHttpService httpService;
    private final SCRATCHApplicationState applicationState;

    public ProtegezVousAccountService(ProtegezVousHttpService httpService,
                                      SCRATCHKeyValueStorage keyValueStorage,
                                      StringService stringService,
                                      SCRATCHApplicationState applicationState) {
        super(keyValueStorage, stringService);
        this.httpService = httpService;
        this.applicationState = applicationState;
    }

    @Override
    public void start() {
        super.start();
        // The stored list goes out before the network answers, so purchases are available offline;
        // with no token stored, an empty list is sent.
        webPurchases.notifyEvent(storedWebPurchases());
        // Returns at once when no token is stored, so a logged-out start sends no request.
        refreshWebPurchases();
        // The callback is registered with subscriptionManager and gets the service as parent
        // rather than capturing it; its foreground hook starts a new fetch.
        applicationState.getStateChangedObservable().subscribe(new KITApplicationStateCallback<ProtegezVousAccountService>(subscriptionManager, this) {
            @Override
            protected void onStateForeground(ProtegezVousAccountService parent) {
                parent.refreshWebPurchases();
            }
        });
    }

    /**
     * Replays the current list (empty when logged out), then each new one.
     */
    public SCRATCHObservable<List<ProtegezVousWebPurchase>> webPurchasesObservable() {
        return webPurchases;
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<String>> login(String email, String password) {
        SCRATCHObservableStateImpl<String> result = new SCRATCHObservableStateImpl<>();
        // A validation failure is reported at once: the returned observable already holds the
        // error, and no request is made.
        SCRATCHOperationError validationError = validateLoginInfo(email, password);
        if (validationError != null) {
            result.notifyError(validationError);
            return result;
        }
        result.notifyPending();
        // Both values are trimmed for the request, and the same trimmed email is saved as the
        // account name on success.
        SCRATCHOperation<String> operation = httpService.login(email.trim(), password.trim());
        operation.didFinishEvent().subscribe(subscriptionManager, this, (operationResult, service) -> {
            // A success carrying a null or empty token takes the error branch, like a failure.
            String token = operationResult.isSuccess() ? operationResult.getSuccessValue() : null;
            if (SCRATCHStringUtils.isNotEmpty(token)) {
                service.saveAuthenticationDetails(token, email.trim());
                // The token is saved before these steps because refreshWebPurchases reads it, and
                // loggedIn subscribers may read it too.
                service.loggedInObservable.notifyEventIfChanged(true);
                service.refreshWebPurchases();
                result.notifySuccess(token);
            } else {
                // Only the first error's code is used, and an empty error list gives 0. For
                // example, 401 selects the unauthorized message, while 500 or 0 select the generic
                // one; the SCRATCHError keeps the raw code either way.
                int code = operationResult.getErrors().isEmpty() ? 0 : operationResult.getErrors().get(0).getCode();
                result.notifyError(new SCRATCHError(code, service.stringService.source().get(code == HttpURLConnection.HTTP_UNAUTHORIZED
                        ? LocalizedString.AUTHENTICATION_UNAUTHORIZED_ERROR : LocalizedString.AUTHENTICATION_GENERIC_ERROR)));
            }
        });
        // The operation is registered with subscriptionManager alongside its finish subscription,
        // and only then started.
        subscriptionManager.add(operation);
        operation.start();
        return result;
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<Void>> forgotPassword(String email) {
        SCRATCHObservableStateImpl<Void> result = new SCRATCHObservableStateImpl<>();
        SCRATCHOperationError validationError = validateEmail(email);
        if (validationError != null) {
            result.notifyError(validationError);
            return result;
        }
        result.notifyPending();
        // Only the trimmed email is sent. Every failure, whatever its code, is reported with code
        // 0 and the generic message.
        SCRATCHOperation<Void> operation = httpService.forgotPassword(email.trim());
        operation.didFinishEvent().subscribe(subscriptionManager, this, (operationResult, service) -> {
            if (operationResult.isSuccess()) {
                result.notifySuccess(null);
            } else {
                result.notifyError(new SCRATCHError(0, service.stringService.source().get(LocalizedString.AUTHENTICATION_GENERIC_ERROR)));
            }
        });
        subscriptionManager.add(operation);
        operation.start();
        return result;
    }

    /**
     * The server is told without waiting; the device forgets the account at once.
     */
    @Override
    public SCRATCHObservable<SCRATCHStateData<Void>> logout() {
        // The token must be read before clearAccount erases it. The logout request is started
        // without any subscription, so its outcome is never observed and the result below is
        // already a success.
        String token = getAuthenticationToken();
        if (SCRATCHStringUtils.isNotEmpty(token)) {
            httpService.logout(token).start();
        }
        clearAccount();
        SCRATCHObservableStateImpl<Void> result = new SCRATCHObservableStateImpl<>();
        result.notifySuccess(null);
        return result;
    }

    @Override
    public SCRATCHObservable<Boolean> isAccountAccessible() {
        // Always true, whether or not anyone is logged in.
        return SCRATCHObservables.justTrue();
    }

    private void refreshWebPurchases() {
        String token = getAuthenticationToken();
        // With no token there is nothing to fetch, and the current list stays as it is.
        if (SCRATCHStringUtils.isNullOrEmpty(token)) {
            return;
        }
        SCRATCHOperation<List<ProtegezVousWebPurchase>> operation = httpService.webPurchases(token);
        operation.didFinishEvent().subscribe(subscriptionManager, this, (operationResult, service) -> {
            // The list is stored before it is emitted, so storage matches what subscribers last
            // received. notifyEventIfChanged compares lists with equals, which relies on the
            // purchases' field equality, so an identical refetch emits nothing. A success with a
            // null list changes nothing.
            if (operationResult.isSuccess() && operationResult.getSuccessValue() != null) {
                service.keyValueStorage.putString(WEB_PURCHASES_KEY, service.webPurchaseMapper.objectToString(operationResult.getSuccessValue()));
                service.webPurchases.notifyEventIfChanged(operationResult.getSuccessValue());
            } else if (!operationResult.getErrors().isEmpty() && operationResult.getErrors().get(0).getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                service.clearAccount();
            }
            // Other failures (e.g. offline) keep the stored purchases.
        });
        subscriptionManager.add(operation);
        operation.start();
    }

    private List<ProtegezVousWebPurchase> storedWebPurchases() {
        String json = keyValueStorage.getString(WEB_PURCHASES_KEY, null);
        // Stored JSON is used only while a token is stored, so a list left over from an earlier
        // session is not sent while logged out.
        return json != null && SCRATCHStringUtils.isNotEmpty(getAuthenticationToken())
                ? webPurchaseMapper.mapObject(new MinimalJsonRootNode(json)) : Collections.<ProtegezVousWebPurchase>emptyList();
    }

    private void clearAccount() {
        // Null details and a null string remove both the session and the cached purchases. Both
        // observables then move to logged out and an empty list, each emitting only if its value
        // changes.
        saveAuthenticationDetails(null, null);
        keyValueStorage.putString(WEB_PURCHASES_KEY, null);
        loggedInObservable.notifyEventIfChanged(false);
        webPurchases.notifyEventIfChanged(Collections.<ProtegezVousWebPurchase>emptyList());
    }
}

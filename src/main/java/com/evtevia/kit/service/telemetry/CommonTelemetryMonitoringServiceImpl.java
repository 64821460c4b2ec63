/*
 * Keeps telemetry keys and log lines in step with application state, login status and user
 * profile. start() cancels earlier subscriptions, subscribes to the three sources with delivery on
 * the operation queue, and queues one task that records publication key, environment and version.
 * stop() cancels the subscriptions, and start() can run again because it builds a new manager.
 * Each callback receives the service as a parameter and calls a private log method on it.
 */
package com.evtevia.kit.service.telemetry;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;
import com.evtevia.temp.service.device.DeviceService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class CommonTelemetryMonitoringServiceImpl implements CommonTelemetryMonitoringService {
    private final TelemetryService telemetryService;
    private final SCRATCHApplicationState applicationState;
    private final SCRATCHOperationQueue operationQueue;
    private final AccountService accountService;
    private final KITApplicationConfig applicationConfig;
    private final DeviceService deviceService;

    /**
     * Replaced on each start(). stop() cancels it without replacing it, and start() cancels it
     * again before building a fresh one.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public CommonTelemetryMonitoringServiceImpl(TelemetryService telemetryService, SCRATCHApplicationState applicationState,
                                                SCRATCHOperationQueue operationQueue, AccountService accountService, KITApplicationConfig applicationConfig,
                                                DeviceService deviceService) {
        this.telemetryService = telemetryService;
        this.applicationState = applicationState;
        this.operationQueue = operationQueue;
        this.accountService = accountService;
        this.applicationConfig = applicationConfig;
        this.deviceService = deviceService;
    }

    @Override
    public void start() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();

        observeApplicationState();
        observeLoggedInStatus();
        observeUserId();

        // The general values are written from the operation queue, the same queue that delivers
        // the three observers' updates.
        operationQueue.add(new SCRATCHQueueTaskWithWeakParent<CommonTelemetryMonitoringServiceImpl>(this) {
            @Override
            protected void run(@Nonnull CommonTelemetryMonitoringServiceImpl parent) {
                parent.setGeneralTelemetryValues();
            }
        });
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
    }

    private void observeApplicationState() {
        applicationState.getStateChangedObservable()
                .observeOn(operationQueue)
                .subscribe(subscriptionManager, this, (state, observingService) -> observingService.logStateChange(state));
    }

    private void logStateChange(SCRATCHApplicationState.State state) {
        // Each change both adds a log line and overwrites the APPLICATION_STATE key, so the key
        // always holds the latest state.
        telemetryService.log(getClass().getSimpleName(), "Application changed state to " + state.toString());
        telemetryService.setKeyValue(TelemetryConstants.APPLICATION_STATE, state.toString());
    }

    private void observeLoggedInStatus() {
        accountService.isLoggedIn()
                .observeOn(operationQueue)
                .subscribe(subscriptionManager, this, (isLoggedIn, observingService) -> observingService.logLoggedInStatus(isLoggedIn));
    }

    private void observeUserId() {
        accountService.currentUserProfile()
                .observeOn(operationQueue)
                .subscribe(subscriptionManager, this, (currentUserProfile, observingService) -> observingService.logUserId(currentUserProfile.userId()));
    }

    private void logUserId(@Nullable String userId) {
        // A null or empty id removes the key instead of storing an empty value, so a profile
        // without an id leaves no earlier id behind.
        if (SCRATCHStringUtils.isNullOrEmpty(userId)) {
            telemetryService.removeKey(TelemetryConstants.LOGGED_IN_USER_ID);
        } else {
            telemetryService.setKeyValue(TelemetryConstants.LOGGED_IN_USER_ID, userId);
        }
    }

    private void logLoggedInStatus(boolean isLoggedIn) {
        // The flag is stored as a boolean value, and a matching log line records each change.
        telemetryService.setKeyValue(TelemetryConstants.LOGGED_IN_STATUS, isLoggedIn);

        String message = isLoggedIn ? "User is now logged in" : "User is now logged out";
        telemetryService.log(getClass().getSimpleName(), message);
    }

    private void setGeneralTelemetryValues() {
        telemetryService.setKeyValue(TelemetryConstants.PUBLICATION_KEY, applicationConfig.publicationKey());
        telemetryService.setKeyValue(TelemetryConstants.ENVIRONMENT, applicationConfig.environment());
        // Uses the device version, with the build number as the default value passed to
        // defaultString.
        telemetryService.setKeyValue(TelemetryConstants.APPLICATION_VERSION, SCRATCHStringUtils.defaultString(deviceService.getVersion(), deviceService.getBuildNumber()));
    }
}

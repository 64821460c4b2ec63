package com.evtevia.editions.account;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

import java.util.concurrent.TimeUnit;

/**
 * Keeps an account logged in while its server can't be reached: the first failed validation
 * starts a grace period, during which the session may go on from what is stored. Once it has
 * run out, the account is logged out. A successful validation (or a new login) clears it.
 */
public class KeepAccountLoggedInGracePeriodValidator {
    public static final long GRACE_PERIOD_MS = TimeUnit.DAYS.toMillis(7);
    private static final String GRACE_PERIOD_START_KEY = "accountGracePeriodStartTime";

    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SCRATCHDateProvider dateProvider;

    public KeepAccountLoggedInGracePeriodValidator(SCRATCHKeyValueStorage keyValueStorage, SCRATCHDateProvider dateProvider) {
        this.keyValueStorage = keyValueStorage;
        this.dateProvider = dateProvider;
    }

    /**
     * Called on a failed validation: starts the grace period if none is running, and tells whether
     * the session may still go on.
     */
    public synchronized boolean canContinue() {
        long now = dateProvider.now().getTime();
        if (!keyValueStorage.contains(GRACE_PERIOD_START_KEY)) {
            keyValueStorage.putLong(GRACE_PERIOD_START_KEY, now);
            return true;
        }
        return now - keyValueStorage.getLong(GRACE_PERIOD_START_KEY, now) < GRACE_PERIOD_MS;
    }

    public synchronized void clearState() {
        keyValueStorage.putString(GRACE_PERIOD_START_KEY, null);
    }
}

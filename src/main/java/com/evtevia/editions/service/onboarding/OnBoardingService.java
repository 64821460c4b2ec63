package com.evtevia.editions.service.onboarding;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.model.OnBoardingConfig;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.service.Startable;

/**
 * The onboarding of the Readers variants: it is shown, and blocks article navigation, while
 * nobody is logged in and the login has not been skipped (a skip holds until the next day). Its
 * pages come from extra/onboarding.json, loaded at start.
 */
public class OnBoardingService implements Startable {
    private final SCRATCHObservableImpl<Boolean> isCurrentlyBlocking = new SCRATCHObservableImpl<>(true, true);
    private final AccountService accountService;
    private final ReadersUserService readersUserService;
    private final KITProvider<OnBoardingConfig> configProvider;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * @param configProvider the OnBoardingConfigProvider (its config is kept loaded)
     */
    public OnBoardingService(AccountService accountService, ReadersUserService readersUserService, KITProvider<OnBoardingConfig> configProvider) {
        this.accountService = accountService;
        this.readersUserService = readersUserService;
        this.configProvider = configProvider;
    }

    @Override
    public void start() {
        // Keeps the config loaded (and cached) for the onboarding pages.
        configProvider.observable().subscribe(subscriptionManager, config -> { });
        new SCRATCHObservableCombinePair<>(accountService.isLoggedIn(), readersUserService.isLoginSkipped())
                .subscribe(subscriptionManager, isCurrentlyBlocking,
                        (loggedInAndSkipped, blocking) -> blocking.notifyEventIfChanged(
                                !Boolean.TRUE.equals(loggedInAndSkipped.first()) && !Boolean.TRUE.equals(loggedInAndSkipped.second())));
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    /**
     * Replays the current state, then each change.
     */
    public SCRATCHObservable<Boolean> isCurrentlyBlocking() {
        return isCurrentlyBlocking;
    }
}

package com.evtevia.editions.utils;

import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.util.ArticleNavigationBlocker;

/**
 * While the onboarding blocks (nobody logged in and the login not skipped today), another article
 * may not be opened: the reader is told why instead.
 */
public class ArticleNavigationOnBoardingBlocker implements ArticleNavigationBlocker {
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final MessageService messageService;
    private final StringService stringService;
    private volatile boolean isBlocking = true;

    /**
     * @param isCurrentlyBlocking OnBoardingService.isCurrentlyBlocking(): replays the current state, then each change
     */
    public ArticleNavigationOnBoardingBlocker(SCRATCHObservable<Boolean> isCurrentlyBlocking,
                                              MessageService messageService, StringService stringService) {
        this.messageService = messageService;
        this.stringService = stringService;
        isCurrentlyBlocking.subscribe(subscriptionManager, this, (blocking, blocker) -> blocker.isBlocking = Boolean.TRUE.equals(blocking));
    }

    @Override
    public SCRATCHPromise<Boolean> attemptToNavigate() {
        if (isBlocking) {
            messageService.showMessageDialog(stringService.source().get(Strings.ONBOARDING_ARTICLE_BLOCKED_TITLE),
                    stringService.source().get(Strings.ONBOARDING_ARTICLE_BLOCKED_MESSAGE));
            return SCRATCHPromise.resolved(false);
        }
        return SCRATCHPromise.resolved(true);
    }

    /**
     * Keys of the blocker's texts in /strings/strings_{language}.json.
     */
    enum Strings implements LocalizedStringKey {
        ONBOARDING_ARTICLE_BLOCKED_TITLE,
        ONBOARDING_ARTICLE_BLOCKED_MESSAGE
    }
}

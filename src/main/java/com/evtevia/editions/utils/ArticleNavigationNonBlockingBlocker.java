package com.evtevia.editions.utils;

import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.evtevia.kit.util.ArticleNavigationBlocker;

/**
 * For the variants without onboarding: articles may always be opened.
 */
public class ArticleNavigationNonBlockingBlocker implements ArticleNavigationBlocker {
    @Override
    public SCRATCHPromise<Boolean> attemptToNavigate() {
        return SCRATCHPromise.resolved(true);
    }
}

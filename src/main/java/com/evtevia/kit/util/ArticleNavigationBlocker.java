package com.evtevia.kit.util;

import com.dralanor.scratch.core.event.SCRATCHPromise;

/**
 * Decides whether the reader may open another article now (e.g. not before finishing the
 * onboarding).
 */
public interface ArticleNavigationBlocker {

    /**
     * Resolves true when the navigation may go on; it may first show the reader why not.
     */
    SCRATCHPromise<Boolean> attemptToNavigate();
}

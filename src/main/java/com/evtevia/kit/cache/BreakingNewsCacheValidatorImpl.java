package com.evtevia.kit.cache;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITPageExcerpt;

import java.util.List;

/**
 * Implemented by
 *
 * @see BreakingNewsCacheValidator Validates the page and all of it sub pages of the breaking news If
 * the etag is invalid or there's a connection error we are deleting the breaking news and all of
 * it sub pages. The {@link BreakingNewsCacheValidator} receives a {@link PageCacheValidator} for
 * each {@link KITPageExcerpt} item of the {@link KITBreakingNews}.
 */
public class BreakingNewsCacheValidatorImpl implements BreakingNewsCacheValidator {

    private final CacheValidatorFactory cacheValidatorFactory;

    /**
     * One manager for every validate call, so cancel() stops all page validators started so far,
     * not only the latest batch.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public BreakingNewsCacheValidatorImpl(CacheValidatorFactory cacheValidatorFactory) {
        this.cacheValidatorFactory = cacheValidatorFactory;
    }

    @Override
    public void validate(KITBreakingNews breakingNews) {
        // A null breaking news or an empty content list starts no validator and has no other
        // effect.
        if (breakingNews != null && SCRATCHCollectionUtils.isNotEmpty(breakingNews.contents())) {
            validateContents(breakingNews.contents());
        }
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }

    private void validateContents(List<KITPageExcerpt> contents) {
        for (KITPageExcerpt content : contents) {
            PageCacheValidator pageCacheValidator =
                    cacheValidatorFactory.pageCacheValidator(content);
            // Registered before validate() so cancel() also reaches a validator whose load is
            // still running.
            subscriptionManager.add(pageCacheValidator);
            pageCacheValidator.validate();
        }
    }
}

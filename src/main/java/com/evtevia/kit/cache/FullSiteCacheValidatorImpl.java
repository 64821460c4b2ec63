/*
 * Validates the site and every section of its hierarchy and reports a single Boolean. It merges a
 * site validator's observable with one observable per section through a combine-latest and, on the
 * first combined result, publishes true only if all values are true. Unlike the edition variant,
 * nothing is deleted here when a value is false.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSite;

/**
 * Implemented by
 *
 * @see FullSiteCacheValidator Validates the site and all of it blocks and sub pages.
 */
public class FullSiteCacheValidatorImpl implements FullSiteCacheValidator {
    /**
     * Not final because cancel() swaps in a fresh manager, which also lets the instance be reused
     * after cancellation.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final CacheValidatorFactory cacheValidatorFactory;

    public FullSiteCacheValidatorImpl(CacheValidatorFactory cacheValidatorFactory) {
        this.cacheValidatorFactory = cacheValidatorFactory;
    }

    @Override
    public SCRATCHObservable<Boolean> validateSite(final KITSite site) {
        // Cancelling first drops the validators and callback from any earlier validateSite call
        // before new ones are registered.
        cancel();
        final SCRATCHObservableImpl<Boolean> validationObservable =
                new SCRATCHObservableImpl<>(true);

        // A null site is reported valid immediately, without creating any validators.
        if (site == null) {
            validationObservable.notifyEvent(true);
        } else {
            buildCombineLatest(site).first()
                    .subscribe(new SCRATCHObservableCallbackWithWeakParent<Object[], FullSiteCacheValidatorImpl>(subscriptionManager,
                            this) {

                        @Override
                        protected void onEvent(Object[] values, FullSiteCacheValidatorImpl parent) {
                            boolean isAllValid = parent.isAllValid(values);
                            validationObservable.notifyEvent(isAllValid);
                        }
                    });
        }

        return validationObservable;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    private SCRATCHObservableCombineLatest buildCombineLatest(KITSite site) {
        SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

        SiteCacheValidator siteValidator = cacheValidatorFactory.siteCacheValidator();
        subscriptionManager.add(siteValidator);
        builder.addObservable(siteValidator.validate());

        // A site with no hierarchy or no sections is judged by the site validator alone, giving a
        // one-element array.
        if (site != null && site.hierarchy() != null
                && SCRATCHCollectionUtils.isNotEmpty(site.hierarchy()
                .sections())) {
            for (KITSectionExcerpt sectionExcerpt : site.hierarchy()
                    .sections()) {
                SectionCacheValidator sectionValidator =
                        cacheValidatorFactory.sectionCacheValidator(sectionExcerpt);
                subscriptionManager.add(sectionValidator);
                builder.addObservable(sectionValidator.validate());
            }
        }

        return builder.build();
    }

    /**
     * Each value is unboxed as a boolean. For example, [true, true] gives true, [true, false]
     * returns false at the second element, and an empty array gives true.
     */
    private boolean isAllValid(Object[] values) {
        for (Object value : values) {
            if (!(boolean) value) {
                return false;
            }
        }
        return true;
    }

}

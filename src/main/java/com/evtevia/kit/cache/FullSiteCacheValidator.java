package com.evtevia.kit.cache;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.model.KITSite;

/**
 * Validates and automatically cleans the cache of an entire site (all of its blocks and their sub
 * pages). If the site is not modified and everything is valid, notifies an "true" event. If the
 * site is invalid, it is automatically cleaned from the cache (the root directory pathToEdition) and
 * notifies a "false" event.
 */
public interface FullSiteCacheValidator extends SCRATCHCancelable {

    /**
     * @param site The site containing the blocks/pages to be validated. If the site is invalid,
     *             this 'site' is automatically cleaned from the cache (the root directory pathToEdition)
     *             and a "false" event is notified.
     * @return Notifies a "true" event if the site is modified or not, local or not and that all its
     * content is well validated. Notifies a "false" event if any of the validation fails.
     */
    SCRATCHObservable<Boolean> validateSite(KITSite site);
}

package com.evtevia.kit.cache;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.model.KITEdition;

/**
 * Validates and automatically cleans the cache of an entire edition (all its pages pages). If the
 * edition is not modified and everything is valid, notifies an "true" event. If the edition is
 * invalid, it is automatically cleaned from the cache (the root directory pathToEdition) and notifies
 * a "false" event.
 */
public interface FullEditionCacheValidator extends SCRATCHCancelable {

    /**
     * @param edition The edition containing the pages to be validated If the edition is invalid,
     *                this 'edition' is automatically cleaned from the cache (the root directory
     *                pathToEdition) and a "false" event is notified.
     * @return Notifies a "true" event if the edition is modified or not, local or not and that all
     * its content is well validated. Notifies a "false" event if any of the validation fails.
     */
    SCRATCHObservable<Boolean> validateEdition(KITEdition edition);
}

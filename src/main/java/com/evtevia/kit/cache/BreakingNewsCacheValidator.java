package com.evtevia.kit.cache;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.evtevia.kit.model.KITBreakingNews;

/**
 * Validates the pages of a breaking news list, deleting those that are no longer current.
 */
public interface BreakingNewsCacheValidator extends SCRATCHCancelable {
    void validate(KITBreakingNews breakingNews);
}

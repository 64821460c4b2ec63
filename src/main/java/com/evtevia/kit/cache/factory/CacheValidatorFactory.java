/*
 * Declares how to get cache validators for the whole site, and for a given edition, section
 * excerpt or page excerpt, each built around the model it will check.
 */
package com.evtevia.kit.cache.factory;

import com.evtevia.kit.cache.EditionCacheValidator;
import com.evtevia.kit.cache.PageCacheValidator;
import com.evtevia.kit.cache.SectionCacheValidator;
import com.evtevia.kit.cache.SiteCacheValidator;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;

public interface CacheValidatorFactory {
    SiteCacheValidator siteCacheValidator();

    EditionCacheValidator editionCacheValidator(KITEdition edition);

    SectionCacheValidator sectionCacheValidator(KITSectionExcerpt excerpt);

    PageCacheValidator pageCacheValidator(KITPageExcerpt excerpt);
}

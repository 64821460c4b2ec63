package com.evtevia.kit.viewmodel.specializedcontent.impl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.kit.service.StringService;

import java.util.Map;

/**
 * Reads the meta values of a specialized page: each is a localized entry (locale → text).
 */
final class SpecializedContentMetaHelper {
    private SpecializedContentMetaHelper() {
    }

    /**
     * The text of the value in the current language; empty when the value is missing or blank.
     */
    static SCRATCHOptional<String> metaValue(Map<String, Map<String, String>> metaValues, String key, StringService stringService) {
        Map<String, String> localizedValue = metaValues.get(key);
        String value = localizedValue != null ? stringService.stringFromLocalizedEntry(localizedValue) : null;
        return SCRATCHStringUtils.isBlank(value) ? SCRATCHOptional.<String>empty() : SCRATCHOptional.ofNullable(value);
    }
}

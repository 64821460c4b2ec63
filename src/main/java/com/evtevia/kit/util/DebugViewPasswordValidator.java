package com.evtevia.kit.util;

import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.service.RuntimeConfigService;

import javax.annotation.Nullable;

/**
 * Checks the password that unlocks the debug screen (and preview mode) against the runtime
 * config's previewModePassword. Without a configured password nothing unlocks.
 */
public class DebugViewPasswordValidator {

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SCRATCHOptional<String> password = SCRATCHOptional.empty();

    public DebugViewPasswordValidator(RuntimeConfigService runtimeConfigService) {
        runtimeConfigService.debugViewPassword().subscribe(subscriptionManager, this, (value, validator) -> validator.password = value);
    }

    public boolean isValid(@Nullable String candidate) {
        String expected = password.orElse(null);
        return expected != null && !expected.isEmpty() && expected.equals(candidate);
    }
}

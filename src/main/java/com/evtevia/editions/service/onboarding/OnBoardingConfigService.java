/*
 * Declares a service returning an operation that yields the onboarding configuration for a request
 * path.
 */
package com.evtevia.editions.service.onboarding;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.model.OnBoardingConfig;

public interface OnBoardingConfigService {
    SCRATCHOperation<OnBoardingConfig> getConfig(String getConfigPath);
}

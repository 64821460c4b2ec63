/*
 * Builds a new AnalyticsTrackerFactoryImpl for each get().
 */
package com.evtevia.kit.analytics;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.service.ApplicationConfigService;

public final class AnalyticsTrackerFactoryImpl_ItchProvider extends ItchNewInstanceProvider<AnalyticsTrackerFactoryImpl> {
  @Override
  public AnalyticsTrackerFactoryImpl get() {
    // Lookups follow the constructor's parameter order, each with an empty qualifier set. The
    // AccountService lookup result is passed on unchanged, and the factory treats a null value
    // there as "skip the V2 tracker".
    return new AnalyticsTrackerFactoryImpl(scope.get(ItchType.of(ApplicationConfigService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(EvteviaAnalyticsService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(KITApplicationConfig.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHKeyValueStorage.class), ItchQualifierValues.empty()), scope.get(ItchType.of(AccountService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(FeatureService.class), ItchQualifierValues.empty()));
  }
}

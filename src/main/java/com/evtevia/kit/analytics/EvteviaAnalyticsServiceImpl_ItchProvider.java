/*
 * Resolves the HTTP service and the application config from the scope, each without a qualifier,
 * and passes them to the service constructor in that order.
 */
package com.evtevia.kit.analytics;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.evtevia.kit.model.KITApplicationConfig;

/**
 * Creates a new EvteviaAnalyticsServiceImpl on each get().
 */
public final class EvteviaAnalyticsServiceImpl_ItchProvider extends ItchNewInstanceProvider<EvteviaAnalyticsServiceImpl> {
  @Override
  public EvteviaAnalyticsServiceImpl get() {
    return new EvteviaAnalyticsServiceImpl(scope.get(ItchType.of(EvteviaAnalyticsHttpService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(KITApplicationConfig.class), ItchQualifierValues.empty()));
  }
}

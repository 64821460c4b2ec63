/*
 * Builds a new OnBoardingViewModelFactoryImpl each time get() is called. It looks up all nine
 * constructor dependencies in the provider's scope, each by type and with an empty qualifier set.
 * The results are passed straight to the constructor.
 */
package com.evtevia.editions.viewmodel.onboarding.impl;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.editions.service.onboarding.impl.OnBoardingConfigProvider;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.SubscriptionService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

public final class OnBoardingViewModelFactoryImpl_ItchProvider extends ItchNewInstanceProvider<OnBoardingViewModelFactoryImpl> {
  @Override
  public OnBoardingViewModelFactoryImpl get() {
    // Lookups run left to right in the constructor's parameter order. Each one uses
    // ItchQualifierValues.empty(), so the scope's unqualified binding for that type is what gets
    // injected. A new or reordered constructor parameter needs a matching lookup in the same
    // position here.
    return new OnBoardingViewModelFactoryImpl(scope.get(ItchType.of(KITLayoutFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(StringService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(MessageService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(AccountService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SubscriptionService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(OnBoardingConfigProvider.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHTimer.Factory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(KITViewModelFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHKeyValueStorage.class), ItchQualifierValues.empty()));
  }
}

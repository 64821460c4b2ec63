/*
 * Dependency-injection provider that builds a new OnBoardingConfigProvider on each get() call,
 * resolving each of its eight constructor dependencies from the inherited scope by type with no
 * qualifier.
 */
package com.evtevia.editions.service.onboarding.impl;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.editions.service.onboarding.OnBoardingConfigService;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.util.ApiUrlHelper;

public final class OnBoardingConfigProvider_ItchProvider extends ItchNewInstanceProvider<OnBoardingConfigProvider> {
  @Override
  public OnBoardingConfigProvider get() {
    // Arguments are resolved in the constructor's parameter order; reordering them here or there
    // must be done in both places, because DownloaderQueue, StorageSystem and the others are
    // matched by position.
    return new OnBoardingConfigProvider(
        scope.get(ItchType.of(DownloaderQueue.class), ItchQualifierValues.empty()),
        scope.get(ItchType.of(StorageSystem.class), ItchQualifierValues.empty()),
        scope.get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty()),
        scope.get(ItchType.of(FileDescriptorBuilder.class), ItchQualifierValues.empty()),
        scope.get(ItchType.of(ApiUrlHelper.class), ItchQualifierValues.empty()),
        scope.get(ItchType.of(IOQueue.class), ItchQualifierValues.empty()),
        scope.get(ItchType.of(EtagLocalStorage.class), ItchQualifierValues.empty()),
        scope.get(ItchType.of(OnBoardingConfigService.class), ItchQualifierValues.empty())
        );
  }
}

/*
 * Dependency-injection provider that builds a new KITLocalProviderFactoryImpl on each get call,
 * looking up its five constructor services from the injection scope.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public final class KITLocalProviderFactoryImpl_ItchProvider extends ItchNewInstanceProvider<KITLocalProviderFactoryImpl> {
  @Override
  public KITLocalProviderFactoryImpl get() {
    // Each service is resolved by its type with empty qualifiers, in the constructor's parameter
    // order. The factory object is new each time, but whether the services are shared depends on
    // how the scope binds them.
    return new KITLocalProviderFactoryImpl(scope.get(ItchType.of(DownloaderFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(StorageSystem.class), ItchQualifierValues.empty()), scope.get(ItchType.of(FileDescriptorBuilder.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(IOQueue.class), ItchQualifierValues.empty()));
  }
}

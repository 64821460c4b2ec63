/*
 * Creates a KITProviderFactoryImpl for the Itch container by fetching each of its six services
 * from the inherited scope, looked up by type with empty qualifiers.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

public final class KITProviderFactoryImpl_ItchProvider extends ItchNewInstanceProvider<KITProviderFactoryImpl> {
  @Override
  public KITProviderFactoryImpl get() {
    // Every call builds a new factory; the six lookups follow the constructor's parameter order,
    // with IOQueue last, so reordering constructor parameters requires reordering these lookups
    // too.
    return new KITProviderFactoryImpl(scope.get(ItchType.of(DownloaderFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(DownloaderQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(StorageSystem.class), ItchQualifierValues.empty()), scope.get(ItchType.of(FileDescriptorBuilder.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(IOQueue.class), ItchQualifierValues.empty()));
  }
}

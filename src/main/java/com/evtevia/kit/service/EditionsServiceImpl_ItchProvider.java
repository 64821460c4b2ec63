/*
 * Builds an EditionsServiceImpl for the dependency scope. get() resolves each of the seventeen
 * constructor arguments from scope by its type, each with an empty qualifier, and passes them in
 * the constructor's parameter order. Each call to get() constructs a fresh instance rather than
 * returning an earlier one.
 */
package com.evtevia.kit.service;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.editionCleaner.EditionCleaner;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

public final class EditionsServiceImpl_ItchProvider extends ItchNewInstanceProvider<EditionsServiceImpl> {
  @Override
  public EditionsServiceImpl get() {
    // Adding, removing or reordering a constructor parameter of EditionsServiceImpl needs the same
    // change here, and each type requested here has to be available from the scope.
    return new EditionsServiceImpl(scope.get(ItchType.of(KITProviderFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(KITViewModelFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(DownloaderFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(DownloadProgressFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(DownloaderQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(EditionCleaner.class), ItchQualifierValues.empty()), scope.get(ItchType.of(ThumbnailService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHApplicationState.class), ItchQualifierValues.empty()), scope.get(ItchType.of(PreviewState.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SettingService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHKeyValueStorage.class), ItchQualifierValues.empty()), scope.get(ItchType.of(CacheValidatorFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(FileDescriptorBuilder.class), ItchQualifierValues.empty()), scope.get(ItchType.of(StorageSystem.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(KITReadingPositionService.class), ItchQualifierValues.empty()));
  }
}

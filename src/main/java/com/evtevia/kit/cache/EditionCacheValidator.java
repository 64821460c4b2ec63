/*
 * Checks one cached edition: updateDataWithProvider asks the local provider factory for the
 * edition, stores the first result it reports in the edition field and then calls the base class's
 * startValidation. getFileDescriptor reads the same field, so the descriptor is built from the
 * constructor's edition before data arrives and from the loaded edition afterwards.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;

/**
 * Implemented by
 *
 * @see CacheValidator Loads a {@link KITEdition} from a provider and validate it's ETag.
 * @see BaseCacheValidator
 */
public class EditionCacheValidator extends BaseCacheValidator<KITEdition> {

    /**
     * Starts as the edition passed in and is replaced by the provider's data, which is why it is
     * not final.
     */
    private KITEdition edition;

    public EditionCacheValidator(KITEdition edition,
                                 EtagValidator etagValidator,
                                 FileDescriptorBuilder fileDescriptorBuilder,
                                 StorageSystem storageSystem,
                                 KITLocalProviderFactory providerFactory,
                                 SCRATCHConnectivityService connectivityService) {
        super(etagValidator, fileDescriptorBuilder, storageSystem, providerFactory, connectivityService);
        this.edition = edition;
    }

    @Override
    protected void updateDataWithProvider() {
        // Tags the provider request with CACHE_CLEANER, whereas the page and section validators
        // use CACHE_VALIDATION.
        DownloaderMetadataImpl downloaderMetadata = DownloaderMetadataImpl.builder()
                                                                          .type(MetadataType.CACHE_CLEANER)
                                                                          .build();
        final KITProvider provider = providerFactory.editionProvider(edition, downloaderMetadata);

        // Registering the provider with the inherited subscription manager ties its lifetime to
        // this validator's cancellation.
        subscriptionManager.add(provider);

        provider.observable()
                .first()
                .subscribe(new SCRATCHObservableStateDataWithWeakParent<KITEdition, EditionCacheValidator>(subscriptionManager,
                                                                                                           this) {

                    @Override
                    protected void onData(KITEdition data,
                                          EditionCacheValidator parent) {
                        // The field must be updated before startValidation so that the file
                        // descriptor reflects the loaded edition.
                        parent.edition = data;
                        parent.startValidation();
                    }
                });
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildEditionDescriptor(edition);
    }
}

/*
 * Validates the cached site file: updateDataWithProvider asks the local provider factory for the
 * site and starts the base class's validation when the first data arrives. getFileDescriptor takes
 * no argument because the site descriptor is built without one.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.model.KITSite;
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;

/**
 * Implemented by
 *
 * @see CacheValidator Loads a {@link KITSite} from a provider and validate it's etag.
 * @see BaseCacheValidator
 */
public class SiteCacheValidator extends BaseCacheValidator<KITSite> {

    public SiteCacheValidator(EtagValidator etagValidator,
                              FileDescriptorBuilder fileDescriptorBuilder,
                              StorageSystem storageSystem,
                              KITLocalProviderFactory providerFactory,
                              SCRATCHConnectivityService connectivityService) {
        super(etagValidator, fileDescriptorBuilder, storageSystem, providerFactory, connectivityService);
    }

    @Override
    protected void updateDataWithProvider() {
        // No downloader metadata is passed here, unlike the edition, section and page validators.
        final KITProvider provider = providerFactory.siteProvider();

        subscriptionManager.add(provider);

        provider.observable()
                .first()
                .subscribe(new SCRATCHObservableStateDataWithWeakParent<KITSite, SiteCacheValidator>(subscriptionManager,
                                                                                                     this) {
                    @Override
                    protected void onData(KITSite data,
                                          SiteCacheValidator parent) {
                        parent.startValidation();
                    }
                });
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildSiteDescriptor();
    }
}

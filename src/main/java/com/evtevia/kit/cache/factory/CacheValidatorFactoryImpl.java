/*
 * Builds cache validators by pairing a new ETag validator with the collaborators captured at
 * construction. Each public method first calls createEtagValidator. It then passes that validator,
 * together with the same shared file descriptor builder, storage system, provider factory and
 * connectivity service, into the matching validator constructor. Validators therefore share those
 * collaborators but never an ETag validator instance.
 */
package com.evtevia.kit.cache.factory;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.api.EtagHttpService;
import com.evtevia.kit.cache.EditionCacheValidator;
import com.evtevia.kit.cache.EtagValidator;
import com.evtevia.kit.cache.EtagValidatorImpl;
import com.evtevia.kit.cache.PageCacheValidator;
import com.evtevia.kit.cache.SectionCacheValidator;
import com.evtevia.kit.cache.SiteCacheValidator;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Visible only within this package; code elsewhere uses it through the CacheValidatorFactory
 * interface.
 */
class CacheValidatorFactoryImpl implements CacheValidatorFactory {

    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final StorageSystem storageSystem;
    private final KITLocalProviderFactory providerFactory;

    /**
     * Goes both to every validator built here and to each ETag validator those validators receive.
     */
    private SCRATCHConnectivityService connectivityService;
    private final EtagHttpService etagHttpService;
    private final EtagLocalStorage etagLocalStorage;

    /**
     * Stores the collaborators without null checks, so a null argument is passed on unchanged to
     * every validator created later.
     */
    public CacheValidatorFactoryImpl(FileDescriptorBuilder fileDescriptorBuilder,
                                     StorageSystem storageSystem,
                                     KITLocalProviderFactory providerFactory,
                                     SCRATCHConnectivityService connectivityService,
                                     EtagHttpService etagHttpService,
                                     EtagLocalStorage etagLocalStorage) {
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.storageSystem = storageSystem;
        this.providerFactory = providerFactory;
        this.connectivityService = connectivityService;
        this.etagHttpService = etagHttpService;
        this.etagLocalStorage = etagLocalStorage;
    }

    @Override
    public SiteCacheValidator siteCacheValidator() {
        // A new ETag validator on each call, so two site validators from this factory never hold
        // the same ETag validator instance.
        final EtagValidator etagValidator = createEtagValidator();
        return new SiteCacheValidator(
            etagValidator,
            fileDescriptorBuilder,
            storageSystem,
            providerFactory,
            connectivityService
        );
    }

    @Override
    public EditionCacheValidator editionCacheValidator(KITEdition edition) {
        // The edition is handed to the validator as it is; this method does not check it for null
        // before building.
        final EtagValidator etagValidator = createEtagValidator();
        return new EditionCacheValidator(
            edition,
            etagValidator,
            fileDescriptorBuilder,
            storageSystem,
            providerFactory,
            connectivityService
        );
    }

    @Override
    public SectionCacheValidator sectionCacheValidator(KITSectionExcerpt excerpt) {
        // Same build order as the other methods: a fresh ETag validator first, then the excerpt
        // and the shared collaborators.
        final EtagValidator etagValidator = createEtagValidator();
        return new SectionCacheValidator(
            excerpt,
            etagValidator,
            fileDescriptorBuilder,
            storageSystem,
            providerFactory,
            connectivityService
        );
    }

    @Override
    public PageCacheValidator pageCacheValidator(KITPageExcerpt excerpt) {
        final EtagValidator etagValidator = createEtagValidator();
        return new PageCacheValidator(
            excerpt,
            etagValidator,
            fileDescriptorBuilder,
            storageSystem,
            providerFactory,
            connectivityService
        );
    }

    /**
     * Combines the ETag HTTP service, the local ETag store and the connectivity service into a new
     * EtagValidatorImpl each time it is called.
     */
    private EtagValidator createEtagValidator() {
         return new EtagValidatorImpl(etagHttpService, etagLocalStorage, connectivityService);
    }

}

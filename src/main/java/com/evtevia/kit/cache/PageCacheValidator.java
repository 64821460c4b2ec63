/*
 * Validates one cached page: updateDataWithProvider loads the page for the stored excerpt, keeps
 * the loaded page and starts the base class's validation, or calls continueValidation(true)
 * instead on a provider error. When deletion runs, deleteOnStorage removes the page's cached file
 * and, recursively, the files of every page in its contents tree.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;

import java.util.Collections;
import java.util.List;

/**
 * Implemented by
 *
 * @see CacheValidator Loads a {@link KITPageExcerpt} from a provider and validate it's etag and of
 * all of its page sub contents. If the etag is invalid or nonexistent we delete it and it sub
 * contents
 * @see BaseCacheValidator
 */
public class PageCacheValidator extends BaseCacheValidator<KITPageExcerpt> {
    /**
     * Holds the excerpt until the provider delivers a KITPage, which then replaces it. Deletion
     * walks the contents of whichever object is current.
     */
    private KITPageExcerpt page;
    /**
     * Fixed at construction, so provider requests and getFileDescriptor always use the original
     * excerpt, even after page is replaced.
     */
    private final KITPageExcerpt pageExcerpt;

    public PageCacheValidator(final KITPageExcerpt page,
                              final EtagValidator etagValidator,
                              final FileDescriptorBuilder fileDescriptorBuilder,
                              final StorageSystem storageSystem,
                              final KITProviderFactory providerFactory,
                              final SCRATCHConnectivityService connectivityService) {

        super(etagValidator, fileDescriptorBuilder, storageSystem, providerFactory, connectivityService);

        pageExcerpt = page;
        this.page = page;
    }

    @Override
    protected void updateDataWithProvider() {
        DownloaderMetadataImpl downloaderMetadata = DownloaderMetadataImpl.builder()
                                                                          .type(MetadataType.CACHE_VALIDATION)
                                                                          .build();
        final KITProvider provider = providerFactory.pageProvider(pageExcerpt, downloaderMetadata);

        subscriptionManager.add(provider);

        provider.observable()
                .first()
                .subscribe(new SCRATCHObservableStateDataWithWeakParent<KITPage, PageCacheValidator>(subscriptionManager,
                                                                                                    this) {

                    @Override
                    protected void onData(KITPage data,
                                          PageCacheValidator parent) {

                        parent.page = data;
                        parent.startValidation();
                    }

                    @Override
                    public void onError(SCRATCHOperationError error,
                                        PageCacheValidator parent) {
                        // A provider error does not start validation with data; it passes a true
                        // flag to continueValidation instead.
                        parent.continueValidation(true);
                    }
                });
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildPageDescriptor(pageExcerpt);
    }

    @Override
    protected void deleteOnStorage() {
        // Wrapping the page in a one-element list lets the recursive helper delete the page itself
        // and its contents in one pass. The base class's deletion is not called here.
        deleteContents(Collections.singletonList(page));
    }

    /**
     * Deletes depth-first: for page A with contents [B, C], where B contains [D], files are
     * deleted in the order A, B, D, C. A null or empty list ends that branch. The loop variable
     * shadows the page field.
     */
    private void deleteContents(List<KITPageExcerpt> contents) {
        if (SCRATCHCollectionUtils.isNotEmpty(contents)) {
            for (KITPageExcerpt page : contents) {
                storageSystem.delete(fileDescriptorBuilder.buildPageDescriptor(page));
                deleteContents(page.contents());
            }
        }
    }
}

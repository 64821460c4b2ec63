/*
 * Validates one cached section: updateDataWithProvider loads the section through the local
 * provider factory, swaps the loaded section into the field and starts the base validation, or
 * calls continueValidation(true) on a provider error. On deletion it runs the base deletion first,
 * then removes the cached files of the section's pages and of the pages inside each of its blocks,
 * descending recursively through each page's contents.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;

import java.util.List;

/**
 * Implemented by
 *
 * @see CacheValidator Loads a {@link KITSectionExcerpt} from a provider and validate it's etag and
 * of all of its blocks. If the etag is invalid or nonexistent we delete it and it blocks
 * @see BaseCacheValidator
 */
public class SectionCacheValidator extends BaseCacheValidator<KITSectionExcerpt> {

    /**
     * Starts as the excerpt and is replaced by the loaded KITSection, so getFileDescriptor and
     * deleteOnStorage use the loaded section once it arrives.
     */
    private KITSectionExcerpt section;

    public SectionCacheValidator(KITSectionExcerpt section,
                                 EtagValidator etagValidator,
                                 FileDescriptorBuilder fileDescriptorBuilder,
                                 StorageSystem storageSystem,
                                 KITLocalProviderFactory providerFactory,
                                 SCRATCHConnectivityService connectivityService) {
        super(etagValidator, fileDescriptorBuilder, storageSystem, providerFactory, connectivityService);
        this.section = section;
    }

    @Override
    protected void updateDataWithProvider() {
        DownloaderMetadataImpl downloaderMetadata = DownloaderMetadataImpl.builder()
                                                                          .type(MetadataType.CACHE_VALIDATION)
                                                                          .build();
        // The request uses whatever the section field holds at call time, tagged CACHE_VALIDATION.
        final KITProvider provider = providerFactory.sectionProvider(section, downloaderMetadata);

        subscriptionManager.add(provider);

        provider.observable()
                .first()
                .subscribe(new SCRATCHObservableStateDataWithWeakParent<KITSection, SectionCacheValidator>(subscriptionManager,
                                                                                                           this) {
                    @Override
                    protected void onData(KITSection data,
                                          SectionCacheValidator parent) {
                        // Updated before startValidation so that any later deletion sees the
                        // loaded section's contents and blocks.
                        parent.section = data;
                        parent.startValidation();
                    }

                    @Override
                    public void onError(SCRATCHOperationError error,
                                        SectionCacheValidator parent) {
                        parent.continueValidation(true);
                    }
                });
    }

    @Override
    protected FileDescriptor getFileDescriptor() {
        return fileDescriptorBuilder.buildSectionDescriptor(section);
    }

    @Override
    protected void deleteOnStorage() {
        // The base deletion runs first; the page and block cleanup below only adds the section's
        // child files.
        super.deleteOnStorage();

        deleteContents(section.contents());
        deleteBlocks(section.blocks());
    }

    /**
     * Uses the same depth-first walk as PageCacheValidator: each page's file, then its contents.
     * Null or empty lists stop the walk.
     */
    private void deleteContents(List<KITPageExcerpt> contents) {
        if (SCRATCHCollectionUtils.isNotEmpty(contents)) {
            for (KITPageExcerpt page : contents) {
                storageSystem.delete(fileDescriptorBuilder.buildPageDescriptor(page));
                deleteContents(page.contents());
            }
        }
    }

    /**
     * Blocks have no file of their own here; only the pages in each block's contents are deleted.
     * For example, a block holding pages [P, Q] removes P, then P's contents, then Q.
     */
    private void deleteBlocks(List<KITBlock> blocks) {
        if (SCRATCHCollectionUtils.isNotEmpty(blocks)) {
            for (KITBlock block : blocks) {
                deleteContents(block.contents());
            }
        }
    }
}

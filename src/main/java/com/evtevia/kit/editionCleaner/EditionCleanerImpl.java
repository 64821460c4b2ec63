/*
 * Collects the storage descriptors that belong to an edition and either deletes them or returns
 * them. It walks from the edition to its sections, from each section to its pages, and from each
 * page to its media URLs. Sections and pages are loaded from storage asynchronously, so every
 * level yields a promise, and partial sets are merged with the promise helper. The cleaner mode
 * picked by the public entry point is threaded through every step and decides which descriptors
 * are left out.
 */
package com.evtevia.kit.editionCleaner;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHFunctionWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.PromiseHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EditionCleanerImpl implements EditionCleaner {

    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final StorageSystem storageSystem;

    public EditionCleanerImpl(FileDescriptorBuilder fileDescriptorBuilder,
                              StorageSystem storageSystem) {
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.storageSystem = storageSystem;
    }

    @Override
    public void fullClean(KITEdition edition) {
        // The promise is not returned, and deletion is attached only as a success callback, so if
        // the combined promise fails nothing is deleted.
        editionResourcesForClean(edition, CleanerMode.FULL_CLEAN).onSuccess(new DeleteResourcesCallback(storageSystem));
    }

    @Override
    public void manualClean(KITEdition edition) {
        // Same flow as a full clean, but the manual mode spares the edition and thumbnail
        // descriptors, the first section's descriptor and the main visual of section headline
        // pages.
        editionResourcesForClean(edition, CleanerMode.MANUAL_CLEAN).onSuccess(new DeleteResourcesCallback(storageSystem));
    }

    @Override
    public SCRATCHPromise<Set<FileDescriptor>> fullEditionFileDescriptors(KITEdition edition) {
        // Auto mode includes the edition, thumbnail and every section descriptor, and it takes all
        // media URLs of each page rather than only the cleanable ones; nothing is deleted here.
        return editionResourcesForClean(edition, CleanerMode.AUTO_CLEAN);
    }

    @Override
    public SCRATCHPromise<Set<FileDescriptor>> fullPageFileDescriptors(KITPageExcerpt pageExcerpt) {
        // No section is passed, which only matters in manual mode; the result is the page
        // descriptor plus descriptors for all of the page's media URLs.
        return findPageResources(pageExcerpt, null, CleanerMode.AUTO_CLEAN);
    }

    /**
     * Parts are gathered as a list of promises and merged at the end; a null edition leaves the
     * list empty, and whatever the helper gives for no inputs is returned.
     */
    private SCRATCHPromise<Set<FileDescriptor>> editionResourcesForClean(KITEdition edition, CleanerMode cleanerMode) {
        List<SCRATCHPromise<Set<FileDescriptor>>> result = new ArrayList<>();
        if (edition != null) {

            Set<FileDescriptor> editionFileDescriptors = new HashSet<>();
            // Manual mode leaves the edition and thumbnail files in place, but the PDF below is
            // still included in every mode.
            if (!cleanerMode.equals(CleanerMode.MANUAL_CLEAN)) {
                editionFileDescriptors.add(fileDescriptorBuilder.buildEditionDescriptor(edition));
                editionFileDescriptors.add(fileDescriptorBuilder.buildThumbnailDescriptor(edition));
            }
            // A PDF edition's content is its PDF file.
            if (edition.isPdf()) {
                editionFileDescriptors.add(fileDescriptorBuilder.buildMediaDescriptor(edition.pdf().url()));
            }
            result.add(SCRATCHPromise.resolved(editionFileDescriptors));

            if (SCRATCHCollectionUtils.isNotEmpty(edition.sections())) {
                result.add(findEditionResources(edition.sections(), cleanerMode));
            }

        }
        return PromiseHelpers.combinePromiseSets(result);
    }

    /**
     * For each section this produces a resolved set with the section's own descriptor and a
     * pending set with everything reached by loading that section. With sections S1 and S2 in
     * manual mode, the descriptor sets hold only S2, yet the page resources of both S1 and S2 are
     * still collected.
     */
    private SCRATCHPromise<Set<FileDescriptor>> findEditionResources(List<KITSectionExcerpt> sections, CleanerMode cleanerMode) {
        List<SCRATCHPromise<Set<FileDescriptor>>> result = new ArrayList<>();

        if (SCRATCHCollectionUtils.isNotEmpty(sections)) {
            CleanerMode mode = cleanerMode;
            for (KITSectionExcerpt section : sections) {
                Set<FileDescriptor> fileDescriptorsSections = new HashSet<>();
                FileDescriptor sectionFileDescriptor = fileDescriptorBuilder.buildSectionDescriptor(section);
                fileDescriptorsSections.add(sectionFileDescriptor);

                // A manual clean keeps the first section's descriptor
                if (mode.equals(CleanerMode.MANUAL_CLEAN) && section.equals(sections.get(0))) {
                    // The match uses equals, so a later excerpt equal to the first one is spared
                    // too; the descriptor is still used below to load that section's pages.
                    fileDescriptorsSections.remove(sectionFileDescriptor);
                }
                result.add(SCRATCHPromise.resolved(fileDescriptorsSections));

                result.add(findSectionResources(sectionFileDescriptor, cleanerMode));
            }
        }
        return PromiseHelpers.combinePromiseSets(result);
    }

    private SCRATCHPromise<Set<FileDescriptor>> findSectionResources(FileDescriptor sectionFileDescriptor, final CleanerMode cleanerMode) {
        // The mapper returns another promise, and the declared result type shows that the caller
        // gets a single promise of the inner descriptor set.
        return storageSystem.findResource(sectionFileDescriptor, KITSection.class).onSuccessReturn(new SectionResourcesMapper(cleanerMode));
    }

    /**
     * Gathers pages from the section's direct contents and from its blocks, then resolves each
     * page on its own. Nesting is followed one level only: with contents [A], A containing B and B
     * containing C, pages A and B are resolved but C is not. A page reached twice is looked up
     * twice.
     */
    private SCRATCHPromise<Set<FileDescriptor>> findSectionResources(KITSection section, CleanerMode cleanerMode) {
        List<SCRATCHPromise<Set<FileDescriptor>>> result = new ArrayList<>();
        List<KITPageExcerpt> pages = new ArrayList<>();

        pages.addAll(pageExcerptsForSectionContents(section));
        pages.addAll(pageExcerptsForSectionBlocks(section));

        for (KITPageExcerpt page : pages) {
            result.add(findPageResources(page, section, cleanerMode));
        }
        return PromiseHelpers.combinePromiseSets(result);
    }

    /**
     * The page descriptor is built from the excerpt without loading anything, then merged with the
     * media descriptors found after the stored page is loaded.
     */
    private SCRATCHPromise<Set<FileDescriptor>> findPageResources(KITPageExcerpt pageExcerpt, KITSection section, CleanerMode cleanerMode) {
        Set<FileDescriptor> pageDescriptors = new HashSet<>();
        FileDescriptor pageFileDescriptor = fileDescriptorBuilder.buildPageDescriptor(pageExcerpt);
        pageDescriptors.add(pageFileDescriptor);

        SCRATCHPromise<Set<FileDescriptor>> pageResults = findPageContentResources(pageFileDescriptor, section, cleanerMode);

        return PromiseHelpers.combinePromiseSets(SCRATCHPromise.resolved(pageDescriptors), pageResults);
    }

    private SCRATCHPromise<Set<FileDescriptor>> findPageContentResources(FileDescriptor fileDescriptor, KITSection section, final CleanerMode cleanerMode) {
        return storageSystem.findResource(fileDescriptor, KITPage.class).map(new PageContentResourcesMapper(section, cleanerMode, fileDescriptorBuilder));
    }

    /**
     * Each direct page is followed at once by its own child pages. A null section or empty
     * contents gives an empty list.
     */
    private List<KITPageExcerpt> pageExcerptsForSectionContents(KITSectionExcerpt sectionExcerpt) {
        List<KITPageExcerpt> results = new ArrayList<>();

        if (sectionExcerpt != null && SCRATCHCollectionUtils.isNotEmpty(sectionExcerpt.contents())) {
            List<KITPageExcerpt> excerpts = sectionExcerpt.contents();

            for (KITPageExcerpt page : excerpts) {
                results.add(page);
                List<KITPageExcerpt> pageContentsResults = pageExcerptsForPageExcerpt(page);
                results.addAll(pageContentsResults);
            }
        }

        return results;
    }

    private List<KITPageExcerpt> pageExcerptsForSectionBlocks(KITSectionExcerpt sectionExcerpt) {
        List<KITPageExcerpt> results = new ArrayList<>();

        if (sectionExcerpt != null && SCRATCHCollectionUtils.isNotEmpty(sectionExcerpt.blocks())) {
            List<KITBlock> blocks = sectionExcerpt.blocks();
            for (KITBlock block : blocks) {
                List<KITPageExcerpt> blockContents = pageExcerptsForBlockContents(block);
                results.addAll(blockContents);
            }
        }

        return results;
    }

    private List<KITPageExcerpt> pageExcerptsForBlockContents(KITBlock block) {
        List<KITPageExcerpt> results = new ArrayList<>();

        if (block != null && SCRATCHCollectionUtils.isNotEmpty(block.contents())) {
            List<KITPageExcerpt> contents = block.contents();
            for (KITPageExcerpt page : contents) {
                results.add(page);
                List<KITPageExcerpt> blockContentsResults = pageExcerptsForPageExcerpt(page);
                results.addAll(blockContentsResults);
            }
        }

        return results;
    }

    /**
     * Returns only the page's direct children, not theirs, and this is what limits the traversal
     * to one level.
     */
    private List<KITPageExcerpt> pageExcerptsForPageExcerpt(KITPageExcerpt page) {
        List<KITPageExcerpt> results = new ArrayList<>();

        if (page != null && SCRATCHCollectionUtils.isNotEmpty(page.contents())) {
            results.addAll(page.contents());
        }

        return results;
    }

    @FieldsAndParametersAreNonnullByDefault
    private class SectionResourcesMapper extends SCRATCHFunctionWithWeakParent<KITSection, SCRATCHPromise<Set<FileDescriptor>>, EditionCleanerImpl> {
        private final CleanerMode cleanerMode;

        SectionResourcesMapper(CleanerMode cleanerMode) {
            super(EditionCleanerImpl.this);
            this.cleanerMode = cleanerMode;
        }

        @Override
        @Nullable
        protected SCRATCHPromise<Set<FileDescriptor>> apply(KITSection value, @Nonnull EditionCleanerImpl ref) {
            return ref.findSectionResources(value, cleanerMode);
        }

        @Override
        protected SCRATCHPromise<Set<FileDescriptor>> defaultValue() {
            return SCRATCHPromise.resolved(Collections.<FileDescriptor>emptySet());
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class PageContentResourcesMapper implements SCRATCHFunction<KITPage, Set<FileDescriptor>> {

        private final KITSection section;
        private final CleanerMode cleanerMode;
        private final FileDescriptorBuilder fileDescriptorBuilder;

        PageContentResourcesMapper(KITSection section, CleanerMode cleanerMode, FileDescriptorBuilder fileDescriptorBuilder) {
            this.section = section;
            this.cleanerMode = cleanerMode;
            this.fileDescriptorBuilder = fileDescriptorBuilder;
        }

        @Override
        public Set<FileDescriptor> apply(KITPage value) {
            Set<FileDescriptor> pageContentDescriptors = new HashSet<>();
            List<String> allMediaUrl = getAllMediaUrls(value, section, cleanerMode);
            if (SCRATCHCollectionUtils.isNotEmpty(allMediaUrl)) {
                for (String mediaUrl : allMediaUrl) {
                    pageContentDescriptors.add(fileDescriptorBuilder.buildMediaDescriptor(mediaUrl));
                }
            }
            return pageContentDescriptors;
        }

        /**
         * Checks run in order. A manual clean of a page that heads the given section keeps its
         * main visual, and auto mode takes every media URL. Full mode, and manual mode for other
         * pages or with no section, take only the cleanable URLs.
         */
        private List<String> getAllMediaUrls(KITPage page, @Nullable KITSection section, CleanerMode cleanerMode) {
            if (cleanerMode.equals(CleanerMode.MANUAL_CLEAN) && section != null && page.isHeadlineOfSection(section)) {
                return page.getAllCleanableUrlsExcludingMainVisual();
            }

            if (cleanerMode.equals(CleanerMode.AUTO_CLEAN)) {
                return page.getAllMediaUrls();
            }

            return page.getAllCleanableUrls();
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class DeleteResourcesCallback implements SCRATCHConsumer<Set<FileDescriptor>> {

        private final StorageSystem storageSystem;

        DeleteResourcesCallback(StorageSystem storageSystem) {
            this.storageSystem = storageSystem;
        }

        @Override
        public void accept(Set<FileDescriptor> value) {
            storageSystem.delete(value);
        }
    }

    /**
     * Package-private, so only the public methods choose a mode: full and manual for deletion,
     * auto for the descriptor queries.
     */
    enum CleanerMode {
        FULL_CLEAN,
        MANUAL_CLEAN,
        AUTO_CLEAN
    }
}

/*
 * Works out, as a Boolean promise, whether the stored resources behind an edition, a section, a
 * page or a media URL already exist in local storage. Each public check looks up one stored object
 * through storageSystem and then hands it to a chain of private function objects that walk its
 * children: an edition leads to its first section (and a capped second section after home), a
 * section leads to its content pages and then its headline-block pages, and a page leads to its
 * media and then its nested pages. Pages are checked one at a time through a shared queue, and the
 * chain stops at the first false. A failed lookup resolves to false instead of failing the
 * promise.
 */
package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHFunctionWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.telemetry.TelemetryConstants;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class ProgressHelper {
    /**
     * Compared against the first section's key; only when the first section has this key is a
     * second section also checked.
     */
    public static final String HOME_SECTION_KEY = "home";
    /**
     * Page cap for that second section: only its first two downloadable content pages are checked,
     * while its headline-block pages are still checked without a cap.
     */
    public static final int READY_TO_OPEN_MINIMUM_PAGES = 2;

    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final StorageSystem storageSystem;

    public ProgressHelper(final FileDescriptorBuilder fileDescriptorBuilder, final StorageSystem storageSystem) {
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.storageSystem = storageSystem;
    }

    /**
     * @return A promise that resolves to true if the results of GET for the excerpt's EP "edition" and
     * the EP "section" associated with the home excerpt corresponding to the excerpt exists.
     * The promise will resolve to false otherwise.
     */
    public SCRATCHPromise<Boolean> editionResourcesReadyToOpenAllExists(final KITEditionExcerpt EDITION_EXCERPT) {
        final FileDescriptor EDITION_DESCRIPTOR = fileDescriptorBuilder.buildEditionDescriptor(EDITION_EXCERPT);
        // The error branch turns a failed lookup into a resolved false, so callers never see the
        // error.
        return storageSystem.findResource(EDITION_DESCRIPTOR, KITEdition.class)
                .thenReturn(new EditionSectionsReady(this, EDITION_EXCERPT.url()), e -> SCRATCHPromise.resolved(false));
    }

    /**
     * @param sectionExcerpt The excerpt containing all the information needed for the progress.
     * @return A promise that resolves to true if the results of GET all resources associated to the
     * section provided exist, to false otherwise.
     */
    public SCRATCHPromise<Boolean> sectionResourcesAllExist(final KITSectionExcerpt sectionExcerpt) {
        // Integer.MAX_VALUE means every downloadable content page is checked.
        return sectionResourcesAllExist(sectionExcerpt, Integer.MAX_VALUE);
    }

    public SCRATCHPromise<Boolean> sectionResourcesAllExist(final KITSectionExcerpt sectionExcerpt, final Integer
            sectionsToVerify) {
        // The limit only applies to the section's contents; pages under headline blocks are
        // checked afterwards without it.
        final FileDescriptor SECTION_DESCRIPTOR = fileDescriptorBuilder.buildSectionDescriptor(sectionExcerpt);
        return storageSystem.findResource(SECTION_DESCRIPTOR, KITSection.class)
                .thenReturn(new SectionContentsReady(this, sectionsToVerify, sectionExcerpt.url()), e -> SCRATCHPromise.resolved(false));
    }

    /**
     * @param pageExcerpt Excerpt that contains all the information needed for the verification of the
     *                    page's media.
     * @return A promise that resolves to true if the results of GET of the provided excerpt and all
     * the media associated with the page exist, to false otherwise.
     */
    public SCRATCHPromise<Boolean> pageResourcesAllExist(final KITPageExcerpt pageExcerpt) {
        final FileDescriptor PAGE_DESCRIPTOR = fileDescriptorBuilder.buildPageDescriptor(pageExcerpt);
        return storageSystem.findResource(PAGE_DESCRIPTOR, KITPage.class)
                .thenReturn(new PageMediaReady(this, pageExcerpt.url()), e -> SCRATCHPromise.resolved(false));
    }

    /**
     * @param mediaUrlsToVerify Media URLs to verify.
     * @return A promise that resolves to true if all the media files exist (or the list is null or empty),
     * to false otherwise.
     */
    public SCRATCHPromise<Boolean> mediasAllExist(final List<String> mediaUrlsToVerify) {
        // Null or empty counts as ready, so a page without media passes straight on to its nested
        // pages.
        if (SCRATCHCollectionUtils.isNullOrEmpty(mediaUrlsToVerify)) {
            return SCRATCHPromise.resolved(true);
        }

        // Collected in a set so equal descriptors built from repeated URLs are checked once, in a
        // single allResourcesExist call rather than one call per URL.
        final Set<FileDescriptor> MEDIAS_DESCRIPTORS = new HashSet<>();
        for (String url : mediaUrlsToVerify) {
            MEDIAS_DESCRIPTORS.add(fileDescriptorBuilder.buildMediaDescriptor(url));
        }
        return storageSystem.allResourcesExist(MEDIAS_DESCRIPTORS);
    }

    /**
     * @param url Media URL as String to verify if exists.
     * @return A promise that resolves to true if the media file exist, to false otherwise.
     */
    public SCRATCHPromise<Boolean> mediaExists(final String url) {
        final FileDescriptor MEDIA_DESCRIPTOR = fileDescriptorBuilder.buildMediaDescriptor(url);
        return storageSystem.resourceExists(MEDIA_DESCRIPTOR);
    }

    private SCRATCHPromise<Boolean> contentsResourcesAllExist(final List<KITPageExcerpt> pageExcerpts) {
        return contentsResourcesAllExist(pageExcerpts, Integer.MAX_VALUE);
    }

    private SCRATCHPromise<Boolean> contentsResourcesAllExist(final List<KITPageExcerpt> pageExcerpts, final
    Integer contentLimit) {
        List<KITPageExcerpt> filteredPages = new ArrayList<>();
        if (SCRATCHCollectionUtils.isNotEmpty(pageExcerpts)) {
            int pageCount = 0;
            for (final KITPageExcerpt pageExcerpt : pageExcerpts) {
                if (pageExcerpt.isDownloadablePageType()) {
                    // Pages that are not downloadable are skipped without counting. Example: limit
                    // 2 and pages [X, A, B, C] where only X is not downloadable keeps A and B and
                    // stops at C; a limit of 0 keeps nothing.
                    if (pageCount < contentLimit) {
                        pageCount++;
                        filteredPages.add(pageExcerpt);
                    } else {
                        break;
                    }
                }
            }
        }
        // apply(true) starts the sequential chain; with no pages kept it resolves true at once.
        return new ProgressHelper.NextQueuedContentsReady(filteredPages, this).apply(true);
    }

    /**
     * Gathers the pages of every HEADLINE block, with no downloadable-type filter and no cap;
     * blocks of other types are ignored.
     */
    private SCRATCHPromise<Boolean> blocksResourcesAllExist(final List<KITBlock> blocks) {
        List<KITPageExcerpt> filteredPages = new ArrayList<>();
        if (SCRATCHCollectionUtils.isNotEmpty(blocks)) {
            for (final KITBlock block : blocks) {
                if (block.type() == ContentType.HEADLINE) {
                    filteredPages.addAll(block.contents());
                }
            }
        }
        return new ProgressHelper.NextQueuedContentsReady(filteredPages, this).apply(true);
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class FirstSectionAfterHomeReady extends SCRATCHFunctionWithWeakParent<Boolean, SCRATCHPromise<Boolean>, ProgressHelper> {
        private final List<KITSectionExcerpt> sections;
        private final String editionUrl;

        public FirstSectionAfterHomeReady(final ProgressHelper progressHelper, final List<KITSectionExcerpt> sections, final String editionUrl) {
            super(progressHelper);
            this.editionUrl = editionUrl;
            this.sections = sections;
        }

        @Override
        protected SCRATCHPromise<Boolean> apply(final Boolean ready, final ProgressHelper parent) {
            // Example: sections [home, news, sports] check home fully, then news capped at two
            // pages; [news, home] stops after news; [home] alone is ready once home is. A false
            // first result is returned unchanged.
            if (ready && sections.get(0).key().equals(HOME_SECTION_KEY) && sections.size() > 1) {
                return parent.sectionResourcesAllExist(sections.get(1), READY_TO_OPEN_MINIMUM_PAGES);
            } else {
                return SCRATCHPromise.resolved(ready);
            }
        }

        @Override
        protected SCRATCHPromise<Boolean> defaultValue() {
            // Result used when there is no parent ProgressHelper left to call, as the logged
            // message states; it logs a non-fatal error and reports not ready.
            TelemetryServiceDelegate.logNonFatalError(
                    TelemetryConstants.PROGRESS_HELPER_ERROR_TITLE,
                    "Failed to find if first section after home is ready progress for edition " +
                            editionUrl + " because " + getClass().getSimpleName() + " has been disconnected from its parent ProgressHelper");
            return SCRATCHPromise.resolved(false);
        }
    }

    //@formatter:off
    @FieldsAndParametersAreNonnullByDefault
    private static class SectionBlocksReady extends SCRATCHFunctionWithWeakParent<Boolean, SCRATCHPromise<Boolean>, ProgressHelper> {
        private final KITSection section;

        public SectionBlocksReady(final ProgressHelper progressHelper, final KITSection section) {
            super(progressHelper);
            this.section = section;
        }

        @Override
        protected SCRATCHPromise<Boolean> apply(final Boolean ready, final ProgressHelper parent) {
            if (ready) {
                return parent.blocksResourcesAllExist(section.blocks());
            }
            return SCRATCHPromise.resolved(false);
        }

        @Override
        protected SCRATCHPromise<Boolean> defaultValue() {
            TelemetryServiceDelegate.logNonFatalError(
                    TelemetryConstants.PROGRESS_HELPER_ERROR_TITLE,
                    "Failed to find if section blocks are ready for section " +
                            section.url() + " because " + getClass().getSimpleName() + " has been disconnected from its parent ProgressHelper");
            return SCRATCHPromise.resolved(false);
        }
    }
    //@formatter:on

    //@formatter:off
    @FieldsAndParametersAreNonnullByDefault
    private static class SectionContentsReady extends SCRATCHFunctionWithWeakParent<KITSection, SCRATCHPromise<Boolean>, ProgressHelper> {
        private final String sectionUrl;
        private final int numberOfPagesToVerify;

        public SectionContentsReady(final ProgressHelper progressHelper,final int numberOfPagesToVerify, final String sectionUrl) {
            super(progressHelper);
            this.sectionUrl = sectionUrl;
            this.numberOfPagesToVerify = numberOfPagesToVerify;
        }

        @Override
        protected SCRATCHPromise<Boolean> apply(final KITSection section, final ProgressHelper parent) {
            // numberOfPagesToVerify is the limit given to sectionResourcesAllExist,
            // Integer.MAX_VALUE from the one-argument form.
            return parent.contentsResourcesAllExist(section.contents(), numberOfPagesToVerify)
                    .onSuccessReturn(new SectionBlocksReady(parent, section));
        }

        @Override
        protected SCRATCHPromise<Boolean> defaultValue() {
            TelemetryServiceDelegate.logNonFatalError(
                    TelemetryConstants.PROGRESS_HELPER_ERROR_TITLE,
                    "Failed to find if section contents are ready for section " +
                            sectionUrl + " because " + getClass().getSimpleName() + " has been disconnected from its parent ProgressHelper");
            return SCRATCHPromise.resolved(false);
        }
    }
    //@formatter:on

    //@formatter:off
    @FieldsAndParametersAreNonnullByDefault
    private static class PageMediaReady extends SCRATCHFunctionWithWeakParent<KITPage, SCRATCHPromise<Boolean>, ProgressHelper> {
        private final String pageUrl;

        public PageMediaReady(final ProgressHelper progressHelper, final String pageUrl) {
            super(progressHelper);
            this.pageUrl = pageUrl;
        }

        @Override
        protected SCRATCHPromise<Boolean> apply(final KITPage object, final ProgressHelper parent) {
            return parent.mediasAllExist(object.getAllMediaUrls()).onSuccessReturn(new PageContentsReady(parent, object));
        }

        @Override
        protected SCRATCHPromise<Boolean> defaultValue() {
            TelemetryServiceDelegate.logNonFatalError(
                    TelemetryConstants.PROGRESS_HELPER_ERROR_TITLE,
                    "Failed to find if page media are ready for page" +
                            pageUrl + " because " + getClass().getSimpleName() + " has been disconnected from its parent ProgressHelper");
            return SCRATCHPromise.resolved(false);
        }
    }
    //@formatter:on

    //@formatter:off
    @FieldsAndParametersAreNonnullByDefault
    private static class PageContentsReady extends SCRATCHFunctionWithWeakParent<Boolean, SCRATCHPromise<Boolean>, ProgressHelper> {
        private final KITPage page;

        public PageContentsReady(final ProgressHelper progressHelper, final KITPage page) {
            super(progressHelper);
            this.page = page;
        }

        @Override
        protected SCRATCHPromise<Boolean> apply(final Boolean ready, final ProgressHelper parent) {
            if (ready) {
                return parent.contentsResourcesAllExist(page.contents());
            }
            return SCRATCHPromise.resolved(false);
        }

        @Override
        protected SCRATCHPromise<Boolean> defaultValue() {
            TelemetryServiceDelegate.logNonFatalError(
                    TelemetryConstants.PROGRESS_HELPER_ERROR_TITLE,
                    "Failed to find if page contents are ready for page" +
                            page.url() + " because " + getClass().getSimpleName() + " has been disconnected from its parent ProgressHelper");
            return SCRATCHPromise.resolved(false);
        }
    }
    //@formatter:on

    //@formatter:off
    @FieldsAndParametersAreNonnullByDefault
    private static class EditionSectionsReady extends SCRATCHFunctionWithWeakParent<KITEdition, SCRATCHPromise<Boolean>, ProgressHelper> {
        private final String editionUrl;

        public EditionSectionsReady(final ProgressHelper progressHelper, final String editionUrl) {
            super(progressHelper);
            this.editionUrl = editionUrl;
        }

        @Override
        protected SCRATCHPromise<Boolean> apply(final KITEdition object, final ProgressHelper parent) {
            // Only read for non-PDF editions.
            final List<KITSectionExcerpt> sections = object.sections();

            // A PDF edition is ready once its PDF file is stored; its sections are not checked.
            if (object.isPdf()) {
                return parent.mediaExists(object.pdf().url());
            } else if (SCRATCHCollectionUtils.isNotEmpty(sections)) {
                // The first section is checked with no page cap, then FirstSectionAfterHomeReady
                // may check the second; an edition with no sections falls through to false.
                return parent.sectionResourcesAllExist(sections.get(0)).onSuccessReturn(new FirstSectionAfterHomeReady(parent, sections, object.url()));
            }
            return SCRATCHPromise.resolved(false);
        }

        @Override
        protected SCRATCHPromise<Boolean> defaultValue() {
            TelemetryServiceDelegate.logNonFatalError(
                    TelemetryConstants.PROGRESS_HELPER_ERROR_TITLE,
                    "Failed to find if sections are ready progress for edition " +
                            editionUrl + " because " + getClass().getSimpleName() + " has been disconnected from its parent ProgressHelper");
            return SCRATCHPromise.resolved(false);
        }
    }
    //@formatter:on

    //@formatter:off
    @FieldsAndParametersAreNonnullByDefault
    private static class NextQueuedContentsReady extends SCRATCHFunctionWithWeakParent<Boolean, SCRATCHPromise<Boolean>, ProgressHelper> {
        private final Queue<KITPageExcerpt> pages;

        NextQueuedContentsReady(final List<KITPageExcerpt> pages, final ProgressHelper parent) {
            // Copies the list into a new LinkedList so the removals never touch the caller's list.
            this(parent, new LinkedList<>(pages));
        }

        /**
         * Private so later steps share the one queue instead of copying it again.
         */
        private NextQueuedContentsReady(final ProgressHelper parent, final Queue<KITPageExcerpt> pages) {
            super(parent);
            this.pages = pages;
        }

        @Override
        protected SCRATCHPromise<Boolean> apply(final Boolean ready, final ProgressHelper parent) {
            // Example: queue [A, B] with apply(true) checks A; if A passes the next step checks B;
            // if B passes the queue is empty and true is returned. If A fails, B is never checked.
            if (ready && !pages.isEmpty()) {
                return parent.pageResourcesAllExist(pages.remove()).onSuccessReturn(new NextQueuedContentsReady(parent, pages));
            } else {
                return SCRATCHPromise.resolved(ready);
            }
        }

        @Override
        protected SCRATCHPromise<Boolean> defaultValue() {
            // Unlike the other functions, a missing parent here reports not ready without logging.
            return SCRATCHPromise.resolved(false);
        }
    }
    //@formatter:on
}

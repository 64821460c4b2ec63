/*
 * Ranks queued downloaders by how close they sit to what the reader is viewing. The provider
 * listens to the reading-position service and keeps the latest edition, section and page it
 * reports. createNew copies those three values into a comparator, so a comparator keeps the
 * position from the moment it was made, and a later position change needs a new comparator. The
 * comparator scores each downloader from its metadata and sorts higher scores first.
 */
package com.evtevia.kit.download.downloader.queue;

import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.KITReadingPositionService;

import java.util.Comparator;

public class DownloaderQueueComparatorProvider {

    /**
     * Bonuses for matching the reader's current position, added together: a downloader for the
     * current page inside the current section and edition gets 1000 + 2000 + 4000 = 7000, far
     * above any level or index weight.
     */
    private static final int CURRENT_EDITION_WEIGHT = 1000;
    private static final int CURRENT_SECTION_WEIGHT = 2000;
    private static final int CURRENT_PAGE_WEIGHT = 4000;
    /**
     * At most one of these level weights is added, chosen by which metadata ids are present; an
     * edition or section alone outranks a page or media item.
     */
    private static final int MEDIA_WEIGHT = 1;
    private static final int PAGE_WEIGHT = 2;
    private static final int MEDIA_IN_SECTION_WEIGHT = 3;
    private static final int SECTION_WEIGHT = 20;
    private static final int EDITION_WEIGHT = 25;
    /**
     * Tie-breaking bonuses from addIndexWeight, given to the downloader with the lower logical or
     * section index.
     */
    private static final int GREATER_SECTION_WEIGHT = 15;
    private static final int GREATER_LOGICAL_WEIGHT = 5;

    /**
     * Latest values pushed by the reading-position service; each stays null until its observable
     * emits.
     */
    private KITEditionExcerpt currentEdition;
    private KITSectionExcerpt currentSection;
    private KITPageExcerpt currentPage;

    private static final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Each callback receives this provider as its parent and writes the value it gets into the
     * matching field.
     */
    public DownloaderQueueComparatorProvider(KITReadingPositionService readingPositionService) {
        readingPositionService.getEdition().subscribe(new SCRATCHObservableCallbackWithWeakParent<KITEditionExcerpt, DownloaderQueueComparatorProvider>(subscriptionManager, this) {
            @Override
            protected void onEvent(KITEditionExcerpt kitEditionExcerpt, DownloaderQueueComparatorProvider parent) {
                parent.currentEdition = kitEditionExcerpt;
            }
        });
        readingPositionService.getSection().subscribe(new SCRATCHObservableCallbackWithWeakParent<KITSectionExcerpt, DownloaderQueueComparatorProvider>(subscriptionManager, this) {
            @Override
            protected void onEvent(KITSectionExcerpt kitSectionExcerpt, DownloaderQueueComparatorProvider parent) {
                parent.currentSection = kitSectionExcerpt;
            }
        });
        readingPositionService.getPage().subscribe(new SCRATCHObservableCallbackWithWeakParent<KITPageExcerpt, DownloaderQueueComparatorProvider>(subscriptionManager, this) {
            @Override
            protected void onEvent(KITPageExcerpt kitPageExcerpt, DownloaderQueueComparatorProvider parent) {
                parent.currentPage = kitPageExcerpt;
            }
        });
    }

    public Comparator<Downloader> createNew() {
        return new DownloadQueueComparator(currentEdition, currentSection, currentPage);
    }

    class DownloadQueueComparator implements Comparator<Downloader> {

        private KITEditionExcerpt currentEdition;
        private KITSectionExcerpt currentSection;
        private KITPageExcerpt currentPage;

        DownloadQueueComparator(KITEditionExcerpt currentEdition, KITSectionExcerpt currentSection, KITPageExcerpt currentPage) {

            this.currentEdition = currentEdition;
            this.currentSection = currentSection;
            this.currentPage = currentPage;
        }

        @Override
        public int compare(Downloader downloader_A, Downloader downloader_B) {

            // Each side's score is its own weight plus an index bonus judged against the other
            // side, so the bonus depends on the pair being compared.
            int weight_A = getWeightForDownloader(downloader_A) + addIndexWeight(downloader_A, downloader_B);
            int weight_B = getWeightForDownloader(downloader_B) + addIndexWeight(downloader_B, downloader_A);

            // Higher weight sorts first: A at 3002 against B at 20 returns -1. Equal weights
            // return 0.
            if (weight_A > weight_B) {
                return -1;
            } else if (weight_A < weight_B) {
                return 1;
            }

            return 0;
        }

        /**
         * Sums the position bonuses, one level weight and ten times the type's priority; a
         * downloader with no metadata scores 0.
         */
        private int getWeightForDownloader(Downloader downloader) {
            int weight = 0;

            DownloaderMetadata metadata = downloader.metadata();

            if (metadata != null) {
                // Ids are matched against the url of the current excerpt; a null current value or
                // a null id gives no bonus.
                if (currentEdition != null && metadata.editionId() != null && metadata.editionId().equals(currentEdition.url())) {
                    weight += CURRENT_EDITION_WEIGHT;
                }

                if (currentSection != null && metadata.sectionId() != null && metadata.sectionId().equals(currentSection.url())) {
                    weight += CURRENT_SECTION_WEIGHT;
                }

                if (currentPage != null && metadata.pageId() != null && metadata.pageId().equals(currentPage.url())) {
                    weight += CURRENT_PAGE_WEIGHT;
                }

                // Branches are tried from the most specific id combination down, and the first
                // match wins. For example, edition, section and page ids without a media id give
                // PAGE_WEIGHT 2, while edition and section alone give SECTION_WEIGHT 20. Metadata
                // with no edition id gets no level weight.
                if (metadata.editionId() != null && metadata.sectionId() != null && metadata.pageId() != null && metadata.mediaId() != null) {
                    // Media is a child of page
                    weight += MEDIA_WEIGHT;

                // Favor page vs media
                } else if (metadata.editionId() != null && metadata.sectionId() != null && metadata.pageId() != null) {
                    // Page is a child of section
                    weight += PAGE_WEIGHT;

                } else if (metadata.editionId() != null && metadata.sectionId() != null && metadata.mediaId() != null) {
                    // Media in a section
                    weight += MEDIA_IN_SECTION_WEIGHT;

                } else if (metadata.editionId() != null && metadata.sectionId() != null) {
                    // Section is a child of edition
                    weight += SECTION_WEIGHT;

                } else if (metadata.editionId() != null) {
                    // Edition is just by itself
                    weight += EDITION_WEIGHT;
                }

                // A type priority of 3 adds 30, more than any single level weight.
                if (metadata.type() != null) {
                    weight += metadata.type().getPriority() * 10;
                }
            }

            return weight;

        }

        /**
         * Returns the bonus for A relative to B: GREATER_LOGICAL_WEIGHT when A's logical index is
         * lower, otherwise GREATER_SECTION_WEIGHT when its section index is lower, else 0. It also
         * returns 0 when either downloader has no metadata.
         */
        private int addIndexWeight(Downloader downloader_A, Downloader downloader_B) {

            if (downloader_A.metadata() == null || downloader_B.metadata() == null) {
                return 0;
            }

            if (downloader_A.metadata().logicalIndex() < downloader_B.metadata().logicalIndex()) {
                return GREATER_LOGICAL_WEIGHT;
            }

            // Section index is checked only when A's logical index is not lower, so A with logical
            // 3 and section 0 against B with logical 1 and section 2 gets 15 while B gets 5.
            if (downloader_A.metadata().sectionIndex() < downloader_B.metadata().sectionIndex()) {
                return GREATER_SECTION_WEIGHT;
            }

            return 0;
        }
    }
}

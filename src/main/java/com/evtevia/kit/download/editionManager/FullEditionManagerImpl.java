/*
 * Downloads a whole edition for offline reading by walking its content tree through the shared
 * downloader queue, and publishes state, progress and a PDF path. download() queues the edition,
 * and each successful download callback queues the next level: sections or the PDF media, then
 * headline blocks and pages, then each page's contents, media and chapter pages. Every queued
 * downloader raises one counter and every success raises another; their ratio drives
 * downloadProgress. State moves to DOWNLOADING on download, to READY_TO_OPEN when ready-to-open
 * progress completes, and back to NOT_DOWNLOADED on an edition error or clean(). stop() drops this
 * edition's queued downloaders and cancels every callback held by subscriptionManager.
 */
package com.evtevia.kit.download.editionManager;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.event.function.SCRATCHMappers;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.EditionDownloader;
import com.evtevia.kit.download.downloader.MediaDownloader;
import com.evtevia.kit.download.downloader.BasePageDownloader;
import com.evtevia.kit.download.downloader.SectionDownloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloadQueueFilter;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.download.progress.BaseDownloadProgress;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.EditionState;
import com.evtevia.kit.storage.FileDescriptor;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

public class FullEditionManagerImpl implements FullEditionManager {

    /**
     * Holds every callback this manager registers; stop() cancels it and swaps in a new one, which
     * is why the field is not final.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Starts at NOT_DOWNLOADED; the edition-error callback checks its last value before reverting
     * it.
     */
    private final SCRATCHBehaviorSubject<EditionState> statusObservable = SCRATCHObservables.behaviorSubject(EditionState.NOT_DOWNLOADED);
    /**
     * Set by observeReadyToOpen, then cleaned and nulled by resetReadyToOpen, which
     * observeReadyToOpen and stop() both call first, so at most one such progress is live per
     * manager.
     */
    private SCRATCHObservableImpl<Integer> readyToOpenProgress;

    /**
     * Replaced by resetDownloadProgress, so later progress goes only to the instance most recently
     * returned by downloadProgress().
     */
    private SCRATCHBehaviorSubject<Double> downloadProgress = SCRATCHObservables.behaviorSubject(0d);

    /**
     * Empty until a PDF edition's media download yields a file path; observeReadyToOpen turns its
     * presence into an input of the ready-to-open progress.
     */
    private final SCRATCHBehaviorSubject<SCRATCHOptional<String>> pdfUrl = SCRATCHObservables.behaviorSubject(SCRATCHOptional.empty());

    private final DownloaderFactory downloaderFactory;
    private final DownloaderQueue downloaderQueue;
    private final DownloadProgressFactory downloadProgressFactory;
    private final KITEditionExcerpt editionExcerpt;
    /**
     * Queued and finished counts for the current run; finished / queued is the progress value.
     */
    private AtomicInteger downloadersQueued = new AtomicInteger(0);
    private AtomicInteger downloadersFinished = new AtomicInteger(0);
    /**
     * Counter behind addLogicalIndexToMetadata; it is reset at each download() so the first page
     * of a run gets index 1.
     */
    private int logicalIndex = 0;

    public FullEditionManagerImpl(DownloaderFactory downloaderFactory,
                                  DownloaderQueue downloaderQueue,
                                  DownloadProgressFactory downloadProgressFactory,
                                  KITEditionExcerpt editionExcerpt) {

        this.downloaderFactory = downloaderFactory;
        this.downloaderQueue = downloaderQueue;
        this.downloadProgressFactory = downloadProgressFactory;
        this.editionExcerpt = editionExcerpt;

        // Registered in the constructor so an edition that is already available can report
        // READY_TO_OPEN before download() is called.
        observeInstantReadyToOpen();
    }

    private void resetDownloadProgressInfo() {
        downloadersQueued = new AtomicInteger(0);
        downloadersFinished = new AtomicInteger(0);
    }

    private void observeInstantReadyToOpen() {
        // Only the first emitted value is used; false leaves the state unchanged.
        downloadProgressFactory.editionReadyToOpenInstantProgress(editionExcerpt).first().subscribe(new SCRATCHObservableCallbackWithWeakParent<Boolean, FullEditionManagerImpl>(subscriptionManager, this) {
            @Override
            protected void onEvent(Boolean isReadyToOpen, @Nonnull FullEditionManagerImpl internalManager) {
                if (isReadyToOpen) {
                    internalManager.statusObservable.notifyEvent(EditionState.READY_TO_OPEN);
                }
            }
        });
    }

    private void observeReadyToOpen() {
        // Cleans any progress left from an earlier download before creating a new one.
        resetReadyToOpen();

        final SCRATCHObservable<Boolean> pdfUrlPresent = pdfUrl.map(SCRATCHMappers.isPresent());
        readyToOpenProgress = downloadProgressFactory.editionReadyToOpenProgress(editionExcerpt, pdfUrlPresent);
        // Fires once, on the first COMPLETE value; later values are ignored.
        readyToOpenProgress.filter(SCRATCHFilters.isEqualTo(BaseDownloadProgress.COMPLETE)).first().subscribe(subscriptionManager, this, new SCRATCHConsumer2<Integer, FullEditionManagerImpl>() {
            @Override
            public void accept(Integer progress, FullEditionManagerImpl internalManager) {
                internalManager.statusObservable.notifyEvent(EditionState.READY_TO_OPEN);
            }
        });
    }

    @Override
    public void download() {
        logicalIndex = 0;

        observeReadyToOpen();

        statusObservable.notifyEvent(EditionState.DOWNLOADING);


        // Counters are reset before the edition downloader is queued, so the edition downloader is
        // the first one counted in this run.
        resetDownloadProgressInfo();

        final EditionDownloader editionDownloader = downloaderFactory.editionDownloader(editionExcerpt, null);
        addDownloaderToQueue(editionDownloader);

        // Only the first successful non-null edition is handled. Edition success passes false, so
        // it counts as finished but publishes no progress. The tree walk then continues from the
        // downloader's metadata, or from empty metadata if it has none.
        editionDownloader.downloadStatus().filter(SCRATCHFilters.isSuccess()).map(SCRATCHMappers.getData()).filter(SCRATCHFilters.isNotNull()).first().subscribe(subscriptionManager, this, new SCRATCHConsumer2<KITEdition, FullEditionManagerImpl>() {
            @Override
            public void accept(KITEdition edition, FullEditionManagerImpl internalManager) {
                DownloaderMetadata metadata = editionDownloader.metadata();
                metadata = metadata == null ? DownloaderMetadataImpl.builder().build() : metadata;

                // When the edition is downloaded, we spawn sectionDownloader or mediaDownloader if it is a PDF
                internalManager.handleDownloaderResponse(false);
                internalManager.handleEditionResponse(edition, metadata);
            }
        });
        // An edition that cannot be fetched (after its retry) is not downloaded, unless it opened meanwhile.
        editionDownloader.downloadStatus().filter(SCRATCHStateData::hasErrors).first().subscribe(subscriptionManager, this, (failed, internalManager) -> {
            // Reverts only from DOWNLOADING, so an edition that reached READY_TO_OPEN keeps that
            // state.
            if (internalManager.statusObservable.getLastResult() == EditionState.DOWNLOADING) {
                internalManager.statusObservable.notifyEvent(EditionState.NOT_DOWNLOADED);
            }
        });
    }

    private void handleEditionResponse(KITEdition edition, DownloaderMetadata metadata) {

        // PDF editions download just the PDF file and publish its generated path into pdfUrl;
        // other editions fan out to their sections.
        if (edition.isPdf()) {
            spawnMediaDownloader(edition.pdf().url(), metadata).subscribe(subscriptionManager, this, (pdfDescriptor, parent) -> {
                SCRATCHOptional<String> pdfFile = pdfDescriptor.map(SCRATCHFileDescriptor::getGeneratedFilePath);
                parent.pdfUrl.notifyEventIfChanged(pdfFile);
            });

        } else {
            spawnSectionDownloaders(edition.sections(), metadata);
        }
    }

    private void spawnSectionDownloaders(List<KITSectionExcerpt> sections, DownloaderMetadata metadata) {
        if (SCRATCHCollectionUtils.isNotEmpty(sections)) {

            int sectionIndex = 0;

            // Section indexes start at 0 and follow list order; each section gets metadata built
            // from the edition metadata with its index added.
            for (KITSectionExcerpt sectionExcerpt : sections) {

                SectionDownloader sectionDownloader = downloaderFactory.sectionDownloader(sectionExcerpt, addSectionIndexToMetadata(metadata, sectionIndex++));
                addDownloaderToQueue(sectionDownloader);

                sectionDownloader.downloadStatus().filter(SCRATCHFilters.isSuccess()).map(SCRATCHMappers.getData()).filter(SCRATCHFilters.isNotNull()).first().subscribe(subscriptionManager, this, new SCRATCHConsumer2<KITSection, FullEditionManagerImpl>() {
                    @Override
                    public void accept(KITSection kitSection, FullEditionManagerImpl internalManager) {
                        DownloaderMetadata metadata = sectionDownloader.metadata();
                        metadata = metadata == null ? DownloaderMetadataImpl.builder().build() : metadata;

                        // Section success counts as finished without publishing progress; its
                        // blocks and contents are then walked with includeChildren true.
                        internalManager.handleDownloaderResponse(false);
                        internalManager.handleSectionResponse(kitSection, metadata);
                    }
                });
            }
        }

    }

    private void handleSectionResponse(KITSection section, DownloaderMetadata metadata) {
        spawnBlockDownloaders(section.blocks(), metadata);
        spawnPageDownloaders(section.contents(), metadata, true);
    }

    private void spawnBlockDownloaders(List<KITBlock> blocks, DownloaderMetadata metadata) {
        if (SCRATCHCollectionUtils.isNotEmpty(blocks)) {
            // Only HEADLINE blocks have their pages queued; other block types are skipped.
            for (KITBlock block : blocks) {
                // Right now, these are the only blocks we support downloading fully
                if (block.type() == ContentType.HEADLINE) {
                    spawnPageDownloaders(block.contents(), metadata, true);
                }
            }
        }
    }

    private void spawnPageDownloaders(List<KITPageExcerpt> pages, DownloaderMetadata metadata, boolean includeChildren) {
        if (SCRATCHCollectionUtils.isNotEmpty(pages)) {

            for (KITPageExcerpt pageExcerpt : pages) {

                // if Custom type
                if (pageExcerpt.type() == ContentType.custom) {

                    // Each custom page takes the next logical index before its downloader is
                    // built, even when the factory returns null, so indexes follow the order in
                    // which excerpts are reached across the run.
                    Downloader downloader = downloaderFactory.customDownloader(pageExcerpt.templateName(), pageExcerpt, addLogicalIndexToMetadata(metadata));

                    // A null custom downloader means nothing is queued or counted. On success a
                    // custom page only counts toward progress, with no walk into its contents.
                    if (downloader != null) {
                        addDownloaderToQueue(downloader);

                        downloader.downloadStatus().filter(SCRATCHFilters.isSuccess()).map(SCRATCHMappers.getData()).filter(SCRATCHFilters.isNotNull()).first().subscribe(subscriptionManager, this, new SCRATCHConsumer2<Object, FullEditionManagerImpl>() {
                            @Override
                            public void accept(Object object, FullEditionManagerImpl internalManager) {
                                internalManager.handleDownloaderResponse(true);
                            }
                        });
                    }

                } else if (pageExcerpt.isDownloadablePageType()) {

                    // A calendar is downloaded as a calendar (as SiteService does): its page form has no events
                    BasePageDownloader<? extends KITPage> pageDownloader = pageExcerpt.type() == ContentType.calendar
                            ? downloaderFactory.calendarDownloader(pageExcerpt, addLogicalIndexToMetadata(metadata))
                            : downloaderFactory.pageDownloader(pageExcerpt, addLogicalIndexToMetadata(metadata));
                    // Pages that are neither custom nor a downloadable type are neither queued nor
                    // counted.
                    addDownloaderToQueue(pageDownloader);

                    pageDownloader.downloadStatus().filter(SCRATCHFilters.isSuccess()).map(SCRATCHMappers.getData()).filter(SCRATCHFilters.isNotNull()).first().subscribe(subscriptionManager, this, new SCRATCHConsumer2<KITPage, FullEditionManagerImpl>() {
                        @Override
                        public void accept(KITPage kitPage, FullEditionManagerImpl internalManager) {
                            DownloaderMetadata metadata = pageDownloader.metadata();
                            metadata = metadata == null ? DownloaderMetadataImpl.builder().build() : metadata;

                            // Progress is counted before the page's children are spawned, so the
                            // queued count can grow afterwards. For example, finishing makes 3 of
                            // 4 = 0.75, which is published; the page then queues two media, so the
                            // next finish gives 4 of 6 ≈ 0.67, which notifyProgress skips as
                            // lower.
                            internalManager.handleDownloaderResponse(true);
                            internalManager.handlePageResponse(kitPage, metadata, includeChildren);
                        }
                    });
                }
            }
        }
    }

    private void handlePageResponse(KITPage page, DownloaderMetadata metadata, boolean includeChildren) {
        if (page != null) {

            // Download all contents (even if page type is not downloadable)
            if (page.contents() != null) {
                // Contents are walked with includeChildren true even for a chapter page, so the
                // depth limit applies only to chapters.
                spawnPageDownloaders(page.contents(), metadata, true);
            }

            // Force download of all media
            List<String> allMedias = page.getAllMediaUrls();
            // Each media URL gets its own downloader. The returned observable is not used here
            // because spawnMediaDownloader already counts the success.
            for (String mediaUrl : allMedias) {
                spawnMediaDownloader(mediaUrl, metadata);
            }

            // Don't forget to check for children (but we don't want to go infinitely deep)
            if (includeChildren) {
                // Chapter pages are walked with includeChildren false, so their own chapters are
                // not followed.
                for (KITChapter chapter : SCRATCHCollectionUtils.nullSafe(page.chapters())) {
                    if (chapter.contents() != null) {
                        spawnPageDownloaders(chapter.contents(), metadata, false);
                    }
                }
            }
        }
    }

    private SCRATCHObservable<SCRATCHOptional<FileDescriptor>> spawnMediaDownloader(String url, DownloaderMetadata metadata) {
        // A null or empty URL queues nothing and returns an observable of an empty optional.
        if (!SCRATCHStringUtils.isNullOrEmpty(url)) {
            MediaDownloader mediaDownloader = downloaderFactory.mediaDownloader(url, metadata);
            addDownloaderToQueue(mediaDownloader);
            // The same first-success observable feeds both the progress callback below and the
            // mapped result returned to the caller.
            SCRATCHObservable<FileDescriptor> mediaObservable = mediaDownloader.downloadStatus().filter(SCRATCHFilters.isSuccess()).map(SCRATCHMappers.getData()).filter(SCRATCHFilters.isNotNull()).first().share();
            mediaObservable.subscribe(subscriptionManager, this, (mediaDescriptor, parent) -> parent.handleDownloaderResponse(true));
            return mediaObservable.map(SCRATCHOptional::ofNullable);
        } else {
            return SCRATCHObservables.justEmptyOptional();
        }
    }

    /**
     * Called once per successful downloader; the ratio uses the counts at that moment, so 2
     * finished of 8 queued gives 0.25.
     */
    private void handleDownloaderResponse(boolean notifyProgress) {
        downloadersFinished.incrementAndGet();
        float progress = (float) downloadersFinished.get() / (float) downloadersQueued.get();
        notifyProgress(notifyProgress, progress);
    }

    private void notifyProgress(boolean notifyProgress, double progress) {

        // Publishes only when asked to and only when the value exceeds the last published one (0
        // if none), so values on one subject only rise.
        if (notifyProgress && progress > (downloadProgress.getLastResult() != null ? downloadProgress.getLastResult() : 0)) {
            downloadProgress.notifyEvent(progress);
        }
    }

    private void addDownloaderToQueue(Downloader<?> downloader) {
        // The count rises before the queue receives the downloader, so any completion is already
        // covered by the denominator.
        downloadersQueued.incrementAndGet();
        downloaderQueue.add(downloader);
    }

    private DownloaderMetadata addLogicalIndexToMetadata(DownloaderMetadata metadata) {
        // Pre-increment means the first call of a run yields 1; new metadata is built from the
        // given one with that logical index.
        logicalIndex++;
        return DownloaderMetadataImpl.builder(metadata).logicalIndex(logicalIndex).build();
    }

    private DownloaderMetadata addSectionIndexToMetadata(DownloaderMetadata metadata, int sectionIndex) {
        return DownloaderMetadataImpl.builder(metadata).sectionIndex(sectionIndex).build();
    }

    @Override
    public void stop() {
        // Queued downloaders of this edition are removed first, then every callback is cancelled;
        // the fresh manager lets later download() or observeInstantReadyToOpen calls register
        // again.
        downloaderQueue.remove(new FullEditionManagerDownloadQueueFilter());
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        resetReadyToOpen();
        resetDownloadProgress();
    }

    @Override
    public void clean() {
        // Only the state changes; the queue, callbacks and progress are left as they are.
        statusObservable.notifyEvent(EditionState.NOT_DOWNLOADED);
    }

    @Override
    public void lostConnection() {
        // stop() cancels the instant ready-to-open callback along with the rest, so it is
        // registered again to keep reporting when the edition can be opened.
        stop();
        observeInstantReadyToOpen();
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHOptional<String>> pdfUrl() {
        return pdfUrl;
    }

    @Override
    public SCRATCHObservable<Double> downloadProgress() {
        // Each call replaces the subject with a fresh one at 0 and returns it; progress is then
        // published only to the newest subject.
        resetDownloadProgress();
        return downloadProgress;
    }

    @Override
    public SCRATCHObservable<EditionState> state() {
        return statusObservable;
    }

    @Override
    public void cancel() {
        // Same as stop(); the state observable is not changed.
        stop();
    }

    private void resetReadyToOpen() {
        if (readyToOpenProgress != null) {
            readyToOpenProgress.cleanup();
            readyToOpenProgress = null;
        }
    }

    private void resetDownloadProgress() {
        // Cleans the old subject before replacing it with one holding 0.
        if (downloadProgress != null) {
            downloadProgress.cleanup();
            downloadProgress = SCRATCHObservables.behaviorSubject(0d);
        }
    }

    /**
     * Matches downloaders whose metadata edition id equals this edition's URL, excluding display
     * types; stop() passes it to the queue's remove.
     */
    public class FullEditionManagerDownloadQueueFilter implements DownloadQueueFilter {

        @Override
        public boolean shouldFilter(Downloader downloader) {
            // Missing metadata, a missing edition id or a missing edition URL makes the result
            // false, so such downloaders are never matched.
            return downloader.metadata() != null && downloader.metadata().editionId() != null && editionExcerpt.url() != null && !isDisplayType(downloader) && downloader.metadata().editionId().equals(editionExcerpt.url());
        }

        private boolean isDisplayType(Downloader downloader) {

            if (downloader.metadata() != null && downloader.metadata().type() != null) {
                // A downloader without metadata or type counts as not a display type.
                return downloader.metadata().type().isDisplayType();
            }

            return false;
        }
    }
}

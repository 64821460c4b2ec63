/*
 * Reports download progress for one section. Connecting queues a task on the IO queue, and that
 * task waits for the stored section, then builds one page progress observable per tracked page and
 * combines them through createCombinedObservable from the base class. Tracked pages are the first
 * numberOfPagesToTrack downloadable pages of the section's contents and, separately, of each
 * headline block. State such as the IO queue and the subscription manager is inherited from
 * BaseDownloadProgress.
 */
package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;

import java.util.List;

public class SectionDownloadProgress extends BaseDownloadProgress {
    private final KITSectionExcerpt sectionExcerpt;
    /**
     * The cap is applied per page list: the section's contents and each headline block's contents
     * each get up to this many downloadable pages.
     */
    private final int numberOfPagesToTrack;

    public SectionDownloadProgress(final int numberOfPagesToTrack,
                                   final DownloadProgressFactory downloadProgressFactory,
                                   final FileDescriptorBuilder fileDescriptorBuilder,
                                   final StorageSystem storageSystem,
                                   final KITSectionExcerpt sectionExcerpt,
                                   final IOQueue ioQueue) {
        super(downloadProgressFactory, fileDescriptorBuilder, storageSystem, ioQueue);
        this.sectionExcerpt = sectionExcerpt;
        this.numberOfPagesToTrack = numberOfPagesToTrack;
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager) {
        super.connect(subscriptionManager);
        // The section lookup runs later from the IO queue instead of inside connect; the task
        // forwards to runSectionDownloadProgressTask.
        ioQueue.add(new SectionDownloadProgressTask(this));
    }

    private void runSectionDownloadProgressTask() {
        // Non-success states are dropped and first() keeps only the first successful section, so
        // later changes to the stored section do not rebuild the children.
        final FileDescriptor sectionDescriptor = fileDescriptorBuilder.buildSectionDescriptor(sectionExcerpt);

        //@formatter:off
        storageSystem.watchForResource(sectionDescriptor, KITSection.class)
                .filter(SCRATCHStateData::isSuccess)
                .map(SCRATCHStateData::getData)
                .first()
                .subscribe(subscriptionManager, this, new SCRATCHConsumer2<KITSection, SectionDownloadProgress>() {
                    @Override
                    public void accept(KITSection section, SectionDownloadProgress parent) {
                        parent.observeSectionResources(section);
                    }
                });
        //@formatter:on
    }

    private void observeSectionResources(final KITSection section) {
        // Children are added in order: capped content pages first, then headline-block pages.
        final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        processPageContents(builder, section.contents());
        processBlockContents(builder, section.blocks());

        createCombinedObservable(builder);
    }

    private void processPageContents(final SCRATCHObservableCombineLatest.Builder builder, final List<KITPageExcerpt> contents) {
        // Null or empty adds no children.
        if (!SCRATCHCollectionUtils.isNotEmpty(contents)) {
            return;
        }
        // pageCount restarts at 0 on each call, so each block gets its own cap. Example: cap 2,
        // contents with 3 downloadable pages and two headline blocks with 3 each add 2 + 2 + 2 = 6
        // children.
        int pageCount = 0;
        for (final KITPageExcerpt pageExcerpt : contents) {
            if (pageExcerpt.isDownloadablePageType()) {
                if (pageCount < numberOfPagesToTrack) {
                    pageCount++;
                    spawnChildDownloadProgress(builder, pageExcerpt);
                } else {
                    break;
                }
            }
        }
    }

    private void processBlockContents(final SCRATCHObservableCombineLatest.Builder builder, final List<KITBlock> blocks) {
        if (!SCRATCHCollectionUtils.isNotEmpty(blocks)) {
            return;
        }
        for (final KITBlock block : blocks) {
            if (block.type() == ContentType.HEADLINE) {
                processPageContents(builder, block.contents());
            }
        }
    }

    private <T> void spawnChildDownloadProgress(final SCRATCHObservableCombineLatest.Builder builder, final T urlExcerpt) {
        // startWith(0) makes each child report 0 before its real progress arrives.
        builder.addObservable(downloadProgressFactory
                .pageDownloadProgress((KITPageExcerpt) urlExcerpt)
                .startWith(0));
    }

    /**
     * Runs on the IO queue and forwards to the parent's section lookup.
     */
    private static class SectionDownloadProgressTask extends SCRATCHQueueTaskWithWeakParent<SectionDownloadProgress> {
        SectionDownloadProgressTask(final SectionDownloadProgress parent) {
            super(parent);
        }

        @Override
        protected void run(final SectionDownloadProgress parent) {
            parent.runSectionDownloadProgressTask();
        }
    }
}

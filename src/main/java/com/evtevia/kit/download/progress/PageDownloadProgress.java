/*
 * Tracks the download of one page and everything it references. Connecting queues a task on the IO
 * queue that watches storage for the page resource. Once the page loads, a progress observable is
 * created for each of its media URLs and for each nested page excerpt in its contents, and all of
 * them are combined through the base class's createCombinedObservable. Nested pages get their own
 * page progress from the factory, so their resources are followed as well.
 */
package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;

public class PageDownloadProgress extends BaseDownloadProgress
{
    private final KITPageExcerpt pageExcerpt;

    public PageDownloadProgress(DownloadProgressFactory downloadProgressFactory,
                                FileDescriptorBuilder fileDescriptorBuilder,
                                StorageSystem storageSystem,
                                KITPageExcerpt pageExcerpt,
                                IOQueue ioQueue)
    {
        super(downloadProgressFactory,
                fileDescriptorBuilder,
                storageSystem,
                ioQueue);

        this.pageExcerpt = pageExcerpt;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.connect(subscriptionManager);

        // Storage is watched from the IO queue, not on the connecting thread.
        ioQueue.add(new PageDownloadProgressTask(this));
    }

    /**
     * Static nested class, so it keeps no implicit reference to the outer progress and works only
     * on the parent it is given.
     */
    private static class PageDownloadProgressTask extends SCRATCHQueueTaskWithWeakParent<PageDownloadProgress>
    {

        PageDownloadProgressTask(PageDownloadProgress parent)
        {
            super(parent);
        }

        @Override
        protected void run(PageDownloadProgress parent)
        {
            parent.runPageDownloadProgressTask();
        }
    }

    private void runPageDownloadProgressTask()
    {
        final FileDescriptor file = fileDescriptorBuilder.buildPageDescriptor(pageExcerpt);

        // Only the first successfully loaded page is used; failure states are ignored, so the
        // media and child setup runs once.
        storageSystem.watchForResource(file, KITPage.class)
                .filter(SCRATCHStateData::isSuccess)
                .map(SCRATCHStateData::getData)
                .first()
                .subscribe(subscriptionManager,
                        this,
                        new SCRATCHConsumer2<KITPage, PageDownloadProgress>()
                        {
                            @Override
                            public void accept(KITPage object, PageDownloadProgress pageDownloadProgress)
                            {
                                pageDownloadProgress.observePageResources(object);
                            }
                        });
    }

    private void observePageResources(KITPage page)
    {
        SCRATCHObservableCombineLatest.Builder pageElementsObservables = new SCRATCHObservableCombineLatest.Builder();

        // Each media URL contributes one entry, starting at 0 so the combined value exists before
        // any media reports.
        for (String mediaUrl : page.getAllMediaUrls())
        {
            SCRATCHObservable<Integer> downloadProgress = downloadProgressFactory.mediaDownloadProgress(mediaUrl);

            pageElementsObservables.addObservable(downloadProgress.startWith(0));
        }

        // Contents may be null, in which case only the media URLs are tracked.
        if (page.contents() != null)
        {
            for (KITPageExcerpt excerpt : page.contents())
            {
                // Each child page excerpt is tracked by its own page progress from the factory.
                SCRATCHObservable<Integer> downloadProgress = downloadProgressFactory.pageDownloadProgress(excerpt);

                pageElementsObservables.addObservable(downloadProgress.startWith(0));
            }
        }

        createCombinedObservable(pageElementsObservables);
    }
}

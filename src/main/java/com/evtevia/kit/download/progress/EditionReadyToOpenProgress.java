/*
 * Reports COMPLETE once the parts of an edition needed to open it are available. On connect, a
 * task on the IO queue watches storage for the edition resource, and the first successfully loaded
 * edition decides what is tracked. PDF editions wait for the supplied pdfComplete flag to become
 * true. Other editions combine the download progress of the first section and, when that section
 * is keyed home, the second one. Editions without sections complete immediately. The combined
 * section progress is handed to the base class's createCombinedObservable.
 */
package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;

import java.util.List;

public class EditionReadyToOpenProgress extends BaseDownloadProgress
{
    private final KITEditionExcerpt editionExcerpt;
    /**
     * Consulted only for PDF editions; the first true value it emits completes this progress.
     */
    private final SCRATCHObservable<Boolean> pdfComplete;

    public EditionReadyToOpenProgress(DownloadProgressFactory downloadProgressFactory,
                                      FileDescriptorBuilder fileDescriptorBuilder,
                                      StorageSystem storageSystem,
                                      KITEditionExcerpt editionExcerpt,
                                      SCRATCHObservable<Boolean> pdfComplete,
                                      IOQueue ioQueue)
    {
        super(downloadProgressFactory,
                fileDescriptorBuilder,
                storageSystem,
                ioQueue);

        this.editionExcerpt = editionExcerpt;
        this.pdfComplete = pdfComplete;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.connect(subscriptionManager);

        // Storage is watched from the IO queue rather than on the connecting thread.
        ioQueue.add(new EditionReadyToOpenProgressTask(this));
    }

    /**
     * Static, so the task holds no implicit reference to the outer progress; it gets the instance
     * only through the parent passed to its base class.
     */
    private static class EditionReadyToOpenProgressTask extends SCRATCHQueueTaskWithWeakParent<EditionReadyToOpenProgress>
    {

        EditionReadyToOpenProgressTask(EditionReadyToOpenProgress parent)
        {
            super(parent);
        }

        @Override
        protected void run(EditionReadyToOpenProgress parent)
        {
            parent.runEditionReadyToOpenProgressTask();
        }
    }

    private void runEditionReadyToOpenProgressTask()
    {
        final FileDescriptor file = fileDescriptorBuilder.buildEditionDescriptor(editionExcerpt);

        // Waits for the first successful state of the edition resource; failure states are
        // skipped, and first() makes the resource setup happen once.
        storageSystem.watchForResource(file, KITEdition.class)
                .filter(SCRATCHStateData::isSuccess)
                .map(SCRATCHStateData::getData)
                .first()
                .subscribe(subscriptionManager,
                        this,
                        new SCRATCHConsumer2<KITEdition, EditionReadyToOpenProgress>()
                        {
                            @Override
                            public void accept(KITEdition object, EditionReadyToOpenProgress editionReadyToOpenProgress)
                            {
                                editionReadyToOpenProgress.observeEditionResources(object);
                            }
                        });
    }

    private void observeEditionResources(KITEdition edition)
    {
        List<KITSectionExcerpt> sections = edition.sections();

        // The PDF check comes first, so a PDF edition never tracks its sections even when it has
        // some.
        if (edition.isPdf())
        {
            pdfComplete.filter(SCRATCHFilters.isTrue())
                    .first()
                    .subscribe(subscriptionManager,
                            this,
                            (verified, parent) -> parent.notifyComplete());
        }
        else if (SCRATCHCollectionUtils.isNotEmpty(sections))
        {
            //Observe first section, and also the second one when the first is "home"
            SCRATCHObservableCombineLatest.Builder sectionsObservables = new SCRATCHObservableCombineLatest.Builder();

            // The first section gets the largest possible page limit. The section after "home"
            // gets 2.
            spawnChildDownloadProgress(sectionsObservables, sections.get(0), Integer.MAX_VALUE);

            // The size check keeps get(1) in range when home is the only section.
            if (sections.get(0).key().equals("home") && sections.size() > 1)
            {
                spawnChildDownloadProgress(sectionsObservables, sections.get(1), ProgressHelper.READY_TO_OPEN_MINIMUM_PAGES);
            }

            createCombinedObservable(sectionsObservables);
        }
        else
        {
            // A null or empty section list counts as ready.
            notifyComplete();
        }
    }

    private void notifyComplete()
    {
        notifyEventIfChanged(COMPLETE);
    }

    /**
     * The excerpt is cast to KITSectionExcerpt, so passing any other type throws
     * ClassCastException.
     */
    private <T> void spawnChildDownloadProgress(SCRATCHObservableCombineLatest.Builder sectionsObservables, T childExcerpt, int numberOfPagesToTrack)
    {
        SCRATCHObservable<Integer> downloadProgress = downloadProgressFactory.sectionDownloadProgress((KITSectionExcerpt) childExcerpt, numberOfPagesToTrack);

        // startWith(0) gives the combined observable a starting value for this section before its
        // download reports anything.
        sectionsObservables.addObservable(downloadProgress.startWith(0));
    }
}

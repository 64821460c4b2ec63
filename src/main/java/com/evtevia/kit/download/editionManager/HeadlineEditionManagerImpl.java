/*
 * Drives a staged download that makes an edition ready to open: it queues an edition downloader,
 * then a downloader for the edition's first section, then, when that section's first block is a
 * headline block, one media downloader per page main visual in that block. Each stage starts from
 * the first successful, non-null result of the previous downloader, and each downloader's metadata
 * is handed to the next stage. All subscriptions live in one shared subscription manager, which
 * download() replaces and which readiness or cancel() cancels. readyToOpen goes false when
 * download() starts and goes true once every headline visual reports complete, or at once when the
 * first block is not a headline.
 */
package com.evtevia.kit.download.editionManager;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.event.function.SCRATCHMappers;
import com.dralanor.scratch.core.filter.SCRATCHFilter;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.EditionDownloader;
import com.evtevia.kit.download.downloader.MediaDownloader;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.downloader.SectionDownloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.download.progress.BaseDownloadProgress;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;

public class HeadlineEditionManagerImpl implements HeadlineEditionManager
{
    /**
     * Observable returned by readyToOpen(); set to false at the start of each download() and to
     * true by dispatchReadyToOpen().
     */
    private final SCRATCHObservableImpl<Boolean> readyToOpen = new SCRATCHObservableImpl<>(true, false);

    /**
     * Not final because download() swaps in a new manager for every run; every stage of the chain
     * registers its subscription here.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final DownloaderFactory downloaderFactory;
    private final DownloaderQueue downloaderQueue;
    private final DownloadProgressFactory downloadProgressFactory;

    private final KITEditionExcerpt editionExcerpt;

    public HeadlineEditionManagerImpl(DownloaderFactory downloaderFactory, DownloaderQueue downloaderQueue, DownloadProgressFactory downloadProgressFactory, KITEditionExcerpt editionExcerpt)
    {
        this.downloaderFactory = downloaderFactory;
        this.downloaderQueue = downloaderQueue;
        this.downloadProgressFactory = downloadProgressFactory;

        this.editionExcerpt = editionExcerpt;
    }

    @Override
    public void download()
    {
        // Cancelling the previous manager first stops callbacks from an earlier download() call
        // from reaching this run's stages.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();

        // Signals not ready before any downloader is queued, so observers never see a true left
        // over from a previous run while this one is in progress.
        readyToOpen.notifyEvent(false);

        // Only the edition downloader gets the thumbnail-creation metadata; later stages reuse
        // whatever metadata the previous downloader reports.
        DownloaderMetadata thumbnailData = DownloaderMetadataImpl.builder()
                .type(MetadataType.THUMBNAIL_CREATION)
                .build();

        final EditionDownloader editionDownloader = downloaderFactory.editionDownloader(editionExcerpt, thumbnailData);

        downloaderQueue.add(editionDownloader);

        // Takes the first success state whose data is non-null; first() makes the section stage
        // spawn at most once per run, and failures or null data never advance the chain.
        editionDownloader.downloadStatus()
                .filter(SCRATCHFilters.isSuccess())
                .map(SCRATCHMappers.getData())
                .filter(SCRATCHFilters.isNotNull())
                .first()
                .subscribe(subscriptionManager,
                        this,
                        new SCRATCHConsumer2<KITEdition, HeadlineEditionManagerImpl>()
                        {
                            @Override
                            public void accept(KITEdition object, HeadlineEditionManagerImpl headlineEditionManager)
                            {
                                DownloaderMetadata metadata = editionDownloader.metadata();

                                // A null metadata from the downloader is replaced with an empty
                                // built instance, so later stages always receive a non-null value.
                                headlineEditionManager.handleEditionResponse(object, metadata == null ? DownloaderMetadataImpl.builder().build() : metadata);
                            }
                        });
    }

    /**
     * Only the first section is downloaded; an edition with no sections ends the chain here and
     * readyToOpen is left false.
     */
    private void handleEditionResponse(KITEdition data, DownloaderMetadata metadata)
    {
        if (SCRATCHCollectionUtils.isNotEmpty(data.sections()))
        {
            spawnFirstSectionDownloaders(data.sections().get(0), metadata);
        }
    }

    private void spawnFirstSectionDownloaders(KITSectionExcerpt sectionExcerpt, DownloaderMetadata metadata)
    {
        final SectionDownloader sectionDownloader = downloaderFactory.sectionDownloader(sectionExcerpt, metadata);

        downloaderQueue.add(sectionDownloader);

        // Same pattern as the edition stage: the first successful, non-null section result
        // advances to the block stage.
        sectionDownloader.downloadStatus()
                .filter(SCRATCHFilters.isSuccess())
                .map(SCRATCHMappers.getData())
                .filter(SCRATCHFilters.isNotNull())
                .first()
                .subscribe(subscriptionManager,
                        this,
                        new SCRATCHConsumer2<KITSection, HeadlineEditionManagerImpl>()
                        {
                            @Override
                            public void accept(KITSection object, HeadlineEditionManagerImpl headlineEditionManager)
                            {
                                DownloaderMetadata metaData = sectionDownloader.metadata();

                                headlineEditionManager.handleSectionResponse(object, metaData == null ? DownloaderMetadataImpl.builder().build() : metaData);
                            }
                        });
    }

    /**
     * Only the first block of the section is considered; a section with no blocks ends the chain
     * without signalling readiness.
     */
    private void handleSectionResponse(KITSection data, DownloaderMetadata metadata)
    {
        if (SCRATCHCollectionUtils.isNotEmpty(data.blocks()))
        {
            spawnBlockDownloaders(data.blocks().get(0), metadata);
        }
    }

    private void spawnBlockDownloaders(KITBlock block, DownloaderMetadata metadata)
    {
        // A headline block needs its page visuals to finish before readiness; any other block type
        // is ready at once.
        if (block.type() == ContentType.HEADLINE)
        {
            // A headline block with no contents spawns nothing and leaves readyToOpen unchanged.
            if (SCRATCHCollectionUtils.isNotEmpty(block.contents()))
            {
                SCRATCHObservableCombineLatest.Builder combineLatest = new SCRATCHObservableCombineLatest.Builder();

                for (KITPageExcerpt pageExcerpt : block.contents())
                {
                    final String mainUrl = pageExcerpt.mainVisualUrl();

                    // Pages without a main visual URL are skipped, so they neither download nor
                    // count toward the combined progress.
                    if (SCRATCHStringUtils.isNotEmpty(mainUrl))
                    {
                        spawnMediaDownloader(mainUrl, metadata);

                        // startWith(0) gives each source an initial not-complete value, so the
                        // combined array has one entry per visual from the start and can only pass
                        // the filter once every entry turns COMPLETE.
                        combineLatest.addObservable(downloadProgressFactory.mediaDownloadProgress(mainUrl).startWith(0));
                    }
                }

                // Passes only when every entry equals COMPLETE; for example [COMPLETE, 0] fails
                // and [COMPLETE, COMPLETE] passes. The cast assumes each progress value is an
                // Integer.
                combineLatest.build().filter(new SCRATCHFilter<Object[]>()
                {
                    @Override
                    public boolean passesFilter(Object[] input)
                    {
                        for (Object progress : input)
                        {
                            if ((int)progress != BaseDownloadProgress.COMPLETE)
                            {
                                return false;
                            }
                        }

                        return true;
                    }
                }).first().subscribe(subscriptionManager, this, new SCRATCHConsumer2<Object[], HeadlineEditionManagerImpl>()
                {
                    @Override
                    public void accept(Object[] object, HeadlineEditionManagerImpl headlineEditionManager)
                    {
                        headlineEditionManager.dispatchReadyToOpen();
                    }
                });
            }
        }
        else
        {
            // A first block that is not a headline downloads no media and marks the edition ready
            // right away.
            dispatchReadyToOpen();
        }
    }

    private void spawnMediaDownloader(String mediaUrl, DownloaderMetadata metadata)
    {
        // Empty or null URLs create no downloader.
        if (!SCRATCHStringUtils.isNullOrEmpty(mediaUrl))
        {
            final MediaDownloader mediaDownloader = downloaderFactory.mediaDownloader(mediaUrl, metadata);

            downloaderQueue.add(mediaDownloader);
        }
    }

    @Override
    public SCRATCHObservable<Boolean> readyToOpen()
    {
        return readyToOpen;
    }

    /**
     * Emits true before cancelling, so the readiness event goes out even though cancel() tears
     * down the remaining subscriptions right after.
     */
    private void dispatchReadyToOpen()
    {
        readyToOpen.notifyEvent(true);
        cancel();
    }

    @Override
    public void cancel()
    {
        // Only drops the subscriptions; readyToOpen keeps its last value, and downloaders already
        // added to the queue are not removed here.
        subscriptionManager.cancel();
    }
}

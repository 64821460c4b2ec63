/*
 * Keeps a local copy of site content up to date: it loads the site description, checks whether the
 * cached content is still valid and, when it is not, queues a downloader for each section and then
 * for the pages and calendars inside them. Callbacks subscribed in the constructor drive start()
 * and stop(): restored connectivity or foreground starts the work, and lost connectivity or
 * background stops it. start() resets the working manager, fetches the site and calls
 * validateCache, which validates at once and schedules another validation after a delay. A failed
 * validation fetches the site again and spawns section downloaders; each section that downloads
 * fans out to downloaders for its blocks and pages with the section downloader's metadata. The
 * site field is shared between the fetches and the validations.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.event.function.SCRATCHMappers;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallbackWithWeakParent;
import com.evtevia.kit.cache.FullSiteCacheValidatorImpl;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.download.downloader.CalendarDownloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.downloader.PageDownloader;
import com.evtevia.kit.download.downloader.SectionDownloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITHierarchy;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSite;
import com.evtevia.kit.model.KITSiteImpl;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;
import com.evtevia.kit.tomovetoscratch.SCRATCHRecurringTimerFactory;

import java.util.List;

import javax.annotation.Nonnull;

public class SiteService implements SCRATCHCancelable, Startable {

    /**
     * Delay before the timer runs validateSite again, two minutes after validateCache.
     */
    private static final long SITE_CACHE_REFRESH_DELAY = SCRATCHDateUtils.minutes(2);

    /**
     * Null until the first fetch delivers data, and overwritten by each later fetch; validateSite
     * does nothing while it is null.
     */
    private KITSite site;

    /**
     * At most one timer is kept; validateCache cancels the old one before creating the next.
     */
    private SCRATCHTimer timer;

    /**
     * Collects the providers, timer, validators and download-status subscriptions of one work
     * cycle, so cancelling it stops everything in progress; start() replaces it.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Holds the lifecycle callbacks across start/stop cycles; only cancel() ends them.
     */
    private SCRATCHSubscriptionManager stateSubscriptionManager = new SCRATCHSubscriptionManager();

    private final KITProviderFactory providerFactory;
    private final DownloaderFactory downloaderFactory;
    private final DownloaderQueue downloaderQueue;
    private final SCRATCHRecurringTimerFactory timerFactory;
    private final CacheValidatorFactory cacheValidatorFactory;

    public SiteService(KITProviderFactory providerFactory,
                       DownloaderFactory downloaderFactory,
                       DownloaderQueue downloaderQueue,
                       SCRATCHRecurringTimerFactory timerFactory,
                       SCRATCHConnectivityService connectivityService,
                       SCRATCHApplicationState applicationState,
                       CacheValidatorFactory cacheValidatorFactory) {
        this.providerFactory = providerFactory;
        this.downloaderFactory = downloaderFactory;
        this.downloaderQueue = downloaderQueue;
        this.timerFactory = timerFactory;
        this.cacheValidatorFactory = cacheValidatorFactory;

        // Both callbacks share the state manager, so one cancel() detaches both.
        connectivityService.getConnectionTypeObservable().subscribe(new ConnectivityCallback(stateSubscriptionManager, this));
        applicationState.getStateChangedObservable().subscribe(new ApplicationStateCallback(stateSubscriptionManager, this));
    }

    @Override
    public void start() {
        // Both callbacks can call start() in a row, e.g. foreground then restored connectivity;
        // each call drops the work of the earlier cycle before fetching again.
        SCRATCHCancelableUtil.safeCancel(subscriptionManager);
        subscriptionManager = new SCRATCHSubscriptionManager();
        fetchSiteAndValidateCache();
    }

    @Override
    public void stop() {
        // The manager is left cancelled, which also ends the timer and validators added to it; the
        // next start() replaces it.
        subscriptionManager.cancel();
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
        stateSubscriptionManager.cancel();
    }

    private void fetchSiteAndValidateCache() {
        KITProvider<KITSite> siteProvider = providerFactory.siteProvider();
        // Added to the manager so the provider is cancelled together with the rest of this work
        // cycle.
        subscriptionManager.add(siteProvider);
        // Only the first non-pending state is taken, so this subscription handles a single result
        // and then ends.
        siteProvider.observable()
                .filter(SCRATCHFilters.isNotPending())
                .first()
                .subscribe(new SCRATCHObservableStateDataWithWeakParent<KITSite, SiteService>(subscriptionManager, this) {
                    @Override
                    protected void onData(KITSite site, SiteService weakObject) {
                        // The site is stored before validation because validateSite reads the
                        // field rather than taking a parameter.
                        weakObject.site = site;
                        weakObject.validateCache();
                    }
                });
    }

    /**
     * Used only after a failed validation; it takes a fresh provider from the factory and goes
     * straight to spawning downloaders without validating again.
     */
    private void fetchSiteAndSpawnDownloaders() {
        KITProvider<KITSite> siteProvider = providerFactory.siteProvider();
        subscriptionManager.add(siteProvider);
        siteProvider.observable()
                .filter(SCRATCHFilters.isNotPending())
                .first()
                .subscribe(new SCRATCHObservableStateDataWithWeakParent<KITSite, SiteService>(subscriptionManager, this) {
                    @Override
                    protected void onData(KITSite site, SiteService weakObject) {
                        weakObject.site = site;
                        KITHierarchy hierarchy = site.hierarchy();
                        // A site without a hierarchy spawns no downloaders.
                        if (hierarchy != null) {
                            weakObject.spawnSectionDownloaders(hierarchy.sections());
                        }
                    }
                });
    }

    private void validateCache() {
        validateSite();

        // Cancelling the previous timer keeps repeated validateCache calls from leaving several
        // pending timers.
        SCRATCHCancelableUtil.safeCancel(timer);
        timer = timerFactory.createNew();
        subscriptionManager.add(timer);

        // When the delay ends only validateSite runs, not validateCache, so this callback does not
        // schedule a new timer itself.
        timer.schedule(new SCRATCHTimerCallbackWithWeakParent<SiteService>(this) {
            @Override
            protected void onTimeCompletion(SiteService weakObject) {
                weakObject.validateSite();
            }
        }, SITE_CACHE_REFRESH_DELAY);
    }

    private void validateSite() {
        if (site == null) {
            return;
        }

        // A new validator per run, added to the manager so stop() cancels a validation still in
        // progress.
        FullSiteCacheValidatorImpl validator = new FullSiteCacheValidatorImpl(cacheValidatorFactory);
        subscriptionManager.add(validator);
        // A rebuilt copy of the stored site is validated, and only the first result is used; false
        // triggers a fresh fetch and downloads, true does nothing.
        validator.validateSite(KITSiteImpl.builder(site).build())
                .first()
                .subscribe(new SCRATCHObservableCallbackWithWeakParent<Boolean, SiteService>(subscriptionManager, this) {
                    @Override
                    protected void onEvent(Boolean isValid, @Nonnull SiteService weakObject) {
                        if (!isValid) {
                            weakObject.fetchSiteAndSpawnDownloaders();
                        }
                    }
                });
    }

    private void spawnSectionDownloaders(final List<KITSectionExcerpt> sections) {
        if (SCRATCHCollectionUtils.isNullOrEmpty(sections)) {
            return;
        }

        for (final KITSectionExcerpt section : sections) {
            // Each section gets its own metadata of type SITE.
            final DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder()
                    .type(MetadataType.SITE)
                    .build();
            final SectionDownloader sectionDownloader = downloaderFactory.sectionDownloader(section, metadata);
            // The downloader is queued before its status is observed; the queue decides when it
            // runs.
            downloaderQueue.add(sectionDownloader);
            // Only the first successful, non-null section data fans out further; states that are
            // not successes never reach the consumer.
            sectionDownloader.downloadStatus()
                    .filter(SCRATCHFilters.isSuccess())
                    .map(SCRATCHMappers.getData())
                    .filter(SCRATCHFilters.isNotNull())
                    .first()
                    .subscribe(subscriptionManager, this, new SCRATCHConsumer2<KITSection, SiteService>() {
                        @Override
                        public void accept(@Nonnull KITSection kitSection, @Nonnull SiteService siteService) {
                            // Falls back to empty metadata so the block and page downloaders
                            // always receive a non-null value.
                            DownloaderMetadata downloaderMetadata = sectionDownloader.metadata();
                            if (downloaderMetadata == null) {
                                downloaderMetadata = DownloaderMetadataImpl.builder().build();
                            }
                            siteService.handleSectionResponse(kitSection, downloaderMetadata);
                        }
                    });
        }
    }

    private void handleSectionResponse(KITSection section, DownloaderMetadata metadata) {
        // Blocks are handled before the section's own contents, and both use the same metadata, so
        // block pages are queued first.
        spawnBlockDownloaders(section.blocks(), metadata);
        spawnPageDownloaders(section.contents(), metadata);
    }

    private void spawnBlockDownloaders(List<KITBlock> blocks, DownloaderMetadata metadata) {
        if (SCRATCHCollectionUtils.isNullOrEmpty(blocks)) {
            return;
        }

        for (KITBlock block : blocks) {
            // Each block only contributes its contents; the pages are queued with the section's
            // metadata.
            spawnPageDownloaders(block.contents(), metadata);
        }
    }

    private void spawnPageDownloaders(List<KITPageExcerpt> contents, DownloaderMetadata metadata) {
        if (SCRATCHCollectionUtils.isNullOrEmpty(contents)) {
            return;
        }

        for (KITPageExcerpt content : contents) {
            // Content that is not a downloadable page type gets no downloader.
            if (!content.isDownloadablePageType()) {
                continue;
            }

            if (content.type() == ContentType.calendar) {
                // Download the calendar instead of the page
                CalendarDownloader downloader = downloaderFactory.calendarDownloader(content, metadata);
                downloaderQueue.add(downloader);
            } else {
                PageDownloader pageDownloader = downloaderFactory.pageDownloader(content, metadata);
                downloaderQueue.add(pageDownloader);
            }
        }
    }

    /**
     * Restored connectivity starts a work cycle and lost connectivity stops it, so nothing
     * downloads while offline.
     */
    private static class ConnectivityCallback extends KITConnectivityCallback<SiteService> {

        ConnectivityCallback(SCRATCHSubscriptionManager subscriptionManager,
                             SiteService o) {
            super(subscriptionManager, o);
        }

        @Override
        protected void onConnectivityRestored(SiteService siteService) {
            siteService.start();
        }

        @Override
        protected void onConnectivityLost(SiteService siteService) {
            siteService.stop();
        }
    }

    /**
     * Foreground starts a work cycle and background stops it, which also cancels the pending
     * validation timer.
     */
    private static class ApplicationStateCallback extends KITApplicationStateCallback<SiteService> {

        ApplicationStateCallback(SCRATCHSubscriptionManager subscriptionManager,
                                 SiteService o) {
            super(subscriptionManager, o);
        }

        @Override
        protected void onStateForeground(SiteService siteService) {
            siteService.start();
        }

        @Override
        protected void onStateBackground(SiteService siteService) {
            siteService.stop();
        }
    }
}

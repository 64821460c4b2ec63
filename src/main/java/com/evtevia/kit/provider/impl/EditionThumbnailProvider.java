/*
 * Produces an observable thumbnail file for an edition and creates the thumbnail when needed.
 * update either reuses a stored thumbnail or builds a new one. PDF editions go straight to the
 * thumbnail service. Standard editions download their first section, build a headline view model
 * from its first block, wait until the headline edition manager is ready to open, load the root
 * component and render it through the thumbnail service. The default thumbnail is emitted until a
 * file arrives, and also when the result is null. All work is registered with subscriptionManager,
 * so cancel() stops pending downloads and operations and also cancels the headline edition
 * manager.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHFunctionWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHPromiseHelpers;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.download.editionManager.HeadlineEditionManager;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.ThumbnailService;
import com.evtevia.kit.service.telemetry.TelemetryConstants;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.viewmodel.HeadlineViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.PageViewModelMeta;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class EditionThumbnailProvider implements SCRATCHCancelable {
    private final KITProviderFactory providerFactory;
    private final KITViewModelFactory viewModelFactory;
    private final ThumbnailService thumbnailService;
    private final HeadlineEditionManager headlineEditionManager;
    private final SCRATCHOperationQueue operationQueue;
    /**
     * Owns every subscription and operation this provider starts, so cancel() can tear them all
     * down.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    @Nullable
    private SCRATCHSubscriptionManager loadEditionAndCreateThumbnailSubscriptionManager;

    public EditionThumbnailProvider(KITProviderFactory providerFactory,
                                    KITViewModelFactory viewModelFactory,
                                    ThumbnailService thumbnailService,
                                    HeadlineEditionManager headlineEditionManager,
                                    SCRATCHOperationQueue operationQueue) {
        this.providerFactory = providerFactory;
        this.viewModelFactory = viewModelFactory;
        this.thumbnailService = thumbnailService;
        this.headlineEditionManager = headlineEditionManager;
        this.operationQueue = operationQueue;
    }

    @Nonnull
    public SCRATCHObservable<SCRATCHOptional<FileDescriptor>> update(@Nullable KITEdition edition, boolean reloadMediaIfAlreadyExists) {
        if (edition == null) {
            // With no edition, only the default thumbnail is emitted.
            return getDefaultThumbnail().map(SCRATCHOptional::ofNullable);
        }

        final SCRATCHPromise<FileDescriptor> updateThumbnailPromise;

        if (reloadMediaIfAlreadyExists) {
            updateThumbnailPromise = loadEditionAndCreateThumbnail(edition);
        } else {
            updateThumbnailPromise = updateIfNecessaryOnly(edition);
        }

        // Errors are only logged here; the observable returned below is built from the same
        // promise.
        updateThumbnailPromise.onError(error -> {
            String message = "Failed to update thumbnail for edition " + edition.url();
            TelemetryServiceDelegate.logNonFatalError(TelemetryConstants.THUMBNAIL_UPDATE_ERROR_TITLE, message, error);
        });

        // We convert result to an observable : on success, we emit an optional that contains the result.
        // Until then, we emit empty.
        return updateThumbnailPromise
                .map(SCRATCHOptional::ofNullable)
                .startWith(SCRATCHOptional.empty())
                .switchMap(newFileDescriptorOptional -> {
                    // if we have a new media to update, we watch the thumbnail current file descriptor
                    return newFileDescriptorOptional.isPresent() ?
                            // thumbnailService abstracts the storage of thumbnails
                            thumbnailService.watchEditionThumbnailFileDescriptor(edition) :

                            // If we don't have new media to update, we refer to the default thumbnail
                            getDefaultThumbnail().map(SCRATCHOptional::ofNullable);
                });
    }

    @Nonnull
    public SCRATCHPromise<FileDescriptor> getDefaultThumbnail() {
        // first() keeps only the current default, so later changes to the default thumbnail do not
        // reach this promise.
        return SCRATCHPromise.fromSingle(thumbnailService.defaultThumbnail().first());
    }

    // Reuses the existing thumbnail if there is one, otherwise loads the edition and creates it
    private SCRATCHPromise<FileDescriptor> updateIfNecessaryOnly(@Nonnull KITEdition edition) {
        // The lookup yields an optional. CreateEditionThumbnailIfNecessary resolves at once when a
        // file is present and otherwise falls back to a full load.
        return thumbnailService.getExistingThumbnailFileDescriptor(edition)
                .onSuccessReturn(new CreateEditionThumbnailIfNecessary(this, edition));
    }

    private SCRATCHPromise<FileDescriptor> loadEditionAndCreateThumbnail(@Nonnull KITEdition edition) {
        // PDF editions need no section download; the service renders them from the edition alone.
        return edition.isPdf() ?
                loadAndCreatePdfEditionThumbnail(edition) :
                loadAndCreateStandardEditionThumbnail(edition);
    }

    private SCRATCHPromise<FileDescriptor> loadAndCreateStandardEditionThumbnail(@Nonnull KITEdition edition) {
        // Null or empty sections are logged and rejected with code 0 before downloadFirstSection
        // reads sections().get(0).
        if (SCRATCHCollectionUtils.isNullOrEmpty(edition.sections())) {
            String message = "Unable to create thumbnail for edition with empty sections " + edition.url();
            TelemetryServiceDelegate.logNonFatalError(TelemetryConstants.THUMBNAIL_GENERATION_ERROR_TITLE, message);
            return SCRATCHPromise.rejected(
                    new SCRATCHError(
                            0,
                            message));
        }

        // If the provider can no longer be reached when the section arrives, the function's
        // defaultValue() rejects instead of calling apply.
        return downloadFirstSection(edition)
                .onSuccessReturn(new CreateEditionThumbnailFromSection(this, edition));
    }

    private SCRATCHPromise<KITSection> downloadFirstSection(KITEdition edition) {
        // Cancelling the previous download first means a newer request replaces an older one; on
        // the first call the field is still null.
        SCRATCHCancelableUtil.safeCancel(loadEditionAndCreateThumbnailSubscriptionManager);

        loadEditionAndCreateThumbnailSubscriptionManager = new SCRATCHSubscriptionManager();
        // Registering the per-download manager with the provider-wide one lets cancel() reach it
        // as well.
        subscriptionManager.add(loadEditionAndCreateThumbnailSubscriptionManager);

        // Only the first section is used to build the thumbnail.
        KITSectionExcerpt kitSectionExcerpt = edition.sections().get(0);

        // The metadata marks this download as thumbnail creation for the edition's url.
        DownloaderMetadataImpl downloaderMetadata = DownloaderMetadataImpl.builder()
                .type(MetadataType.THUMBNAIL_CREATION)
                .editionId(edition.url())
                .build();

        final KITProvider<KITSection> kitSectionProvider = providerFactory.sectionProvider(kitSectionExcerpt, downloaderMetadata);
        // The section provider belongs to the per-download manager and is cancelled with it.
        loadEditionAndCreateThumbnailSubscriptionManager.add(kitSectionProvider);

        // Loading and error states are filtered out, so only the first successful section resolves
        // the promise, and its subscription is tied to the per-download manager.
        return SCRATCHPromise.fromSingle(
                kitSectionProvider.observable()
                        .filter(SCRATCHFilters.isSuccess())
                        .map(SCRATCHStateData::getData)
                        .first(),
                loadEditionAndCreateThumbnailSubscriptionManager
        );
    }

    @Override
    public void cancel() {
        // Cancels all owned work, then the headline edition manager, which is shared with every
        // LoadStandardEditionThumbnail operation.
        subscriptionManager.cancel();
        headlineEditionManager.cancel();
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class CreateEditionThumbnailFromSection extends SCRATCHFunctionWithWeakParent<KITSection, SCRATCHPromise<FileDescriptor>, EditionThumbnailProvider> {
        private final KITEdition edition;

        public CreateEditionThumbnailFromSection(EditionThumbnailProvider provider, KITEdition edition) {
            super(provider);
            this.edition = edition;
        }

        @Override
        protected SCRATCHPromise<FileDescriptor> apply(KITSection kitSection, EditionThumbnailProvider provider) {
            // A section with no blocks is rejected with code 0 instead of indexing an empty list.
            if (SCRATCHCollectionUtils.isNotEmpty(kitSection.blocks())) {
                final KITBlock kitBlock = kitSection.blocks().get(0);
                final HeadlineViewModel headlineViewModel = provider.viewModelFactory.headlineViewModel(
                        kitSection,
                        kitBlock.contents(),
                        kitBlock.templateName(),
                        edition.headlineDate());

                return provider.createStandardEditionThumbnail(headlineViewModel, edition);
            } else {
                return SCRATCHPromise.rejected(
                        new SCRATCHError(
                                0,
                                "Unable to create thumbnail for " + edition.url() + " because section blocks is empty"));
            }
        }

        @Override
        protected SCRATCHPromise<FileDescriptor> defaultValue() {
            // Used in place of apply when the parent provider is no longer available, so the chain
            // ends in a rejection rather than stalling.
            return SCRATCHPromise.rejected(
                    new SCRATCHError(
                            0,
                            "Unable to create thumbnail for " + edition.url() + " because " + getClass().getSimpleName() + " has been detached from its parent"));
        }
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class CreateEditionThumbnailIfNecessary extends SCRATCHFunctionWithWeakParent<SCRATCHOptional<FileDescriptor>, SCRATCHPromise<FileDescriptor>, EditionThumbnailProvider> {
        private final KITEdition edition;

        public CreateEditionThumbnailIfNecessary(EditionThumbnailProvider provider, KITEdition edition) {
            super(provider);
            this.edition = edition;
        }

        @Override
        protected SCRATCHPromise<FileDescriptor> apply(SCRATCHOptional<FileDescriptor> fileDescriptorOptional,
                                                       EditionThumbnailProvider provider) {
            if (fileDescriptorOptional.isPresent()) {
                // A stored file is returned as it is and nothing is regenerated.
                return SCRATCHPromise.resolved(fileDescriptorOptional.get());
            } else {
                // With no stored file, a full load runs and picks the PDF or standard path.
                return provider.loadEditionAndCreateThumbnail(edition);
            }
        }

        @Override
        protected SCRATCHPromise<FileDescriptor> defaultValue() {
            return SCRATCHPromise.rejected(
                    new SCRATCHError(
                            0,
                            "Unable to create thumbnail for " + edition.url() + " because " + getClass().getSimpleName() + " has been detached from its parent"));
        }
    }

    private SCRATCHPromise<FileDescriptor> createStandardEditionThumbnail(
            final HeadlineViewModel headlineViewModel,
            final KITEdition edition) {

        // The promise is registered with the provider-wide manager, not the per-download one, so a
        // later downloadFirstSection call does not cancel a render that is already running.
        return SCRATCHPromiseHelpers.startOperationAndGetPromise(
                new LoadStandardEditionThumbnail(
                        operationQueue,
                        headlineEditionManager,
                        thumbnailService,
                        edition,
                        headlineViewModel),
                subscriptionManager
        );
    }

    private SCRATCHPromise<FileDescriptor> loadAndCreatePdfEditionThumbnail(KITEdition edition) {
        // Passing a null component lets the service build the PDF thumbnail from the edition
        // alone.
        return SCRATCHPromiseHelpers.startOperationAndGetPromise(
                thumbnailService.getEditionThumbnailOperation(null, edition),
                subscriptionManager
        );
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class LoadStandardEditionThumbnail extends SCRATCHSequentialOperation<FileDescriptor> {
        /**
         * Holds the subscriptions of each step plus the headline edition manager, and all of them
         * end in cancel().
         */
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

        LoadStandardEditionThumbnail(
                SCRATCHOperationQueue operationQueue,
                HeadlineEditionManager headlineEditionManager,
                ThumbnailService thumbnailService,
                KITEdition edition,
                HeadlineViewModel headlineViewModel) {
            super(FileDescriptor.class, operationQueue, null);
            // Once added here, cancelling this operation also cancels the headline edition
            // manager.
            subscriptionManager.add(headlineEditionManager);

            beginWith(new SCRATCHContinuation<Void, PageViewModel>() {
                @Override
                public void then(SCRATCHOperationResult<Void> operationResult, ResultDispatcher<PageViewModel> resultDispatcher) {
                    // Starts the download and waits for the first true readyToOpen value. The step
                    // then dispatches the headline view model built earlier, not a value from the
                    // manager.
                    headlineEditionManager.download();

                    headlineEditionManager.readyToOpen()
                            .filter(SCRATCHFilters.isTrue())
                            .first()
                            .subscribe(subscriptionManager, isReady -> resultDispatcher.dispatchSuccess(headlineViewModel));
                }
            }).continueWithSuccess(new SCRATCHContinuation<PageViewModel, Component>() {
                @Override
                public void then(SCRATCHOperationResult<PageViewModel> operationResult, ResultDispatcher<Component> resultDispatcher) {
                    PageViewModel pageViewModel = operationResult.getSuccessValue();

                    // Only a view model that is also a RootComponent can be loaded; anything else
                    // fails the operation with code 0 and an empty message.
                    if (pageViewModel instanceof RootComponent) {
                        RootComponent rootComponent = (RootComponent) pageViewModel;
                        // load() runs before rootComponent is observed, and first() takes the
                        // first value observeOne emits.
                        rootComponent.load();

                        pageViewModel.observeOne(PageViewModelMeta.rootComponent)
                                .first()
                                .subscribe(subscriptionManager, resultDispatcher::dispatchSuccess);
                    } else {
                        resultDispatcher.dispatchError(new SCRATCHError(0, ""));
                    }
                }
            }).continueWithSuccess(new SCRATCHContinuation<Component, FileDescriptor>() {
                @Override
                public void then(SCRATCHOperationResult<Component> operationResult, ResultDispatcher<FileDescriptor> resultDispatcher) {
                    Component rootComponent = operationResult.getSuccessValue();

                    // The render operation's success or error becomes this operation's result.
                    startOperationAndDispatchResult(
                            thumbnailService.getEditionThumbnailOperation(rootComponent, edition),
                            resultDispatcher
                    );
                }
            });
        }

        @Override
        public void cancel() {
            // Cancels the operation itself, then the step subscriptions and the headline edition
            // manager.
            super.cancel();
            subscriptionManager.cancel();
        }
    }
}

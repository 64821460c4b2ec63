/*
 * Produces and locates edition thumbnails in local storage. PDF editions get their thumbnail
 * downloaded from the PDF's thumbnail URL. Other editions are rendered from a layout root
 * component through ImageService, and ThumbnailOperation then writes the result to disk. The
 * default thumbnail is looked up in storage and, if it is absent, rendered from a placeholder
 * layout on the operation queue; it is then published once on defaultThumbnailObservable, which
 * completes. cancel() replaces the subscription manager, and callbacks that captured the old
 * manager compare its identity with the current one, so work requested before a cancel is dropped.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHFunctionWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHPromiseHelpers;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.api.MediaDownloaderFactory;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.service.telemetry.TelemetryConstants;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHConsumerWithWeakParent;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;

import java.io.InputStream;
import java.util.HashMap;

import javax.annotation.Nonnull;

public class ThumbnailServiceImpl implements ThumbnailService {

    /**
     * Timeout passed to ImageService for each rendering request.
     */
    private static final int THUMBNAIL_GENERATION_TIMEOUT_IN_SECONDS = 10;
    /**
     * Every edition thumbnail uses this file name inside its edition's thumbnail folder.
     */
    private static final String THUMBNAIL_FILENAME = "thumbnail.jpg";

    /**
     * Receives the default thumbnail descriptor once and is then completed by
     * notifyDefaultThumbnail.
     */
    private final SCRATCHObservableImpl<FileDescriptor> defaultThumbnailObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final StorageSystem storageSystem;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final ImageService imageService;
    private final LayoutFactory layoutFactory;
    private final MediaDownloaderFactory mediaDownloaderFactory;

    /**
     * Not final because cancel() swaps it. Its identity acts as a generation token, and the
     * deferred callbacks check it before doing any work.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public ThumbnailServiceImpl(SCRATCHOperationQueue operationQueue,
                                SCRATCHDispatchQueue dispatchQueue,
                                StorageSystem storageSystem,
                                FileDescriptorBuilder fileDescriptorBuilder,
                                ImageService imageService,
                                LayoutFactory layoutFactory,
                                MediaDownloaderFactory mediaDownloaderFactory) {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.storageSystem = storageSystem;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.imageService = imageService;
        this.layoutFactory = layoutFactory;
        this.mediaDownloaderFactory = mediaDownloaderFactory;
    }

    @Override
    public SCRATCHOperation<FileDescriptor> getEditionThumbnailOperation(Component rootComponent, KITEdition edition) {
        FileDescriptor thumbnailFolderDescriptor = fileDescriptorBuilder.buildThumbnailFolderDescriptor(edition);
        // The descriptor is built before the branch because both paths write to the same file, and
        // only the remote URL inside it depends on the edition type.
        FileDescriptor thumbnailFileDescriptor = createFinalThumbnailFileDescriptor(edition, thumbnailFolderDescriptor);

        // PDF editions are downloaded, not rendered, so rootComponent is ignored for them.
        if (edition.isPdf()) {
            return mediaDownloaderFactory.getMedia(thumbnailFileDescriptor);
        } else {
            return new ThumbnailOperation(operationQueue, dispatchQueue, storageSystem, imageService, rootComponent, thumbnailFileDescriptor);
        }
    }

    @Override
    public SCRATCHPromise<SCRATCHOptional<FileDescriptor>> getExistingThumbnailFileDescriptor(KITEditionExcerpt edition) {
        FileDescriptor fileDescriptor = fileDescriptorBuilder.buildThumbnailDescriptor(edition);

        // Turns the storage existence check into an optional, so a missing file gives an empty
        // result rather than an error.
        return storageSystem.resourceExists(fileDescriptor)
            .map(existsLocally -> existsLocally
                ? SCRATCHOptional.ofNullable(fileDescriptor)
                : SCRATCHOptional.empty());
    }

    @Override
    public SCRATCHObservable<SCRATCHOptional<FileDescriptor>> watchEditionThumbnailFileDescriptor(KITEditionExcerpt edition) {
        FileDescriptor thumbnailFileDescriptor = fileDescriptorBuilder.buildThumbnailDescriptor(edition);
        return storageSystem.watchForResource(thumbnailFileDescriptor);
    }

    @Override
    public void createDefaultThumbnailIfNecessary() {
        FileDescriptor defaultThumbnailDescriptor = fileDescriptorBuilder.buildDefaultThumbnailDescriptor();
        // Captured now so the callback can tell whether cancel() ran while the existence check was
        // pending.
        SCRATCHSubscriptionManager requestSubscriptionManager = subscriptionManager;

        storageSystem.resourceExists(defaultThumbnailDescriptor)
            .onSuccess(new SCRATCHConsumerWithWeakParent<Boolean, ThumbnailServiceImpl>(this) {
                @Override
                protected void accept(Boolean thumbnailExists, @Nonnull ThumbnailServiceImpl parent) {
                    // An existing file is published even after a cancel. Only generating a new
                    // thumbnail is held back by the generation check.
                    if (thumbnailExists) {
                        parent.notifyDefaultThumbnail(defaultThumbnailDescriptor);
                    } else if (parent.subscriptionManager == requestSubscriptionManager) {
                        parent.enqueueGenerateDefaultThumbnail(defaultThumbnailDescriptor);
                    }
                }
            });
    }

    @Override
    public SCRATCHObservable<FileDescriptor> defaultThumbnail() {
        return defaultThumbnailObservable;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
        // A fresh manager lets later requests work again, while callbacks holding the old one see
        // the mismatch and do nothing.
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    private void enqueueGenerateDefaultThumbnail(FileDescriptor defaultThumbnailDescriptor) {
        SCRATCHSubscriptionManager enqueuedSubscriptionManager = subscriptionManager;
        operationQueue.add(new SCRATCHQueueTaskWithWeakParent<ThumbnailServiceImpl>(this) {
            @Override
            protected void run(ThumbnailServiceImpl parent) {
                // The generation is checked again when the task runs, because cancel() can happen
                // between enqueueing the task and running it.
                if (parent.subscriptionManager == enqueuedSubscriptionManager) {
                    parent.generateDefaultThumbnail(defaultThumbnailDescriptor);
                }
            }
        });
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class ThumbnailOperation extends SCRATCHBaseOperation<FileDescriptor> {
        /**
         * Owns the promise chain started in generateThumbnail, and cancel() cancels it.
         */
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        private final StorageSystem storageSystem;
        private final ImageService imageService;
        private final Component rootComponent;
        private final FileDescriptor fileDescriptor;

        ThumbnailOperation(SCRATCHOperationQueue operationQueue,
                           SCRATCHDispatchQueue dispatchQueue,
                           StorageSystem storageSystem,
                           ImageService imageService,
                           Component rootComponent,
                           FileDescriptor fileDescriptor) {
            super(operationQueue, dispatchQueue);
            this.storageSystem = storageSystem;
            this.imageService = imageService;
            this.rootComponent = rootComponent;
            this.fileDescriptor = fileDescriptor;
        }

        @Override
        protected void internalRun() {
            generateThumbnail();
        }

        private void generateThumbnail() {
            // The chain runs in order: render, then write the InputStream to storage, then
            // dispatch success. A failure at either stage goes to the error handler.
            SCRATCHPromiseHelpers
                .startOperationAndGetPromise(imageService.getCreateThumbnailOperation(rootComponent, fileDescriptor, THUMBNAIL_GENERATION_TIMEOUT_IN_SECONDS), subscriptionManager)
                .onSuccessReturn(new SCRATCHFunctionWithWeakParent<InputStream, SCRATCHPromise<FileDescriptor>, ThumbnailOperation>(this) {
                    @Override
                    protected SCRATCHPromise<FileDescriptor> apply(InputStream inputStream, @Nonnull ThumbnailOperation parent) {
                        return parent.writeThumbnailToDisk(inputStream);
                    }

                    @Override
                    protected SCRATCHPromise<FileDescriptor> defaultValue() {
                        // Used when the operation has already been released and the weak parent is
                        // gone, so the chain fails instead of writing.
                        return SCRATCHPromise.rejected(new SCRATCHError(0, "Failed to generate thumbnail because WriteThumbnailToDisk function is detached from thumbnail operation"));
                    }
                })
                .onSuccess(new SCRATCHConsumerWithWeakParent<FileDescriptor, ThumbnailOperation>(this) {
                    @Override
                    protected void accept(FileDescriptor fileDescriptor, @Nonnull ThumbnailOperation parent) {
                        parent.dispatchSuccess(fileDescriptor);
                    }
                })
                .onError(new SCRATCHConsumerWithWeakParent<SCRATCHOperationError, ThumbnailOperation>(this) {
                    @Override
                    protected void accept(SCRATCHOperationError operationError, @Nonnull ThumbnailOperation parent) {
                        // The telemetry log keeps the original operation error, while the error
                        // dispatched to callers is a new one that has code 0 and only this
                        // message.
                        String errorMessage = "Failed to generate thumbnail for " + parent.fileDescriptor.getRemoteUrl();
                        TelemetryServiceDelegate.logNonFatalError(TelemetryConstants.THUMBNAIL_GENERATION_ERROR_TITLE, errorMessage, operationError);
                        parent.dispatchOperationResultWithError(new SCRATCHError(0, errorMessage));
                    }
                });
        }

        private SCRATCHPromise<FileDescriptor> writeThumbnailToDisk(InputStream inputStream) {
            return storageSystem.write(fileDescriptor, inputStream);
        }

        @Override
        public void cancel() {
            // The base operation is cancelled first, then its own subscriptions, so that pending
            // render or write callbacks stop as well.
            super.cancel();
            SCRATCHCancelableUtil.safeCancel(subscriptionManager);
        }
    }

    private void generateDefaultThumbnail(FileDescriptor defaultThumbnailDescriptor) {
        // The placeholder layout is built with an empty parameter map.
        Component rootComponent = layoutFactory.createRootComponent("frontpage_placeholder", new HashMap<>());

        ThumbnailOperation operation = new ThumbnailOperation(operationQueue, dispatchQueue, storageSystem, imageService, rootComponent, defaultThumbnailDescriptor);

        // The operation is tied to the service's current subscription manager, so cancel() also
        // stops it. Only a successful run publishes the default thumbnail.
        SCRATCHPromiseHelpers.startOperationAndGetPromise(operation, subscriptionManager)
            .onSuccess(this::notifyDefaultThumbnail);
    }

    private FileDescriptor createFinalThumbnailFileDescriptor(KITEdition edition, FileDescriptor thumbnailFolderDescriptor) {
        // The file location always comes from the thumbnail folder. Only the remote URL differs:
        // the PDF thumbnail URL for PDF editions, and the folder's own remote URL otherwise.
        String remoteUrl = edition.isPdf() ? edition.pdf().thumbnailUrl() : thumbnailFolderDescriptor.getRemoteUrl();

        return new FileDescriptor(
            thumbnailFolderDescriptor.getBasePath(),
            thumbnailFolderDescriptor.getPath(),
            THUMBNAIL_FILENAME,
            remoteUrl);
    }

    private void notifyDefaultThumbnail(FileDescriptor defaultThumbnail) {
        // The value is emitted and the observable is then completed, so subscribers get exactly
        // this descriptor followed by completion.
        defaultThumbnailObservable.notifyEvent(defaultThumbnail);
        defaultThumbnailObservable.dispatchOnCompleted();
    }
}

/*
 * Drives one download to a single state stream. start() emits pending, then runs the subclass's
 * operation. When it finishes, the result is written to storage on the IO queue and the ETag is
 * saved, and only then is success emitted. completeFromStorage() skips the network and emits what
 * is already stored. Every failure, from the operation, the write or the read, ends as an error
 * state, with the first operation error kept when there is one.
 */
package com.evtevia.kit.download.downloader;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.evtevia.kit.model.KITEtag;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Runs the download operation, writes its result to storage on the IO queue, saves the result's
 * ETag (when an etag storage is given), then reports success. Subclasses give the operation and
 * set downloaderMetadata in their constructor.
 */
public abstract class BaseDownloader<T> implements Downloader<T> {
    /**
     * Code of the error made when the operation reports no errors yet yields no data, for example
     * a success with a null value.
     */
    public static final int ERROR_NO_DATA = 0;

    protected final Class<T> clazz;
    protected final StorageSystem storageSystem;
    protected final FileDescriptor fileDescriptor;
    protected final IOQueue ioQueue;
    @Nullable
    protected final EtagLocalStorage etagLocalStorage;
    /**
     * Not final, because subclasses set it in their own constructors; it stays null for one that
     * does not.
     */
    protected DownloaderMetadata downloaderMetadata;

    /**
     * Emits pending, then exactly one success or error per start.
     */
    private final SCRATCHBehaviorSubject<SCRATCHStateData<T>> status = new SCRATCHBehaviorSubject<>();
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public BaseDownloader(Class<T> clazz, StorageSystem storageSystem, FileDescriptor fileDescriptor, IOQueue ioQueue, @Nullable EtagLocalStorage etagLocalStorage) {
        this.clazz = clazz;
        this.storageSystem = storageSystem;
        this.fileDescriptor = fileDescriptor;
        this.ioQueue = ioQueue;
        this.etagLocalStorage = etagLocalStorage;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHStateData<T>> downloadStatus() {
        return status;
    }

    @Nullable
    @Override
    public DownloaderMetadata metadata() {
        return downloaderMetadata;
    }

    @Nonnull
    @Override
    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    @Override
    public void start() {
        // Pending is emitted before the operation even exists, so observers see it first.
        status.notifyEvent(SCRATCHStateData.<T>createPending());
        SCRATCHOperation<T> operation = getDownloadOperation();
        subscriptionManager.add(operation);
        // first() limits handling to one finish event, so one start gives at most one store.
        operation.didFinishEvent().first().subscribe(subscriptionManager, this::onOperationFinished);
        // Started only after subscribing, so a finish event cannot be missed.
        operation.start();
    }

    @Override
    public void completeFromStorage() {
        // Reading also runs on the IO queue; a failed read emits an error state rather than
        // success.
        ioQueue.add(() -> readStored()
                .onSuccess(data -> status.notifyEvent(SCRATCHStateData.createSuccess(data)))
                .onError(this::notifyError));
    }

    /**
     * Stores the downloaded data; by default as a model file through the storage system.
     */
    protected SCRATCHPromise<?> store(@Nonnull T data) {
        return storageSystem.write(fileDescriptor, clazz, data);
    }

    /**
     * Reads back what is stored; by default the model file.
     */
    protected SCRATCHPromise<T> readStored() {
        return storageSystem.findResource(fileDescriptor, clazz);
    }

    private void onOperationFinished(SCRATCHOperationResult<T> result) {
        final T data = result.getSuccessValue();
        // A success without data counts as failure. If the result lists no errors, ERROR_NO_DATA
        // with the remote URL is reported; otherwise the first listed error is reported.
        if (!result.isSuccess() || data == null) {
            List<SCRATCHOperationError> errors = result.getErrors();
            notifyError(errors.isEmpty() ? new SCRATCHError(ERROR_NO_DATA, "No data for " + fileDescriptor.getRemoteUrl()) : errors.get(0));
            return;
        }
        ioQueue.add(() -> store(data)
                .onSuccess(stored -> {
                    // The ETag is saved only after the write succeeds, so a failed write keeps the
                    // previous ETag, and only data implementing KITEtag has one to save.
                    if (etagLocalStorage != null && data instanceof KITEtag) {
                        etagLocalStorage.saveEtag(fileDescriptor, ((KITEtag) data).etag());
                    }
                    status.notifyEvent(SCRATCHStateData.createSuccess(data));
                })
                .onError(this::notifyError));
    }

    private void notifyError(SCRATCHOperationError error) {
        // The error state carries no data, so observers do not get a stale value with it.
        status.notifyEvent(SCRATCHStateData.<T>createWithError(error, null));
    }
}

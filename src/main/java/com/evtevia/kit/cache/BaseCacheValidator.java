/*
 * Holds the shared flow of a cache check. The subclass loads the resource and names its file, and
 * the ETag check's result decides whether the stored file is deleted before it is published. One
 * subscription manager owns both the validator's subscriptions and the ETag validator, so a single
 * cancel stops everything, and a result arriving after cancel is dropped.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Validates one stored resource by its ETag. validate() asks the subclass to load the resource
 * (updateDataWithProvider), which then calls startValidation(), or continueValidation(result)
 * directly; when the resource is not valid, it is deleted from storage (deleteOnStorage). The
 * observable emits the result once.
 */
public abstract class BaseCacheValidator<T> implements SCRATCHCancelable {
    protected final EtagValidator etagValidator;
    protected final FileDescriptorBuilder fileDescriptorBuilder;
    protected final StorageSystem storageSystem;
    protected final KITProviderFactory providerFactory;
    protected final SCRATCHConnectivityService connectivityService;
    protected final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final SCRATCHBehaviorSubject<Boolean> validation = new SCRATCHBehaviorSubject<>();

    public BaseCacheValidator(EtagValidator etagValidator,
                              FileDescriptorBuilder fileDescriptorBuilder,
                              StorageSystem storageSystem,
                              KITProviderFactory providerFactory,
                              SCRATCHConnectivityService connectivityService) {
        this.etagValidator = etagValidator;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.storageSystem = storageSystem;
        this.providerFactory = providerFactory;
        this.connectivityService = connectivityService;
        // Registering the ETag validator here makes cancel() cancel its pending server requests
        // too.
        subscriptionManager.add(etagValidator);
    }

    /**
     * The subclass may finish synchronously inside updateDataWithProvider, so the result can be
     * emitted on the subject before the caller subscribes.
     */
    public SCRATCHObservable<Boolean> validate() {
        updateDataWithProvider();
        return validation;
    }

    protected abstract void updateDataWithProvider();

    protected abstract FileDescriptor getFileDescriptor();

    protected void startValidation() {
        // Subscribing through the manager ties this subscription to cancel().
        etagValidator.validate(getFileDescriptor()).subscribe(subscriptionManager, this::continueValidation);
    }

    protected void continueValidation(boolean valid) {
        // After cancel the result is ignored: no file is deleted and no event is emitted.
        if (subscriptionManager.isReadyToClean()) {
            return;
        }
        if (!valid) {
            // Deleting before notifying means observers of a false result find the stale file
            // already gone.
            deleteOnStorage();
        }
        validation.notifyEvent(valid);
    }

    protected void deleteOnStorage() {
        storageSystem.delete(getFileDescriptor());
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}

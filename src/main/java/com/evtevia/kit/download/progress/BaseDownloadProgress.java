package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

import javax.annotation.Nonnull;

/**
 * A download progress from 0 to 100, worked out while observed. connect() keeps the connection's
 * subscription manager in subscriptionManager for the subclass's work; createCombinedObservable
 * then makes this progress the average of child progresses.
 */
public abstract class BaseDownloadProgress extends SCRATCHColdObservable<Integer> {
    public static final int COMPLETE = 100;

    protected final DownloadProgressFactory downloadProgressFactory;
    protected final FileDescriptorBuilder fileDescriptorBuilder;
    protected final StorageSystem storageSystem;
    protected final IOQueue ioQueue;
    protected SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public BaseDownloadProgress(DownloadProgressFactory downloadProgressFactory,
                                FileDescriptorBuilder fileDescriptorBuilder,
                                StorageSystem storageSystem,
                                IOQueue ioQueue) {
        this.downloadProgressFactory = downloadProgressFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.storageSystem = storageSystem;
        this.ioQueue = ioQueue;
    }

    @Override
    protected void connect(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    /**
     * Emits the average (rounded down, so 100 only when every child is at 100) of the builder's
     * Integer progresses on each change; 100 at once when the builder has none.
     */
    protected void createCombinedObservable(SCRATCHObservableCombineLatest.Builder builder) {
        builder.build().subscribe(subscriptionManager, values -> notifyEventIfChanged(average(values)));
    }

    static int average(Object[] values) {
        if (values.length == 0) {
            return COMPLETE;
        }
        long sum = 0;
        for (Object value : values) {
            sum += value == null ? 0 : (Integer) value;
        }
        return (int) (sum / values.length);
    }
}

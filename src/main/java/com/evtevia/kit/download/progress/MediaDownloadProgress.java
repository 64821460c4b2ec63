/*
 * Tracks whether one media file is stored: on each connection it queues a task on the IO queue
 * that watches the descriptor built from the media URL and emits 100 or 0 from its presence.
 */
package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;

import javax.annotation.Nonnull;

/**
 * 0 while the media file is not stored, 100 once it is (watched on the IO queue).
 */
public class MediaDownloadProgress extends BaseDownloadProgress {
    private final String mediaUrl;

    public MediaDownloadProgress(DownloadProgressFactory downloadProgressFactory,
                                 FileDescriptorBuilder fileDescriptorBuilder,
                                 StorageSystem storageSystem,
                                 String mediaUrl,
                                 IOQueue ioQueue) {
        super(downloadProgressFactory, fileDescriptorBuilder, storageSystem, ioQueue);
        this.mediaUrl = mediaUrl;
    }

    @Override
    protected void connect(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
        // Must run first: it stores this connection's manager, which watchMedia subscribes with,
        // so the watch belongs to this connection.
        super.connect(subscriptionManager);
        // The task is given this progress as its parent and calls watchMedia on the parent it
        // receives.
        ioQueue.add(new SCRATCHQueueTaskWithWeakParent<MediaDownloadProgress>(this) {
            @Override
            protected void run(@Nonnull MediaDownloadProgress parent) {
                parent.watchMedia();
            }
        });
    }

    private void watchMedia() {
        // notifyEventIfChanged drops repeated values, so a file reported present twice emits 100
        // once.
        storageSystem.watchForResource(fileDescriptorBuilder.buildMediaDescriptor(mediaUrl))
                .subscribe(subscriptionManager, stored -> notifyEventIfChanged(stored.isPresent() ? COMPLETE : 0));
    }
}

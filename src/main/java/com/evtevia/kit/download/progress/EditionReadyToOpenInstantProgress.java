/*
 * Answers once, off the caller's thread, whether an edition's ready-to-open resources are already
 * in storage. Connecting queues a task on the IO queue; the task asks ProgressHelper to check the
 * edition excerpt and emits the resulting Boolean from the success callback.
 */
package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.SCRATCHConsumerWithWeakParent;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;

import javax.annotation.Nonnull;

/**
 * Emits once whether the resources needed to open the edition already exist in storage
 */
public class EditionReadyToOpenInstantProgress extends SCRATCHColdObservable<Boolean>
{
    private final ProgressHelper progressHelper;
    private final KITEditionExcerpt editionExcerpt;
    private final IOQueue ioQueue;

    public EditionReadyToOpenInstantProgress(FileDescriptorBuilder fileDescriptorBuilder, StorageSystem storageSystem, KITEditionExcerpt editionExcerpt, IOQueue ioQueue)
    {
        // The helper is built here from the storage collaborators rather than being passed in.
        progressHelper = new ProgressHelper(fileDescriptorBuilder, storageSystem);

        this.editionExcerpt = editionExcerpt;
        this.ioQueue = ioQueue;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The storage check is deferred to the IO queue, so connect returns without doing any
        // lookup; the task reaches this observable through the wrapper's parent argument.
        ioQueue.add(new SCRATCHQueueTaskWithWeakParent<EditionReadyToOpenInstantProgress>(this)
        {
            @Override
            protected void run(EditionReadyToOpenInstantProgress parent)
            {
                parent.verifyReadyToOpen();
            }
        });
    }

    private void verifyReadyToOpen(){
        // Only the success callback emits, so a failed check produces no event at all.
        progressHelper.editionResourcesReadyToOpenAllExists(editionExcerpt)
                .onSuccess(new SCRATCHConsumerWithWeakParent<Boolean, EditionReadyToOpenInstantProgress>(this)
                {
                    @Override
                    protected void accept(Boolean ready, @Nonnull EditionReadyToOpenInstantProgress parent)
                    {
                        parent.notifyEvent(ready);
                    }
                });
    }
}

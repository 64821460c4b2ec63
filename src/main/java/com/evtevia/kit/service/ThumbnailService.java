/*
 * Provides edition thumbnails: an operation that produces one, a check for one already stored, a
 * watch on its storage location, and a shared default thumbnail that is created on demand.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.storage.FileDescriptor;

public interface ThumbnailService extends SCRATCHCancelable {

    SCRATCHOperation<FileDescriptor> getEditionThumbnailOperation(Component rootComponent, KITEdition edition);

    /**
     * The promise resolves to an empty optional when no stored thumbnail exists, rather than
     * failing.
     */
    SCRATCHPromise<SCRATCHOptional<FileDescriptor>> getExistingThumbnailFileDescriptor(KITEditionExcerpt edition);
    SCRATCHObservable<SCRATCHOptional<FileDescriptor>> watchEditionThumbnailFileDescriptor(KITEditionExcerpt edition);

    /**
     * Must be called for defaultThumbnail() to ever publish a value.
     */
    void createDefaultThumbnailIfNecessary();
    SCRATCHObservable<FileDescriptor> defaultThumbnail();
}

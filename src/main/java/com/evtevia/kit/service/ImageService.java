package com.evtevia.kit.service;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.storage.FileDescriptor;

import java.io.InputStream;

/**
 * Renders components to images.
 */
public interface ImageService {

    /**
     * An operation (not started) that renders the component and gives the JPEG bytes; it fails
     * when rendering takes longer than the timeout. The descriptor names the thumbnail being made.
     */
    SCRATCHOperation<InputStream> getCreateThumbnailOperation(Component rootComponent, FileDescriptor fileDescriptor, int timeoutInSeconds);
}

package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.storage.FileDescriptor;

/**
 * Downloads a media file from the descriptor's remote URL to the descriptor's local path; the
 * result is that descriptor.
 */
public interface MediaDownloaderFactory {
    SCRATCHOperation<FileDescriptor> getMedia(FileDescriptor mediaFileDescriptor);
}

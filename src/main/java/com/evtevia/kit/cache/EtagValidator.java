package com.evtevia.kit.cache;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.evtevia.kit.storage.FileDescriptor;

/**
 * Tells whether a stored file is still current on the server.
 */
public interface EtagValidator extends SCRATCHCancelable {
    /**
     * True when the ETag the file was downloaded with equals the server's current one, or when
     * offline (the stored copy is all there is); false when none was stored or the check failed.
     */
    SCRATCHPromise<Boolean> validate(FileDescriptor fileDescriptor);
}

/*
 * Extends the library descriptor of base path, path and name with a remote URL that is fixed at
 * construction. The copy constructors take the location from another descriptor and either replace
 * its URL or keep it.
 */
package com.evtevia.kit.storage;

import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;

public class FileDescriptor extends SCRATCHFileDescriptor {
    private final String remoteUrl;

    public FileDescriptor(String basePath, String path, String name, String remoteUrl) {
        super(basePath, path, name);
        this.remoteUrl = remoteUrl;
    }

    public FileDescriptor(FileDescriptor descriptor, String remoteUrl) {
        super(descriptor);
        this.remoteUrl = remoteUrl;
    }

    public FileDescriptor(FileDescriptor descriptor) {
        super(descriptor);
        this.remoteUrl = descriptor.remoteUrl;
    }

    public String getRemoteUrl() {
        return this.remoteUrl;
    }
}

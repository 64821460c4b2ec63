/*
 * Declares asynchronous storage keyed by FileDescriptor. Existence checks, writes from a typed
 * object or a stream, typed reads and watches return SCRATCH promises or observables, while the
 * deletes return nothing. Both write overloads resolve with a FileDescriptor. One watch reports
 * only whether the resource is present, and the other delivers its typed state.
 */
package com.evtevia.kit.storage;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface StorageSystem {
    SCRATCHPromise<Boolean> resourceExists(FileDescriptor fileDescriptor);

    SCRATCHPromise<Boolean> allResourcesExist(Collection<FileDescriptor> fileDescriptors);

    <T> SCRATCHPromise<FileDescriptor> write(FileDescriptor fileDescriptor, Class<T> clazz, T object);

    SCRATCHPromise<FileDescriptor> write(FileDescriptor fileDescriptor, InputStream inputStream);

    <T> SCRATCHPromise<T> findResource(FileDescriptor fileDescriptor, Class<T> clazz);

    <T> SCRATCHObservable<SCRATCHOptional<FileDescriptor>> watchForResource(FileDescriptor fileDescriptor);

    <T> SCRATCHObservable<SCRATCHStateData<T>> watchForResource(FileDescriptor fileDescriptor, Class<T> clazz);

    void delete(FileDescriptor fileDescriptor);

    void delete(Set<FileDescriptor> fileDescriptors);

    void delete(List<FileDescriptor> fileDescriptors);

    void deleteRootFolder();
}

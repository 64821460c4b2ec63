/*
 * Sits on KITHardwareLocalStorage. Model writes serialize through mapperFor into UTF-8 bytes and
 * go to localStorage.writeFile, deletes go to localStorage.deleteFile, and reads parse the file
 * straight from disk with the same mapper. The change listener added in the constructor feeds
 * onFileChanged, which finds the connected Watch objects whose path equals the changed path or
 * lies under it, and makes each one re-run its reader. The watches list is the only mutable state;
 * connect, unsubscribe and onFileChanged share it and always touch it under its own lock.
 */
package com.evtevia.kit.storage;

import com.dralanor.scratch.core.SCRATCHCharsets;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonMapperRegistry;
import com.evtevia.kit.api.mapper.WrappedArrayMapper;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Stores models as JSON files (through the mapper registry) under the descriptors' paths. The
 * file work is done at once, on the caller's thread (callers use the IO queue), so every promise
 * is already settled when returned. Watchers read the file when subscribed and again after every
 * write or delete of it (or of a folder holding it), including writes made directly through the
 * shared KITHardwareLocalStorage.
 */
public class StorageSystemImpl implements StorageSystem {
    /**
     * Error code when the path holds no regular file at read time.
     */
    public static final int ERROR_NOT_STORED = 404;
    /**
     * Used for every other failure: no mapper, serialization or parsing failure, or a write that
     * localStorage refuses.
     */
    public static final int ERROR_STORAGE = 500;

    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final SCRATCHJsonMapperRegistry mapperRegistry;
    private final KITHardwareLocalStorage localStorage;
    /**
     * Watches with a current subscription, guarded by synchronizing on the list itself, since
     * subscribing and change callbacks can come from different threads.
     */
    private final List<Watch<?>> watches = new ArrayList<>();

    public StorageSystemImpl(FileDescriptorBuilder fileDescriptorBuilder, SCRATCHJsonMapperRegistry mapperRegistry, KITHardwareLocalStorage localStorage) {
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.mapperRegistry = mapperRegistry;
        this.localStorage = localStorage;
        // This listener is the only way watches hear of writes and deletes, whether they come from
        // this class or from other users of localStorage.
        localStorage.addChangeListener(this::onFileChanged);
    }

    @Override
    public SCRATCHPromise<Boolean> resourceExists(FileDescriptor fileDescriptor) {
        // Checks the file system directly, so a folder at the path also counts as existing, unlike
        // read, which needs a regular file.
        return SCRATCHPromise.resolved(file(fileDescriptor).exists());
    }

    @Override
    public SCRATCHPromise<Boolean> allResourcesExist(Collection<FileDescriptor> fileDescriptors) {
        // Stops at the first missing file; an empty collection resolves to true.
        for (FileDescriptor fileDescriptor : fileDescriptors) {
            if (!file(fileDescriptor).exists()) {
                return SCRATCHPromise.resolved(false);
            }
        }
        return SCRATCHPromise.resolved(true);
    }

    @Override
    public <T> SCRATCHPromise<FileDescriptor> write(FileDescriptor fileDescriptor, Class<T> clazz, T object) {
        SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper = mapperFor(clazz);
        String json = null;
        try {
            // A null object, a missing mapper and a mapper that throws all leave json null.
            json = mapper == null || object == null ? null : mapper.objectToString(object);
        } catch (RuntimeException e) {
            // Reported below as not writable.
        }
        if (json == null) {
            return SCRATCHPromise.rejected(new SCRATCHError(ERROR_STORAGE, "Cannot write " + clazz.getName() + " to " + fileDescriptor.getGeneratedFilePath()));
        }
        // Delegating to the stream overload sends the JSON through localStorage.writeFile, like
        // any other write.
        return write(fileDescriptor, new ByteArrayInputStream(json.getBytes(SCRATCHCharsets.UTF_8)));
    }

    @Override
    public SCRATCHPromise<FileDescriptor> write(FileDescriptor fileDescriptor, InputStream inputStream) {
        return localStorage.writeFile(fileDescriptor, inputStream)
                ? SCRATCHPromise.resolved(fileDescriptor)
                : SCRATCHPromise.<FileDescriptor>rejected(new SCRATCHError(ERROR_STORAGE, "Cannot write " + fileDescriptor.getGeneratedFilePath()));
    }

    @Override
    public <T> SCRATCHPromise<T> findResource(FileDescriptor fileDescriptor, Class<T> clazz) {
        SCRATCHStateData<T> state = read(fileDescriptor, clazz);
        // On failure, read always carries exactly one error, so get(0) is its cause.
        return state.isSuccess() ? SCRATCHPromise.resolved(state.getData()) : SCRATCHPromise.<T>rejected(state.getErrors().get(0));
    }

    @Override
    public <T> SCRATCHObservable<SCRATCHOptional<FileDescriptor>> watchForResource(final FileDescriptor fileDescriptor) {
        // The descriptor is never null here, so the optional is present exactly when something
        // exists at the path, folders included.
        return new Watch<>(fileDescriptor, () -> file(fileDescriptor).exists() ? SCRATCHOptional.ofNullable(fileDescriptor) : SCRATCHOptional.<FileDescriptor>empty());
    }

    /**
     * Emits success with the stored model, or an error when it is not stored or cannot be read.
     */
    @Override
    public <T> SCRATCHObservable<SCRATCHStateData<T>> watchForResource(final FileDescriptor fileDescriptor, final Class<T> clazz) {
        return new Watch<>(fileDescriptor, () -> read(fileDescriptor, clazz));
    }

    @Override
    public void delete(FileDescriptor fileDescriptor) {
        localStorage.deleteFile(fileDescriptor);
    }

    @Override
    public void delete(Set<FileDescriptor> fileDescriptors) {
        for (FileDescriptor fileDescriptor : fileDescriptors) {
            delete(fileDescriptor);
        }
    }

    @Override
    public void delete(List<FileDescriptor> fileDescriptors) {
        for (FileDescriptor fileDescriptor : fileDescriptors) {
            delete(fileDescriptor);
        }
    }

    @Override
    public void deleteRootFolder() {
        // If localStorage reports the root path as changed, the prefix match in onFileChanged
        // wakes every watch under it.
        delete(fileDescriptorBuilder.buildRootFolder());
    }

    @SuppressWarnings("unchecked")
    private <T> SCRATCHStateData<T> read(FileDescriptor fileDescriptor, Class<T> clazz) {
        File file = file(fileDescriptor);
        // isFile also rejects folders, so a folder at the path is reported as ERROR_NOT_STORED.
        if (!file.isFile()) {
            return SCRATCHStateData.createWithError(new SCRATCHError(ERROR_NOT_STORED, "Not stored: " + file.getPath()), null);
        }
        SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper = mapperFor(clazz);
        T data = null;
        try {
            SCRATCHJsonRootNode rootNode = new MinimalJsonRootNode(readText(file));
            // A wrapped array mapper writes {"x":[...]} but its mapObject reads a bare array.
            if (mapper instanceof WrappedArrayMapper) {
                data = ((WrappedArrayMapper<T>) mapper).mapObjectAsWrappedArray(rootNode);
            }
            // Reached when the mapper is not a wrapped one, or when the wrapped reading gave null,
            // which falls back to the plain mapObject.
            if (data == null && mapper != null) {
                data = mapper.mapObject(rootNode);
            }
        } catch (IOException | RuntimeException e) {
            // Reported below as unreadable.
        }
        // Any null result becomes a single ERROR_STORAGE error: no mapper, bad JSON, a thrown
        // exception or a mapper returning null.
        return data != null
                ? SCRATCHStateData.createSuccess(data)
                : SCRATCHStateData.<T>createWithError(new SCRATCHError(ERROR_STORAGE, "Cannot read " + clazz.getName() + " from " + file.getPath()), null);
    }

    /**
     * The registry's mapper; for a model it does not know (such as the app's own models), the
     * "<model>Mapper" class beside it, which is then added to the registry.
     */
    @SuppressWarnings("unchecked")
    private <T> SCRATCHHttpJsonBidirectionalMapperImpl<T> mapperFor(Class<T> clazz) {
        SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper = mapperRegistry.get(clazz);
        if (mapper == null) {
            try {
                // For a model class com.x.Foo, this loads com.x.FooMapper with the model's class
                // loader and needs a no-argument constructor. A class that is not a
                // SCRATCHHttpJsonBidirectionalMapperImpl is ignored.
                Object found = Class.forName(clazz.getName() + "Mapper", true, clazz.getClassLoader()).getDeclaredConstructor().newInstance();
                if (found instanceof SCRATCHHttpJsonBidirectionalMapperImpl) {
                    mapper = (SCRATCHHttpJsonBidirectionalMapperImpl<T>) found;
                    // Caching it means the reflective lookup runs once per model; a failed lookup
                    // is not cached and is tried again on every call.
                    mapperRegistry.add(clazz, mapper);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // No mapper: the model cannot be stored.
            }
        }
        return mapper;
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Collects every 8 KB chunk until read returns -1 and decodes once at the end, so a
            // UTF-8 character split across two chunks still decodes correctly.
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), SCRATCHCharsets.UTF_8);
        }
    }

    private static File file(FileDescriptor fileDescriptor) {
        return new File(fileDescriptor.getGeneratedFilePath());
    }

    private void onFileChanged(String path) {
        // Matches are collected under the lock and emitted after it. Readers and subscribers then
        // run without holding the list, and one that unsubscribes from inside cannot modify the
        // list mid-iteration.
        List<Watch<?>> concerned = new ArrayList<>();
        synchronized (watches) {
            for (Watch<?> watch : watches) {
                // Matches the file itself or anything below a changed folder. For the path /a/b,
                // watches on /a/b and /a/b/c.json match, but /a/bc.json does not, thanks to the
                // separator.
                if (watch.path.equals(path) || watch.path.startsWith(path + File.separator)) {
                    concerned.add(watch);
                }
            }
        }
        for (Watch<?> watch : concerned) {
            watch.emit();
        }
    }

    private interface Reader<V> {
        /**
         * Called on every emission, so each notified value comes from a fresh read of the file.
         */
        V read();
    }

    /**
     * Emits what the reader gives when the first subscriber arrives, then after each change of the
     * file; it is registered only while subscribed.
     */
    private final class Watch<V> extends SCRATCHColdObservable<V> {
        private final String path;
        private final Reader<V> reader;
        // One read-and-notify at a time: media are written on network threads, so a stale read
        // must not be notified after a newer one.
        private final SCRATCHSerialQueue emitQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());

        Watch(FileDescriptor fileDescriptor, Reader<V> reader) {
            // Kept as File's path string, the form the equality and prefix checks in onFileChanged
            // compare against.
            this.path = file(fileDescriptor).getPath();
            this.reader = reader;
        }

        void emit() {
            // The read happens inside the queued task rather than before it, so each notified
            // value is read only after the previous emission has finished.
            emitQueue.add(() -> notifyEvent(reader.read()));
        }

        @Override
        protected void connect(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
            synchronized (watches) {
                // Registered before the first emit, so a change during that initial read still
                // triggers another emission.
                watches.add(this);
            }
            // Unsubscribing drops the watch, so a change with no subscribers causes no read.
            subscriptionManager.add(() -> {
                synchronized (watches) {
                    watches.remove(this);
                }
            });
            emit();
        }
    }
}

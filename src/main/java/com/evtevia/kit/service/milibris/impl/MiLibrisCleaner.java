/*
 * Works only through its own MiLibrisSavedEditions over the given key-value storage. filesToKeep
 * and cleanSavedTickets both take midsNewestFirst and split it at the same clamped index: the head
 * becomes media descriptors to keep, and the tail's paths are forgotten. cleanEdition deletes one
 * issue's file through the StorageSystem before dropping its path.
 */
package com.evtevia.kit.service.milibris.impl;

import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.model.milibris.MiLibrisIssue;
import com.evtevia.kit.service.milibris.MiLibrisSavedEditions;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Removes downloaded miLibris editions and their saved paths, keeping the newest issues.
 */
public class MiLibrisCleaner {

    private final MiLibrisSavedEditions savedEditions;
    private final StorageSystem storageSystem;
    private final FileDescriptorBuilder fileDescriptorBuilder;

    public MiLibrisCleaner(SCRATCHKeyValueStorage keyValueStorage, StorageSystem storageSystem, FileDescriptorBuilder fileDescriptorBuilder) {
        this.savedEditions = new MiLibrisSavedEditions(keyValueStorage);
        this.storageSystem = storageSystem;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
    }

    /**
     * The files of the newest saved editions, at most numberOfEditions of them.
     */
    public SCRATCHPromise<Set<FileDescriptor>> filesToKeep(int numberOfEditions) {
        Set<FileDescriptor> files = new HashSet<>();
        List<String> mids = savedEditions.midsNewestFirst();
        // The count is clamped to 0 through the list size. With 5 saved mids, -1 keeps none, 3
        // keeps the first 3, and 10 keeps all 5.
        for (String mid : mids.subList(0, Math.min(Math.max(numberOfEditions, 0), mids.size()))) {
            files.add(fileDescriptorBuilder.buildMediaDescriptor(savedEditions.path(mid)));
        }
        return SCRATCHPromise.resolved(files);
    }

    /**
     * Forgets the paths of all but the newest numberOfEditions editions.
     */
    public void cleanSavedTickets(int numberOfEditions) {
        List<String> mids = savedEditions.midsNewestFirst();
        // Uses the same clamped index as filesToKeep, so with 5 mids and a count of 3 the 4th and
        // 5th are removed. Removing while iterating is fine because remove changes the storage,
        // not this list.
        for (String mid : mids.subList(Math.min(Math.max(numberOfEditions, 0), mids.size()), mids.size())) {
            savedEditions.remove(mid);
        }
    }

    /**
     * Deletes the issue's downloaded file and forgets its path.
     */
    public void cleanEdition(MiLibrisIssue issue) {
        String path = savedEditions.path(issue.mid());
        // An issue with no saved path is left alone: no file is deleted and storage is not
        // rewritten.
        if (path != null) {
            storageSystem.delete(fileDescriptorBuilder.buildMediaDescriptor(path));
            savedEditions.remove(issue.mid());
        }
    }
}

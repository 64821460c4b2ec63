/*
 * Checks the download queue's scheduling with fake downloaders that record starts and storage
 * completions in a shared events list. The queue is built with a comparator from
 * DownloaderQueueComparatorProvider and the number 2, which the first test shows to be the running
 * limit. Finishing a download frees a slot, and the next waiting downloader starts in priority
 * order. The second test shows that downloaders sharing a file descriptor are downloaded once, and
 * the rest are completed from storage.
 */
package com.evtevia.kit.download.downloader.queue;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.service.KITReadingPositionServiceImpl_ItchProvider;
import com.evtevia.kit.storage.FileDescriptor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DownloaderQueueTest {
    private final List<String> events = new ArrayList<>();
    private final DownloaderQueue queue = new DownloaderQueue(new DownloaderQueueComparatorProvider(new KITReadingPositionServiceImpl_ItchProvider().get()), 2);

    @Test
    public void startsByPriorityWithAtMostTwoRunning() {
        // a and b fill both slots; c and d wait.
        FakeDownloader a = add("a", MetadataType.CINEMA);
        FakeDownloader b = add("b", MetadataType.CINEMA);
        add("c", MetadataType.CINEMA);
        add("d", MetadataType.NOTIFICATION);
        assertEquals(Arrays.asList("start a", "start b"), events);

        // Each finish frees a slot. d starts before c, though added later, because this comparator
        // ranks a NOTIFICATION download ahead of a CINEMA one.
        a.finish();
        b.finish();
        assertEquals(Arrays.asList("start a", "start b", "start d", "start c"), events);
    }

    @Test
    public void runsOneDownloadPerDescriptorAndCompletesTheOthersFromStorage() {
        // Both downloaders are named same and build their descriptors from the same values; the
        // second is not started even though its NOTIFICATION type outranks the first.
        FakeDownloader first = add("same", MetadataType.CINEMA);
        FakeDownloader second = add("same", MetadataType.NOTIFICATION);
        // A null downloader is expected to be accepted without adding any event.
        queue.add(null);
        first.finish();
        assertEquals(Arrays.asList("start same", "stored same"), events);
        // The second downloader's status ends with the storage result, not a downloaded one.
        assertEquals("stored", second.status.getLastResult().getData());
    }

    private FakeDownloader add(String name, MetadataType type) {
        FakeDownloader downloader = new FakeDownloader(name, type);
        queue.add(downloader);
        return downloader;
    }

    private class FakeDownloader implements Downloader<String> {
        /**
         * A behavior subject keeps the latest status, which getLastResult reads in the assertions.
         */
        final SCRATCHBehaviorSubject<SCRATCHStateData<String>> status = new SCRATCHBehaviorSubject<>();
        final String name;
        final DownloaderMetadata metadata;

        FakeDownloader(String name, MetadataType type) {
            this.name = name;
            this.metadata = DownloaderMetadataImpl.builder().type(type).build();
        }

        void finish() {
            status.notifyEvent(SCRATCHStateData.createSuccess("downloaded"));
        }

        @Override
        public SCRATCHObservable<SCRATCHStateData<String>> downloadStatus() {
            return status;
        }

        @Override
        public DownloaderMetadata metadata() {
            return metadata;
        }

        @Override
        public SCRATCHOperation<String> getDownloadOperation() {
            return null;
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            // Built from the name alone, so two fakes with the same name give descriptors made of
            // the same values.
            return new FileDescriptor("/base", "folder", name, name);
        }

        @Override
        public void start() {
            events.add("start " + name);
            // Emits pending after recording the start; success comes only from finish or
            // completeFromStorage.
            status.notifyEvent(SCRATCHStateData.<String>createPending());
        }

        @Override
        public void completeFromStorage() {
            events.add("stored " + name);
            // Records the storage completion and emits success with stored, which the second test
            // reads back.
            status.notifyEvent(SCRATCHStateData.createSuccess("stored"));
        }
    }
}

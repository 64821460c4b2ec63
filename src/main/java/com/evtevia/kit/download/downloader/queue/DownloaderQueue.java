package com.evtevia.kit.download.downloader.queue;

import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.storage.FileDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Runs downloaders, at most maxConcurrentDownloads at a time, always starting next the waiting one
 * the comparator of DownloaderQueueComparatorProvider ranks first (made afresh for each pick, so the
 * current reading position counts). A downloader whose descriptor is already waiting or running is
 * not run again: it follows that one, and is completed from storage when that one finishes.
 */
public class DownloaderQueue {
    private final DownloaderQueueComparatorProvider comparatorProvider;
    private final int maxConcurrentDownloads;

    private final Map<FileDescriptor, Entry> entries = new HashMap<>();
    private final List<Entry> waiting = new ArrayList<>();
    private int runningCount;

    public DownloaderQueue(DownloaderQueueComparatorProvider comparatorProvider, int maxConcurrentDownloads) {
        this.comparatorProvider = comparatorProvider;
        this.maxConcurrentDownloads = maxConcurrentDownloads;
    }

    /**
     * A null downloader (such as the one of an unknown custom page) is ignored.
     */
    public void add(@Nullable Downloader<?> downloader) {
        if (downloader == null) {
            return;
        }
        synchronized (this) {
            Entry entry = entries.get(downloader.getFileDescriptor());
            if (entry != null) {
                if (entry.downloader != downloader && !entry.followers.contains(downloader)) {
                    entry.followers.add(downloader);
                }
                return;
            }
            entry = new Entry(downloader);
            entries.put(downloader.getFileDescriptor(), entry);
            waiting.add(entry);
        }
        startWaiting();
    }

    /**
     * Takes the downloaders the filter picks out of the queue (a running download goes on).
     */
    public void remove(DownloadQueueFilter filter) {
        synchronized (this) {
            for (Entry entry : new ArrayList<>(entries.values())) {
                for (Downloader<?> follower : new ArrayList<>(entry.followers)) {
                    if (filter.shouldFilter(follower)) {
                        entry.followers.remove(follower);
                    }
                }
                if (waiting.contains(entry) && filter.shouldFilter(entry.downloader)) {
                    if (entry.followers.isEmpty()) {
                        waiting.remove(entry);
                        entries.remove(entry.downloader.getFileDescriptor());
                    } else {
                        entry.downloader = entry.followers.remove(0);
                    }
                }
            }
        }
    }

    private void startWaiting() {
        List<Entry> toStart = new ArrayList<>();
        synchronized (this) {
            if (runningCount >= maxConcurrentDownloads || waiting.isEmpty()) {
                return;
            }
            @SuppressWarnings("unchecked")
            Comparator<Downloader> comparator = comparatorProvider.createNew();
            while (runningCount < maxConcurrentDownloads && !waiting.isEmpty()) {
                Entry next = Collections.min(waiting, (a, b) -> comparator.compare(a.downloader, b.downloader));
                waiting.remove(next);
                runningCount++;
                toStart.add(next);
            }
        }
        for (Entry entry : toStart) {
            run(entry);
        }
    }

    private void run(final Entry entry) {
        Downloader<?> downloader = entry.downloader;
        downloader.start();
        // Subscribed after start(): the last state replayed is then pending, or already the end.
        downloader.downloadStatus().filter(SCRATCHFilters.isNotPending()).first().subscribe((token, state) -> finished(entry));
    }

    private void finished(Entry entry) {
        List<Downloader<?>> followers;
        synchronized (this) {
            runningCount--;
            entries.remove(entry.downloader.getFileDescriptor());
            followers = entry.followers;
        }
        for (Downloader<?> follower : followers) {
            follower.completeFromStorage();
        }
        startWaiting();
    }

    private static final class Entry {
        Downloader<?> downloader;
        final List<Downloader<?>> followers = new ArrayList<>();

        Entry(Downloader<?> downloader) {
            this.downloader = downloader;
        }
    }
}

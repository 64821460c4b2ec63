package com.evtevia.kit.download.downloader.queue;

import com.evtevia.kit.download.downloader.Downloader;

/**
 * Picks the downloaders to take out of the queue.
 */
public interface DownloadQueueFilter {
    /**
     * True removes the downloader.
     */
    boolean shouldFilter(Downloader downloader);
}

package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.kit.model.KITBreakingNews;

/**
 * The live news lists, refreshed periodically while started, and whether the reader has seen the
 * newest item of each.
 */
public interface LiveNewsService extends Startable {

    /**
     * Replays the last state of the list, then each new one.
     */
    SCRATCHObservable<SCRATCHStateData<KITBreakingNews>> news(LiveNewsType type);

    void refreshNews(LiveNewsType type);

    /**
     * Records that the reader saw the list down to the item with this id (its newest item).
     */
    void markNewsAsRead(LiveNewsType type, String newsId);

    /**
     * Whether the newest item of the list differs from the last one marked as read.
     */
    SCRATCHObservable<Boolean> hasUnreadNews(LiveNewsType type);
}

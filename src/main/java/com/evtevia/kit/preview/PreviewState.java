package com.evtevia.kit.preview;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.service.Startable;

/**
 * Preview mode: the app reads the publication's unpublished ("preview") content folder.
 */
public interface PreviewState extends Startable {

    /**
     * Replays the current mode (false before start), then each change.
     */
    SCRATCHObservable<Boolean> isInPreview();

    /**
     * Switches the mode; it is kept across launches.
     */
    void setIsInPreview(boolean isInPreview);
}

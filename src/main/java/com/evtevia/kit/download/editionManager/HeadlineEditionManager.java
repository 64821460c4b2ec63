package com.evtevia.kit.download.editionManager;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Downloads only what an edition's headline (thumbnail) needs: the edition, its first section and
 * the main visuals of that section's first block.
 */
public interface HeadlineEditionManager extends SCRATCHCancelable {

    void download();

    SCRATCHObservable<Boolean> readyToOpen();
}

package com.dralanor.scratch.viewmodel.layout;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids unique in the running application.
 */
public final class LayoutHelper {
    /**
     * View ids start above the fixed ids some templates use (e.g. 979797), below the range of
     * Android's generated resource ids.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(0x100000);
    private static final AtomicInteger nextReusableIdentifier = new AtomicInteger(1);

    private LayoutHelper() {
    }

    public static int getUniqueViewId() {
        return nextViewId.getAndIncrement();
    }

    /**
     * Identifier for one kind of reusable list cell.
     */
    public static String getReusableIdentifier() {
        return "reusable-" + nextReusableIdentifier.getAndIncrement();
    }
}

package com.evtevia.kit.bootstrap;

/**
 * Constants shared by the kit and the Android views.
 */
public final class KITConst {

    /**
     * View id of an article's content view; layout expressions find it with yForViewWithId.
     */
    public static final int CONTENT_VIEW_ID = 989898;

    private KITConst() {
    }
}

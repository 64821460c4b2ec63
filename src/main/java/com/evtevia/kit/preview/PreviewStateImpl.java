package com.evtevia.kit.preview;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.util.ApiUrlHelper;

/**
 * Keeps the mode in the key-value storage and applies it to the URL helper before telling
 * observers, so that they build preview URLs when they react.
 */
public class PreviewStateImpl implements PreviewState {

    static final String IS_IN_PREVIEW_KEY = "isInPreview";

    private final ApiUrlHelper apiUrlHelper;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SCRATCHObservableImpl<Boolean> isInPreview = new SCRATCHObservableImpl<>(true, false);

    public PreviewStateImpl(ApiUrlHelper apiUrlHelper, SCRATCHKeyValueStorage keyValueStorage) {
        this.apiUrlHelper = apiUrlHelper;
        this.keyValueStorage = keyValueStorage;
    }

    /**
     * Restores the mode saved by an earlier launch.
     */
    @Override
    public void start() {
        apply(Boolean.parseBoolean(keyValueStorage.getString(IS_IN_PREVIEW_KEY, "false")));
    }

    @Override
    public void stop() {
    }

    @Override
    public SCRATCHObservable<Boolean> isInPreview() {
        return isInPreview;
    }

    @Override
    public void setIsInPreview(boolean preview) {
        keyValueStorage.putString(IS_IN_PREVIEW_KEY, String.valueOf(preview));
        apply(preview);
    }

    private void apply(boolean preview) {
        apiUrlHelper.setIsInPreview(preview);
        isInPreview.notifyEventIfChanged(preview);
    }
}

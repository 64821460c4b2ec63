/*
 * Button that keeps its tap action, id and enabled flag under the ButtonComponentMeta keys on the
 * inherited field store.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.components.control.action.Action;

public class ButtonComponentBase extends BaseComponent implements ButtonComponent {

    @Override
    public Object meta() {
        // Meta with the twelve button fields instead of the four shared ones.
        return new ButtonComponentMeta(this);
    }

    @Override
    public Action getOnTap() {
        return getField(ButtonComponentMeta.onTap);
    }

    @Override
    public String getId() {
        return getField(ButtonComponentMeta.id);
    }

    public void setOnTap(Action onTap) {
        updateField(ButtonComponentMeta.onTap, onTap);
    }

    public void setIsEnabled(Boolean isEnabled) {
        updateField(ButtonComponentMeta.isEnabled, isEnabled);
    }
}

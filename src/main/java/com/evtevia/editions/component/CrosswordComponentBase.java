/*
 * Holds a crossword page component's values behind its meta. Each setter writes its value into the
 * matching CrosswordComponentMeta property field through updateField, and meta() builds a new meta
 * bound to this component on every call. The builder only constructs the component; color and view
 * data are set afterwards through the setters.
 */
package com.evtevia.editions.component;

import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.editions.viewdata.CrosswordViewData;

import javax.annotation.Nonnull;

public class CrosswordComponentBase extends BaseComponent implements CrosswordComponent {

    @Override
    public Object meta() {
        return new CrosswordComponentMeta(this);
    }

    public void setColor(ComponentRGBColor color) {
        updateField(CrosswordComponentMeta.color, color);
    }

    public void setCrosswordViewData(CrosswordViewData crosswordViewData) {
        updateField(CrosswordComponentMeta.crosswordViewData, crosswordViewData);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        @Nonnull
        public CrosswordComponentBase build() {
            return new CrosswordComponentBase();
        }
    }
}

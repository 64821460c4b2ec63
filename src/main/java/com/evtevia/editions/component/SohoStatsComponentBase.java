/*
 * Soho stats component whose only own value is the SohoConfig, written through updateField into
 * the SohoStatsComponentMeta field. meta() builds a new meta on every call, and the builder only
 * constructs, leaving sohoConfig to the setter.
 */
package com.evtevia.editions.component;

import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.evtevia.editions.model.SohoConfig;

import javax.annotation.Nonnull;

public class SohoStatsComponentBase extends BaseComponent implements SohoStatsComponent {

    @Override
    public Object meta() {
        return new SohoStatsComponentMeta(this);
    }

    public void setSohoConfig(SohoConfig sohoConfig) {
        updateField(SohoStatsComponentMeta.sohoConfig, sohoConfig);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        @Nonnull
        public SohoStatsComponentBase build() {
            return new SohoStatsComponentBase();
        }
    }
}

/*
 * Adds one field, the soho stats component, to the editions page view model. sohoStatsComponent()
 * reads that field. startTransaction() returns a builder that puts the field into a
 * FieldsTransaction and hands it to apply(), so the view model's fields change in one step.
 */
package com.evtevia.editions.viewmodel;

import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.evtevia.editions.component.SohoStatsComponent;

/**
 * Soho stats page: the page fields plus the soho stats component.
 */
public class SohoStatsPageViewModelBase extends EditionsPageViewModelBase {
    /**
     * Created once per instance, so every meta() call returns the same object.
     */
    private final SohoStatsPageViewModelMeta _meta = new SohoStatsPageViewModelMeta(this, true, false);

    @Override
    public SohoStatsPageViewModelMeta meta() {
        return _meta;
    }

    public SohoStatsComponent sohoStatsComponent() {
        return getField(SohoStatsPageViewModelMeta.sohoStatsComponent);
    }

    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            _transaction = transaction;
        }

        public TransactionBuilder sohoStatsComponent(SohoStatsComponent sohoStatsComponent) {
            _transaction.put(SohoStatsPageViewModelMeta.sohoStatsComponent, sohoStatsComponent);
            return this;
        }

        public void apply() {
            _transaction.apply();
        }
    }
}

/*
 * Adds crossword fields on top of the shared page base. Reads go through getField with this page's
 * Meta keys. Writes go through TransactionBuilder, which collects several puts into one
 * FieldsTransaction taken from updateFields(), and those puts are committed through apply().
 */
package com.evtevia.editions.viewmodel;

import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.editions.component.CrosswordComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;

import java.util.List;

/**
 * Crossword page: the page fields plus the upper-cased section name and the crossword component.
 */
public class CrosswordPageViewModelBase extends EditionsPageViewModelBase {
    /**
     * Created along with the view model, so meta() returns the same instance on every call.
     */
    private final CrosswordPageViewModelMeta _meta = new CrosswordPageViewModelMeta(this, true, false);

    @Override
    public CrosswordPageViewModelMeta meta() {
        return _meta;
    }

    public String getName() {
        return getField(CrosswordPageViewModelMeta.name);
    }

    public CrosswordComponent getCrosswordComponent() {
        return getField(CrosswordPageViewModelMeta.crosswordComponent);
    }

    /**
     * Each call opens a new transaction; the values put on the returned builder are committed by
     * its apply().
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        /**
         * Package-private, so code outside this package can obtain a builder only from
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            _transaction = transaction;
        }

        public TransactionBuilder name(String name) {
            _transaction.put(CrosswordPageViewModelMeta.name, name);
            return this;
        }

        /**
         * The base class also reads this field and adComponents, through getSectionColor() and
         * getAdComponents(); these work because fields are keyed by name.
         */
        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            _transaction.put(CrosswordPageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder crosswordComponent(CrosswordComponent crosswordComponent) {
            _transaction.put(CrosswordPageViewModelMeta.crosswordComponent, crosswordComponent);
            return this;
        }

        public TransactionBuilder adComponents(List<AdComponent> adComponents) {
            _transaction.put(CrosswordPageViewModelMeta.adComponents, adComponents);
            return this;
        }

        public void apply() {
            _transaction.apply();
        }
    }
}

/*
 * Swipeable page component keeping its datasource, current index and placeholder under keys
 * declared in this class. Values are written either one at a time, as with setCurrentIndex, or
 * batched through a TransactionBuilder that ends with apply(). The TransactionBuilder wraps one
 * field transaction. The two-argument constructor uses that path to set the index and datasource
 * together.
 */
package com.dralanor.scratch.viewmodel.layout.component.swipeablepage;

import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;

public class SwipeablePageComponentImpl extends BaseComponent implements SwipeablePageComponent {
    public static final PropertyField<SwipeablePageDatasource> datasource = new PropertyField<>("datasource", "datasource", "setDatasource", SwipeablePageDatasource.class);
    public static final PropertyField<Integer> currentIndex = new PropertyField<>("currentIndex", "currentIndex", "setCurrentIndex", Integer.class);
    /** Shown while a page is not ready. */
    public static final PropertyField<Component> placeholder = new PropertyField<>("placeholder", "placeholder", "setPlaceholder", Component.class);

    public SwipeablePageComponentImpl() {
    }

    public SwipeablePageComponentImpl(int currentIndex, SwipeablePageDatasource datasource) {
        // One transaction carries both values, and the int index is boxed for the Integer key.
        startTransaction().currentIndex(currentIndex).datasource(datasource).apply();
    }

    public void setCurrentIndex(int index) {
        updateField(currentIndex, index);
    }

    /**
     * Each call opens a new transaction over this component; finish with apply() on the returned
     * builder.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private, so outside this package a builder comes only from startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder datasource(SwipeablePageDatasource value) {
            transaction.put(SwipeablePageComponentImpl.datasource, value);
            return this;
        }

        public TransactionBuilder currentIndex(Integer value) {
            transaction.put(SwipeablePageComponentImpl.currentIndex, value);
            return this;
        }

        public TransactionBuilder placeholder(Component value) {
            transaction.put(SwipeablePageComponentImpl.placeholder, value);
            return this;
        }

        /**
         * Returns nothing, so it ends the chain.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

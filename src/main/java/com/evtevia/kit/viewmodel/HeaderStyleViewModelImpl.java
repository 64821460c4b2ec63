/*
 * Keeps three header style names (height, floating box offset and behavior) as String fields in
 * one SimpleViewModel delegate, and forwards every observe, get, update, cancel and lifecycle call
 * to it. Single fields change through the typed setters, and several at once through
 * startTransaction() on an existing instance. builder() makes a new instance and fills it in one
 * transaction. Android data-binding callbacks go to an adapter built over the delegate's
 * observeAll() stream. Throughout, the keys are the PropertyField constants of
 * HeaderStyleViewModelMeta.
 */
package com.evtevia.kit.viewmodel;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Style names of a header (see StyleHelper), kept in one SimpleViewModel.
 */
public class HeaderStyleViewModelImpl implements HeaderStyleViewModel {
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created with this while the constructor is still running, after the delegate and the adapter
     * above have already been set.
     */
    private final HeaderStyleViewModelMeta _meta = new HeaderStyleViewModelMeta(this, true, false);

    @Override
    public HeaderStyleViewModelMeta meta() {
        return _meta;
    }

    /**
     * Hash and equality rest on the delegate alone, so they agree, and any
     * HeaderStyleViewModelImpl, a subclass included, whose delegate equals this one's is equal.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof HeaderStyleViewModelImpl && simpleViewModelDelegate.equals(((HeaderStyleViewModelImpl) other).simpleViewModelDelegate));
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this instance, like cancel(); Builder calls it once, when the Builder is
     * constructed, to get the transaction that all its puts go into.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.updateField(field, value);
    }

    @Override
    public <T> T getField(FieldInterface<T> field) {
        return simpleViewModelDelegate.getField(field);
    }

    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    /**
     * Final, so a subclass hooks into attach and detach only through setAttachRunnable and
     * setDetachRunnable.
     */
    @Override
    public final void attach() {
        simpleViewModelDelegate.attach();
    }

    @Override
    public final void detach() {
        simpleViewModelDelegate.detach();
    }

    public void setAttachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    public void setDetachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    public String getHeight() {
        return getField(HeaderStyleViewModelMeta.height);
    }

    public String getFloatingBoxOffset() {
        return getField(HeaderStyleViewModelMeta.floatingBoxOffset);
    }

    public String getBehavior() {
        return getField(HeaderStyleViewModelMeta.behavior);
    }

    /**
     * Each setter commits one field on its own; to set height and behavior together, use
     * startTransaction().height(h).behavior(b).apply().
     */
    public void setHeight(String height) {
        updateField(HeaderStyleViewModelMeta.height, height);
    }

    public void setFloatingBoxOffset(String floatingBoxOffset) {
        updateField(HeaderStyleViewModelMeta.floatingBoxOffset, floatingBoxOffset);
    }

    public void setBehavior(String behavior) {
        updateField(HeaderStyleViewModelMeta.behavior, behavior);
    }

    /**
     * Registered on the adapter built from observeAll(), so a change to any of the three style
     * fields can reach the callback.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Hook for subclasses to put default values; the base puts none.
     */
    public void applyDefaults(FieldsTransaction fieldsTransaction) {
    }

    /**
     * Opens a transaction, lets the applyDefaults(FieldsTransaction) hook put values into it,
     * applies it, and returns this for chaining.
     */
    public HeaderStyleViewModelImpl applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    /**
     * The package-private constructor means code outside this package gets one only from
     * startTransaction(); each method puts one field and returns the builder.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder height(String height) {
            transaction.put(HeaderStyleViewModelMeta.height, height);
            return this;
        }

        public TransactionBuilder floatingBoxOffset(String floatingBoxOffset) {
            transaction.put(HeaderStyleViewModelMeta.floatingBoxOffset, floatingBoxOffset);
            return this;
        }

        public TransactionBuilder behavior(String behavior) {
            transaction.put(HeaderStyleViewModelMeta.behavior, behavior);
            return this;
        }

        public void apply() {
            transaction.apply();
        }
    }

    /**
     * Entry point for a new, filled instance, as in builder().height(h).behavior(b).build(); a
     * field whose method is never called is not put into the transaction.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Puts the values into one transaction on a new instance; build() adds the defaults and applies it.
     */
    public static class Builder {
        /**
         * Field initializers run in order, so the instance exists before updateFields() is called
         * on it to create the transaction.
         */
        private final HeaderStyleViewModelImpl instance = new HeaderStyleViewModelImpl();
        private final FieldsTransaction transaction = instance.updateFields();

        Builder() {
        }

        public Builder height(String height) {
            transaction.put(HeaderStyleViewModelMeta.height, height);
            return this;
        }

        public Builder floatingBoxOffset(String floatingBoxOffset) {
            transaction.put(HeaderStyleViewModelMeta.floatingBoxOffset, floatingBoxOffset);
            return this;
        }

        public Builder behavior(String behavior) {
            transaction.put(HeaderStyleViewModelMeta.behavior, behavior);
            return this;
        }

        /**
         * The instance is always exactly a HeaderStyleViewModelImpl, so applyDefaults here is the
         * empty base hook and build() in effect applies only the caller's values; every call
         * returns the same instance.
         */
        @Nonnull
        public HeaderStyleViewModelImpl build() {
            instance.applyDefaults(transaction);
            transaction.apply();
            return instance;
        }
    }
}

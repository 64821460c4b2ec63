/*
 * Holds a product's price, score image, score percentage and a flag for hiding that percentage as
 * fields of one SimpleViewModel delegate, and every read, write, observation and lifecycle call
 * goes through it. Typed getters and setters map each property to its MetadataViewModelMeta key.
 * The TransactionBuilder groups several puts into one FieldsTransaction that is applied together.
 * Android data binding reaches the same state through an adapter over observeAll(), so binding
 * callbacks and SCRATCH observers watch one source. A subclass overrides the applyDefaults hook to
 * supply starting values, and applyDefaults() writes them.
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
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the MetadataViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class MetadataViewModelBase implements MetadataViewModel {
    /**
     * Sole store for field values; equality, hashing, observing and attach/detach all derive from
     * it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created once per instance after the delegate and adapter, so meta() always returns the same
     * object; it receives this instance and the flags true and false.
     */
    private final MetadataViewModelMeta _meta = new MetadataViewModelMeta(this, true, false);

    @Override
    public MetadataViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equal when identical or when both delegates are equal, which keeps it consistent with
        // hashCode above; instanceof also admits subclass instances, compared by delegate alone.
        return this == other || (other instanceof MetadataViewModelBase && simpleViewModelDelegate.equals(((MetadataViewModelBase) other).simpleViewModelDelegate));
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
     * The lock on this is held only while the delegate creates the transaction; puts and apply()
     * on the returned transaction run outside that lock.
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
     * Final, like detach(), so no subclass can override either one; both only forward to the
     * delegate.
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

    /**
     * Each getter reads its property through getField with the matching MetadataViewModelMeta key,
     * so it sees whatever the delegate holds, whether written by a setter, a transaction or
     * cancelAndReplaceField.
     */
    public String getPrice() {
        return getField(MetadataViewModelMeta.price);
    }

    public ImageComponent getScoreImage() {
        return getField(MetadataViewModelMeta.scoreImage);
    }

    public String getScorePercentage() {
        return getField(MetadataViewModelMeta.scorePercentage);
    }

    public Boolean getIsScorePercentageHidden() {
        return getField(MetadataViewModelMeta.isScorePercentageHidden);
    }

    /**
     * Each setter writes one field on its own through updateField; to change several fields
     * together, use startTransaction().
     */
    public void setPrice(String price) {
        updateField(MetadataViewModelMeta.price, price);
    }

    public void setScoreImage(ImageComponent scoreImage) {
        updateField(MetadataViewModelMeta.scoreImage, scoreImage);
    }

    public void setScorePercentage(String scorePercentage) {
        updateField(MetadataViewModelMeta.scorePercentage, scorePercentage);
    }

    public void setIsScorePercentageHidden(Boolean isScorePercentageHidden) {
        updateField(MetadataViewModelMeta.isScorePercentageHidden, isScorePercentageHidden);
    }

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
     * Opens a transaction, lets the overridable hook put values into it, applies it once and
     * returns this for chaining; with the base hook nothing is put, so an empty transaction is
     * applied.
     */
    public MetadataViewModelBase applyDefaults() {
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
     * Wraps one FieldsTransaction, and each method puts one value and returns the builder; for
     * example, startTransaction().price("9.99").isScorePercentageHidden(true).apply() writes both
     * fields through a single transaction.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private, so code outside this package obtains a builder only through
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder price(String price) {
            transaction.put(MetadataViewModelMeta.price, price);
            return this;
        }

        public TransactionBuilder scoreImage(ImageComponent scoreImage) {
            transaction.put(MetadataViewModelMeta.scoreImage, scoreImage);
            return this;
        }

        public TransactionBuilder scorePercentage(String scorePercentage) {
            transaction.put(MetadataViewModelMeta.scorePercentage, scorePercentage);
            return this;
        }

        public TransactionBuilder isScorePercentageHidden(Boolean isScorePercentageHidden) {
            transaction.put(MetadataViewModelMeta.isScorePercentageHidden, isScorePercentageHidden);
            return this;
        }

        public void apply() {
            transaction.apply();
        }
    }
}

/*
 * Implements the header view model by delegating field storage, observation, transactions and the
 * attach/detach lifecycle to a SimpleViewModel, keyed by the PropertyField constants in
 * HeaderViewModelMeta. Typed getters and setters read and write one field at a time. Builder and
 * TransactionBuilder batch several puts into one FieldsTransaction and call apply() on it at the
 * end. Android data binding callbacks go through an adapter fed by the delegate's observeAll
 * stream. Equality and hashing both come from the delegate alone.
 */
package com.evtevia.kit.viewmodel;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.model.ContentType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class HeaderViewModelImpl implements HeaderViewModel {
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Field initializers run in declaration order, and this one calls observeAll(), which reads
     * simpleViewModelDelegate. The delegate must stay declared above it, or construction fails
     * with a NullPointerException.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Passes this instance with flags true and false; the meta's field list defines which
     * properties this model has.
     */
    private final HeaderViewModelMeta _meta = new HeaderViewModelMeta(this, true, false);

    @Nonnull
    public HeaderViewModel validateNonnull() {
        List<String> nullFieldNames = new ArrayList<>();
        if (!nullFieldNames.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFieldNames, ", "));
        }
        return this;
    }

    @Override
    public HeaderViewModelMeta meta() {
        return _meta;
    }

    /**
     * Kept consistent with equals below: both use only the delegate, so equal instances hash
     * alike.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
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
     * Returns a transaction from the delegate; applyDefaults(), Builder and TransactionBuilder all
     * put values into one and then call apply() on it.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HeaderViewModelImpl)) return false;

        HeaderViewModelImpl impl = (HeaderViewModelImpl) o;
        return simpleViewModelDelegate.equals(impl.simpleViewModelDelegate);
    }

    /**
     * Each getter and setter below keys the delegate by the matching HeaderViewModelMeta constant,
     * whose getter and setter names must equal these method names.
     */
    @Override
    public ButtonComponent infoButton() {
        return getField(HeaderViewModelMeta.infoButton);
    }

    @Override
    public Component visual() {
        return getField(HeaderViewModelMeta.visual);
    }

    @Override
    public SlideshowViewModel slideshow() {
        return getField(HeaderViewModelMeta.slideshow);
    }

    @Override
    public ContentType contentType() {
        return getField(HeaderViewModelMeta.contentType);
    }

    @Override
    public HeaderStyleViewModel style() {
        return getField(HeaderViewModelMeta.style);
    }

    public void setInfoButton(ButtonComponent newValue) {
        updateField(HeaderViewModelMeta.infoButton, newValue);
    }

    public void setVisual(Component newValue) {
        updateField(HeaderViewModelMeta.visual, newValue);
    }

    public void setSlideshow(SlideshowViewModel newValue) {
        updateField(HeaderViewModelMeta.slideshow, newValue);
    }

    public void setContentType(ContentType newValue) {
        updateField(HeaderViewModelMeta.contentType, newValue);
    }

    public void setStyle(HeaderStyleViewModel newValue) {
        updateField(HeaderViewModelMeta.style, newValue);
    }

    /**
     * Data binding callbacks are held by the adapter built on observeAll(), not by the delegate.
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
     * Opens one transaction, lets the hook below put into it, then applies it once and returns
     * this for chaining.
     */
    public HeaderViewModelImpl applyDefaults() {
        FieldsTransaction transaction = updateFields();
        applyDefaults(transaction);
        transaction.apply();
        return this;
    }

    /**
     * Hook that puts default values into a caller's transaction; it puts nothing, so
     * applyDefaults() and build() commit only what callers put.
     */
    public void applyDefaults(FieldsTransaction transaction) {
    }

    /**
     * The caller must call apply() on the returned builder; its puts go into a transaction from
     * updateFields().
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each Builder owns a fresh instance and one transaction opened at construction. Its setters
     * only put into that transaction, and build() adds defaults, then applies it.
     */
    public static class Builder {

        private final HeaderViewModelImpl _instance;
        private final FieldsTransaction _transaction;

        Builder() {
            this._instance = new HeaderViewModelImpl();
            this._transaction = _instance.updateFields();
        }

        public Builder infoButton(ButtonComponent newValue) {
            _transaction.put(HeaderViewModelMeta.infoButton, newValue);
            return this;
        }

        public Builder visual(Component newValue) {
            _transaction.put(HeaderViewModelMeta.visual, newValue);
            return this;
        }

        public Builder slideshow(SlideshowViewModel newValue) {
            _transaction.put(HeaderViewModelMeta.slideshow, newValue);
            return this;
        }

        public Builder contentType(ContentType newValue) {
            _transaction.put(HeaderViewModelMeta.contentType, newValue);
            return this;
        }

        public Builder style(HeaderStyleViewModel newValue) {
            _transaction.put(HeaderViewModelMeta.style, newValue);
            return this;
        }

        @Nonnull
        public HeaderViewModelImpl build() {
            // Defaults are put after the caller's values and before the single apply.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }
    }

    /**
     * Wraps an existing transaction, normally one from startTransaction(). Its setters only put,
     * and apply() passes the batch on to the transaction.
     */
    public static class TransactionBuilder {

        private final FieldsTransaction _transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this._transaction = transaction;
        }

        public TransactionBuilder infoButton(ButtonComponent newValue) {
            _transaction.put(HeaderViewModelMeta.infoButton, newValue);
            return this;
        }

        public TransactionBuilder visual(Component newValue) {
            _transaction.put(HeaderViewModelMeta.visual, newValue);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel newValue) {
            _transaction.put(HeaderViewModelMeta.slideshow, newValue);
            return this;
        }

        public TransactionBuilder contentType(ContentType newValue) {
            _transaction.put(HeaderViewModelMeta.contentType, newValue);
            return this;
        }

        public TransactionBuilder style(HeaderStyleViewModel newValue) {
            _transaction.put(HeaderViewModelMeta.style, newValue);
            return this;
        }

        public void apply() {
            _transaction.apply();
        }
    }
}

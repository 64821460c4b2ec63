/*
 * Stores the seven MediaInfoViewModelMeta fields (view id, caption, credits, combined caption and
 * credits, color and two hidden flags) in one SimpleViewModel. It exposes them through typed
 * accessors, observation methods and Android data-binding callbacks. Every accessor, transaction
 * and lifecycle call forwards to that delegate, and equality and hashing depend on it alone.
 * Single fields are written with the setters; several at once go through a FieldsTransaction,
 * either on an existing object via startTransaction or on a fresh one via builder(), whose build()
 * applies it after the applyDefaults hook.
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
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Caption and credits of a visual, kept in one SimpleViewModel.
 */
public class MediaInfoViewModelImpl implements MediaInfoViewModel {
    /**
     * All state for this object lives here; the adapter, the getters and setters, and equals and
     * hashCode all go through it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Built once with this object and the flags true and false; meta() hands back this same
     * instance.
     */
    private final MediaInfoViewModelMeta _meta = new MediaInfoViewModelMeta(this, true, false);

    @Override
    public MediaInfoViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Same-object check first, then any MediaInfoViewModelImpl, subclasses included, whose
     * delegate is equal; the metadata and adapter play no part, and hashCode uses the same
     * delegate so the two agree.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof MediaInfoViewModelImpl && simpleViewModelDelegate.equals(((MediaInfoViewModelImpl) other).simpleViewModelDelegate));
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    /**
     * The delegate's whole-model observable; the androidObservableAdapter field was also built
     * from it during construction.
     */
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Opens a FieldsTransaction on the delegate under this object's monitor, the same lock cancel
     * takes; applyDefaults(), startTransaction and the Builder all obtain their transaction here.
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
     * Final, so a subclass cannot replace these forwards to the delegate, which also receives the
     * Runnables from the two setters below.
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
     * Getters return boxed Integer and Boolean; unboxing a null result into int or boolean throws
     * NullPointerException.
     */
    public Integer getViewId() {
        return getField(MediaInfoViewModelMeta.viewId);
    }

    public String getCaption() {
        return getField(MediaInfoViewModelMeta.caption);
    }

    public String getCredits() {
        return getField(MediaInfoViewModelMeta.credits);
    }

    /**
     * captionAndCredits is a field of its own: setCaption and setCredits never write it, so it
     * changes only through its own setter or a builder put.
     */
    public String getCaptionAndCredits() {
        return getField(MediaInfoViewModelMeta.captionAndCredits);
    }

    public ComponentRGBColor getColor() {
        return getField(MediaInfoViewModelMeta.color);
    }

    public Boolean getMediaFooterSeparatorIsHidden() {
        return getField(MediaInfoViewModelMeta.mediaFooterSeparatorIsHidden);
    }

    public Boolean getIsHidden() {
        return getField(MediaInfoViewModelMeta.isHidden);
    }

    /**
     * Each setter writes one field with its own updateField call; use a transaction to set
     * caption, credits and captionAndCredits together.
     */
    public void setViewId(Integer viewId) {
        updateField(MediaInfoViewModelMeta.viewId, viewId);
    }

    public void setCaption(String caption) {
        updateField(MediaInfoViewModelMeta.caption, caption);
    }

    public void setCredits(String credits) {
        updateField(MediaInfoViewModelMeta.credits, credits);
    }

    public void setCaptionAndCredits(String captionAndCredits) {
        updateField(MediaInfoViewModelMeta.captionAndCredits, captionAndCredits);
    }

    public void setColor(ComponentRGBColor color) {
        updateField(MediaInfoViewModelMeta.color, color);
    }

    public void setMediaFooterSeparatorIsHidden(Boolean mediaFooterSeparatorIsHidden) {
        updateField(MediaInfoViewModelMeta.mediaFooterSeparatorIsHidden, mediaFooterSeparatorIsHidden);
    }

    public void setIsHidden(Boolean isHidden) {
        updateField(MediaInfoViewModelMeta.isHidden, isHidden);
    }

    /**
     * Callbacks go to the adapter, which wraps the delegate's observeAll() observable, not to the
     * delegate directly.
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
     * Opens a transaction, runs the hook on it, applies it and returns this; since the base hook
     * puts nothing, the apply here carries no values unless a subclass overrides the hook.
     */
    public MediaInfoViewModelImpl applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // The transaction is opened immediately, and every put from the returned builder lands in
        // it.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Chained puts into one FieldsTransaction for an existing object, with no updateField calls.
     * Outside this package it is obtained only through startTransaction(), since the constructor
     * is package-private.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder viewId(Integer viewId) {
            transaction.put(MediaInfoViewModelMeta.viewId, viewId);
            return this;
        }

        public TransactionBuilder caption(String caption) {
            transaction.put(MediaInfoViewModelMeta.caption, caption);
            return this;
        }

        public TransactionBuilder credits(String credits) {
            transaction.put(MediaInfoViewModelMeta.credits, credits);
            return this;
        }

        public TransactionBuilder captionAndCredits(String captionAndCredits) {
            transaction.put(MediaInfoViewModelMeta.captionAndCredits, captionAndCredits);
            return this;
        }

        public TransactionBuilder color(ComponentRGBColor color) {
            transaction.put(MediaInfoViewModelMeta.color, color);
            return this;
        }

        public TransactionBuilder mediaFooterSeparatorIsHidden(Boolean mediaFooterSeparatorIsHidden) {
            transaction.put(MediaInfoViewModelMeta.mediaFooterSeparatorIsHidden, mediaFooterSeparatorIsHidden);
            return this;
        }

        public TransactionBuilder isHidden(Boolean isHidden) {
            transaction.put(MediaInfoViewModelMeta.isHidden, isHidden);
            return this;
        }

        /**
         * The only place this builder applies its transaction.
         */
        public void apply() {
            transaction.apply();
        }
    }

    /**
     * Each call makes a new Builder, and with it a new MediaInfoViewModelImpl.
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
         * Declared before transaction on purpose: field initializers run in order, and the
         * transaction initializer calls updateFields on this instance.
         */
        private final MediaInfoViewModelImpl instance = new MediaInfoViewModelImpl();
        private final FieldsTransaction transaction = instance.updateFields();

        Builder() {
        }

        public Builder viewId(Integer viewId) {
            transaction.put(MediaInfoViewModelMeta.viewId, viewId);
            return this;
        }

        public Builder caption(String caption) {
            transaction.put(MediaInfoViewModelMeta.caption, caption);
            return this;
        }

        public Builder credits(String credits) {
            transaction.put(MediaInfoViewModelMeta.credits, credits);
            return this;
        }

        public Builder captionAndCredits(String captionAndCredits) {
            transaction.put(MediaInfoViewModelMeta.captionAndCredits, captionAndCredits);
            return this;
        }

        public Builder color(ComponentRGBColor color) {
            transaction.put(MediaInfoViewModelMeta.color, color);
            return this;
        }

        public Builder mediaFooterSeparatorIsHidden(Boolean mediaFooterSeparatorIsHidden) {
            transaction.put(MediaInfoViewModelMeta.mediaFooterSeparatorIsHidden, mediaFooterSeparatorIsHidden);
            return this;
        }

        public Builder isHidden(Boolean isHidden) {
            transaction.put(MediaInfoViewModelMeta.isHidden, isHidden);
            return this;
        }

        @Nonnull
        public MediaInfoViewModelImpl build() {
            // The instance is always a plain MediaInfoViewModelImpl, so this runs the empty base
            // hook; the transaction then applies only the values the caller put.
            instance.applyDefaults(transaction);
            transaction.apply();
            // The Builder still holds this instance and its transaction after returning.
            return instance;
        }
    }
}

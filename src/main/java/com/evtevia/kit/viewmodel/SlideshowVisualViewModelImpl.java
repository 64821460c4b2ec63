/*
 * Holds the two fields of one slide, a ZoomableImageComponent and a MediaInfoViewModel, in a
 * SimpleViewModel delegate, with typed getters and setters keyed by SlideshowVisualViewModelMeta.
 * Grouped writes use a FieldsTransaction, opened either by startTransaction() on an existing
 * instance or by the static Builder, which opens it on a fresh instance and applies it in build().
 * Observation, equality, hashing, attach, detach and cancellation are forwarded to the delegate,
 * while Android data binding callbacks go to an adapter built over observeAll().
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
import com.evtevia.kit.layout.evtevia.ZoomableImageComponent;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * One slide: the zoomable image and its caption, kept in one SimpleViewModel.
 */
public class SlideshowVisualViewModelImpl implements SlideshowVisualViewModel {
    /**
     * Owns both field values; every getter, setter, transaction and observer of this class ends up
     * here.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Receives this instance with observing true and cached false, and is built over the
     * propertyFields list of SlideshowVisualViewModelMeta.
     */
    private final SlideshowVisualViewModelMeta _meta = new SlideshowVisualViewModelMeta(this, true, false);

    @Override
    public SlideshowVisualViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Identity is checked first; otherwise equality is the delegate's equality, so two slides
        // holding equal values compare equal.
        return this == other || (other instanceof SlideshowVisualViewModelImpl && simpleViewModelDelegate.equals(((SlideshowVisualViewModelImpl) other).simpleViewModelDelegate));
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
     * Locks on this instance, as cancel() does; the Builder below calls it once when it is
     * created.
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
        // final, so subclasses cannot change attach or detach; extra work is handed to the
        // delegate through setAttachRunnable and setDetachRunnable.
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

    public ZoomableImageComponent getImage() {
        // Returns the stored image field; its type is the zoomable component, not a plain
        // ImageComponent.
        return getField(SlideshowVisualViewModelMeta.image);
    }

    public MediaInfoViewModel getMediaInfo() {
        return getField(SlideshowVisualViewModelMeta.mediaInfo);
    }

    public void setImage(ZoomableImageComponent image) {
        // Each setter writes one field with its own updateField call; to set both together, use
        // startTransaction() or the Builder.
        updateField(SlideshowVisualViewModelMeta.image, image);
    }

    public void setMediaInfo(MediaInfoViewModel mediaInfo) {
        updateField(SlideshowVisualViewModelMeta.mediaInfo, mediaInfo);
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

    public SlideshowVisualViewModelImpl applyDefaults() {
        // Opens a transaction, lets the hook put its values, then applies it once and returns this
        // for chaining.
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
     * Wraps one FieldsTransaction on an existing instance; apply() applies every value put since
     * startTransaction().
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder image(ZoomableImageComponent image) {
            transaction.put(SlideshowVisualViewModelMeta.image, image);
            return this;
        }

        public TransactionBuilder mediaInfo(MediaInfoViewModel mediaInfo) {
            transaction.put(SlideshowVisualViewModelMeta.mediaInfo, mediaInfo);
            return this;
        }

        public void apply() {
            transaction.apply();
        }
    }

    @Nonnull
    public static Builder builder() {
        // Each call returns a new Builder, which owns a new instance.
        return new Builder();
    }

    /**
     * Puts the values into one transaction on a new instance; build() adds the defaults and applies it.
     */
    public static class Builder {
        /**
         * Declared before transaction because the transaction's initializer calls updateFields()
         * on this instance.
         */
        private final SlideshowVisualViewModelImpl instance = new SlideshowVisualViewModelImpl();
        /**
         * Opened as soon as the Builder exists, so image() and mediaInfo() only put values and
         * nothing is applied before build().
         */
        private final FieldsTransaction transaction = instance.updateFields();

        Builder() {
        }

        public Builder image(ZoomableImageComponent image) {
            transaction.put(SlideshowVisualViewModelMeta.image, image);
            return this;
        }

        public Builder mediaInfo(MediaInfoViewModel mediaInfo) {
            transaction.put(SlideshowVisualViewModelMeta.mediaInfo, mediaInfo);
            return this;
        }

        @Nonnull
        public SlideshowVisualViewModelImpl build() {
            // The defaults hook puts into the same transaction after the caller's values, then one
            // apply writes everything, so builder().image(img).build() yields an instance with its
            // image already set.
            instance.applyDefaults(transaction);
            transaction.apply();
            return instance;
        }
    }
}

/*
 * Holds the eight fields of a slideshow view model in one SimpleViewModel delegate and exposes
 * them through typed getters and setters keyed by the PropertyField constants of
 * SlideshowViewModelMeta. getThumbnail fulfils the SlideshowViewModel interface by reading the
 * stored thumbnail field. Single writes go through updateField, grouped writes through a
 * FieldsTransaction filled by applyDefaults or TransactionBuilder and then applied. Observation,
 * equality, hashing, attach, detach and cancellation are all forwarded to the delegate, while
 * Android data binding callbacks go to an adapter built over observeAll().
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
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the SlideshowViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class SlideshowViewModelBase implements SlideshowViewModel {
    /**
     * Owns all field values; every getter, setter, transaction and observer of this class ends up
     * here.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Receives this instance with observing true and cached false, and is built over the
     * propertyFields list of SlideshowViewModelMeta.
     */
    private final SlideshowViewModelMeta _meta = new SlideshowViewModelMeta(this, true, false);

    @Override
    public SlideshowViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Hashes the delegate only, which keeps hashCode consistent with equals below.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Identity is checked first; otherwise equality is the delegate's equality, and instanceof
        // lets a subclass instance compare equal to a base instance.
        return this == other || (other instanceof SlideshowViewModelBase && simpleViewModelDelegate.equals(((SlideshowViewModelBase) other).simpleViewModelDelegate));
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
     * Locks on this instance, as cancel() does; the other forwarding methods take no lock.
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

    public ImageComponent getThumbnail() {
        // Returns the stored thumbnail field as set; it is not derived from the slideshow
        // component.
        return getField(SlideshowViewModelMeta.thumbnail);
    }

    public SwipeablePageComponent getSlideshow() {
        return getField(SlideshowViewModelMeta.slideshow);
    }

    public LabelComponent getPositionLabel() {
        return getField(SlideshowViewModelMeta.positionLabel);
    }

    public MediaInfoViewModel getMediaInfo() {
        return getField(SlideshowViewModelMeta.mediaInfo);
    }

    public ButtonComponent getCloseButton() {
        return getField(SlideshowViewModelMeta.closeButton);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(SlideshowViewModelMeta.sectionColor);
    }

    public PagePresentationStyle getPresentationStyle() {
        // Returns the stored PagePresentationStyle for this slideshow, or whatever the delegate
        // holds if it was never set.
        return getField(SlideshowViewModelMeta.presentationStyle);
    }

    public Component getRootComponent() {
        return getField(SlideshowViewModelMeta.rootComponent);
    }

    public void setThumbnail(ImageComponent thumbnail) {
        // Each setter writes one field with its own updateField call; to change several fields as
        // one group, use startTransaction() instead.
        updateField(SlideshowViewModelMeta.thumbnail, thumbnail);
    }

    public void setSlideshow(SwipeablePageComponent slideshow) {
        updateField(SlideshowViewModelMeta.slideshow, slideshow);
    }

    public void setPositionLabel(LabelComponent positionLabel) {
        updateField(SlideshowViewModelMeta.positionLabel, positionLabel);
    }

    public void setMediaInfo(MediaInfoViewModel mediaInfo) {
        updateField(SlideshowViewModelMeta.mediaInfo, mediaInfo);
    }

    public void setCloseButton(ButtonComponent closeButton) {
        updateField(SlideshowViewModelMeta.closeButton, closeButton);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(SlideshowViewModelMeta.sectionColor, sectionColor);
    }

    public void setPresentationStyle(PagePresentationStyle presentationStyle) {
        updateField(SlideshowViewModelMeta.presentationStyle, presentationStyle);
    }

    public void setRootComponent(Component rootComponent) {
        updateField(SlideshowViewModelMeta.rootComponent, rootComponent);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Data binding callbacks register on the adapter, which was built over the delegate's
        // observeAll() stream.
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

    public SlideshowViewModelBase applyDefaults() {
        // Opens a transaction, lets the hook put its values into it, then applies it once; the
        // hook runs before apply so its values land in that same transaction, and this is returned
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
        // Each call opens a fresh transaction through updateFields(), so it takes the same lock.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Wraps one FieldsTransaction; each method puts one field and returns this, so
     * startTransaction().thumbnail(img).sectionColor(c).apply() changes both fields in one apply.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private, so code outside this package gets a builder only from
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder thumbnail(ImageComponent thumbnail) {
            transaction.put(SlideshowViewModelMeta.thumbnail, thumbnail);
            return this;
        }

        public TransactionBuilder slideshow(SwipeablePageComponent slideshow) {
            transaction.put(SlideshowViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder positionLabel(LabelComponent positionLabel) {
            transaction.put(SlideshowViewModelMeta.positionLabel, positionLabel);
            return this;
        }

        public TransactionBuilder mediaInfo(MediaInfoViewModel mediaInfo) {
            transaction.put(SlideshowViewModelMeta.mediaInfo, mediaInfo);
            return this;
        }

        public TransactionBuilder closeButton(ButtonComponent closeButton) {
            transaction.put(SlideshowViewModelMeta.closeButton, closeButton);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(SlideshowViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder presentationStyle(PagePresentationStyle presentationStyle) {
            transaction.put(SlideshowViewModelMeta.presentationStyle, presentationStyle);
            return this;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(SlideshowViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public void apply() {
            // Applies the wrapped transaction; the builder keeps no other state.
            transaction.apply();
        }
    }
}

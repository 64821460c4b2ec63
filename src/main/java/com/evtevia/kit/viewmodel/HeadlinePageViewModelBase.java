/*
 * Holds the twelve fields described by HeadlinePageViewModelMeta in a single SimpleViewModel and
 * exposes them through typed getters and setters, observation methods and Android data-binding
 * callbacks. Every read, write, observation, attach and detach forwards to that one delegate,
 * which is also the only basis of equals and hashCode. Values can be written one field at a time
 * through the setters, or several at once through a FieldsTransaction opened by updateFields.
 * startTransaction wraps such a transaction for an existing instance, and builder() wraps one for
 * a fresh instance that build() applies after the applyDefaults hook.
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
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Typed getters, setters and transaction builders over the HeadlinePageViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class HeadlinePageViewModelBase implements HeadlinePageViewModel {
    /**
     * The single store for this instance: field values, observers, transactions, attach and detach
     * calls and the subscription manager all come from here, and equality is judged by it alone.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created once with this instance and the flags true and false, and returned unchanged by
     * every meta() call.
     */
    private final HeadlinePageViewModelMeta _meta = new HeadlinePageViewModelMeta(this, true, false);

    @Override
    public HeadlinePageViewModelMeta meta() {
        return _meta;
    }

    /**
     * Uses only the delegate, matching equals, so two instances that compare equal also share a
     * hash code.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Identity short-cuts the check; otherwise any HeadlinePageViewModelBase, subclasses included,
     * is equal when its delegate is equal, and neither the adapter nor the metadata is compared.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof HeadlinePageViewModelBase && simpleViewModelDelegate.equals(((HeadlinePageViewModelBase) other).simpleViewModelDelegate));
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
     * Besides serving direct subscribers, this observable fed androidObservableAdapter at
     * construction, so data-binding callbacks and subscribers draw on the same delegate.
     */
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Opens a new FieldsTransaction on the delegate; startTransaction, applyDefaults() and Builder
     * all start here. It holds this instance's monitor, as cancel does, so the two cannot run at
     * once on the same instance; the other forwarding methods take no lock.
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

    /**
     * Synchronized on this instance, so it waits while another thread is inside updateFields on
     * the same object.
     */
    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    /**
     * Final, so subclasses cannot change how attach and detach reach the delegate;
     * setAttachRunnable and setDetachRunnable hand their Runnable to the same delegate.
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
     * Each getter reads one HeadlinePageViewModelMeta field through getField; the Action getter is
     * named onTap(), the same name the metadata records, not getOnTap().
     */
    public ImageComponent getContentTypeIcon() {
        return getField(HeadlinePageViewModelMeta.contentTypeIcon);
    }

    public Action onTap() {
        return getField(HeadlinePageViewModelMeta.onTap);
    }

    public Component getImage() {
        return getField(HeadlinePageViewModelMeta.image);
    }

    public String getImageWidth() {
        return getField(HeadlinePageViewModelMeta.imageWidth);
    }

    public String getImageStyle() {
        return getField(HeadlinePageViewModelMeta.imageStyle);
    }

    public String getImageBackgroundColor() {
        return getField(HeadlinePageViewModelMeta.imageBackgroundColor);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(HeadlinePageViewModelMeta.sectionColor);
    }

    public ComponentRGBColor getSectionDarkColor() {
        return getField(HeadlinePageViewModelMeta.sectionDarkColor);
    }

    public ComponentRGBColor getSectionLightColor() {
        return getField(HeadlinePageViewModelMeta.sectionLightColor);
    }

    public LabelComponent getSectionTitle() {
        return getField(HeadlinePageViewModelMeta.sectionTitle);
    }

    public String getTitle() {
        return getField(HeadlinePageViewModelMeta.title);
    }

    public String getLead() {
        return getField(HeadlinePageViewModelMeta.lead);
    }

    /**
     * Each setter is a separate updateField call on one field; to write several fields in one
     * FieldsTransaction, use startTransaction() or builder() instead.
     */
    public void setContentTypeIcon(ImageComponent contentTypeIcon) {
        updateField(HeadlinePageViewModelMeta.contentTypeIcon, contentTypeIcon);
    }

    public void setOnTap(Action onTap) {
        updateField(HeadlinePageViewModelMeta.onTap, onTap);
    }

    public void setImage(Component image) {
        updateField(HeadlinePageViewModelMeta.image, image);
    }

    public void setImageWidth(String imageWidth) {
        updateField(HeadlinePageViewModelMeta.imageWidth, imageWidth);
    }

    public void setImageStyle(String imageStyle) {
        updateField(HeadlinePageViewModelMeta.imageStyle, imageStyle);
    }

    public void setImageBackgroundColor(String imageBackgroundColor) {
        updateField(HeadlinePageViewModelMeta.imageBackgroundColor, imageBackgroundColor);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(HeadlinePageViewModelMeta.sectionColor, sectionColor);
    }

    public void setSectionDarkColor(ComponentRGBColor sectionDarkColor) {
        updateField(HeadlinePageViewModelMeta.sectionDarkColor, sectionDarkColor);
    }

    public void setSectionLightColor(ComponentRGBColor sectionLightColor) {
        updateField(HeadlinePageViewModelMeta.sectionLightColor, sectionLightColor);
    }

    public void setSectionTitle(LabelComponent sectionTitle) {
        updateField(HeadlinePageViewModelMeta.sectionTitle, sectionTitle);
    }

    public void setTitle(String title) {
        updateField(HeadlinePageViewModelMeta.title, title);
    }

    public void setLead(String lead) {
        updateField(HeadlinePageViewModelMeta.lead, lead);
    }

    /**
     * Data-binding callbacks register on the adapter rather than the delegate; the adapter was
     * built over the delegate's observeAll() observable.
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
     * Opens a transaction, lets the overridable hook put values into it, applies it once and
     * returns this for chaining; with the base hook nothing is put before apply().
     */
    public HeadlinePageViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // The transaction is opened here, under the updateFields lock, before any value is chosen;
        // the builder only adds puts to it.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Wraps one FieldsTransaction on an existing instance: each method puts one field and returns
     * the builder so calls chain, and values go into the transaction rather than through
     * updateField. Its constructor is package-private, so outside this package it comes from
     * startTransaction().
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder contentTypeIcon(ImageComponent contentTypeIcon) {
            transaction.put(HeadlinePageViewModelMeta.contentTypeIcon, contentTypeIcon);
            return this;
        }

        public TransactionBuilder onTap(Action onTap) {
            transaction.put(HeadlinePageViewModelMeta.onTap, onTap);
            return this;
        }

        public TransactionBuilder image(Component image) {
            transaction.put(HeadlinePageViewModelMeta.image, image);
            return this;
        }

        public TransactionBuilder imageWidth(String imageWidth) {
            transaction.put(HeadlinePageViewModelMeta.imageWidth, imageWidth);
            return this;
        }

        public TransactionBuilder imageStyle(String imageStyle) {
            transaction.put(HeadlinePageViewModelMeta.imageStyle, imageStyle);
            return this;
        }

        public TransactionBuilder imageBackgroundColor(String imageBackgroundColor) {
            transaction.put(HeadlinePageViewModelMeta.imageBackgroundColor, imageBackgroundColor);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(HeadlinePageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder sectionDarkColor(ComponentRGBColor sectionDarkColor) {
            transaction.put(HeadlinePageViewModelMeta.sectionDarkColor, sectionDarkColor);
            return this;
        }

        public TransactionBuilder sectionLightColor(ComponentRGBColor sectionLightColor) {
            transaction.put(HeadlinePageViewModelMeta.sectionLightColor, sectionLightColor);
            return this;
        }

        public TransactionBuilder sectionTitle(LabelComponent sectionTitle) {
            transaction.put(HeadlinePageViewModelMeta.sectionTitle, sectionTitle);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(HeadlinePageViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder lead(String lead) {
            transaction.put(HeadlinePageViewModelMeta.lead, lead);
            return this;
        }

        /**
         * Forwards to the wrapped transaction's apply(); nothing else in the builder calls it.
         */
        public void apply() {
            transaction.apply();
        }
    }

    /**
     * Returns a new Builder on each call, and each Builder creates its own new instance, so
     * builders never share state.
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
         * Must stay above transaction: field initializers run in textual order and the transaction
         * is opened on this instance, so swapping them would call updateFields on null and throw
         * NullPointerException.
         */
        private final HeadlinePageViewModelBase instance = new HeadlinePageViewModelBase();
        private final FieldsTransaction transaction = instance.updateFields();

        Builder() {
        }

        /**
         * Each method puts one field into the pending transaction and returns this; nothing calls
         * apply() until build().
         */
        public Builder contentTypeIcon(ImageComponent contentTypeIcon) {
            transaction.put(HeadlinePageViewModelMeta.contentTypeIcon, contentTypeIcon);
            return this;
        }

        public Builder onTap(Action onTap) {
            transaction.put(HeadlinePageViewModelMeta.onTap, onTap);
            return this;
        }

        public Builder image(Component image) {
            transaction.put(HeadlinePageViewModelMeta.image, image);
            return this;
        }

        public Builder imageWidth(String imageWidth) {
            transaction.put(HeadlinePageViewModelMeta.imageWidth, imageWidth);
            return this;
        }

        public Builder imageStyle(String imageStyle) {
            transaction.put(HeadlinePageViewModelMeta.imageStyle, imageStyle);
            return this;
        }

        public Builder imageBackgroundColor(String imageBackgroundColor) {
            transaction.put(HeadlinePageViewModelMeta.imageBackgroundColor, imageBackgroundColor);
            return this;
        }

        public Builder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(HeadlinePageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public Builder sectionDarkColor(ComponentRGBColor sectionDarkColor) {
            transaction.put(HeadlinePageViewModelMeta.sectionDarkColor, sectionDarkColor);
            return this;
        }

        public Builder sectionLightColor(ComponentRGBColor sectionLightColor) {
            transaction.put(HeadlinePageViewModelMeta.sectionLightColor, sectionLightColor);
            return this;
        }

        public Builder sectionTitle(LabelComponent sectionTitle) {
            transaction.put(HeadlinePageViewModelMeta.sectionTitle, sectionTitle);
            return this;
        }

        public Builder title(String title) {
            transaction.put(HeadlinePageViewModelMeta.title, title);
            return this;
        }

        public Builder lead(String lead) {
            transaction.put(HeadlinePageViewModelMeta.lead, lead);
            return this;
        }

        @Nonnull
        public HeadlinePageViewModelBase build() {
            // The caller's puts are already in the transaction when the defaults hook adds its
            // own. Because instance is always a plain HeadlinePageViewModelBase, the hook here is
            // the empty base one, so build() applies just the caller's values.
            instance.applyDefaults(transaction);
            transaction.apply();
            // Returns the same instance the Builder was holding; the Builder keeps its references
            // to it and to its transaction after build().
            return instance;
        }
    }
}

/*
 * Holds the four ad row values (view id, menu exclusion flag, ad component, template name) in a
 * single SimpleViewModel and forwards observing, updating, cancelling and attach/detach calls to
 * it. The typed getters and setters read and write through the PropertyField constants of
 * StripsHomeAdRowViewModelMeta. startTransaction and TransactionBuilder let several fields be put
 * and then applied together. Android data binding callbacks go to an adapter built on observeAll()
 * of that same delegate, so the three field initializers depend on running in their written order.
 */
package com.evtevia.kit.viewmodel.home.strips;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.viewmodel.BaseViewModel;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the StripsHomeAdRowViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class StripsHomeAdRowViewModelBase implements BaseViewModel {
    /**
     * Every field value, observable and subscription manager exposed here comes from this one
     * delegate.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * One meta per instance, returned by meta(); it receives this while the fields are still being
     * initialized.
     */
    private final StripsHomeAdRowViewModelMeta _meta = new StripsHomeAdRowViewModelMeta(this, true, false);

    @Override
    public StripsHomeAdRowViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, which also compares only the delegate.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Only instanceof is checked, so a subclass instance can equal a base instance when their
        // delegates are equal.
        return this == other || (other instanceof StripsHomeAdRowViewModelBase && simpleViewModelDelegate.equals(((StripsHomeAdRowViewModelBase) other).simpleViewModelDelegate));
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
     * Synchronized on this, the same monitor as cancel(); updateField and the getters take no lock
     * here.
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

    /**
     * Each getter and setter handles one field, keyed by its Meta constant; a setter makes a
     * separate update on each call, while startTransaction groups several puts.
     */
    public Integer getViewId() {
        return getField(StripsHomeAdRowViewModelMeta.viewId);
    }

    public Boolean getIsExcludedFromMenu() {
        return getField(StripsHomeAdRowViewModelMeta.isExcludedFromMenu);
    }

    public AdComponent getAdComponent() {
        return getField(StripsHomeAdRowViewModelMeta.adComponent);
    }

    public String getTemplateName() {
        return getField(StripsHomeAdRowViewModelMeta.templateName);
    }

    public void setViewId(Integer viewId) {
        updateField(StripsHomeAdRowViewModelMeta.viewId, viewId);
    }

    public void setIsExcludedFromMenu(Boolean isExcludedFromMenu) {
        updateField(StripsHomeAdRowViewModelMeta.isExcludedFromMenu, isExcludedFromMenu);
    }

    public void setAdComponent(AdComponent adComponent) {
        updateField(StripsHomeAdRowViewModelMeta.adComponent, adComponent);
    }

    public void setTemplateName(String templateName) {
        updateField(StripsHomeAdRowViewModelMeta.templateName, templateName);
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
     * Opens a transaction, lets the applyDefaults hook put values into it, applies it and returns
     * this for chaining; with the base hook the applied transaction holds no puts.
     */
    public StripsHomeAdRowViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // Each call opens its own transaction through updateFields().
        return new TransactionBuilder(updateFields());
    }

    /**
     * Puts collect in one FieldsTransaction until apply(); for example
     * row.startTransaction().viewId(3).templateName(name).apply() sets both fields in a single
     * apply.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private, so code outside this package gets builders only from startTransaction.
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder viewId(Integer viewId) {
            transaction.put(StripsHomeAdRowViewModelMeta.viewId, viewId);
            return this;
        }

        public TransactionBuilder isExcludedFromMenu(Boolean isExcludedFromMenu) {
            transaction.put(StripsHomeAdRowViewModelMeta.isExcludedFromMenu, isExcludedFromMenu);
            return this;
        }

        public TransactionBuilder adComponent(AdComponent adComponent) {
            transaction.put(StripsHomeAdRowViewModelMeta.adComponent, adComponent);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(StripsHomeAdRowViewModelMeta.templateName, templateName);
            return this;
        }

        public void apply() {
            transaction.apply();
        }
    }
}

/*
 * Holds a live-news list as three fields of one SimpleViewModel: the reusable list component, the
 * list of reusable view models and the root component. Single setters go through updateField,
 * grouped writes go through a TransactionBuilder over one FieldsTransaction, and applyDefaults()
 * runs a subclass hook inside one transaction. Observation and lifecycle calls are forwarded to
 * the delegate, and Android data binding callbacks to an adapter built over its observeAll().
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
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the BreakingNewsViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class BreakingNewsViewModelBase implements BreakingNewsViewModel {
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * this is passed while fields are still being initialized, after the delegate and adapter are
     * set; the flags true and false go to SCRATCHBaseModelMeta as they stand.
     */
    private final BreakingNewsViewModelMeta _meta = new BreakingNewsViewModelMeta(this, true, false);

    @Override
    public BreakingNewsViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashCode both rest on the delegate alone; instanceof lets a subclass
        // instance compare equal to a plain base.
        return this == other || (other instanceof BreakingNewsViewModelBase && simpleViewModelDelegate.equals(((BreakingNewsViewModelBase) other).simpleViewModelDelegate));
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
     * Synchronized on this instance like cancel(); the field getters and setters take no lock.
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
        // attach() and detach() are final; subclasses supply behaviour through setAttachRunnable
        // and setDetachRunnable instead.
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

    public ReusableListComponent getReusableList() {
        // Getters read through getField keyed by the BreakingNewsViewModelMeta constant and keep
        // no copy here.
        return getField(BreakingNewsViewModelMeta.reusableList);
    }

    public List<ReusableViewModel> getReusableViewModels() {
        // Returns the list reference the delegate holds for this key; the field's declared type in
        // the meta is raw List.
        return getField(BreakingNewsViewModelMeta.reusableViewModels);
    }

    public Component getRootComponent() {
        return getField(BreakingNewsViewModelMeta.rootComponent);
    }

    public void setReusableList(ReusableListComponent reusableList) {
        updateField(BreakingNewsViewModelMeta.reusableList, reusableList);
    }

    public void setReusableViewModels(List<ReusableViewModel> reusableViewModels) {
        // Passes the list reference to updateField; nothing in this class copies it.
        updateField(BreakingNewsViewModelMeta.reusableViewModels, reusableViewModels);
    }

    public void setRootComponent(Component rootComponent) {
        updateField(BreakingNewsViewModelMeta.rootComponent, rootComponent);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Data binding callbacks go to the adapter built over observeAll(), not to the delegate
        // directly.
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

    public BreakingNewsViewModelBase applyDefaults() {
        // Opens one transaction, lets the subclass hook put into it, then applies it once and
        // returns this for chaining.
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // For example startTransaction().reusableList(list).rootComponent(root).apply() puts both
        // fields into the same FieldsTransaction and applies them together.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Its constructor is package-private, so outside this package builders come only from
     * startTransaction(); each method returns this to allow chaining.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder reusableList(ReusableListComponent reusableList) {
            transaction.put(BreakingNewsViewModelMeta.reusableList, reusableList);
            return this;
        }

        public TransactionBuilder reusableViewModels(List<ReusableViewModel> reusableViewModels) {
            transaction.put(BreakingNewsViewModelMeta.reusableViewModels, reusableViewModels);
            return this;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(BreakingNewsViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public void apply() {
            // The builder's only call to apply() on its transaction.
            transaction.apply();
        }
    }
}

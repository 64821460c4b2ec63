/*
 * Holds the six values of a regular strips row (view id, title, template name, more action, cells
 * container and hide-more-button flag) in a single SimpleViewModel and forwards every observe,
 * update, cancel and attach/detach call to it. Typed getters and setters go through the
 * StripsHomeRegularRowViewModelMeta constants. startTransaction returns a TransactionBuilder whose
 * puts are applied together by its apply(). An adapter built on observeAll() serves Android data
 * binding callbacks, so the field initializers must keep their written order, since the adapter
 * reads the delegate.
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
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.viewmodel.BaseViewModel;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the StripsHomeRegularRowViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class StripsHomeRegularRowViewModelBase implements BaseViewModel {
    /**
     * Sole store of state; equals, hashCode and every observe call go to it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created once per instance with this as its model, observing true and cached false.
     */
    private final StripsHomeRegularRowViewModelMeta _meta = new StripsHomeRegularRowViewModelMeta(this, true, false);

    @Override
    public StripsHomeRegularRowViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Uses only the delegate, matching equals.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // A subclass instance passes the instanceof check, so equality depends only on the two
        // delegates.
        return this == other || (other instanceof StripsHomeRegularRowViewModelBase && simpleViewModelDelegate.equals(((StripsHomeRegularRowViewModelBase) other).simpleViewModelDelegate));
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
     * Shares the monitor of this with cancel(); the single-field updateField is not synchronized.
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

    public Integer getViewId() {
        return getField(StripsHomeRegularRowViewModelMeta.viewId);
    }

    public String getTitle() {
        return getField(StripsHomeRegularRowViewModelMeta.title);
    }

    public String getTemplateName() {
        return getField(StripsHomeRegularRowViewModelMeta.templateName);
    }

    /**
     * moreAction and shouldHideMoreButton are separate fields, so each can be set without the
     * other.
     */
    public Action getMoreAction() {
        return getField(StripsHomeRegularRowViewModelMeta.moreAction);
    }

    public Component getCellsContainer() {
        return getField(StripsHomeRegularRowViewModelMeta.cellsContainer);
    }

    public Boolean getShouldHideMoreButton() {
        return getField(StripsHomeRegularRowViewModelMeta.shouldHideMoreButton);
    }

    /**
     * Each setter issues its own update; to change several fields in one step, use
     * startTransaction.
     */
    public void setViewId(Integer viewId) {
        updateField(StripsHomeRegularRowViewModelMeta.viewId, viewId);
    }

    public void setTitle(String title) {
        updateField(StripsHomeRegularRowViewModelMeta.title, title);
    }

    public void setTemplateName(String templateName) {
        updateField(StripsHomeRegularRowViewModelMeta.templateName, templateName);
    }

    public void setMoreAction(Action moreAction) {
        updateField(StripsHomeRegularRowViewModelMeta.moreAction, moreAction);
    }

    public void setCellsContainer(Component cellsContainer) {
        updateField(StripsHomeRegularRowViewModelMeta.cellsContainer, cellsContainer);
    }

    public void setShouldHideMoreButton(Boolean shouldHideMoreButton) {
        updateField(StripsHomeRegularRowViewModelMeta.shouldHideMoreButton, shouldHideMoreButton);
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
     * Opens a transaction, passes it to the hook, applies it and returns this; the base hook puts
     * nothing, so an empty transaction is applied.
     */
    public StripsHomeRegularRowViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // The builder's puts go into this transaction and are applied by its apply().
        return new TransactionBuilder(updateFields());
    }

    /**
     * Each method puts one field and returns the builder; for example
     * startTransaction().title(text).shouldHideMoreButton(true).apply() applies both in one call.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private: outside this package, builders come only from startTransaction.
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder viewId(Integer viewId) {
            transaction.put(StripsHomeRegularRowViewModelMeta.viewId, viewId);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(StripsHomeRegularRowViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(StripsHomeRegularRowViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder moreAction(Action moreAction) {
            transaction.put(StripsHomeRegularRowViewModelMeta.moreAction, moreAction);
            return this;
        }

        public TransactionBuilder cellsContainer(Component cellsContainer) {
            transaction.put(StripsHomeRegularRowViewModelMeta.cellsContainer, cellsContainer);
            return this;
        }

        public TransactionBuilder shouldHideMoreButton(Boolean shouldHideMoreButton) {
            transaction.put(StripsHomeRegularRowViewModelMeta.shouldHideMoreButton, shouldHideMoreButton);
            return this;
        }

        public void apply() {
            transaction.apply();
        }
    }
}

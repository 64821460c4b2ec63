/*
 * Keeps a screen's bar settings as fields of one SimpleViewModel delegate: status bar colour, a
 * light or dark style, the top bar title and the presentation style, plus two Action values for
 * appearing and disappearing. Typed getters and setters bind each property to its
 * PageControllerViewModelMeta key. The TransactionBuilder collects several puts into one
 * FieldsTransaction that is applied together. The same delegate feeds Android data binding through
 * an adapter over observeAll(), and it also serves SCRATCH observers, lifecycle calls, equality
 * and hashing. A subclass overrides the applyDefaults hook to give starting values, and
 * applyDefaults() writes them.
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
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;

import java.util.List;

/**
 * Page controller fields (status bar, top bar title, presentation style, appear actions) kept in one
 * SimpleViewModel; subclasses give the content.
 */
public class PageControllerViewModelImpl implements PageControllerViewModel {
    /**
     * Only store of the page controller's field values; every accessor below reads or writes
     * through it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * One meta per instance, created after the delegate and adapter; it is given this instance and
     * the flags true and false.
     */
    private final PageControllerViewModelMeta _meta = new PageControllerViewModelMeta(this, true, false);

    @Override
    public PageControllerViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Derived from the delegate alone, so instances that are equal under equals() below share
        // a hash code.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equal when identical or when both delegates are equal; instanceof lets a subclass
        // instance match on its delegate too.
        return this == other || (other instanceof PageControllerViewModelImpl && simpleViewModelDelegate.equals(((PageControllerViewModelImpl) other).simpleViewModelDelegate));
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
     * Synchronized only around creating the transaction; puts and apply() on the returned
     * transaction run without this lock.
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
     * Shares the lock on this with updateFields(), so on one instance the two never run at the
     * same time.
     */
    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    /**
     * Final, like detach(), so no subclass can override either lifecycle call; both only forward
     * to the delegate.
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

    public ComponentRGBColor getStatusBarColor() {
        return getField(PageControllerViewModelMeta.statusBarColor);
    }

    /**
     * Typed with the LIGHT/DARK enum nested in PageControllerViewModel.
     */
    public PageControllerViewModel.StatusBarStyle getStatusBarStyle() {
        return getField(PageControllerViewModelMeta.statusBarStyle);
    }

    public String getTopBarTitle() {
        return getField(PageControllerViewModelMeta.topBarTitle);
    }

    public PagePresentationStyle getPresentationStyle() {
        return getField(PageControllerViewModelMeta.presentationStyle);
    }

    /**
     * Returns the stored Action; this class only holds didAppearAction and willDisappearAction and
     * never runs them.
     */
    public Action getDidAppearAction() {
        return getField(PageControllerViewModelMeta.didAppearAction);
    }

    public Action getWillDisappearAction() {
        return getField(PageControllerViewModelMeta.willDisappearAction);
    }

    /**
     * Each setter writes one field alone through updateField; related settings, such as colour and
     * style, can be set together through startTransaction().
     */
    public void setStatusBarColor(ComponentRGBColor statusBarColor) {
        updateField(PageControllerViewModelMeta.statusBarColor, statusBarColor);
    }

    public void setStatusBarStyle(PageControllerViewModel.StatusBarStyle statusBarStyle) {
        updateField(PageControllerViewModelMeta.statusBarStyle, statusBarStyle);
    }

    public void setTopBarTitle(String topBarTitle) {
        updateField(PageControllerViewModelMeta.topBarTitle, topBarTitle);
    }

    public void setPresentationStyle(PagePresentationStyle presentationStyle) {
        updateField(PageControllerViewModelMeta.presentationStyle, presentationStyle);
    }

    public void setDidAppearAction(Action didAppearAction) {
        updateField(PageControllerViewModelMeta.didAppearAction, didAppearAction);
    }

    public void setWillDisappearAction(Action willDisappearAction) {
        updateField(PageControllerViewModelMeta.willDisappearAction, willDisappearAction);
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
     * Opens a transaction, hands it to the overridable hook, applies it and returns this, so it
     * can follow a constructor in one expression; the base hook puts nothing, so only an override
     * changes any field.
     */
    public PageControllerViewModelImpl applyDefaults() {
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
     * Wraps one FieldsTransaction; for example,
     * startTransaction().statusBarStyle(StatusBarStyle.DARK).topBarTitle("Home").apply() puts two
     * fields and then applies them together.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private, so code outside the package gets a builder only from
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder statusBarColor(ComponentRGBColor statusBarColor) {
            transaction.put(PageControllerViewModelMeta.statusBarColor, statusBarColor);
            return this;
        }

        public TransactionBuilder statusBarStyle(PageControllerViewModel.StatusBarStyle statusBarStyle) {
            transaction.put(PageControllerViewModelMeta.statusBarStyle, statusBarStyle);
            return this;
        }

        public TransactionBuilder topBarTitle(String topBarTitle) {
            transaction.put(PageControllerViewModelMeta.topBarTitle, topBarTitle);
            return this;
        }

        public TransactionBuilder presentationStyle(PagePresentationStyle presentationStyle) {
            transaction.put(PageControllerViewModelMeta.presentationStyle, presentationStyle);
            return this;
        }

        public TransactionBuilder didAppearAction(Action didAppearAction) {
            transaction.put(PageControllerViewModelMeta.didAppearAction, didAppearAction);
            return this;
        }

        public TransactionBuilder willDisappearAction(Action willDisappearAction) {
            transaction.put(PageControllerViewModelMeta.willDisappearAction, willDisappearAction);
            return this;
        }

        /**
         * Applies the wrapped transaction, which holds every value put through this builder.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

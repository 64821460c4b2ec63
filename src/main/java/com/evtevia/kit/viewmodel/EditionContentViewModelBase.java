/*
 * Keeps the content fields of an edition (sections, edition date, screenshot, progress, page count
 * and pages) in one SimpleViewModel delegate, and forwards every observe, get, update, cancel and
 * lifecycle call to it. The typed getters and setters read and write one field at a time through
 * getField and updateField, using the PropertyField constants of EditionContentViewModelMeta as
 * keys. To change several fields together, startTransaction() wraps the delegate's
 * FieldsTransaction in a TransactionBuilder whose apply() commits them. Android data-binding
 * callbacks go to an adapter built over the delegate's observeAll() stream.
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

import java.util.Date;
import java.util.List;

/**
 * Typed getters, setters and transaction builders over the EditionContentViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class EditionContentViewModelBase implements EditionContentViewModel {
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * The meta object gets this while the constructor is still running; by the
     * EditionContentViewModelMeta constructor, true is the observing flag and false the cached
     * flag, and the meta registers the full propertyFields list.
     */
    private final EditionContentViewModelMeta _meta = new EditionContentViewModelMeta(this, true, false);

    @Override
    public EditionContentViewModelMeta meta() {
        return _meta;
    }

    /**
     * Hashes only the delegate, which matches equals comparing only delegates; the meta and
     * adapter fields take no part in either.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Counts as equal when identical, or when other is an EditionContentViewModelBase (a subclass
     * counts too) whose delegate equals this one's.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof EditionContentViewModelBase && simpleViewModelDelegate.equals(((EditionContentViewModelBase) other).simpleViewModelDelegate));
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
     * Synchronized on this instance, like cancel(), so opening a transaction and cancelling are
     * serialized against each other; the single-field calls reach the delegate without taking this
     * lock.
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
     * Final, so a subclass cannot override attach or detach; its own work for these moments goes
     * through setAttachRunnable and setDetachRunnable, which hand the runnable to the delegate.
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

    public List<SectionViewModel> getSections() {
        return getField(EditionContentViewModelMeta.sections);
    }

    public Date getEditionDate() {
        return getField(EditionContentViewModelMeta.editionDate);
    }

    /**
     * Named without a get prefix because it implements EditionContentViewModel.screenshot(); the
     * meta field records "screenshot" as its getter name to match.
     */
    public ImageComponent screenshot() {
        return getField(EditionContentViewModelMeta.screenshot);
    }

    public Double getProgress() {
        return getField(EditionContentViewModelMeta.progress);
    }

    public Integer getPageCount() {
        return getField(EditionContentViewModelMeta.pageCount);
    }

    public List<PageViewModel> getPages() {
        return getField(EditionContentViewModelMeta.pages);
    }

    /**
     * Each setter commits one field on its own through updateField; to change, say, pages and
     * pageCount together, use startTransaction().pages(list).pageCount(12).apply().
     */
    public void setSections(List<SectionViewModel> sections) {
        updateField(EditionContentViewModelMeta.sections, sections);
    }

    public void setEditionDate(Date editionDate) {
        updateField(EditionContentViewModelMeta.editionDate, editionDate);
    }

    public void setScreenshot(ImageComponent screenshot) {
        updateField(EditionContentViewModelMeta.screenshot, screenshot);
    }

    public void setProgress(Double progress) {
        updateField(EditionContentViewModelMeta.progress, progress);
    }

    public void setPageCount(Integer pageCount) {
        updateField(EditionContentViewModelMeta.pageCount, pageCount);
    }

    public void setPages(List<PageViewModel> pages) {
        updateField(EditionContentViewModelMeta.pages, pages);
    }

    /**
     * Callbacks are registered on the adapter, not on the delegate; because the adapter was built
     * from observeAll(), a change to any of the six fields can reach them.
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
     * Opens a transaction, lets the applyDefaults(FieldsTransaction) hook put values into it,
     * applies it, and returns this so the call can follow a constructor, as in new
     * EditionContentViewModelBase().applyDefaults().
     */
    public EditionContentViewModelBase applyDefaults() {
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
     * Wraps one FieldsTransaction, and each method puts one field and returns the builder;
     * startTransaction().progress(0.5).pageCount(12).apply() therefore changes both fields with a
     * single apply.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * The constructor is package-private, so code outside this package gets a builder only
         * through startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder sections(List<SectionViewModel> sections) {
            transaction.put(EditionContentViewModelMeta.sections, sections);
            return this;
        }

        public TransactionBuilder editionDate(Date editionDate) {
            transaction.put(EditionContentViewModelMeta.editionDate, editionDate);
            return this;
        }

        public TransactionBuilder screenshot(ImageComponent screenshot) {
            transaction.put(EditionContentViewModelMeta.screenshot, screenshot);
            return this;
        }

        public TransactionBuilder progress(Double progress) {
            transaction.put(EditionContentViewModelMeta.progress, progress);
            return this;
        }

        public TransactionBuilder pageCount(Integer pageCount) {
            transaction.put(EditionContentViewModelMeta.pageCount, pageCount);
            return this;
        }

        public TransactionBuilder pages(List<PageViewModel> pages) {
            transaction.put(EditionContentViewModelMeta.pages, pages);
            return this;
        }

        public void apply() {
            transaction.apply();
        }
    }
}

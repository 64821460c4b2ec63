/*
 * Keeps one section's data as fields of a single SimpleViewModel delegate: a KITSectionExcerpt, a
 * page count, the list of PageViewModel pages, a colour and a name. Typed getters and setters bind
 * each property to its SectionViewModelMeta key. The TransactionBuilder gathers several puts into
 * one FieldsTransaction that is applied together. Android data binding observes the same delegate
 * through an adapter over observeAll(), and SCRATCH observers, attach/detach, equality and hashing
 * also go to it. A subclass overrides the applyDefaults hook for starting values, and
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
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.model.KITSectionExcerpt;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the SectionViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class SectionViewModelBase implements SectionViewModel {
    /**
     * Holds every section field; the getters read no other state of this class.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created once per instance after the delegate and adapter; it receives this instance and the
     * flags true and false.
     */
    private final SectionViewModelMeta _meta = new SectionViewModelMeta(this, true, false);

    @Override
    public SectionViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Based on the delegate alone, which keeps it consistent with equals() below.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equal when identical or when both delegates are equal; instanceof lets a subclass
        // instance match on its delegate too.
        return this == other || (other instanceof SectionViewModelBase && simpleViewModelDelegate.equals(((SectionViewModelBase) other).simpleViewModelDelegate));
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
     * Synchronized only while the delegate creates the transaction; puts and apply() on it run
     * outside this lock.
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
     * Shares the lock on this with updateFields(), so on one instance the two never overlap.
     */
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

    public KITSectionExcerpt getSection() {
        return getField(SectionViewModelMeta.section);
    }

    /**
     * pageCount is its own field and is not computed from the pages list, so it can differ from
     * getPages().size() unless callers keep the two in step.
     */
    public Integer getPageCount() {
        return getField(SectionViewModelMeta.pageCount);
    }

    public List<PageViewModel> getPages() {
        return getField(SectionViewModelMeta.pages);
    }

    public ComponentRGBColor getColor() {
        return getField(SectionViewModelMeta.color);
    }

    public String getName() {
        return getField(SectionViewModelMeta.name);
    }

    public void setSection(KITSectionExcerpt section) {
        updateField(SectionViewModelMeta.section, section);
    }

    public void setPageCount(Integer pageCount) {
        updateField(SectionViewModelMeta.pageCount, pageCount);
    }

    /**
     * Setting pages leaves pageCount unchanged; a call such as
     * startTransaction().pages(list).pageCount(list.size()).apply() updates both together.
     */
    public void setPages(List<PageViewModel> pages) {
        updateField(SectionViewModelMeta.pages, pages);
    }

    public void setColor(ComponentRGBColor color) {
        updateField(SectionViewModelMeta.color, color);
    }

    public void setName(String name) {
        updateField(SectionViewModelMeta.name, name);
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
     * Opens a transaction, lets the overridable hook fill it, applies it and returns this for
     * chaining; the base hook puts nothing, so without an override the applied transaction is
     * empty.
     */
    public SectionViewModelBase applyDefaults() {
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
     * Wraps one FieldsTransaction, and each method puts one value and returns the builder, so
     * calls chain until apply().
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

        public TransactionBuilder section(KITSectionExcerpt section) {
            transaction.put(SectionViewModelMeta.section, section);
            return this;
        }

        public TransactionBuilder pageCount(Integer pageCount) {
            transaction.put(SectionViewModelMeta.pageCount, pageCount);
            return this;
        }

        public TransactionBuilder pages(List<PageViewModel> pages) {
            transaction.put(SectionViewModelMeta.pages, pages);
            return this;
        }

        public TransactionBuilder color(ComponentRGBColor color) {
            transaction.put(SectionViewModelMeta.color, color);
            return this;
        }

        public TransactionBuilder name(String name) {
            transaction.put(SectionViewModelMeta.name, name);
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

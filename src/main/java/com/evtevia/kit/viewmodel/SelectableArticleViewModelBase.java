/*
 * Holds the fifteen fields of a selectable article view model in one SimpleViewModel delegate and
 * exposes them through typed getters and setters keyed by the PropertyField constants of
 * SelectableArticleViewModelMeta. Reads go through getField, single writes through updateField,
 * and grouped writes through a FieldsTransaction that applyDefaults and TransactionBuilder fill
 * and then apply. Change observation is served by the delegate, and Android data binding callbacks
 * go to an adapter built over observeAll(). Equality, hashing, attach, detach and cancellation are
 * forwarded to the same delegate, which is the only holder of field values; the adapter and the
 * meta are the only other state.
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
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the SelectableArticleViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class SelectableArticleViewModelBase implements SelectableArticleViewModel {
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
     * propertyFields list of SelectableArticleViewModelMeta.
     */
    private final SelectableArticleViewModelMeta _meta = new SelectableArticleViewModelMeta(this, true, false);

    @Override
    public SelectableArticleViewModelMeta meta() {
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
        // lets a subclass instance compare equal to a base instance when their delegates are
        // equal.
        return this == other || (other instanceof SelectableArticleViewModelBase && simpleViewModelDelegate.equals(((SelectableArticleViewModelBase) other).simpleViewModelDelegate));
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
        // Single-field write used by every setter below.
        simpleViewModelDelegate.updateField(field, value);
    }

    /**
     * Single-field read used by every getter below.
     */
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
        // delegate through setAttachRunnable and setDetachRunnable instead.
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

    public ViewComponent getContainer() {
        // Each getter returns the delegate's stored value for its PropertyField, typed by that
        // field's generic parameter, so no cast is needed.
        return getField(SelectableArticleViewModelMeta.container);
    }

    public LabelComponent getTitle() {
        return getField(SelectableArticleViewModelMeta.title);
    }

    public LabelComponent getChannel() {
        return getField(SelectableArticleViewModelMeta.channel);
    }

    public LabelComponent getLead() {
        return getField(SelectableArticleViewModelMeta.lead);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(SelectableArticleViewModelMeta.sectionColor);
    }

    public LabelComponent getSectionName() {
        return getField(SelectableArticleViewModelMeta.sectionName);
    }

    public Component getImage() {
        return getField(SelectableArticleViewModelMeta.image);
    }

    public ComponentRGBColor getImageBackgroundColor() {
        return getField(SelectableArticleViewModelMeta.imageBackgroundColor);
    }

    public String getTemplateName() {
        return getField(SelectableArticleViewModelMeta.templateName);
    }

    public HeaderStyleViewModel getHeaderStyle() {
        return getField(SelectableArticleViewModelMeta.headerStyle);
    }

    public LabelComponent getDate() {
        return getField(SelectableArticleViewModelMeta.date);
    }

    public String getTitleLeftMargin() {
        return getField(SelectableArticleViewModelMeta.titleLeftMargin);
    }

    public ViewComponent getImageBackground() {
        return getField(SelectableArticleViewModelMeta.imageBackground);
    }

    public Action getTapAction() {
        return getField(SelectableArticleViewModelMeta.tapAction);
    }

    public Boolean getSelected() {
        // Returns the boxed Boolean as stored; unboxing it into a boolean throws
        // NullPointerException when the stored value is null.
        return getField(SelectableArticleViewModelMeta.selected);
    }

    public void setContainer(ViewComponent container) {
        // Each setter writes one field with its own updateField call; to change several fields as
        // one group, use startTransaction() instead.
        updateField(SelectableArticleViewModelMeta.container, container);
    }

    public void setTitle(LabelComponent title) {
        updateField(SelectableArticleViewModelMeta.title, title);
    }

    public void setChannel(LabelComponent channel) {
        updateField(SelectableArticleViewModelMeta.channel, channel);
    }

    public void setLead(LabelComponent lead) {
        updateField(SelectableArticleViewModelMeta.lead, lead);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(SelectableArticleViewModelMeta.sectionColor, sectionColor);
    }

    public void setSectionName(LabelComponent sectionName) {
        updateField(SelectableArticleViewModelMeta.sectionName, sectionName);
    }

    public void setImage(Component image) {
        updateField(SelectableArticleViewModelMeta.image, image);
    }

    public void setImageBackgroundColor(ComponentRGBColor imageBackgroundColor) {
        updateField(SelectableArticleViewModelMeta.imageBackgroundColor, imageBackgroundColor);
    }

    public void setTemplateName(String templateName) {
        updateField(SelectableArticleViewModelMeta.templateName, templateName);
    }

    public void setHeaderStyle(HeaderStyleViewModel headerStyle) {
        updateField(SelectableArticleViewModelMeta.headerStyle, headerStyle);
    }

    public void setDate(LabelComponent date) {
        updateField(SelectableArticleViewModelMeta.date, date);
    }

    public void setTitleLeftMargin(String titleLeftMargin) {
        updateField(SelectableArticleViewModelMeta.titleLeftMargin, titleLeftMargin);
    }

    public void setImageBackground(ViewComponent imageBackground) {
        updateField(SelectableArticleViewModelMeta.imageBackground, imageBackground);
    }

    public void setTapAction(Action tapAction) {
        updateField(SelectableArticleViewModelMeta.tapAction, tapAction);
    }

    public void setSelected(Boolean selected) {
        updateField(SelectableArticleViewModelMeta.selected, selected);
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

    public SelectableArticleViewModelBase applyDefaults() {
        // Opens a transaction, lets the hook put its values into it, then applies it once; the
        // hook runs before apply so its values land in that same transaction.
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        // Returns this so the call can be chained after construction, as in new
        // SelectableArticleViewModelBase().applyDefaults().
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
     * Wraps one FieldsTransaction; each method puts one field and returns this for chaining, and
     * apply() applies all puts together, e.g. startTransaction().title(t).selected(true).apply().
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

        public TransactionBuilder container(ViewComponent container) {
            transaction.put(SelectableArticleViewModelMeta.container, container);
            return this;
        }

        public TransactionBuilder title(LabelComponent title) {
            transaction.put(SelectableArticleViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder channel(LabelComponent channel) {
            transaction.put(SelectableArticleViewModelMeta.channel, channel);
            return this;
        }

        public TransactionBuilder lead(LabelComponent lead) {
            transaction.put(SelectableArticleViewModelMeta.lead, lead);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(SelectableArticleViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder sectionName(LabelComponent sectionName) {
            transaction.put(SelectableArticleViewModelMeta.sectionName, sectionName);
            return this;
        }

        public TransactionBuilder image(Component image) {
            transaction.put(SelectableArticleViewModelMeta.image, image);
            return this;
        }

        public TransactionBuilder imageBackgroundColor(ComponentRGBColor imageBackgroundColor) {
            transaction.put(SelectableArticleViewModelMeta.imageBackgroundColor, imageBackgroundColor);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(SelectableArticleViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder headerStyle(HeaderStyleViewModel headerStyle) {
            transaction.put(SelectableArticleViewModelMeta.headerStyle, headerStyle);
            return this;
        }

        public TransactionBuilder date(LabelComponent date) {
            transaction.put(SelectableArticleViewModelMeta.date, date);
            return this;
        }

        public TransactionBuilder titleLeftMargin(String titleLeftMargin) {
            transaction.put(SelectableArticleViewModelMeta.titleLeftMargin, titleLeftMargin);
            return this;
        }

        public TransactionBuilder imageBackground(ViewComponent imageBackground) {
            transaction.put(SelectableArticleViewModelMeta.imageBackground, imageBackground);
            return this;
        }

        public TransactionBuilder tapAction(Action tapAction) {
            transaction.put(SelectableArticleViewModelMeta.tapAction, tapAction);
            return this;
        }

        public TransactionBuilder selected(Boolean selected) {
            // Like every builder method, this puts into the wrapped transaction rather than
            // calling updateField.
            transaction.put(SelectableArticleViewModelMeta.selected, selected);
            return this;
        }

        public void apply() {
            // Applies the wrapped transaction; the builder keeps no other state.
            transaction.apply();
        }
    }
}

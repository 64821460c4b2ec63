/*
 * Stores an author's display data (name, subtitle, image, cover image, section color, padding
 * flags, tap action and template name) as fields of one SimpleViewModel and forwards observation,
 * lifecycle and change callbacks to it. Setters write one field each through updateField, while
 * startTransaction() and applyDefaults() group several writes in one FieldsTransaction that is
 * finished by apply(). Android data binding listens through an adapter built over observeAll(),
 * and the meta object lists the same fields for SCRATCHBaseModelMeta.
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
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the AuthorViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class AuthorViewModelBase implements AuthorViewModel {
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Passes this while the object is still being built, after the delegate and adapter above are
     * set; the two flags go to SCRATCHBaseModelMeta as they stand.
     */
    private final AuthorViewModelMeta _meta = new AuthorViewModelMeta(this, true, false);

    @Override
    public AuthorViewModelMeta meta() {
        // Returns the single meta object created with this instance, not a new one on each call.
        return _meta;
    }

    @Override
    public int hashCode() {
        // Hashes the delegate only, matching equals(), which also compares only the delegates.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also accepts subclasses, so a subclass instance equals a plain base
        // when both delegates are equal.
        return this == other || (other instanceof AuthorViewModelBase && simpleViewModelDelegate.equals(((AuthorViewModelBase) other).simpleViewModelDelegate));
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        // observeOne, observe and observeAll return the delegate's observables directly; this
        // class adds no filtering or mapping.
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
     * Synchronized on this instance, as is cancel(); the other delegating methods take no lock.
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
        // Final, so subclasses cannot override attach() or detach(); they hand work to
        // setAttachRunnable and setDetachRunnable, which pass it to the delegate.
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

    public String getName() {
        // Getters read from the delegate through getField with the matching AuthorViewModelMeta
        // key; they hold no copy of their own.
        return getField(AuthorViewModelMeta.name);
    }

    public String getSubtitle() {
        return getField(AuthorViewModelMeta.subtitle);
    }

    public ImageComponent getImage() {
        return getField(AuthorViewModelMeta.image);
    }

    public ImageComponent getCoverImage() {
        return getField(AuthorViewModelMeta.coverImage);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(AuthorViewModelMeta.sectionColor);
    }

    public Boolean getRemoveLeftPadding() {
        // Boolean rather than boolean, so the matching setter accepts null and passes it to
        // updateField unchanged.
        return getField(AuthorViewModelMeta.removeLeftPadding);
    }

    public Boolean getRemoveRightPadding() {
        return getField(AuthorViewModelMeta.removeRightPadding);
    }

    public Action getTapAction() {
        return getField(AuthorViewModelMeta.tapAction);
    }

    public String getTemplateName() {
        return getField(AuthorViewModelMeta.templateName);
    }

    public void setName(String name) {
        // Each setter calls updateField for its one field outside any transaction; to change
        // several fields together use startTransaction().
        updateField(AuthorViewModelMeta.name, name);
    }

    public void setSubtitle(String subtitle) {
        updateField(AuthorViewModelMeta.subtitle, subtitle);
    }

    public void setImage(ImageComponent image) {
        updateField(AuthorViewModelMeta.image, image);
    }

    public void setCoverImage(ImageComponent coverImage) {
        updateField(AuthorViewModelMeta.coverImage, coverImage);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(AuthorViewModelMeta.sectionColor, sectionColor);
    }

    public void setRemoveLeftPadding(Boolean removeLeftPadding) {
        updateField(AuthorViewModelMeta.removeLeftPadding, removeLeftPadding);
    }

    public void setRemoveRightPadding(Boolean removeRightPadding) {
        updateField(AuthorViewModelMeta.removeRightPadding, removeRightPadding);
    }

    public void setTapAction(Action tapAction) {
        updateField(AuthorViewModelMeta.tapAction, tapAction);
    }

    public void setTemplateName(String templateName) {
        updateField(AuthorViewModelMeta.templateName, templateName);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Android data binding callbacks are registered on the adapter, which was built over
        // observeAll() on the delegate.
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

    public AuthorViewModelBase applyDefaults() {
        // Order matters: the hook fills the open transaction before apply(); returning this allows
        // a call chain such as new Subclass().applyDefaults().startTransaction().
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // Every builder call puts into this one FieldsTransaction; for example
        // startTransaction().name("A").subtitle("B").apply() puts two fields and applies them
        // together once.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Chainable wrapper over one FieldsTransaction; its constructor is package-private, so outside
     * this package a builder is obtained only through startTransaction().
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder name(String name) {
            transaction.put(AuthorViewModelMeta.name, name);
            return this;
        }

        public TransactionBuilder subtitle(String subtitle) {
            transaction.put(AuthorViewModelMeta.subtitle, subtitle);
            return this;
        }

        public TransactionBuilder image(ImageComponent image) {
            transaction.put(AuthorViewModelMeta.image, image);
            return this;
        }

        public TransactionBuilder coverImage(ImageComponent coverImage) {
            transaction.put(AuthorViewModelMeta.coverImage, coverImage);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(AuthorViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder removeLeftPadding(Boolean removeLeftPadding) {
            transaction.put(AuthorViewModelMeta.removeLeftPadding, removeLeftPadding);
            return this;
        }

        public TransactionBuilder removeRightPadding(Boolean removeRightPadding) {
            transaction.put(AuthorViewModelMeta.removeRightPadding, removeRightPadding);
            return this;
        }

        public TransactionBuilder tapAction(Action tapAction) {
            transaction.put(AuthorViewModelMeta.tapAction, tapAction);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(AuthorViewModelMeta.templateName, templateName);
            return this;
        }

        public void apply() {
            // The only place the builder calls apply() on its transaction.
            transaction.apply();
        }
    }
}

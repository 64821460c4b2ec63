/*
 * Keeps a slideshow screen's state in a SimpleViewModel: presentation style, the swipeable
 * slideshow, a position label, section and status bar colours, title, close button and root
 * component. Every observation, read, write, cancel and lifecycle call is passed to that delegate,
 * and data binding listeners go to an adapter built on its observeAll() stream. Unlike
 * ArticleNavigationViewModelBase, it implements BaseViewModel directly rather than
 * ArticleNavigationViewModel, though both use the same delegate layout. Values change one at a
 * time through the setters, or together through a FieldsTransaction from startTransaction or
 * applyDefaults that is applied with apply().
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
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the ArticleSlideshowViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class ArticleSlideshowViewModelBase implements BaseViewModel {
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Each instance gets its own meta, returned by meta(); the two flags are the same ones the
     * navigation model passes to its meta.
     */
    private final ArticleSlideshowViewModelMeta _meta = new ArticleSlideshowViewModelMeta(this, true, false);

    @Override
    public ArticleSlideshowViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Equal when the other object is this, or an instance of this class or a subclass whose
     * delegate equals this one's; hashCode above uses the same delegate, so the two stay
     * consistent.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ArticleSlideshowViewModelBase && simpleViewModelDelegate.equals(((ArticleSlideshowViewModelBase) other).simpleViewModelDelegate));
    }

    /**
     * Observers of one field, of a list of fields or of all fields subscribe straight on the
     * delegate.
     */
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
     * Locks on this, as cancel below does; getField, updateField and cancelAndReplaceField take no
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
     * Final so the delegate's attach and detach always run; subclass work goes in the runnables
     * given to setAttachRunnable and setDetachRunnable.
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
     * Getters and setters share one ArticleSlideshowViewModelMeta key per field, so each pair
     * reads and writes the same delegate entry.
     */
    public PagePresentationStyle getPresentationStyle() {
        return getField(ArticleSlideshowViewModelMeta.presentationStyle);
    }

    public SwipeablePageComponent getSlideshow() {
        return getField(ArticleSlideshowViewModelMeta.slideshow);
    }

    public LabelComponent getPositionLabel() {
        return getField(ArticleSlideshowViewModelMeta.positionLabel);
    }

    /**
     * Held under its own key, apart from statusBarColor, though both are ComponentRGBColor.
     */
    public ComponentRGBColor getSectionColor() {
        return getField(ArticleSlideshowViewModelMeta.sectionColor);
    }

    /**
     * title is the only plain String field; the others are components, colours or the presentation
     * style.
     */
    public String getTitle() {
        return getField(ArticleSlideshowViewModelMeta.title);
    }

    public ComponentRGBColor getStatusBarColor() {
        return getField(ArticleSlideshowViewModelMeta.statusBarColor);
    }

    public ButtonComponent getCloseButton() {
        return getField(ArticleSlideshowViewModelMeta.closeButton);
    }

    public Component getRootComponent() {
        return getField(ArticleSlideshowViewModelMeta.rootComponent);
    }

    /**
     * Each setter sends one field to the delegate on its own; grouping changes takes
     * startTransaction.
     */
    public void setPresentationStyle(PagePresentationStyle presentationStyle) {
        updateField(ArticleSlideshowViewModelMeta.presentationStyle, presentationStyle);
    }

    public void setSlideshow(SwipeablePageComponent slideshow) {
        updateField(ArticleSlideshowViewModelMeta.slideshow, slideshow);
    }

    public void setPositionLabel(LabelComponent positionLabel) {
        updateField(ArticleSlideshowViewModelMeta.positionLabel, positionLabel);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(ArticleSlideshowViewModelMeta.sectionColor, sectionColor);
    }

    public void setTitle(String title) {
        updateField(ArticleSlideshowViewModelMeta.title, title);
    }

    public void setStatusBarColor(ComponentRGBColor statusBarColor) {
        updateField(ArticleSlideshowViewModelMeta.statusBarColor, statusBarColor);
    }

    public void setCloseButton(ButtonComponent closeButton) {
        updateField(ArticleSlideshowViewModelMeta.closeButton, closeButton);
    }

    public void setRootComponent(Component rootComponent) {
        updateField(ArticleSlideshowViewModelMeta.rootComponent, rootComponent);
    }

    /**
     * Data binding callbacks are kept by the adapter built at construction from this model and
     * observeAll(), not by the delegate.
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
     * Runs the applyDefaults(FieldsTransaction) hook inside a fresh transaction and applies it,
     * then returns this for chaining, e.g. new ArticleSlideshowViewModelBase().applyDefaults(); a
     * subclass override decides what the defaults are.
     */
    public ArticleSlideshowViewModelBase applyDefaults() {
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
     * Wraps one FieldsTransaction; the package-private constructor leaves startTransaction as the
     * way in from other packages.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        /**
         * Every builder method puts its field under the matching Meta key and returns this, e.g.
         * startTransaction().title(t).closeButton(b).apply() changes both in one transaction.
         */
        public TransactionBuilder presentationStyle(PagePresentationStyle presentationStyle) {
            transaction.put(ArticleSlideshowViewModelMeta.presentationStyle, presentationStyle);
            return this;
        }

        public TransactionBuilder slideshow(SwipeablePageComponent slideshow) {
            transaction.put(ArticleSlideshowViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder positionLabel(LabelComponent positionLabel) {
            transaction.put(ArticleSlideshowViewModelMeta.positionLabel, positionLabel);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(ArticleSlideshowViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(ArticleSlideshowViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder statusBarColor(ComponentRGBColor statusBarColor) {
            transaction.put(ArticleSlideshowViewModelMeta.statusBarColor, statusBarColor);
            return this;
        }

        public TransactionBuilder closeButton(ButtonComponent closeButton) {
            transaction.put(ArticleSlideshowViewModelMeta.closeButton, closeButton);
            return this;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(ArticleSlideshowViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        /**
         * apply() returns nothing, so it ends a chain.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

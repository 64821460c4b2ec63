/*
 * Holds the reader view model's five fields (presentation style, swipeable page component, close
 * action, navigation buttons, root component) in one SimpleViewModel, and forwards every
 * observation, read, write, cancel and lifecycle call to it. Fields change one at a time through
 * the setters, or together through a FieldsTransaction that comes from startTransaction,
 * applyDefaults or updateFields and is then applied with apply(). Android data binding listeners
 * go to an adapter built on observeAll(). Subclasses add defaults through the applyDefaults hook
 * and lifecycle work through the attach and detach runnables, because attach and detach are final.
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
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the ArticleNavigationViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class ArticleNavigationViewModelBase implements ArticleNavigationViewModel {
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created once per instance and returned by meta(); the true and false go to the meta
     * constructor's observing and cached parameters.
     */
    private final ArticleNavigationViewModelMeta _meta = new ArticleNavigationViewModelMeta(this, true, false);

    @Override
    public ArticleNavigationViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Identity short-circuits; otherwise an instance of this class or a subclass is equal when its
     * delegate equals this one's, which keeps equals in line with the delegate-based hashCode
     * above.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ArticleNavigationViewModelBase && simpleViewModelDelegate.equals(((ArticleNavigationViewModelBase) other).simpleViewModelDelegate));
    }

    /**
     * Observation goes straight to the delegate, so observers of this model and of its adapter
     * draw on one source.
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
     * Synchronized on this, as cancel is, so opening a transaction and cancelling never run at the
     * same time on one model; the field reads and writes below take no such lock.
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
     * Final, like detach, so subclasses cannot override the lifecycle; work to run on attach is
     * given through setAttachRunnable instead.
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
     * Each getter reads by the matching static key on ArticleNavigationViewModelMeta, so a getter
     * and its setter always address the same delegate entry.
     */
    public PagePresentationStyle getPresentationStyle() {
        return getField(ArticleNavigationViewModelMeta.presentationStyle);
    }

    public SwipeablePageComponent getSwipeablePageComponent() {
        return getField(ArticleNavigationViewModelMeta.swipeablePageComponent);
    }

    public Action getCloseAction() {
        return getField(ArticleNavigationViewModelMeta.closeAction);
    }

    public List<ButtonComponent> getNavigationButtons() {
        return getField(ArticleNavigationViewModelMeta.navigationButtons);
    }

    public Component getRootComponent() {
        return getField(ArticleNavigationViewModelMeta.rootComponent);
    }

    /**
     * Each setter updates a single field in its own call; to change several together, use
     * startTransaction.
     */
    public void setPresentationStyle(PagePresentationStyle presentationStyle) {
        updateField(ArticleNavigationViewModelMeta.presentationStyle, presentationStyle);
    }

    public void setSwipeablePageComponent(SwipeablePageComponent swipeablePageComponent) {
        updateField(ArticleNavigationViewModelMeta.swipeablePageComponent, swipeablePageComponent);
    }

    public void setCloseAction(Action closeAction) {
        updateField(ArticleNavigationViewModelMeta.closeAction, closeAction);
    }

    public void setNavigationButtons(List<ButtonComponent> navigationButtons) {
        updateField(ArticleNavigationViewModelMeta.navigationButtons, navigationButtons);
    }

    public void setRootComponent(Component rootComponent) {
        updateField(ArticleNavigationViewModelMeta.rootComponent, rootComponent);
    }

    /**
     * Data binding listeners register with the adapter, not the delegate; the adapter was built
     * from this model and observeAll() when the instance was created.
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
     * Opens a transaction, lets the overridable hook put its values, then applies it; returning
     * this allows chaining after construction, e.g. new
     * ArticleNavigationViewModelBase().applyDefaults().
     */
    public ArticleNavigationViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        // Applies whatever the hook put, even when it put nothing, as the base hook does.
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
     * Fluent wrapper over one FieldsTransaction; its constructor is package-private, so code in
     * other packages gets one only through startTransaction.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        /**
         * Each builder method puts one field by its Meta key and returns this, so calls chain,
         * e.g. startTransaction().closeAction(a).rootComponent(c).apply().
         */
        public TransactionBuilder presentationStyle(PagePresentationStyle presentationStyle) {
            transaction.put(ArticleNavigationViewModelMeta.presentationStyle, presentationStyle);
            return this;
        }

        public TransactionBuilder swipeablePageComponent(SwipeablePageComponent swipeablePageComponent) {
            transaction.put(ArticleNavigationViewModelMeta.swipeablePageComponent, swipeablePageComponent);
            return this;
        }

        public TransactionBuilder closeAction(Action closeAction) {
            transaction.put(ArticleNavigationViewModelMeta.closeAction, closeAction);
            return this;
        }

        public TransactionBuilder navigationButtons(List<ButtonComponent> navigationButtons) {
            transaction.put(ArticleNavigationViewModelMeta.navigationButtons, navigationButtons);
            return this;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(ArticleNavigationViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        /**
         * Returns nothing, so apply() has to be the last call of a chain.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

/*
 * Holds the eight values of the special editions strips row in a single SimpleViewModel: view id,
 * title, template name, the list of edition view models, the hide-more-button flag, the more
 * action, and the weather and games button view models. Observe, update, cancel and attach/detach
 * calls are forwarded to that delegate. Typed getters and setters use the
 * StripsHomeSpecialEditionsRowViewModelMeta constants, and startTransaction returns a builder
 * whose puts are applied together. Android data binding callbacks go to an adapter built on
 * observeAll(), and because that adapter reads the delegate, the field initializers depend on
 * their written order.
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
import com.evtevia.kit.viewmodel.BaseViewModel;
import com.evtevia.kit.viewmodel.EditionViewModel;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the StripsHomeSpecialEditionsRowViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class StripsHomeSpecialEditionsRowViewModelBase implements BaseViewModel {
    /**
     * All eight values, the observers and the subscription manager come from this one delegate.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * One meta per instance, built with this as its model while the fields are still being
     * initialized.
     */
    private final StripsHomeSpecialEditionsRowViewModelMeta _meta = new StripsHomeSpecialEditionsRowViewModelMeta(this, true, false);

    @Override
    public StripsHomeSpecialEditionsRowViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also looks only at the delegate.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise any instance of this class or of a subclass
        // compares by its delegate.
        return this == other || (other instanceof StripsHomeSpecialEditionsRowViewModelBase && simpleViewModelDelegate.equals(((StripsHomeSpecialEditionsRowViewModelBase) other).simpleViewModelDelegate));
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
     * updateFields and cancel both lock this; updateField, getField and the getters take no lock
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

    public Integer getViewId() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.viewId);
    }

    public String getTitle() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.title);
    }

    public String getTemplateName() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.templateName);
    }

    /**
     * editions, weatherButton and gamesButton hold other view models, so this row exposes nested
     * view models through plain getters.
     */
    public List<EditionViewModel> getEditions() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.editions);
    }

    public Boolean getShouldHideMoreButton() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.shouldHideMoreButton);
    }

    public Action getMoreAction() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.moreAction);
    }

    public StripsHomeCurrentWeatherDetailsViewModel getWeatherButton() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.weatherButton);
    }

    public StripsHomeGamesViewModel getGamesButton() {
        return getField(StripsHomeSpecialEditionsRowViewModelMeta.gamesButton);
    }

    public void setViewId(Integer viewId) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.viewId, viewId);
    }

    public void setTitle(String title) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.title, title);
    }

    public void setTemplateName(String templateName) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.templateName, templateName);
    }

    /**
     * Each setter makes its own update; to set the editions together with the title or flags in
     * one step, use startTransaction.
     */
    public void setEditions(List<EditionViewModel> editions) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.editions, editions);
    }

    public void setShouldHideMoreButton(Boolean shouldHideMoreButton) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.shouldHideMoreButton, shouldHideMoreButton);
    }

    public void setMoreAction(Action moreAction) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.moreAction, moreAction);
    }

    /**
     * The weather and games buttons are set as view model objects of their own interfaces, not as
     * actions.
     */
    public void setWeatherButton(StripsHomeCurrentWeatherDetailsViewModel weatherButton) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.weatherButton, weatherButton);
    }

    public void setGamesButton(StripsHomeGamesViewModel gamesButton) {
        updateField(StripsHomeSpecialEditionsRowViewModelMeta.gamesButton, gamesButton);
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
     * Opens a transaction, lets the hook put defaults, applies it and returns this for chaining;
     * the base hook adds nothing.
     */
    public StripsHomeSpecialEditionsRowViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // Every call opens a separate transaction, and the returned builder must be applied to use
        // it.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Each method puts one field and returns the builder; for example
     * startTransaction().editions(list).shouldHideMoreButton(list.isEmpty()).apply() sets both
     * together.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private, so outside code obtains builders through startTransaction.
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder viewId(Integer viewId) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.viewId, viewId);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder editions(List<EditionViewModel> editions) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.editions, editions);
            return this;
        }

        public TransactionBuilder shouldHideMoreButton(Boolean shouldHideMoreButton) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.shouldHideMoreButton, shouldHideMoreButton);
            return this;
        }

        public TransactionBuilder moreAction(Action moreAction) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.moreAction, moreAction);
            return this;
        }

        public TransactionBuilder weatherButton(StripsHomeCurrentWeatherDetailsViewModel weatherButton) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.weatherButton, weatherButton);
            return this;
        }

        public TransactionBuilder gamesButton(StripsHomeGamesViewModel gamesButton) {
            transaction.put(StripsHomeSpecialEditionsRowViewModelMeta.gamesButton, gamesButton);
            return this;
        }

        /**
         * Applies every put made on this builder in one transaction.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

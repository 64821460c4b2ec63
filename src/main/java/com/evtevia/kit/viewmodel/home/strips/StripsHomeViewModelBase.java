/*
 * Observable view model for the strips home screen. Every field value lives in a SimpleViewModel
 * delegate keyed by the field descriptors of StripsHomeViewModelMeta; each getter, setter, observe
 * call, attach, detach, cancel, equals and hashCode forwards to it. An Android data binding
 * adapter listens to all field changes of that delegate so that binding callbacks fire. New
 * instances come from builder(), whose build() gives applyDefaults the builder's transaction and
 * then applies it; later batched changes go through startTransaction() and its apply().
 */
package com.evtevia.kit.viewmodel.home.strips;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ScrollViewComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

@SuppressWarnings({"WeakerAccess", "DeprecatedIsStillUsed", "Deprecated"})
public class StripsHomeViewModelBase implements StripsHomeViewModel {
    // Holds all field values, subscriptions and attach state; it must be declared before the
    // adapter below, since field initializers run in textual order and the adapter calls
    // observeAll() on it.
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();

    // Subscribes the data binding adapter to every field change, so property change callbacks
    // added below hear about any setter or applied transaction.
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());

    // Passes true for updateLastModified and false for partial to the meta, which gets this model
    // and the full field list.
    private final StripsHomeViewModelMeta _meta = new StripsHomeViewModelMeta(this, true, false);

    /**
     * No-op if everything is good, throws @{@link SCRATCHModelNullFieldException} if
     * one or more nonnull fields is null.
     *
     * @return the same instance, if validated successfully
     */
    public @Nonnull
    StripsHomeViewModel validateNonnull() {
        // Names of nonnull fields found null would be collected here and joined with ", ", e.g.
        // "Null nonnull fields: a, b"; with the list left empty the method returns this.
        List<String> missingNonnullFields = new ArrayList<>();
        if (!missingNonnullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(missingNonnullFields, ", "));
        }
        return this;
    }

    @Override
    public StripsHomeViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Both hashCode and equals defer to the delegate, so two models agree on both exactly when
        // their delegates do.
        return simpleViewModelDelegate.hashCode();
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

    // Synchronized on this, like cancel(), so opening a transaction and cancelling the model do
    // not interleave.
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    // Delegates wholly to SimpleViewModel, which gets the field and the new value unchanged.
    public <T> void cancelAndReplaceField(FieldInterface<T> field, T observable) {
        simpleViewModelDelegate.cancelAndReplaceField(field, observable);
    }

    @Override
    public <T> void updateField(FieldInterface<T> field, T newValue) {
        simpleViewModelDelegate.updateField(field, newValue);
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

    public void setAttachRunnable(Runnable attachRunnable) {
        simpleViewModelDelegate.setAttachRunnable(attachRunnable);
    }

    public void setDetachRunnable(Runnable detachRunnable) {
        simpleViewModelDelegate.setDetachRunnable(detachRunnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // instanceof rather than a class check, so a subclass instance can equal a base instance
        // whose delegate is equal.
        if (!(other instanceof StripsHomeViewModelBase)) {
            return false;
        }

        StripsHomeViewModelBase that = (StripsHomeViewModelBase) other;

        return simpleViewModelDelegate.equals(that.simpleViewModelDelegate);
    }

    public Component getRootComponent() {
        return getField(StripsHomeViewModelMeta.rootComponent);
    }

    public Integer viewId() {
        return getField(StripsHomeViewModelMeta.viewId);
    }

    public Component noContentComponent() {
        return getField(StripsHomeViewModelMeta.noContentComponent);
    }

    public ScrollViewComponent scrollView() {
        return getField(StripsHomeViewModelMeta.scrollView);
    }

    public Action debugButtonAction() {
        return getField(StripsHomeViewModelMeta.debugButtonAction);
    }

    // getField returns a Boolean here, and unboxing it throws NullPointerException while this
    // field has never been set.
    public boolean isDebugButtonHidden() {
        return getField(StripsHomeViewModelMeta.isDebugButtonHidden);
    }

    public Action settingsButtonAction() {
        return getField(StripsHomeViewModelMeta.settingsButtonAction);
    }

    public Component menu() {
        return getField(StripsHomeViewModelMeta.menu);
    }

    public Component rowsContainer() {
        return getField(StripsHomeViewModelMeta.rowsContainer);
    }

    public StripsHomeCurrentWeatherDetailsViewModel getWeatherButton() {
        return getField(StripsHomeViewModelMeta.weatherButton);
    }

    public Callable<Boolean> onPressBack() {
        return getField(StripsHomeViewModelMeta.onPressBack);
    }

    public void setRootComponent(Component rootComponent) {
        updateField(StripsHomeViewModelMeta.rootComponent, rootComponent);
    }

    public void setViewId(Integer viewId) {
        updateField(StripsHomeViewModelMeta.viewId, viewId);
    }

    public void setNoContentComponent(Component noContentComponent) {
        updateField(StripsHomeViewModelMeta.noContentComponent, noContentComponent);
    }

    public void setScrollView(ScrollViewComponent scrollView) {
        updateField(StripsHomeViewModelMeta.scrollView, scrollView);
    }

    public void setDebugButtonAction(Action debugButtonAction) {
        updateField(StripsHomeViewModelMeta.debugButtonAction, debugButtonAction);
    }

    public void setIsDebugButtonHidden(boolean isDebugButtonHidden) {
        // The boolean is boxed to Boolean to match the field's declared type.
        updateField(StripsHomeViewModelMeta.isDebugButtonHidden, isDebugButtonHidden);
    }

    public void setSettingsButtonAction(Action settingsButtonAction) {
        updateField(StripsHomeViewModelMeta.settingsButtonAction, settingsButtonAction);
    }

    public void setMenu(Component menu) {
        updateField(StripsHomeViewModelMeta.menu, menu);
    }

    public void setRowsContainer(Component rowsContainer) {
        updateField(StripsHomeViewModelMeta.rowsContainer, rowsContainer);
    }

    public void setWeatherButton(StripsHomeCurrentWeatherDetailsViewModel weatherButton) {
        updateField(StripsHomeViewModelMeta.weatherButton, weatherButton);
    }

    public void setOnPressBack(Callable<Boolean> onPressBack) {
        updateField(StripsHomeViewModelMeta.onPressBack, onPressBack);
    }

    /*
     * Android model adapter implementation
     */

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        // Callbacks go to the adapter, which is fed by observeAll() on the delegate.
        androidObservableAdapter.addOnPropertyChangedCallback(onPropertyChangedCallback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(onPropertyChangedCallback);
    }

    /**
     * Calls applyDefaults(transaction), then applies the transaction.
     *
     * @return this
     */
    public StripsHomeViewModelBase applyDefaults() {
        // Opens one transaction, lets the overridable applyDefaults fill it, then applies it, so
        // all defaults are handed over in a single apply.
        FieldsTransaction transaction = updateFields();
        applyDefaults(transaction);

        transaction.apply();

        return this;
    }

    /**
     * Can be overridden to apply default values to the fields in the supplied transaction.
     *
     * This method is called during Builder.build() and applyDefaults()
     *
     * @param transaction transaction in which default values can be applied
     */
    public void applyDefaults(FieldsTransaction transaction) {
        // override to apply default values
    }

    public TransactionBuilder startTransaction() {
        // Wraps a fresh transaction; values put through the returned builder are committed by its
        // apply(), and applyDefaults is not called on this path.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Builder for model.
     */
    public static class Builder {
        /**
         * The instance and its transaction are created together with the builder, so every setter
         * call puts into that same transaction.
         */
        private final StripsHomeViewModelBase _instance = new StripsHomeViewModelBase();
        private final FieldsTransaction _transaction = _instance.updateFields();

        /**
         * Package-private: code outside this package gets a builder through
         * StripsHomeViewModelBase.builder().
         */
        Builder() {
        }

        public Builder rootComponent(Component rootComponent) {
            _transaction.put(StripsHomeViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public Builder viewId(Integer viewId) {
            _transaction.put(StripsHomeViewModelMeta.viewId, viewId);
            return this;
        }

        public Builder noContentComponent(Component noContentComponent) {
            _transaction.put(StripsHomeViewModelMeta.noContentComponent, noContentComponent);
            return this;
        }

        public Builder scrollView(ScrollViewComponent scrollView) {
            _transaction.put(StripsHomeViewModelMeta.scrollView, scrollView);
            return this;
        }

        public Builder debugButtonAction(Action debugButtonAction) {
            _transaction.put(StripsHomeViewModelMeta.debugButtonAction, debugButtonAction);
            return this;
        }

        public Builder isDebugButtonHidden(boolean isDebugButtonHidden) {
            _transaction.put(StripsHomeViewModelMeta.isDebugButtonHidden, isDebugButtonHidden);
            return this;
        }

        public Builder settingsButtonAction(Action settingsButtonAction) {
            _transaction.put(StripsHomeViewModelMeta.settingsButtonAction, settingsButtonAction);
            return this;
        }

        public Builder menu(Component menu) {
            _transaction.put(StripsHomeViewModelMeta.menu, menu);
            return this;
        }

        public Builder rowsContainer(Component rowsContainer) {
            _transaction.put(StripsHomeViewModelMeta.rowsContainer, rowsContainer);
            return this;
        }

        public Builder weatherButton(StripsHomeCurrentWeatherDetailsViewModel weatherButton) {
            _transaction.put(StripsHomeViewModelMeta.weatherButton, weatherButton);
            return this;
        }

        public Builder onPressBack(Callable<Boolean> onPressBack) {
            _transaction.put(StripsHomeViewModelMeta.onPressBack, onPressBack);
            return this;
        }

        @Nonnull
        public StripsHomeViewModelBase build() {
            // Defaults are given the transaction after the builder's own puts, so an override sees
            // those values already queued, then everything is applied and the instance returned.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }
    }

    // Same fluent setters as Builder, but over a transaction of an existing model; each setter
    // returns this for chaining.
    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            _transaction = transaction;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            _transaction.put(StripsHomeViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public TransactionBuilder viewId(Integer viewId) {
            _transaction.put(StripsHomeViewModelMeta.viewId, viewId);
            return this;
        }

        public TransactionBuilder noContentComponent(Component noContentComponent) {
            _transaction.put(StripsHomeViewModelMeta.noContentComponent, noContentComponent);
            return this;
        }

        public TransactionBuilder scrollView(ScrollViewComponent scrollView) {
            _transaction.put(StripsHomeViewModelMeta.scrollView, scrollView);
            return this;
        }

        public TransactionBuilder debugButtonAction(Action debugButtonAction) {
            _transaction.put(StripsHomeViewModelMeta.debugButtonAction, debugButtonAction);
            return this;
        }

        public TransactionBuilder isDebugButtonHidden(boolean isDebugButtonHidden) {
            _transaction.put(StripsHomeViewModelMeta.isDebugButtonHidden, isDebugButtonHidden);
            return this;
        }

        public TransactionBuilder settingsButtonAction(Action settingsButtonAction) {
            _transaction.put(StripsHomeViewModelMeta.settingsButtonAction, settingsButtonAction);
            return this;
        }

        public TransactionBuilder menu(Component menu) {
            _transaction.put(StripsHomeViewModelMeta.menu, menu);
            return this;
        }

        public TransactionBuilder rowsContainer(Component rowsContainer) {
            _transaction.put(StripsHomeViewModelMeta.rowsContainer, rowsContainer);
            return this;
        }

        public TransactionBuilder weatherButton(StripsHomeCurrentWeatherDetailsViewModel weatherButton) {
            _transaction.put(StripsHomeViewModelMeta.weatherButton, weatherButton);
            return this;
        }

        public TransactionBuilder onPressBack(Callable<Boolean> onPressBack) {
            _transaction.put(StripsHomeViewModelMeta.onPressBack, onPressBack);
            return this;
        }

        public void apply() {
            // Applies the wrapped transaction on the model that opened it.
            _transaction.apply();
        }
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

}

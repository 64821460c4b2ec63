/*
 * Implements the login-options view model by forwarding all storage, observation, transactions and
 * lifecycle calls to one SimpleViewModel delegate, using the property keys from the matching meta
 * class. Reads go through getField and single writes through updateField. Builder and
 * TransactionBuilder instead gather several puts into one FieldsTransaction that takes effect on
 * apply. The androidx data-binding callbacks are served by an adapter constructed over the
 * delegate's observeAll() stream. applyDefaults(FieldsTransaction) is an empty hook that build()
 * and applyDefaults() run before applying.
 */
package com.evtevia.editions.viewmodel.onboarding;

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
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class OnBoardingLoginOptionsViewModelBase implements OnBoardingLoginOptionsViewModel {
    /**
     * Owns all field values and subscriptions. equals, hashCode and every observe, read, write and
     * lifecycle call below forward here, so two instances compare by their delegates.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Instance initializers run in textual order, so the delegate above already exists when
     * observeAll() is called here. Moving this line above it would call observeAll() on a null
     * delegate and throw during construction.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this,
            observeAll());
    /**
     * Built during construction with this as target, observable set and thread safety off. The
     * descriptors it carries are the static keys that every accessor below uses.
     */
    private final OnBoardingLoginOptionsViewModelMeta _meta = new OnBoardingLoginOptionsViewModelMeta(this, true, false);

    @Nonnull
    public OnBoardingLoginOptionsViewModel validateNonnull() {
        // No field of this model is checked, so the list always stays empty
        List<String> list = new ArrayList<>();
        if (!list.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(list, ", "));
        }
        return this;
    }

    @Override
    public OnBoardingLoginOptionsViewModelMeta meta() {
        return _meta;
    }

    @Override
    public int hashCode() {
        // Consistent with equals below, which also compares only the delegates.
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

    /**
     * Synchronized on this instance, the same monitor as cancel(), so opening a transaction and
     * cancelling cannot run at the same time. Reads and single updates are not synchronized.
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

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null and admits subclasses, which then compare by delegate like
        // any other instance.
        if (!(other instanceof OnBoardingLoginOptionsViewModelBase)) {
            return false;
        }
        OnBoardingLoginOptionsViewModelBase base = (OnBoardingLoginOptionsViewModelBase) other;
        return simpleViewModelDelegate.equals(base.simpleViewModelDelegate);
    }

    @Override
    public Component getRootComponent() {
        // Each getter reads through its meta descriptor, so the descriptor constant, not the
        // method name, decides which stored value comes back.
        return getField(OnBoardingLoginOptionsViewModelMeta.rootComponent);
    }

    @Override
    public Action facebookLoginAction() {
        return getField(OnBoardingLoginOptionsViewModelMeta.facebookLoginAction);
    }

    @Override
    public Action googleLoginAction() {
        return getField(OnBoardingLoginOptionsViewModelMeta.googleLoginAction);
    }

    @Override
    public Action appleLoginAction() {
        return getField(OnBoardingLoginOptionsViewModelMeta.appleLoginAction);
    }

    @Override
    public ViewModel loginByEmailViewModel() {
        return getField(OnBoardingLoginOptionsViewModelMeta.loginByEmailViewModel);
    }

    @Override
    public Action forgotPasswordAction() {
        return getField(OnBoardingLoginOptionsViewModelMeta.forgotPasswordAction);
    }

    @Override
    public ButtonComponent skipButton() {
        return getField(OnBoardingLoginOptionsViewModelMeta.skipButton);
    }

    public void setRootComponent(Component component) {
        // Each setter is a separate updateField call, so setting several properties this way makes
        // one update per call, whereas startTransaction() groups them into one apply.
        updateField(OnBoardingLoginOptionsViewModelMeta.rootComponent, component);
    }

    public void setFacebookLoginAction(Action action) {
        updateField(OnBoardingLoginOptionsViewModelMeta.facebookLoginAction, action);
    }

    public void setGoogleLoginAction(Action action) {
        updateField(OnBoardingLoginOptionsViewModelMeta.googleLoginAction, action);
    }

    public void setAppleLoginAction(Action action) {
        updateField(OnBoardingLoginOptionsViewModelMeta.appleLoginAction, action);
    }

    public void setLoginByEmailViewModel(ViewModel model) {
        updateField(OnBoardingLoginOptionsViewModelMeta.loginByEmailViewModel, model);
    }

    public void setForgotPasswordAction(Action action) {
        updateField(OnBoardingLoginOptionsViewModelMeta.forgotPasswordAction, action);
    }

    public void setSkipButton(ButtonComponent component) {
        updateField(OnBoardingLoginOptionsViewModelMeta.skipButton, component);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Data-binding listeners register on the adapter, not on the delegate; the adapter was
        // built over observeAll(), which spans every field rather than one.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    public OnBoardingLoginOptionsViewModelBase applyDefaults() {
        // Opens a transaction, lets the hook put defaults into it, then applies it once so the
        // defaults land together, and returns this for chaining.
        FieldsTransaction transaction = updateFields();
        applyDefaults(transaction);
        transaction.apply();
        return this;
    }

    public TransactionBuilder startTransaction() {
        // The puts made on the returned builder go into this open transaction and take effect only
        // when its apply() is called.
        return new TransactionBuilder(updateFields());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Empty here; a subclass can override it to put default values. build() calls it after the
     * builder's own puts, so there the defaults are added to a transaction that already holds the
     * caller's values. applyDefaults() calls it with a fresh transaction.
     */
    public void applyDefaults(FieldsTransaction transaction) {}

    public static class Builder {
        /**
         * The instance and its transaction are created together when the builder is made.
         * _instance must stay declared above _transaction, because the transaction is opened from
         * it during field initialization.
         */
        private final OnBoardingLoginOptionsViewModelBase _instance = new OnBoardingLoginOptionsViewModelBase();
        private final FieldsTransaction _transaction = _instance.updateFields();

        /**
         * Package-private, so callers outside this package get a builder through builder().
         */
        Builder() {}

        public Builder rootComponent(Component component) {
            // Each builder method only puts into the pending transaction; the values reach the
            // instance when build() applies it.
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.rootComponent, component);
            return this;
        }

        public Builder facebookLoginAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.facebookLoginAction, action);
            return this;
        }

        public Builder googleLoginAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.googleLoginAction, action);
            return this;
        }

        public Builder appleLoginAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.appleLoginAction, action);
            return this;
        }

        public Builder loginByEmailViewModel(ViewModel model) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.loginByEmailViewModel, model);
            return this;
        }

        public Builder forgotPasswordAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.forgotPasswordAction, action);
            return this;
        }

        public Builder skipButton(ButtonComponent component) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.skipButton, component);
            return this;
        }

        @Nonnull
        public OnBoardingLoginOptionsViewModelBase build() {
            // The hook runs before apply so its defaults join the same single apply as the
            // builder's values; the finished instance is then returned.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }
    }

    /**
     * Wraps a transaction opened by startTransaction() on an existing instance. Unlike Builder it
     * does not run applyDefaults, and its constructor is package-private.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            _transaction = transaction;
        }

        public TransactionBuilder rootComponent(Component component) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.rootComponent, component);
            return this;
        }

        public TransactionBuilder facebookLoginAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.facebookLoginAction, action);
            return this;
        }

        public TransactionBuilder googleLoginAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.googleLoginAction, action);
            return this;
        }

        public TransactionBuilder appleLoginAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.appleLoginAction, action);
            return this;
        }

        public TransactionBuilder loginByEmailViewModel(ViewModel model) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.loginByEmailViewModel, model);
            return this;
        }

        public TransactionBuilder forgotPasswordAction(Action action) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.forgotPasswordAction, action);
            return this;
        }

        public TransactionBuilder skipButton(ButtonComponent component) {
            _transaction.put(OnBoardingLoginOptionsViewModelMeta.skipButton, component);
            return this;
        }

        public void apply() {
            // Commits the collected puts to the instance in one apply call.
            _transaction.apply();
        }
    }
}

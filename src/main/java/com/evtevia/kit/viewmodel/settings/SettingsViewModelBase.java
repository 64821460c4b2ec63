/*
 * Stores every settings-screen value in one SimpleViewModel delegate and exposes each as a typed
 * getter, a setter and a builder method, all keyed by the static fields of SettingsViewModelMeta.
 * Reads go through getField, single writes through updateField, and grouped writes through
 * updateFields or startTransaction, whose TransactionBuilder puts values into one
 * FieldsTransaction that takes effect at apply(). Android data binding callbacks are held by an
 * adapter built over observeAll(), and equals and hashCode defer to the delegate.
 */
package com.evtevia.kit.viewmodel.settings;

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
import com.dralanor.scratch.viewmodel.layout.component.KeyValueComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
import com.dralanor.scratch.viewmodel.layout.component.SwitchComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.evtevia.kit.viewmodel.TextButtonViewModel;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the SettingsViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class SettingsViewModelBase implements SettingsViewModel {
    /**
     * The sole store behind this class: every read, write, observation, attach, detach and
     * subscription call below forwards to it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created during field initialisation, before any subclass constructor body runs, with a
     * reference to this instance; meta() always returns this same object.
     */
    private final SettingsViewModelMeta _meta = new SettingsViewModelMeta(this, true, false);

    @Override
    public SettingsViewModelMeta meta() {
        return _meta;
    }

    /**
     * Uses the delegate's hash, which matches equals below comparing delegates.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits; otherwise any SettingsViewModelBase, subclasses included, is
        // equal when the two delegates are equal, so SimpleViewModel decides equality.
        return this == other || (other instanceof SettingsViewModelBase && simpleViewModelDelegate.equals(((SettingsViewModelBase) other).simpleViewModelDelegate));
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        // Each observe method returns the delegate's observable as is, so subscribers see exactly
        // the delegate's emissions.
        return simpleViewModelDelegate.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    @Override
    public SCRATCHObservable<Fields> observeAll() {
        // Also called while the fields of this instance are still being initialised, to build the
        // Android adapter, so it must work before any subclass constructor runs.
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this instance, as cancel() is, so starting a transaction and cancelling
     * through this object never overlap; the puts on the returned transaction take effect at
     * apply().
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        // Forwards the field and value unchanged; what is cancelled and replaced is the delegate's
        // rule.
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        // Single-field write used by every setter below.
        simpleViewModelDelegate.updateField(field, value);
    }

    @Override
    public <T> T getField(FieldInterface<T> field) {
        // Typed read used by every getter below; the field's type parameter fixes the return type,
        // so no cast is needed.
        return simpleViewModelDelegate.getField(field);
    }

    @Override
    public synchronized void cancel() {
        // Forwards to the delegate under the same lock as updateFields().
        simpleViewModelDelegate.cancel();
    }

    /**
     * Final, as detach() is, so subclasses cannot override attach handling; they hook in through
     * setAttachRunnable instead.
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
        // Lets a subclass react to attach without overriding the final attach(); the runnable is
        // kept by the delegate.
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    public void setDetachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        // The delegate's subscription manager; SettingsViewModelImpl passes it to its login-state
        // subscription.
        return simpleViewModelDelegate.subscriptionManager();
    }

    public Component getRootComponent() {
        // Each getter reads its SettingsViewModelMeta field from the delegate;
        // SettingsViewModelImpl's load() sets this one.
        return getField(SettingsViewModelMeta.rootComponent);
    }

    public String title() {
        return getField(SettingsViewModelMeta.title);
    }

    public String versionString() {
        return getField(SettingsViewModelMeta.versionString);
    }

    public SwitchComponent autoDownloadSwitch() {
        // Component getters return the stored component object itself, so a caller can act on it
        // directly, as SettingsViewModelImpl does with the account button.
        return getField(SettingsViewModelMeta.autoDownloadSwitch);
    }

    public SwitchComponent downloadWifiOnlySwitch() {
        return getField(SettingsViewModelMeta.downloadWifiOnlySwitch);
    }

    public ViewComponent purchasesRow() {
        return getField(SettingsViewModelMeta.purchasesRow);
    }

    public ViewComponent accountRow() {
        return getField(SettingsViewModelMeta.accountRow);
    }

    public TextButtonViewModel managePurchasesButton() {
        // Button view models are stored as whole objects, not as separate text and action fields.
        return getField(SettingsViewModelMeta.managePurchasesButton);
    }

    public TextButtonViewModel restorePurchasesButton() {
        return getField(SettingsViewModelMeta.restorePurchasesButton);
    }

    public LabelComponent accountLabel() {
        return getField(SettingsViewModelMeta.accountLabel);
    }

    public ButtonComponent accountButton() {
        return getField(SettingsViewModelMeta.accountButton);
    }

    public KeyValueComponent autoDeleteEditionsKeyValue() {
        return getField(SettingsViewModelMeta.autoDeleteEditionsKeyValue);
    }

    public Action contactUsOnTap() {
        return getField(SettingsViewModelMeta.contactUsOnTap);
    }

    public Action otherAppsOnTap() {
        return getField(SettingsViewModelMeta.otherAppsOnTap);
    }

    public Action dralanorLogoOnTap() {
        return getField(SettingsViewModelMeta.dralanorLogoOnTap);
    }

    public Action evteviaLogoOnTap() {
        return getField(SettingsViewModelMeta.evteviaLogoOnTap);
    }

    public LinearComponent otherAppsContent() {
        return getField(SettingsViewModelMeta.otherAppsContent);
    }

    public Action notificationsSettingOnTap() {
        return getField(SettingsViewModelMeta.notificationsSettingOnTap);
    }

    public Boolean notificationSettingsIsHidden() {
        // A boxed Boolean read straight from the store; no default is applied here.
        return getField(SettingsViewModelMeta.notificationSettingsIsHidden);
    }

    public Action versionOnTap() {
        return getField(SettingsViewModelMeta.versionOnTap);
    }

    public void setRootComponent(Component rootComponent) {
        // Each setter is one updateField call, so setting several fields this way is several
        // separate updates; startTransaction groups them instead.
        updateField(SettingsViewModelMeta.rootComponent, rootComponent);
    }

    public void setTitle(String title) {
        updateField(SettingsViewModelMeta.title, title);
    }

    public void setVersionString(String versionString) {
        updateField(SettingsViewModelMeta.versionString, versionString);
    }

    public void setAutoDownloadSwitch(SwitchComponent autoDownloadSwitch) {
        updateField(SettingsViewModelMeta.autoDownloadSwitch, autoDownloadSwitch);
    }

    public void setDownloadWifiOnlySwitch(SwitchComponent downloadWifiOnlySwitch) {
        updateField(SettingsViewModelMeta.downloadWifiOnlySwitch, downloadWifiOnlySwitch);
    }

    public void setPurchasesRow(ViewComponent purchasesRow) {
        updateField(SettingsViewModelMeta.purchasesRow, purchasesRow);
    }

    public void setAccountRow(ViewComponent accountRow) {
        updateField(SettingsViewModelMeta.accountRow, accountRow);
    }

    public void setManagePurchasesButton(TextButtonViewModel managePurchasesButton) {
        updateField(SettingsViewModelMeta.managePurchasesButton, managePurchasesButton);
    }

    public void setRestorePurchasesButton(TextButtonViewModel restorePurchasesButton) {
        updateField(SettingsViewModelMeta.restorePurchasesButton, restorePurchasesButton);
    }

    public void setAccountLabel(LabelComponent accountLabel) {
        updateField(SettingsViewModelMeta.accountLabel, accountLabel);
    }

    public void setAccountButton(ButtonComponent accountButton) {
        updateField(SettingsViewModelMeta.accountButton, accountButton);
    }

    public void setAutoDeleteEditionsKeyValue(KeyValueComponent autoDeleteEditionsKeyValue) {
        updateField(SettingsViewModelMeta.autoDeleteEditionsKeyValue, autoDeleteEditionsKeyValue);
    }

    public void setContactUsOnTap(Action contactUsOnTap) {
        updateField(SettingsViewModelMeta.contactUsOnTap, contactUsOnTap);
    }

    public void setOtherAppsOnTap(Action otherAppsOnTap) {
        updateField(SettingsViewModelMeta.otherAppsOnTap, otherAppsOnTap);
    }

    public void setDralanorLogoOnTap(Action dralanorLogoOnTap) {
        updateField(SettingsViewModelMeta.dralanorLogoOnTap, dralanorLogoOnTap);
    }

    public void setEvteviaLogoOnTap(Action evteviaLogoOnTap) {
        updateField(SettingsViewModelMeta.evteviaLogoOnTap, evteviaLogoOnTap);
    }

    public void setOtherAppsContent(LinearComponent otherAppsContent) {
        updateField(SettingsViewModelMeta.otherAppsContent, otherAppsContent);
    }

    public void setNotificationsSettingOnTap(Action notificationsSettingOnTap) {
        updateField(SettingsViewModelMeta.notificationsSettingOnTap, notificationsSettingOnTap);
    }

    public void setNotificationSettingsIsHidden(Boolean notificationSettingsIsHidden) {
        // Takes a boxed Boolean, so a null is passed on to the store as is.
        updateField(SettingsViewModelMeta.notificationSettingsIsHidden, notificationSettingsIsHidden);
    }

    public void setVersionOnTap(Action versionOnTap) {
        // The last of the single-field setters; any new Meta field needs a matching getter, setter
        // and builder method.
        updateField(SettingsViewModelMeta.versionOnTap, versionOnTap);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Callbacks are registered on the adapter built from observeAll(), which covers every
        // field, not on the delegate.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Removes a callback from the same adapter that addOnPropertyChangedCallback registered it
        // on.
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Hook for subclasses to put default values; the base puts none.
     */
    public void applyDefaults(FieldsTransaction fieldsTransaction) {
    }

    /**
     * Opens one transaction, lets the hook put its defaults, then applies, so all defaults are set
     * in a single update; returns this so the call can be chained after construction.
     */
    public SettingsViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // Wraps a fresh transaction from updateFields(), so starting it takes this instance's lock
        // like any other transaction.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Fluent wrapper: each method puts one Meta field into the wrapped transaction and returns the
     * same builder, so calls chain until apply().
     */
    public static class TransactionBuilder {
        /**
         * One transaction per builder; it is never replaced, so a builder is used for a single
         * chain.
         */
        private final FieldsTransaction transaction;

        /**
         * Package-private, so code outside this package gets a builder only through
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            // Puts the value without applying it; writing the same field twice in one chain passes
            // both puts to the transaction.
            transaction.put(SettingsViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(SettingsViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder versionString(String versionString) {
            transaction.put(SettingsViewModelMeta.versionString, versionString);
            return this;
        }

        public TransactionBuilder autoDownloadSwitch(SwitchComponent autoDownloadSwitch) {
            transaction.put(SettingsViewModelMeta.autoDownloadSwitch, autoDownloadSwitch);
            return this;
        }

        public TransactionBuilder downloadWifiOnlySwitch(SwitchComponent downloadWifiOnlySwitch) {
            transaction.put(SettingsViewModelMeta.downloadWifiOnlySwitch, downloadWifiOnlySwitch);
            return this;
        }

        public TransactionBuilder purchasesRow(ViewComponent purchasesRow) {
            transaction.put(SettingsViewModelMeta.purchasesRow, purchasesRow);
            return this;
        }

        public TransactionBuilder accountRow(ViewComponent accountRow) {
            transaction.put(SettingsViewModelMeta.accountRow, accountRow);
            return this;
        }

        public TransactionBuilder managePurchasesButton(TextButtonViewModel managePurchasesButton) {
            transaction.put(SettingsViewModelMeta.managePurchasesButton, managePurchasesButton);
            return this;
        }

        public TransactionBuilder restorePurchasesButton(TextButtonViewModel restorePurchasesButton) {
            transaction.put(SettingsViewModelMeta.restorePurchasesButton, restorePurchasesButton);
            return this;
        }

        public TransactionBuilder accountLabel(LabelComponent accountLabel) {
            transaction.put(SettingsViewModelMeta.accountLabel, accountLabel);
            return this;
        }

        public TransactionBuilder accountButton(ButtonComponent accountButton) {
            transaction.put(SettingsViewModelMeta.accountButton, accountButton);
            return this;
        }

        public TransactionBuilder autoDeleteEditionsKeyValue(KeyValueComponent autoDeleteEditionsKeyValue) {
            transaction.put(SettingsViewModelMeta.autoDeleteEditionsKeyValue, autoDeleteEditionsKeyValue);
            return this;
        }

        public TransactionBuilder contactUsOnTap(Action contactUsOnTap) {
            transaction.put(SettingsViewModelMeta.contactUsOnTap, contactUsOnTap);
            return this;
        }

        public TransactionBuilder otherAppsOnTap(Action otherAppsOnTap) {
            transaction.put(SettingsViewModelMeta.otherAppsOnTap, otherAppsOnTap);
            return this;
        }

        public TransactionBuilder dralanorLogoOnTap(Action dralanorLogoOnTap) {
            transaction.put(SettingsViewModelMeta.dralanorLogoOnTap, dralanorLogoOnTap);
            return this;
        }

        public TransactionBuilder evteviaLogoOnTap(Action evteviaLogoOnTap) {
            transaction.put(SettingsViewModelMeta.evteviaLogoOnTap, evteviaLogoOnTap);
            return this;
        }

        public TransactionBuilder otherAppsContent(LinearComponent otherAppsContent) {
            transaction.put(SettingsViewModelMeta.otherAppsContent, otherAppsContent);
            return this;
        }

        public TransactionBuilder notificationsSettingOnTap(Action notificationsSettingOnTap) {
            transaction.put(SettingsViewModelMeta.notificationsSettingOnTap, notificationsSettingOnTap);
            return this;
        }

        public TransactionBuilder notificationSettingsIsHidden(Boolean notificationSettingsIsHidden) {
            // Boxed like its setter, so a null is put as is.
            transaction.put(SettingsViewModelMeta.notificationSettingsIsHidden, notificationSettingsIsHidden);
            return this;
        }

        public TransactionBuilder versionOnTap(Action versionOnTap) {
            transaction.put(SettingsViewModelMeta.versionOnTap, versionOnTap);
            return this;
        }

        /**
         * Returns void, so it must be the last call of a chain; it applies the wrapped
         * transaction.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

/*
 * Holds the state of a forecast period: a title, a header colour and four day slots, each holding
 * a WeatherDayDetailsViewModel. All of them live in one SimpleViewModel delegate, keyed by
 * WeatherPeriodDetailsViewModelMeta. Reads, single writes, grouped TransactionBuilder writes,
 * observation and Android data-binding callbacks all reach that delegate, and equality and the
 * lifecycle are forwarded to it too.
 */
package com.evtevia.kit.viewmodel.weather;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.viewmodel.BaseViewModel;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the WeatherPeriodDetailsViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class WeatherPeriodDetailsViewModelBase implements BaseViewModel {
    /**
     * Must stay above the adapter. Field initializers run in textual order, and the adapter calls
     * observeAll(), which would otherwise dereference a null delegate.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Declared last, so the delegate and adapter are already set when this instance is passed in.
     */
    private final WeatherPeriodDetailsViewModelMeta _meta = new WeatherPeriodDetailsViewModelMeta(this, true, false);

    @Override
    public WeatherPeriodDetailsViewModelMeta meta() {
        return _meta;
    }

    /**
     * Based only on the delegate, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Besides identity, equality holds exactly when the delegates are equal, and a subclass
     * instance can equal a base instance.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof WeatherPeriodDetailsViewModelBase && simpleViewModelDelegate.equals(((WeatherPeriodDetailsViewModelBase) other).simpleViewModelDelegate));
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
     * Synchronized on this instance together with cancel(). Nothing is written before the returned
     * transaction's apply().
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
     * final; attach work is registered through setAttachRunnable instead.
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
     * Each getter reads one meta field through getField.
     */
    public String getTitle() {
        return getField(WeatherPeriodDetailsViewModelMeta.title);
    }

    public ComponentRGBColor getHeaderColor() {
        return getField(WeatherPeriodDetailsViewModelMeta.headerColor);
    }

    /**
     * The four day slots are independent fields. An unset slot returns whatever the delegate holds
     * for it, and no order between slots is enforced here.
     */
    public WeatherDayDetailsViewModel getDay1() {
        return getField(WeatherPeriodDetailsViewModelMeta.day1);
    }

    public WeatherDayDetailsViewModel getDay2() {
        return getField(WeatherPeriodDetailsViewModelMeta.day2);
    }

    public WeatherDayDetailsViewModel getDay3() {
        return getField(WeatherPeriodDetailsViewModelMeta.day3);
    }

    public WeatherDayDetailsViewModel getDay4() {
        return getField(WeatherPeriodDetailsViewModelMeta.day4);
    }

    public void setTitle(String title) {
        updateField(WeatherPeriodDetailsViewModelMeta.title, title);
    }

    public void setHeaderColor(ComponentRGBColor headerColor) {
        updateField(WeatherPeriodDetailsViewModelMeta.headerColor, headerColor);
    }

    /**
     * Each setter writes one field through its own updateField call. Filling all four days at once
     * goes through startTransaction().
     */
    public void setDay1(WeatherDayDetailsViewModel day1) {
        updateField(WeatherPeriodDetailsViewModelMeta.day1, day1);
    }

    public void setDay2(WeatherDayDetailsViewModel day2) {
        updateField(WeatherPeriodDetailsViewModelMeta.day2, day2);
    }

    public void setDay3(WeatherDayDetailsViewModel day3) {
        updateField(WeatherPeriodDetailsViewModelMeta.day3, day3);
    }

    public void setDay4(WeatherDayDetailsViewModel day4) {
        updateField(WeatherPeriodDetailsViewModelMeta.day4, day4);
    }

    /**
     * Data-binding callbacks go to the adapter built from observeAll(), so they follow the same
     * field changes as observers do.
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
     * Runs the overridable hook inside one transaction and applies it once; in this class the hook
     * puts nothing. Returns this for chaining.
     */
    public WeatherPeriodDetailsViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // A new transaction is opened for every builder.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Collects puts for title, header colour and the four days in one FieldsTransaction and
     * returns itself for chaining.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private; code outside this package obtains a builder through startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder title(String title) {
            transaction.put(WeatherPeriodDetailsViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder headerColor(ComponentRGBColor headerColor) {
            transaction.put(WeatherPeriodDetailsViewModelMeta.headerColor, headerColor);
            return this;
        }

        /**
         * Stores the day view model only in the pending transaction, like the other put methods.
         */
        public TransactionBuilder day1(WeatherDayDetailsViewModel day1) {
            transaction.put(WeatherPeriodDetailsViewModelMeta.day1, day1);
            return this;
        }

        public TransactionBuilder day2(WeatherDayDetailsViewModel day2) {
            transaction.put(WeatherPeriodDetailsViewModelMeta.day2, day2);
            return this;
        }

        public TransactionBuilder day3(WeatherDayDetailsViewModel day3) {
            transaction.put(WeatherPeriodDetailsViewModelMeta.day3, day3);
            return this;
        }

        public TransactionBuilder day4(WeatherDayDetailsViewModel day4) {
            transaction.put(WeatherPeriodDetailsViewModelMeta.day4, day4);
            return this;
        }

        /**
         * Commits all the puts collected by this builder with one FieldsTransaction.apply().
         */
        public void apply() {
            transaction.apply();
        }
    }
}

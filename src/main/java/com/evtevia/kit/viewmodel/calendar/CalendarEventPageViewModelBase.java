/*
 * Holds the fields of a calendar event page (layout root, colours, header, texts, description
 * chapter and actions) in a SimpleViewModel delegate, and forwards every read, write, observation
 * and lifecycle call to it. Each getter and setter maps to one field key of
 * CalendarEventPageViewModelMeta through getField and updateField. Builder and TransactionBuilder
 * instead batch several puts into one FieldsTransaction opened by updateFields and apply them
 * together. Android data-binding callbacks go through an adapter built on the observeAll stream,
 * so binding listeners follow the same field changes.
 */
package com.evtevia.kit.viewmodel.calendar;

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
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.PageControllerViewModel;
import com.evtevia.kit.viewmodel.PagePresentationStyle;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CalendarEventPageViewModelBase implements CalendarEventPageViewModel {
  /**
   * Owns the field values and subscriptions; equals and hashCode compare through it, so two
   * instances are equal exactly when their delegates are.
   */
  private final SimpleViewModel simpleViewModelDelegate;

  private final CalendarEventPageViewModelMeta _meta;

  /**
   * Bridges the observeAll stream to the androidx data-binding callbacks registered through
   * add/removeOnPropertyChangedCallback.
   */
  private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter;

  public CalendarEventPageViewModelBase() {
    // The delegate must exist before the next line, because observeAll() reads it; swapping the
    // two assignments would dereference a null delegate.
    simpleViewModelDelegate =  new SimpleViewModel();
    androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    _meta = new CalendarEventPageViewModelMeta(this, true, false);
  }

  @Nonnull
  public CalendarEventPageViewModel validateNonnull() {
    List<String> nullFields = new ArrayList<>();
    if (!nullFields.isEmpty()) {
      throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
    }
    return this;
  }

  @Override
  public CalendarEventPageViewModelMeta meta() {
    return _meta;
  }

  @Override
  public int hashCode() {
    // Delegating keeps hashCode consistent with equals below, which also compares only the
    // delegates.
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
   * Opens a batch of field writes on the delegate; nothing here applies it, so callers must end
   * with apply() as applyDefaults(), Builder.build() and TransactionBuilder.apply() each do.
   */
  public synchronized FieldsTransaction updateFields() {
    return simpleViewModelDelegate.updateFields();
  }

  public <T> void cancelAndReplaceField(FieldInterface<T> field, T newValue) {
    simpleViewModelDelegate.cancelAndReplaceField(field, newValue);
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

  /**
   * Final, so subclasses cannot change the attach path; extra work can be hooked in through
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
  public boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof CalendarEventPageViewModelBase)) return false;
    CalendarEventPageViewModelBase other = (CalendarEventPageViewModelBase) object;
    return simpleViewModelDelegate.equals(other.simpleViewModelDelegate);
  }

  @Override
  @Nullable
  public Component getRootComponent() {
    // Each getter below reads one meta key and the paired setter writes the same key, so a renamed
    // key must change in the getter, setter, Builder and TransactionBuilder together.
    return getField(CalendarEventPageViewModelMeta.rootComponent);
  }

  @Override
  @Nullable
  public ComponentRGBColor getSectionColor() {
    return getField(CalendarEventPageViewModelMeta.sectionColor);
  }

  @Override
  @Nullable
  public HeaderViewModel getVisualHeader() {
    return getField(CalendarEventPageViewModelMeta.visualHeader);
  }

  @Override
  @Nullable
  public String getType() {
    return getField(CalendarEventPageViewModelMeta.type);
  }

  @Override
  @Nullable
  public String getName() {
    return getField(CalendarEventPageViewModelMeta.name);
  }

  @Override
  @Nullable
  public String getLocation() {
    return getField(CalendarEventPageViewModelMeta.location);
  }

  @Override
  @Nullable
  public String getTimeslot() {
    return getField(CalendarEventPageViewModelMeta.timeslot);
  }

  @Override
  @Nullable
  public ChapterViewModel getDescription() {
    return getField(CalendarEventPageViewModelMeta.description);
  }

  @Override
  @Nullable
  public Action getShareAction() {
    return getField(CalendarEventPageViewModelMeta.shareAction);
  }

  @Override
  public ComponentRGBColor getStatusBarColor() {
    return getField(CalendarEventPageViewModelMeta.statusBarColor);
  }

  @Override
  public PageControllerViewModel.StatusBarStyle getStatusBarStyle() {
    return getField(CalendarEventPageViewModelMeta.statusBarStyle);
  }

  @Override
  public String getTopBarTitle() {
    return getField(CalendarEventPageViewModelMeta.topBarTitle);
  }

  @Override
  public PagePresentationStyle getPresentationStyle() {
    return getField(CalendarEventPageViewModelMeta.presentationStyle);
  }

  @Override
  public Action getDidAppearAction() {
    return getField(CalendarEventPageViewModelMeta.didAppearAction);
  }

  @Override
  public Action getWillDisappearAction() {
    return getField(CalendarEventPageViewModelMeta.willDisappearAction);
  }

  /**
   * Each setter writes a single field at once through updateField; to change several fields as one
   * batch, use startTransaction() instead.
   */
  public void setRootComponent(@Nullable Component rootComponent) {
    updateField(CalendarEventPageViewModelMeta.rootComponent, rootComponent);
  }

  public void setSectionColor(@Nullable ComponentRGBColor sectionColor) {
    updateField(CalendarEventPageViewModelMeta.sectionColor, sectionColor);
  }

  public void setVisualHeader(@Nullable HeaderViewModel visualHeader) {
    updateField(CalendarEventPageViewModelMeta.visualHeader, visualHeader);
  }

  public void setType(@Nullable String type) {
    updateField(CalendarEventPageViewModelMeta.type, type);
  }

  public void setName(@Nullable String name) {
    updateField(CalendarEventPageViewModelMeta.name, name);
  }

  public void setLocation(@Nullable String location) {
    updateField(CalendarEventPageViewModelMeta.location, location);
  }

  public void setTimeslot(@Nullable String timeslot) {
    updateField(CalendarEventPageViewModelMeta.timeslot, timeslot);
  }

  public void setDescription(@Nullable ChapterViewModel description) {
    updateField(CalendarEventPageViewModelMeta.description, description);
  }

  public void setShareAction(@Nullable Action shareAction) {
    updateField(CalendarEventPageViewModelMeta.shareAction, shareAction);
  }

  public void setStatusBarColor(ComponentRGBColor statusBarColor) {
    updateField(CalendarEventPageViewModelMeta.statusBarColor, statusBarColor);
  }

  public void setStatusBarStyle(PageControllerViewModel.StatusBarStyle statusBarStyle) {
    updateField(CalendarEventPageViewModelMeta.statusBarStyle, statusBarStyle);
  }

  public void setTopBarTitle(String topBarTitle) {
    updateField(CalendarEventPageViewModelMeta.topBarTitle, topBarTitle);
  }

  public void setPresentationStyle(PagePresentationStyle presentationStyle) {
    updateField(CalendarEventPageViewModelMeta.presentationStyle, presentationStyle);
  }

  public void setDidAppearAction(Action didAppearKAction) {
    updateField(CalendarEventPageViewModelMeta.didAppearAction, didAppearKAction);
  }

  public void setWillDisappearAction(Action willDisappearKAction) {
    updateField(CalendarEventPageViewModelMeta.willDisappearAction, willDisappearKAction);
  }

  @Override
  public void addOnPropertyChangedCallback(
      Observable.OnPropertyChangedCallback callback) {
    // Callbacks are kept by the adapter created in the constructor, so they are driven by the same
    // observeAll stream that the adapter wraps.
    androidObservableAdapter.addOnPropertyChangedCallback(callback);
  }

  @Override
  public void removeOnPropertyChangedCallback(
      Observable.OnPropertyChangedCallback callback) {
    androidObservableAdapter.removeOnPropertyChangedCallback(callback);
  }

  /**
   * Runs the defaults hook inside its own transaction and applies it at once, returning this so
   * the call can be chained after construction.
   */
  public CalendarEventPageViewModelBase applyDefaults() {
    FieldsTransaction transaction = updateFields();
    applyDefaults(transaction);
    transaction.apply();
    return this;
  }

  /**
   * Each call opens a fresh transaction; the returned builder's apply() is the only place that
   * applies it.
   */
  public TransactionBuilder startTransaction() {
    return new TransactionBuilder(updateFields());
  }

  @Nonnull
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Empty hook used by applyDefaults() and Builder.build(); a subclass can override it to put
   * default values into the caller's open transaction, which the caller then applies.
   */
  public void applyDefaults(FieldsTransaction transaction) {
  }

  /**
   * Builds a new base instance: the constructor opens one transaction on it, each method puts into
   * that transaction and returns the builder for chaining, and build() applies it.
   */
  public static class Builder {
    private final CalendarEventPageViewModelBase _instance;

    private final FieldsTransaction _transaction;

    Builder() {
      _instance = new CalendarEventPageViewModelBase();
      // Opened once here; every builder method below writes into this same transaction.
      _transaction = _instance.updateFields();
    }

    public Builder rootComponent(@Nullable Component rootComponent) {
      _transaction.put(CalendarEventPageViewModelMeta.rootComponent, rootComponent);
      return this;
    }

    public Builder sectionColor(@Nullable ComponentRGBColor sectionColor) {
      _transaction.put(CalendarEventPageViewModelMeta.sectionColor, sectionColor);
      return this;
    }

    public Builder visualHeader(@Nullable HeaderViewModel visualHeader) {
      _transaction.put(CalendarEventPageViewModelMeta.visualHeader, visualHeader);
      return this;
    }

    public Builder type(@Nullable String type) {
      _transaction.put(CalendarEventPageViewModelMeta.type, type);
      return this;
    }

    public Builder name(@Nullable String name) {
      _transaction.put(CalendarEventPageViewModelMeta.name, name);
      return this;
    }

    public Builder location(@Nullable String location) {
      _transaction.put(CalendarEventPageViewModelMeta.location, location);
      return this;
    }

    public Builder timeslot(@Nullable String timeslot) {
      _transaction.put(CalendarEventPageViewModelMeta.timeslot, timeslot);
      return this;
    }

    public Builder description(@Nullable ChapterViewModel description) {
      _transaction.put(CalendarEventPageViewModelMeta.description, description);
      return this;
    }

    public Builder shareAction(@Nullable Action shareAction) {
      _transaction.put(CalendarEventPageViewModelMeta.shareAction, shareAction);
      return this;
    }

    public Builder statusBarColor(ComponentRGBColor statusBarColor) {
      _transaction.put(CalendarEventPageViewModelMeta.statusBarColor, statusBarColor);
      return this;
    }

    public Builder statusBarStyle(PageControllerViewModel.StatusBarStyle statusBarStyle) {
      _transaction.put(CalendarEventPageViewModelMeta.statusBarStyle, statusBarStyle);
      return this;
    }

    public Builder topBarTitle(String topBarTitle) {
      _transaction.put(CalendarEventPageViewModelMeta.topBarTitle, topBarTitle);
      return this;
    }

    public Builder presentationStyle(PagePresentationStyle presentationStyle) {
      _transaction.put(CalendarEventPageViewModelMeta.presentationStyle, presentationStyle);
      return this;
    }

    public Builder didAppearAction(Action didAppearKAction) {
      _transaction.put(CalendarEventPageViewModelMeta.didAppearAction, didAppearKAction);
      return this;
    }

    public Builder willDisappearAction(Action willDisappearKAction) {
      _transaction.put(CalendarEventPageViewModelMeta.willDisappearAction, willDisappearKAction);
      return this;
    }

    @Nonnull
    public CalendarEventPageViewModelBase build() {
      // Defaults are put into the same transaction after the explicit values, so both are applied
      // by the single apply() that follows.
      _instance.applyDefaults(_transaction);
      _transaction.apply();
      return _instance;
    }
  }

  /**
   * Like Builder but over an existing instance: it wraps a transaction from startTransaction(),
   * and the Impl constructor and CalendarPageCallback use it to set many fields in one step.
   */
  public static class TransactionBuilder {
    private final FieldsTransaction _transaction;

    TransactionBuilder(FieldsTransaction transaction) {
      _transaction = transaction;
    }

    public TransactionBuilder rootComponent(@Nullable Component rootComponent) {
      _transaction.put(CalendarEventPageViewModelMeta.rootComponent, rootComponent);
      return this;
    }

    public TransactionBuilder sectionColor(@Nullable ComponentRGBColor sectionColor) {
      _transaction.put(CalendarEventPageViewModelMeta.sectionColor, sectionColor);
      return this;
    }

    public TransactionBuilder visualHeader(@Nullable HeaderViewModel visualHeader) {
      _transaction.put(CalendarEventPageViewModelMeta.visualHeader, visualHeader);
      return this;
    }

    public TransactionBuilder type(@Nullable String type) {
      _transaction.put(CalendarEventPageViewModelMeta.type, type);
      return this;
    }

    public TransactionBuilder name(@Nullable String name) {
      _transaction.put(CalendarEventPageViewModelMeta.name, name);
      return this;
    }

    public TransactionBuilder location(@Nullable String location) {
      _transaction.put(CalendarEventPageViewModelMeta.location, location);
      return this;
    }

    public TransactionBuilder timeslot(@Nullable String timeslot) {
      _transaction.put(CalendarEventPageViewModelMeta.timeslot, timeslot);
      return this;
    }

    public TransactionBuilder description(@Nullable ChapterViewModel description) {
      _transaction.put(CalendarEventPageViewModelMeta.description, description);
      return this;
    }

    public TransactionBuilder shareAction(@Nullable Action shareAction) {
      _transaction.put(CalendarEventPageViewModelMeta.shareAction, shareAction);
      return this;
    }

    public TransactionBuilder statusBarColor(ComponentRGBColor statusBarColor) {
      _transaction.put(CalendarEventPageViewModelMeta.statusBarColor, statusBarColor);
      return this;
    }

    public TransactionBuilder statusBarStyle(PageControllerViewModel.StatusBarStyle statusBarStyle) {
      _transaction.put(CalendarEventPageViewModelMeta.statusBarStyle, statusBarStyle);
      return this;
    }

    public TransactionBuilder topBarTitle(String topBarTitle) {
      _transaction.put(CalendarEventPageViewModelMeta.topBarTitle, topBarTitle);
      return this;
    }

    public TransactionBuilder presentationStyle(PagePresentationStyle presentationStyle) {
      _transaction.put(CalendarEventPageViewModelMeta.presentationStyle, presentationStyle);
      return this;
    }

    public TransactionBuilder didAppearAction(Action didAppearKAction) {
      _transaction.put(CalendarEventPageViewModelMeta.didAppearAction, didAppearKAction);
      return this;
    }

    public TransactionBuilder willDisappearAction(Action willDisappearKAction) {
      _transaction.put(CalendarEventPageViewModelMeta.willDisappearAction, willDisappearKAction);
      return this;
    }

    /**
     * Applies in one step every value put through this builder since startTransaction().
     */
    public void apply() {
      _transaction.apply();
    }
  }
}

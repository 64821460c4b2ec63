/*
 * Holds the fields of one content list item, such as image, title, lead, section, date and tap
 * action, in a SimpleViewModel delegate keyed by the PropertyField constants of
 * ContentListItemViewModelMeta. Getters read through getField, and setters write one field per
 * call through updateField. Builder and TransactionBuilder instead gather several puts into one
 * FieldsTransaction, which takes effect through apply(). Android data binding callbacks go to an
 * adapter built over observeAll(), so construction order matters: the delegate must exist before
 * the adapter asks it for that observable.
 */
package com.evtevia.kit.viewmodel;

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
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponent;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ContentListItemViewModelBase implements ContentListItemViewModel {
    /**
     * Owns the field values, subscriptions and attach state; most public methods below just
     * forward to it, and equals and hashCode look only at it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();

    /**
     * Its initializer calls observeAll() on the delegate, so this field must stay declared after
     * simpleViewModelDelegate; instance initializers run in textual order, and moving it above
     * would reach a null delegate during construction.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Hands this view model and the fixed options true and false to the meta, which passes them
     * with its shared field list to SCRATCHBaseModelMeta.
     */
    private final ContentListItemViewModelMeta _meta = new ContentListItemViewModelMeta(this, true, false);

    @Nonnull
    public ContentListItemViewModel validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    /**
     * Returns the single meta object created with this instance, not a new one per call.
     */
    public ContentListItemViewModelMeta meta() {
        return _meta;
    }

    /**
     * Uses the delegate's hash, which keeps it consistent with equals, since equals also compares
     * only the delegates.
     */
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }

    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this view model, as cancel() is; the other forwarding methods take no lock
     * here. Each transaction opened in this class is ended with apply(), as in applyDefaults() and
     * both builders.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(FieldInterface<T> fieldDescription, T value) {
        simpleViewModelDelegate.cancelAndReplaceField(fieldDescription, value);
    }

    public <T> void updateField(FieldInterface<T> fieldDescription, T value) {
        simpleViewModelDelegate.updateField(fieldDescription, value);
    }

    public <T> T getField(FieldInterface<T> fieldDescription) {
        return simpleViewModelDelegate.getField(fieldDescription);
    }

    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    /**
     * Final, so subclasses can't change attach or detach; setAttachRunnable and setDetachRunnable
     * hand extra work to the delegate instead.
     */
    public final void attach() {
        simpleViewModelDelegate.attach();
    }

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

    /**
     * Accepts any ContentListItemViewModelBase, subclasses included, and treats two as equal when
     * their delegates are equal; _meta and the adapter are not compared.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof ContentListItemViewModelBase)) {
            return false;
        }

        final ContentListItemViewModelBase other = (ContentListItemViewModelBase) object;
        return simpleViewModelDelegate.equals(other.simpleViewModelDelegate);
    }

    @Nullable
    public Component getImage() {
        return getField(ContentListItemViewModelMeta.image);
    }

    @Nullable
    public HtmlLabelComponent getTitle() {
        return getField(ContentListItemViewModelMeta.title);
    }

    @Nullable
    public LabelComponent getChannel() {
        return getField(ContentListItemViewModelMeta.channel);
    }

    @Nullable
    public HtmlLabelComponent getLead() {
        return getField(ContentListItemViewModelMeta.lead);
    }

    @Nullable
    public LabelComponent getSectionName() {
        return getField(ContentListItemViewModelMeta.sectionName);
    }

    @Nullable
    public ComponentRGBColor getSectionColor() {
        return getField(ContentListItemViewModelMeta.sectionColor);
    }

    @Nullable
    public LabelComponent getDate() {
        return getField(ContentListItemViewModelMeta.date);
    }

    @Nullable
    public ImageComponent getSectionImage() {
        return getField(ContentListItemViewModelMeta.sectionImage);
    }

    @Nullable
    public Action getTapAction() {
        return getField(ContentListItemViewModelMeta.tapAction);
    }

    @Nullable
    public ImageComponent getVideoPlayImage() {
        return getField(ContentListItemViewModelMeta.videoPlayImage);
    }

    @Nullable
    public String getPhotoCount() {
        return getField(ContentListItemViewModelMeta.photoCount);
    }

    @Nullable
    public String getTemplateName() {
        return getField(ContentListItemViewModelMeta.templateName);
    }

    @Nullable
    public String getTitleText() {
        return getField(ContentListItemViewModelMeta.titleText);
    }

    @Nullable
    public ImageComponent getBadge() {
        return getField(ContentListItemViewModelMeta.badge);
    }

    @Nullable
    public MetadataViewModel getMetadata() {
        return getField(ContentListItemViewModelMeta.metadata);
    }

    @Nullable
    public ComponentRGBColor getImageBackgroundColor() {
        return getField(ContentListItemViewModelMeta.imageBackgroundColor);
    }

    /**
     * Named without the get prefix; the headerStyle PropertyField lists "headerStyle" as its
     * getter name to match this method.
     */
    @Nullable
    public HeaderStyleViewModel headerStyle() {
        return getField(ContentListItemViewModelMeta.headerStyle);
    }

    /**
     * Setters write one field per call through updateField, so changing several fields here takes
     * one call per field, whereas startTransaction() puts them into a single FieldsTransaction
     * that is applied once.
     */
    public void setImage(@Nullable Component image) {
        updateField(ContentListItemViewModelMeta.image, image);
    }

    public void setTitle(@Nullable HtmlLabelComponent title) {
        updateField(ContentListItemViewModelMeta.title, title);
    }

    public void setChannel(@Nullable LabelComponent channel) {
        updateField(ContentListItemViewModelMeta.channel, channel);
    }

    public void setLead(@Nullable HtmlLabelComponent lead) {
        updateField(ContentListItemViewModelMeta.lead, lead);
    }

    public void setSectionName(@Nullable LabelComponent sectionName) {
        updateField(ContentListItemViewModelMeta.sectionName, sectionName);
    }

    public void setSectionColor(@Nullable ComponentRGBColor sectionColor) {
        updateField(ContentListItemViewModelMeta.sectionColor, sectionColor);
    }

    public void setDate(@Nullable LabelComponent date) {
        updateField(ContentListItemViewModelMeta.date, date);
    }

    public void setSectionImage(@Nullable ImageComponent sectionImage) {
        updateField(ContentListItemViewModelMeta.sectionImage, sectionImage);
    }

    public void setTapAction(@Nullable Action tapAction) {
        updateField(ContentListItemViewModelMeta.tapAction, tapAction);
    }

    public void setVideoPlayImage(@Nullable ImageComponent videoPlayImage) {
        updateField(ContentListItemViewModelMeta.videoPlayImage, videoPlayImage);
    }

    public void setPhotoCount(@Nullable String photoCount) {
        updateField(ContentListItemViewModelMeta.photoCount, photoCount);
    }

    public void setTemplateName(@Nullable String templateName) {
        updateField(ContentListItemViewModelMeta.templateName, templateName);
    }

    public void setTitleText(@Nullable String titleText) {
        updateField(ContentListItemViewModelMeta.titleText, titleText);
    }

    public void setBadge(@Nullable ImageComponent badge) {
        updateField(ContentListItemViewModelMeta.badge, badge);
    }

    public void setMetadata(@Nullable MetadataViewModel metadata) {
        updateField(ContentListItemViewModelMeta.metadata, metadata);
    }

    public void setImageBackgroundColor(@Nullable ComponentRGBColor imageBackgroundColor) {
        updateField(ContentListItemViewModelMeta.imageBackgroundColor, imageBackgroundColor);
    }

    public void setHeaderStyle(@Nullable HeaderStyleViewModel headerStyle) {
        updateField(ContentListItemViewModelMeta.headerStyle, headerStyle);
    }

    /**
     * Android data binding registers its callbacks here; the adapter receiving them was created
     * over the delegate's observeAll() stream.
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
     * Opens a transaction, lets the applyDefaults hook put values into it, applies it once and
     * returns this for chaining. With the hook's empty body in this class, the transaction is
     * applied with no puts.
     */
    public ContentListItemViewModelBase applyDefaults() {
        FieldsTransaction transaction = updateFields();
        applyDefaults(transaction);
        transaction.apply();
        return this;
    }

    /**
     * Hook that a subclass can override to put default values; both callers apply the transaction
     * right after it returns, so the hook only needs to put values.
     */
    public void applyDefaults(FieldsTransaction fieldsTransaction) {
    }

    /**
     * Returns a fluent wrapper over a fresh updateFields() transaction on this existing view
     * model; the wrapper's setters put into that transaction, and its apply() ends it.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    /**
     * Creates a new view model and opens its transaction as soon as the Builder is made, so each
     * call before build() only puts a value into that one pending transaction. The constructor is
     * package-private; callers outside the package get a Builder through builder().
     */
    public static class Builder {
        private final ContentListItemViewModelBase _instance = new ContentListItemViewModelBase();
        /**
         * Reads _instance, so it must stay declared after that field.
         */
        private final FieldsTransaction _transaction = _instance.updateFields();

        Builder() {
        }

        /**
         * Each setter here puts one value under its Meta key and returns this builder for
         * chaining; every field accepts null.
         */
        public Builder image(@Nullable Component image) {
            _transaction.put(ContentListItemViewModelMeta.image, image);
            return this;
        }

        public Builder title(@Nullable HtmlLabelComponent title) {
            _transaction.put(ContentListItemViewModelMeta.title, title);
            return this;
        }

        public Builder channel(@Nullable LabelComponent channel) {
            _transaction.put(ContentListItemViewModelMeta.channel, channel);
            return this;
        }

        public Builder lead(@Nullable HtmlLabelComponent lead) {
            _transaction.put(ContentListItemViewModelMeta.lead, lead);
            return this;
        }

        public Builder sectionName(@Nullable LabelComponent sectionName) {
            _transaction.put(ContentListItemViewModelMeta.sectionName, sectionName);
            return this;
        }

        public Builder sectionColor(@Nullable ComponentRGBColor sectionColor) {
            _transaction.put(ContentListItemViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public Builder date(@Nullable LabelComponent date) {
            _transaction.put(ContentListItemViewModelMeta.date, date);
            return this;
        }

        public Builder sectionImage(@Nullable ImageComponent sectionImage) {
            _transaction.put(ContentListItemViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public Builder tapAction(@Nullable Action tapAction) {
            _transaction.put(ContentListItemViewModelMeta.tapAction, tapAction);
            return this;
        }

        public Builder videoPlayImage(@Nullable ImageComponent videoPlayImage) {
            _transaction.put(ContentListItemViewModelMeta.videoPlayImage, videoPlayImage);
            return this;
        }

        public Builder photoCount(@Nullable String photoCount) {
            _transaction.put(ContentListItemViewModelMeta.photoCount, photoCount);
            return this;
        }

        public Builder templateName(@Nullable String templateName) {
            _transaction.put(ContentListItemViewModelMeta.templateName, templateName);
            return this;
        }

        public Builder titleText(@Nullable String titleText) {
            _transaction.put(ContentListItemViewModelMeta.titleText, titleText);
            return this;
        }

        public Builder badge(@Nullable ImageComponent badge) {
            _transaction.put(ContentListItemViewModelMeta.badge, badge);
            return this;
        }

        public Builder metadata(@Nullable MetadataViewModel metadata) {
            _transaction.put(ContentListItemViewModelMeta.metadata, metadata);
            return this;
        }

        public Builder imageBackgroundColor(@Nullable ComponentRGBColor imageBackgroundColor) {
            _transaction.put(ContentListItemViewModelMeta.imageBackgroundColor, imageBackgroundColor);
            return this;
        }

        public Builder headerStyle(@Nullable HeaderStyleViewModel headerStyle) {
            _transaction.put(ContentListItemViewModelMeta.headerStyle, headerStyle);
            return this;
        }

        /**
         * Runs applyDefaults on the same pending transaction after the caller's puts and before
         * apply(), so defaults and caller values go out in one apply. A second build() call
         * returns the same instance.
         */
        @Nonnull
        public ContentListItemViewModelBase build() {
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }
    }

    /**
     * Offers the same fluent setters as Builder, but over a transaction on an existing view model
     * obtained from startTransaction(); unlike build(), its apply() does not run applyDefaults.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        TransactionBuilder(FieldsTransaction _transaction) {
            this._transaction = _transaction;
        }

        /**
         * Puts the value into the wrapped transaction and returns this wrapper, so setters for
         * other fields chain onto the same transaction.
         */
        public TransactionBuilder image(@Nullable Component image) {
            _transaction.put(ContentListItemViewModelMeta.image, image);
            return this;
        }

        public TransactionBuilder title(@Nullable HtmlLabelComponent title) {
            _transaction.put(ContentListItemViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder channel(@Nullable LabelComponent channel) {
            _transaction.put(ContentListItemViewModelMeta.channel, channel);
            return this;
        }

        public TransactionBuilder lead(@Nullable HtmlLabelComponent lead) {
            _transaction.put(ContentListItemViewModelMeta.lead, lead);
            return this;
        }

        public TransactionBuilder sectionName(@Nullable LabelComponent sectionName) {
            _transaction.put(ContentListItemViewModelMeta.sectionName, sectionName);
            return this;
        }

        public TransactionBuilder sectionColor(@Nullable ComponentRGBColor sectionColor) {
            _transaction.put(ContentListItemViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder date(@Nullable LabelComponent date) {
            _transaction.put(ContentListItemViewModelMeta.date, date);
            return this;
        }

        public TransactionBuilder sectionImage(@Nullable ImageComponent sectionImage) {
            _transaction.put(ContentListItemViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public TransactionBuilder tapAction(@Nullable Action tapAction) {
            _transaction.put(ContentListItemViewModelMeta.tapAction, tapAction);
            return this;
        }

        public TransactionBuilder videoPlayImage(@Nullable ImageComponent videoPlayImage) {
            _transaction.put(ContentListItemViewModelMeta.videoPlayImage, videoPlayImage);
            return this;
        }

        public TransactionBuilder photoCount(@Nullable String photoCount) {
            _transaction.put(ContentListItemViewModelMeta.photoCount, photoCount);
            return this;
        }

        public TransactionBuilder templateName(@Nullable String templateName) {
            _transaction.put(ContentListItemViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder titleText(@Nullable String titleText) {
            _transaction.put(ContentListItemViewModelMeta.titleText, titleText);
            return this;
        }

        public TransactionBuilder badge(@Nullable ImageComponent badge) {
            _transaction.put(ContentListItemViewModelMeta.badge, badge);
            return this;
        }

        public TransactionBuilder metadata(@Nullable MetadataViewModel metadata) {
            _transaction.put(ContentListItemViewModelMeta.metadata, metadata);
            return this;
        }

        public TransactionBuilder imageBackgroundColor(@Nullable ComponentRGBColor imageBackgroundColor) {
            _transaction.put(ContentListItemViewModelMeta.imageBackgroundColor, imageBackgroundColor);
            return this;
        }

        public TransactionBuilder headerStyle(@Nullable HeaderStyleViewModel headerStyle) {
            _transaction.put(ContentListItemViewModelMeta.headerStyle, headerStyle);
            return this;
        }

        /**
         * Calls apply() on the wrapped transaction; if this is never called, the puts stay in a
         * transaction that nothing in this class applies.
         */
        public void apply() {
            _transaction.apply();
        }
    }

    /**
     * Returns a new Builder on each call, each with its own fresh ContentListItemViewModelBase and
     * transaction.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }
}

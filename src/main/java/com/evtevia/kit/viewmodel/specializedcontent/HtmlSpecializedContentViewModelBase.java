/*
 * Holds the state of a view model for HTML-backed content as typed fields kept in a
 * SimpleViewModel delegate, and exposes them through getters, per-field setters, observation
 * streams and Android data-binding callbacks. Each read goes through getField and each single
 * write goes through updateField, keyed by a static field constant of
 * HtmlSpecializedContentViewModelMeta. Batched writes go through a FieldsTransaction obtained from
 * updateFields. TransactionBuilder fills one for an existing instance, while Builder fills one for
 * a fresh instance and runs the applyDefaults hook before applying it. Equality, hashing,
 * lifecycle calls and subscriptions are all forwarded to the same delegate, which holds the field
 * values.
 */
package com.evtevia.kit.viewmodel.specializedcontent;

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
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.MetadataViewModel;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Base implementation for HtmlSpecializedContentViewModel
 */
public class HtmlSpecializedContentViewModelBase implements HtmlSpecializedContentViewModel {
    /**
     * Backs every field read and write, every observation stream and the attach/detach lifecycle;
     * equals and hashCode compare only this object, so two view models are equal exactly when
     * their delegates are.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Bridges the delegate's observeAll stream to Android data-binding callbacks. Java runs field
     * initializers in textual order, so simpleViewModelDelegate is already set when observeAll()
     * is called here; moving this line above the delegate would make observeAll() dereference null
     * and throw during construction. The field is not final but is only assigned here.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created once per instance with a reference back to this view model, and returned by every
     * meta() call, so callers share one meta object per view model.
     */
    private final HtmlSpecializedContentViewModelMeta _meta = new HtmlSpecializedContentViewModelMeta(this, true, false);

    /**
     * Returns this, typed as the interface, so it can be chained after construction, e.g.
     * builder().id("a").build().validateNonnull(); no field name is added to the list in this
     * class, so the check below passes.
     */
    @Nonnull
    public HtmlSpecializedContentViewModel validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        // Throws only when at least one name was collected; the message joins the names with ", ",
        // so two names a and b would read "Null nonnull fields: a, b".
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Override
    public HtmlSpecializedContentViewModelMeta meta() {
        return _meta;
    }

    /**
     * The hash comes from the delegate alone, matching equals below, so instances that compare
     * equal also hash alike and behave consistently as keys in hash-based collections.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Returns the delegate's stream for one field key, the same key a getter passes to getField,
     * e.g. observeOne(HtmlSpecializedContentViewModelMeta.title) follows the field that getTitle()
     * reads.
     */
    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }

    /**
     * Observes a chosen subset of field keys together and emits a Fields value from the delegate;
     * observeAll below is the variant given to the Android adapter.
     */
    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    /**
     * Stream over every field. It is called once during field initialization to build
     * androidObservableAdapter, so it must not rely on any state of this class other than the
     * delegate.
     */
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Opens a FieldsTransaction on the delegate. The method is synchronized on this instance, as
     * is cancel, so these two calls never overlap on one view model. applyDefaults(),
     * startTransaction and Builder all start their batched writes here.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    /**
     * Single-field write used by every setX method below; each call reaches the delegate on its
     * own, unlike the transaction paths, which group several puts into one apply().
     */
    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.updateField(field, value);
    }

    /**
     * Single-field read used by every getter below; the generic FieldInterface key carries the
     * type, so each getter's return type matches the key it passes.
     */
    @Override
    public <T> T getField(FieldInterface<T> field) {
        return simpleViewModelDelegate.getField(field);
    }


    /**
     * Synchronized like updateFields, so the two calls on one instance never run at the same time;
     * the cancelling itself happens in the delegate.
     */
    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }


    /**
     * Declared final, as is detach, so subclasses cannot change how these events reach the
     * delegate; code to run on them goes in through setAttachRunnable and setDetachRunnable
     * instead.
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

    /**
     * Exposes the delegate's subscription manager; this class keeps no subscription manager of its
     * own.
     */
    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    /**
     * Two view models are equal when their delegates are, whichever subclass each one is, because
     * the type test accepts any HtmlSpecializedContentViewModelBase.
     */
    @Override
    public boolean equals(Object other) {
        // The same reference returns true without consulting the delegate.
        if (this == other) {
            return true;
        }
        // Also rejects null, since instanceof is false for null, so the cast below cannot fail.
        if (!(other instanceof HtmlSpecializedContentViewModelBase)){
            return false;
        }
        HtmlSpecializedContentViewModelBase otherViewModel = (HtmlSpecializedContentViewModelBase) other;
        return simpleViewModelDelegate.equals(otherViewModel.simpleViewModelDelegate);
    }

    /**
     * The getters from here on share one shape: each reads a single field through getField with
     * its own Meta key and returns the delegate's value for that key as it is, without defaulting
     * or conversion.
     */
    @Override
    public Component offlinePlaceholder() {
        return this.getField(HtmlSpecializedContentViewModelMeta.offlinePlaceholder);
    }

    @Override
    public Component htmlContainer() {
        return this.getField(HtmlSpecializedContentViewModelMeta.htmlContainer);
    }

    @Override
    public ComponentRGBColor headerColor() {
        return this.getField(HtmlSpecializedContentViewModelMeta.headerColor);
    }

    @Override
    public Component getRootComponent() {
        return this.getField(HtmlSpecializedContentViewModelMeta.rootComponent);
    }

    /**
     * The id is a plain field like the others and takes no part in equals or hashCode, which
     * compare delegates only.
     */
    @Override
    public String getId() {
        return this.getField(HtmlSpecializedContentViewModelMeta.id);
    }

    @Override
    public String getTitle() {
        return this.getField(HtmlSpecializedContentViewModelMeta.title);
    }

    @Override
    public String getLead() {
        return this.getField(HtmlSpecializedContentViewModelMeta.lead);
    }

    @Override
    public String getChannel() {
        return this.getField(HtmlSpecializedContentViewModelMeta.channel);
    }

    @Override
    public String getCreationDate() {
        return this.getField(HtmlSpecializedContentViewModelMeta.creationDate);
    }

    @Override
    public String getModificationDate() {
        return this.getField(HtmlSpecializedContentViewModelMeta.modificationDate);
    }

    @Override
    public String getPublicationDate() {
        return this.getField(HtmlSpecializedContentViewModelMeta.publicationDate);
    }

    @Override
    public String getTemplateName() {
        return this.getField(HtmlSpecializedContentViewModelMeta.templateName);
    }

    @Override
    public ComponentRGBColor getSectionColor() {
        return this.getField(HtmlSpecializedContentViewModelMeta.sectionColor);
    }

    @Override
    public String getSectionName() {
        return this.getField(HtmlSpecializedContentViewModelMeta.sectionName);
    }

    @Override
    public ImageComponent getSectionImage() {
        return this.getField(HtmlSpecializedContentViewModelMeta.sectionImage);
    }

    @Override
    public AuthorViewModel getMainAuthor() {
        return this.getField(HtmlSpecializedContentViewModelMeta.mainAuthor);
    }

    @Override
    public List<AuthorViewModel> getOtherAuthors() {
        return this.getField(HtmlSpecializedContentViewModelMeta.otherAuthors);
    }

    @Override
    public HeaderViewModel getVisualHeader() {
        return this.getField(HtmlSpecializedContentViewModelMeta.visualHeader);
    }

    /**
     * Returns a boxed Boolean, so a caller that unboxes the result into a boolean gets a
     * NullPointerException when the stored value is null.
     */
    @Override
    public Boolean hasVisualHeader() {
        return this.getField(HtmlSpecializedContentViewModelMeta.hasVisualHeader);
    }

    /**
     * Same boxed type as hasVisualHeader. The two flags are separate keys, and neither is derived
     * from visualHeader in this class.
     */
    @Override
    public Boolean hasVisualPlaceholder() {
        return this.getField(HtmlSpecializedContentViewModelMeta.hasVisualPlaceholder);
    }

    @Override
    public MediaInfoViewModel getVisualFooter() {
        return this.getField(HtmlSpecializedContentViewModelMeta.visualFooter);
    }

    @Override
    public List<ChapterViewModel> getChapterViewModels() {
        return this.getField(HtmlSpecializedContentViewModelMeta.chapterViewModels);
    }

    @Override
    public List<ButtonComponent> actions() {
        return this.getField(HtmlSpecializedContentViewModelMeta.actions);
    }

    @Override
    public SlideshowViewModel getSlideshow() {
        return this.getField(HtmlSpecializedContentViewModelMeta.slideshow);
    }

    @Override
    public ButtonComponent getSlideshowButton() {
        return this.getField(HtmlSpecializedContentViewModelMeta.slideshowButton);
    }

    @Override
    public String sponsoredMessage() {
        return this.getField(HtmlSpecializedContentViewModelMeta.sponsoredMessage);
    }

    @Override
    public ContentType getContentType() {
        return this.getField(HtmlSpecializedContentViewModelMeta.contentType);
    }

    @Override
    public CalendarType getCalendarType() {
        return this.getField(HtmlSpecializedContentViewModelMeta.calendarType);
    }

    @Override
    public String getLocale() {
        return this.getField(HtmlSpecializedContentViewModelMeta.locale);
    }

    @Override
    public List<AdComponent> getAdComponents() {
        return this.getField(HtmlSpecializedContentViewModelMeta.adComponents);
    }

    @Override
    public AdComponent getInlineAdComponent() {
        return this.getField(HtmlSpecializedContentViewModelMeta.inlineAdComponent);
    }

    @Override
    public Component getPurchaseCallToAction() {
        return this.getField(HtmlSpecializedContentViewModelMeta.purchaseCallToAction);
    }

    @Override
    public ImageComponent getBadge() {
        return this.getField(HtmlSpecializedContentViewModelMeta.badge);
    }

    @Override
    public MetadataViewModel getMetadata() {
        return this.getField(HtmlSpecializedContentViewModelMeta.metadata);
    }

    /**
     * Last of the getters. Every field read here has a matching setX below and a same-named method
     * on both TransactionBuilder and Builder, all using the same Meta key.
     */
    @Override
    public CloseAction getCloseAction() {
        return this.getField(HtmlSpecializedContentViewModelMeta.closeAction);
    }

    /**
     * The setters from here on each write one field through updateField, using the key of the
     * matching getter. To set several fields in one apply(), use startTransaction instead.
     */
    public void setOfflinePlaceholder(Component value) {
        updateField(HtmlSpecializedContentViewModelMeta.offlinePlaceholder, value);
    }

    public void setHtmlContainer(Component value) {
        updateField(HtmlSpecializedContentViewModelMeta.htmlContainer, value);
    }

    public void setHeaderColor(ComponentRGBColor value) {
        updateField(HtmlSpecializedContentViewModelMeta.headerColor, value);
    }

    public void setRootComponent(Component value) {
        updateField(HtmlSpecializedContentViewModelMeta.rootComponent, value);
    }

    public void setId(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.id, value);
    }

    public void setTitle(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.title, value);
    }

    public void setLead(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.lead, value);
    }

    public void setChannel(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.channel, value);
    }

    public void setCreationDate(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.creationDate, value);
    }

    public void setModificationDate(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.modificationDate, value);
    }

    public void setPublicationDate(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.publicationDate, value);
    }

    public void setTemplateName(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.templateName, value);
    }

    public void setSectionColor(ComponentRGBColor value) {
        updateField(HtmlSpecializedContentViewModelMeta.sectionColor, value);
    }

    public void setSectionName(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.sectionName, value);
    }

    public void setSectionImage(ImageComponent value) {
        updateField(HtmlSpecializedContentViewModelMeta.sectionImage, value);
    }

    public void setMainAuthor(AuthorViewModel value) {
        updateField(HtmlSpecializedContentViewModelMeta.mainAuthor, value);
    }

    public void setOtherAuthors(List<AuthorViewModel> value) {
        updateField(HtmlSpecializedContentViewModelMeta.otherAuthors, value);
    }

    public void setVisualHeader(HeaderViewModel value) {
        updateField(HtmlSpecializedContentViewModelMeta.visualHeader, value);
    }

    /**
     * Accepts a boxed Boolean, so null can be passed; the value goes on to updateField without any
     * check here.
     */
    public void setHasVisualHeader(Boolean value) {
        updateField(HtmlSpecializedContentViewModelMeta.hasVisualHeader, value);
    }

    public void setHasVisualPlaceholder(Boolean value) {
        updateField(HtmlSpecializedContentViewModelMeta.hasVisualPlaceholder, value);
    }

    public void setVisualFooter(MediaInfoViewModel value) {
        updateField(HtmlSpecializedContentViewModelMeta.visualFooter, value);
    }

    public void setChapterViewModels(List<ChapterViewModel> value) {
        updateField(HtmlSpecializedContentViewModelMeta.chapterViewModels, value);
    }

    public void setActions(List<ButtonComponent> value) {
        updateField(HtmlSpecializedContentViewModelMeta.actions, value);
    }

    public void setSlideshow(SlideshowViewModel value) {
        updateField(HtmlSpecializedContentViewModelMeta.slideshow, value);
    }

    public void setSlideshowButton(ButtonComponent value) {
        updateField(HtmlSpecializedContentViewModelMeta.slideshowButton, value);
    }

    public void setSponsoredMessage(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.sponsoredMessage, value);
    }

    public void setContentType(ContentType value) {
        updateField(HtmlSpecializedContentViewModelMeta.contentType, value);
    }

    public void setCalendarType(CalendarType value) {
        updateField(HtmlSpecializedContentViewModelMeta.calendarType, value);
    }

    public void setLocale(String value) {
        updateField(HtmlSpecializedContentViewModelMeta.locale, value);
    }

    public void setAdComponents(List<AdComponent> value) {
        updateField(HtmlSpecializedContentViewModelMeta.adComponents, value);
    }

    public void setInlineAdComponent(AdComponent value) {
        updateField(HtmlSpecializedContentViewModelMeta.inlineAdComponent, value);
    }

    public void setPurchaseCallToAction(Component value) {
        updateField(HtmlSpecializedContentViewModelMeta.purchaseCallToAction, value);
    }

    public void setBadge(ImageComponent value) {
        updateField(HtmlSpecializedContentViewModelMeta.badge, value);
    }

    public void setMetadata(MetadataViewModel value) {
        updateField(HtmlSpecializedContentViewModelMeta.metadata, value);
    }

    /**
     * Last of the per-field setters. No field, closeAction included, gets a default in this class,
     * because applyDefaults(FieldsTransaction) below puts nothing.
     */
    public void setCloseAction(CloseAction value) {
        updateField(HtmlSpecializedContentViewModelMeta.closeAction, value);
    }

    /**
     * Android data binding registers its callbacks here. The adapter was built on observeAll(),
     * the stream over every field, so it is driven by all fields rather than a chosen subset.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        this.androidObservableAdapter.addOnPropertyChangedCallback(onPropertyChangedCallback);
    }

    /**
     * Removes a callback added through addOnPropertyChangedCallback; both methods use the same
     * adapter instance, which is assigned only at construction.
     */
    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        this.androidObservableAdapter.removeOnPropertyChangedCallback(onPropertyChangedCallback);
    }

    /**
     * Runs the applyDefaults hook inside a fresh transaction, applies it, then returns this for
     * chaining. The hook receives the transaction rather than the view model, so its puts are
     * grouped into the single apply() call that follows.
     */
    public HtmlSpecializedContentViewModelBase applyDefaults() {
        // Opened through the synchronized updateFields, the same entry point used by
        // startTransaction and Builder.
        FieldsTransaction fieldsTransaction = this.updateFields();
        applyDefaults(fieldsTransaction);
        // Must follow the hook; if the order were swapped, the hook's puts would land in the
        // transaction after its only apply() call in this method.
        fieldsTransaction.apply();

        return this;
    }

    /**
     * Returns a builder over a new transaction for this instance, and values set on it reach this
     * view model through TransactionBuilder.apply(). Unlike applyDefaults() and Builder.build(),
     * this path never runs the applyDefaults hook.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(this.updateFields());
    }

    /**
     * Fluent wrapper over one FieldsTransaction. Each method puts a single field under the Meta
     * key used by the matching getter and returns this, e.g.
     * vm.startTransaction().title("T").lead("L").apply() sends both fields in one apply() call.
     */
    public static class TransactionBuilder {
        /**
         * Comes from updateFields on the view model that created this builder; the builder holds
         * no other reference to that view model.
         */
        private final FieldsTransaction _transaction;

        /**
         * Package-private, so code outside this package gets instances only through
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction fieldsTransaction) {
            _transaction = fieldsTransaction;
        }

        /**
         * Calling the same method twice before apply() calls put twice with one key; what results
         * is decided by FieldsTransaction, not here.
         */
        public TransactionBuilder offlinePlaceholder(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.offlinePlaceholder, value);
            return this;
        }

        public TransactionBuilder htmlContainer(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.htmlContainer, value);
            return this;
        }

        public TransactionBuilder headerColor(ComponentRGBColor value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.headerColor, value);
            return this;
        }

        public TransactionBuilder rootComponent(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.rootComponent, value);
            return this;
        }

        public TransactionBuilder id(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.id, value);
            return this;
        }

        public TransactionBuilder title(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.title, value);
            return this;
        }

        public TransactionBuilder lead(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.lead, value);
            return this;
        }

        public TransactionBuilder channel(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.channel, value);
            return this;
        }

        public TransactionBuilder creationDate(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.creationDate, value);
            return this;
        }

        public TransactionBuilder modificationDate(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.modificationDate, value);
            return this;
        }

        public TransactionBuilder publicationDate(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.publicationDate, value);
            return this;
        }

        public TransactionBuilder templateName(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.templateName, value);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sectionColor, value);
            return this;
        }

        public TransactionBuilder sectionName(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sectionName, value);
            return this;
        }

        public TransactionBuilder sectionImage(ImageComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sectionImage, value);
            return this;
        }

        public TransactionBuilder mainAuthor(AuthorViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.mainAuthor, value);
            return this;
        }

        public TransactionBuilder otherAuthors(List<AuthorViewModel> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.otherAuthors, value);
            return this;
        }

        public TransactionBuilder visualHeader(HeaderViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.visualHeader, value);
            return this;
        }

        public TransactionBuilder hasVisualHeader(Boolean value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.hasVisualHeader, value);
            return this;
        }

        public TransactionBuilder hasVisualPlaceholder(Boolean value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.hasVisualPlaceholder, value);
            return this;
        }

        public TransactionBuilder visualFooter(MediaInfoViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.visualFooter, value);
            return this;
        }

        public TransactionBuilder chapterViewModels(List<ChapterViewModel> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.chapterViewModels, value);
            return this;
        }

        public TransactionBuilder actions(List<ButtonComponent> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.actions, value);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.slideshow, value);
            return this;
        }

        public TransactionBuilder slideshowButton(ButtonComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.slideshowButton, value);
            return this;
        }

        public TransactionBuilder sponsoredMessage(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sponsoredMessage, value);
            return this;
        }

        public TransactionBuilder contentType(ContentType value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.contentType, value);
            return this;
        }

        public TransactionBuilder calendarType(CalendarType value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.calendarType, value);
            return this;
        }

        public TransactionBuilder locale(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.locale, value);
            return this;
        }

        public TransactionBuilder adComponents(List<AdComponent> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.adComponents, value);
            return this;
        }

        public TransactionBuilder inlineAdComponent(AdComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.inlineAdComponent, value);
            return this;
        }

        public TransactionBuilder purchaseCallToAction(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.purchaseCallToAction, value);
            return this;
        }

        public TransactionBuilder badge(ImageComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.badge, value);
            return this;
        }

        public TransactionBuilder metadata(MetadataViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.metadata, value);
            return this;
        }

        /**
         * Last field method of TransactionBuilder. A chain must end with apply(), the only method
         * here that calls apply on the wrapped transaction.
         */
        public TransactionBuilder closeAction(CloseAction value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.closeAction, value);
            return this;
        }


        /**
         * Hands the collected puts over in one call. The final field keeps the same transaction
         * afterwards, so later puts and another apply() reuse that FieldsTransaction object.
         */
        public void apply() {
            _transaction.apply();
        }
    }

    /**
     * Creates one new view model and fills it through a single transaction opened at construction.
     * The instance leaves the Builder only through build(), which runs the applyDefaults hook
     * after the caller's puts and then applies, e.g. builder().title("T").build() returns a view
     * model whose title key was put as "T" before apply().
     */
    public static class Builder {
        /**
         * Exactly a HtmlSpecializedContentViewModelBase, not a subclass, so the applyDefaults hook
         * that build() runs is the empty one below.
         */
        private final HtmlSpecializedContentViewModelBase _instance = new HtmlSpecializedContentViewModelBase();
        /**
         * Field initializers run in order, so _instance exists before updateFields is called on
         * it. The transaction is therefore open as soon as the Builder is constructed, before any
         * value is set.
         */
        private final FieldsTransaction _transaction = _instance.updateFields();

        /**
         * Package-private; builder() is the public way to get one.
         */
        Builder() {}

        /**
         * Every Builder method puts into the shared transaction and returns the same Builder;
         * nothing is applied until build().
         */
        public Builder offlinePlaceholder(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.offlinePlaceholder, value);
            return this;
        }

        public Builder htmlContainer(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.htmlContainer, value);
            return this;
        }

        public Builder headerColor(ComponentRGBColor value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.headerColor, value);
            return this;
        }

        public Builder rootComponent(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.rootComponent, value);
            return this;
        }

        public Builder id(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.id, value);
            return this;
        }

        public Builder title(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.title, value);
            return this;
        }

        public Builder lead(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.lead, value);
            return this;
        }

        public Builder channel(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.channel, value);
            return this;
        }

        public Builder creationDate(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.creationDate, value);
            return this;
        }

        public Builder modificationDate(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.modificationDate, value);
            return this;
        }

        public Builder publicationDate(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.publicationDate, value);
            return this;
        }

        public Builder templateName(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.templateName, value);
            return this;
        }

        public Builder sectionColor(ComponentRGBColor value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sectionColor, value);
            return this;
        }

        public Builder sectionName(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sectionName, value);
            return this;
        }

        public Builder sectionImage(ImageComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sectionImage, value);
            return this;
        }

        public Builder mainAuthor(AuthorViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.mainAuthor, value);
            return this;
        }

        public Builder otherAuthors(List<AuthorViewModel> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.otherAuthors, value);
            return this;
        }

        public Builder visualHeader(HeaderViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.visualHeader, value);
            return this;
        }

        public Builder hasVisualHeader(Boolean value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.hasVisualHeader, value);
            return this;
        }

        public Builder hasVisualPlaceholder(Boolean value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.hasVisualPlaceholder, value);
            return this;
        }

        public Builder visualFooter(MediaInfoViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.visualFooter, value);
            return this;
        }

        public Builder chapterViewModels(List<ChapterViewModel> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.chapterViewModels, value);
            return this;
        }

        public Builder actions(List<ButtonComponent> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.actions, value);
            return this;
        }

        public Builder slideshow(SlideshowViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.slideshow, value);
            return this;
        }

        public Builder slideshowButton(ButtonComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.slideshowButton, value);
            return this;
        }

        public Builder sponsoredMessage(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.sponsoredMessage, value);
            return this;
        }

        public Builder contentType(ContentType value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.contentType, value);
            return this;
        }

        public Builder calendarType(CalendarType value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.calendarType, value);
            return this;
        }

        public Builder locale(String value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.locale, value);
            return this;
        }

        public Builder adComponents(List<AdComponent> value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.adComponents, value);
            return this;
        }

        public Builder inlineAdComponent(AdComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.inlineAdComponent, value);
            return this;
        }

        public Builder purchaseCallToAction(Component value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.purchaseCallToAction, value);
            return this;
        }

        public Builder badge(ImageComponent value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.badge, value);
            return this;
        }

        public Builder metadata(MetadataViewModel value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.metadata, value);
            return this;
        }

        /**
         * Last Builder setter. A chain ends in build(), the only method here that applies the
         * transaction and returns the instance.
         */
        public Builder closeAction(CloseAction value) {
            _transaction.put(HtmlSpecializedContentViewModelMeta.closeAction, value);
            return this;
        }


        /**
         * Each call returns the same _instance, since a Builder holds one view model for its whole
         * life.
         */
        @Nonnull
        public HtmlSpecializedContentViewModelBase build() {
            // Defaults are put after the caller's values, into the same transaction, so both
            // arrive in one apply(). For this class the hook is empty, so only the caller's values
            // are applied.
            this._instance.applyDefaults(_transaction);
            // Applied after the hook so that the hook's puts are included; the instance is
            // returned only once this call has finished.
            this._transaction.apply();
            return this._instance;
        }
    }

    /**
     * Public entry point to Builder, whose constructor is package-private; each call returns a new
     * Builder with its own new view model and transaction.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Hook that receives an open transaction for putting default values. applyDefaults() and
     * Builder.build() call it before they apply, but TransactionBuilder does not. The body here is
     * empty, so no field gets a default; a subclass can override it, since it is public and not
     * final.
     */
    public void applyDefaults(FieldsTransaction transaction) {
    }
}

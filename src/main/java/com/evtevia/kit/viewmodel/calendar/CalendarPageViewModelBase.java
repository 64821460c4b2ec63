/*
 * Holds the state of a calendar page as a set of observable fields, each keyed by a descriptor in
 * CalendarPageViewModelMeta, and stores and publishes them through one SimpleViewModel delegate.
 * Every getter reads a field with getField, and every setter writes one with updateField.
 * TransactionBuilder and Builder instead put several values into one FieldsTransaction that only
 * takes effect when apply is called. The Android data-binding callbacks are fed by an adapter
 * wrapped around the delegate's observeAll stream, so a change to any field reaches them. Four
 * fields (events, placeholderVisible, loadingAnimation, loadingContainer) are marked nonnull, and
 * validateNonnull is the only place that checks them.
 */
package com.evtevia.kit.viewmodel.calendar;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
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
import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.layout.evtevia.CalendarComponent;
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
import javax.annotation.Nullable;

public class CalendarPageViewModelBase implements CalendarPageViewModel {
    /**
     * Owns all field values, observers, lifecycle hooks and subscriptions for this view model.
     * Field initializers run before the constructor body, so this delegate already exists when the
     * constructor calls observeAll on it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Bridges the delegate's all-fields stream to androidx.databinding Observable callbacks. Both
     * callback methods forward to it, so it must be set before any binding registers.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter;
    /**
     * Descriptor object returned by meta(). It is built once per instance and passed this instance
     * as its first argument.
     */
    private final CalendarPageViewModelMeta _meta;
    /**
     * Package-private, so code outside this package gets instances through builder(). The adapter
     * is created first because it subscribes to observeAll(), which needs the already-initialized
     * delegate.
     */
    CalendarPageViewModelBase() {
        // Passes this and the stream of every field change, so the adapter can notify binding
        // callbacks whenever any field of this view model is updated.
        androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
        // The two boolean flags are handed to CalendarPageViewModelMeta unchanged; their meaning
        // lives in that class.
        _meta = new CalendarPageViewModelMeta(this, true, false);
    }
    
    @Nonnull
    public CalendarPageViewModel validateNonnull() {
        // Collects field names in the order they are checked, which sets their order in the
        // exception message.
        List<String> nullParams = new ArrayList<String>();
        // A value that was never set reads as null through getField, just like one set to null
        // explicitly, so both cases are reported here.
        if (getEvents() == null) {
            nullParams.add("events");
        }
        if (getPlaceholderVisible() == null) {
            nullParams.add("placeholderVisible");
        }
        if (getLoadingAnimation() == null) {
            nullParams.add("loadingAnimation");
        }
        if (getLoadingContainer() == null) {
            nullParams.add("loadingContainer");
        }
        // An empty list means all four fields are present, and the method returns normally.
        if (!nullParams.isEmpty()) {
            // Example: if only events and loadingContainer are null, the list is [events,
            // loadingContainer] and the message reads "Null nonnull fields: events,
            // loadingContainer".
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullParams, ", "));
        }
        return this;
    }
    
    @Override
    public CalendarPageViewModelMeta meta() {
        return _meta;
    }
    
    /**
     * Hashes through the delegate, so it stays consistent with equals, which also compares only
     * the delegates.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }
    
    /**
     * Returns a stream for a single field. Subscribers see changes to that field only, while
     * observeAll covers every field.
     */
    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }
    
    /**
     * Returns one stream covering the given list of fields, each value delivered as a Fields
     * snapshot.
     */
    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }
    
    /**
     * This is the stream the Android adapter subscribes to in the constructor.
     */
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }
    
    /**
     * Synchronized on this instance, so two threads opening transactions at once get them one
     * after the other. The returned transaction changes nothing until its apply() is called.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }
    
    /**
     * Forwards to the delegate's cancelAndReplaceField for the given field and value. Unlike the
     * typed setters below, it accepts any field descriptor.
     */
    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }
    
    /**
     * Every typed setter in this class goes through here, so each setter call is a separate update
     * rather than part of a batch.
     */
    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.updateField(field, value);
    }
    
    @Override
    public <T> T getField(FieldInterface<T> field) {
        return simpleViewModelDelegate.getField(field);
    }
    
    /**
     * Synchronized on this instance, like updateFields, so a cancel and the opening of a
     * transaction run one at a time.
     */
    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }
    
    /**
     * Final, so subclasses cannot change the lifecycle. Custom attach work is registered with
     * setAttachRunnable instead.
     */
    @Override
    public final void attach() {
        simpleViewModelDelegate.attach();
    }
    
    /**
     * Final for the same reason as attach; use setDetachRunnable to hook in detach work.
     */
    @Override
    public final void detach() {
        simpleViewModelDelegate.detach();
    }
    
    /**
     * Stores the runnable in the delegate, which is where attach() hands control.
     */
    public void setAttachRunnable(Runnable attachRunnable) {
        simpleViewModelDelegate.setAttachRunnable(attachRunnable);
    }
    
    /**
     * Stores the runnable in the delegate, which is where detach() hands control.
     */
    public void setDetachRunnable(Runnable detachRunnable) {
        simpleViewModelDelegate.setDetachRunnable(detachRunnable);
    }
    
    /**
     * Exposes the delegate's subscription manager, so callers can attach their own subscriptions
     * to this view model.
     */
    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }
    
    /**
     * Two instances are equal when their delegates are equal. The meta object and the Android
     * adapter are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test lets a subclass instance compare equal to a base instance with an
        // equal delegate, and it rejects null.
        if (!(obj instanceof CalendarPageViewModelBase)) {
            return false;
        }
        CalendarPageViewModelBase other = (CalendarPageViewModelBase) obj;
        return simpleViewModelDelegate.equals(other.simpleViewModelDelegate);
    }
    
    @Override
    public @Nullable CalendarComponent getCalendar() {
        return getField(CalendarPageViewModelMeta.calendar);
    }
    
    @Override
    public @Nullable ReusableListComponent getReusableList() {
        return getField(CalendarPageViewModelMeta.reusableList);
    }
    
    @Override
    public @Nullable LinearComponent getEmptyList() {
        return getField(CalendarPageViewModelMeta.emptyList);
    }
    
    @Override
    public @Nonnull List<ReusableViewModel> getEvents() {
        return getField(CalendarPageViewModelMeta.events);
    }
    
    /**
     * Returns the boxed Boolean. Unboxing it before validateNonnull has passed throws
     * NullPointerException if the field was never set.
     */
    @Override
    public @Nonnull Boolean getPlaceholderVisible() {
        return getField(CalendarPageViewModelMeta.placeholderVisible);
    }
    
    @Override
    public @Nonnull AnimationComponent getLoadingAnimation() {
        return getField(CalendarPageViewModelMeta.loadingAnimation);
    }
    
    @Override
    public @Nonnull ViewComponent getLoadingContainer() {
        return getField(CalendarPageViewModelMeta.loadingContainer);
    }
    
    /**
     * This getter and the ones after it carry no nullness annotation, and none of them is listed
     * in validateNonnull.
     */
    @Override
    public Component getRootComponent() {
        return getField(CalendarPageViewModelMeta.rootComponent);
    }
    
    @Override
    public String getId() {
        return getField(CalendarPageViewModelMeta.id);
    }
    
    @Override
    public String getTitle() {
        return getField(CalendarPageViewModelMeta.title);
    }
    
    @Override
    public String getLead() {
        return getField(CalendarPageViewModelMeta.lead);
    }
    
    @Override
    public String getChannel() {
        return getField(CalendarPageViewModelMeta.channel);
    }
    
    @Override
    public String getCreationDate() {
        return getField(CalendarPageViewModelMeta.creationDate);
    }
    
    @Override
    public String getModificationDate() {
        return getField(CalendarPageViewModelMeta.modificationDate);
    }
    
    @Override
    public String getPublicationDate() {
        return getField(CalendarPageViewModelMeta.publicationDate);
    }
    
    @Override
    public String getTemplateName() {
        return getField(CalendarPageViewModelMeta.templateName);
    }
    
    @Override
    public ComponentRGBColor getSectionColor() {
        return getField(CalendarPageViewModelMeta.sectionColor);
    }
    
    @Override
    public String getSectionName() {
        return getField(CalendarPageViewModelMeta.sectionName);
    }
    
    @Override
    public ImageComponent getSectionImage() {
        return getField(CalendarPageViewModelMeta.sectionImage);
    }
    
    @Override
    public AuthorViewModel getMainAuthor() {
        return getField(CalendarPageViewModelMeta.mainAuthor);
    }
    
    @Override
    public List<AuthorViewModel> getOtherAuthors() {
        return getField(CalendarPageViewModelMeta.otherAuthors);
    }
    
    @Override
    public HeaderViewModel getVisualHeader() {
        return getField(CalendarPageViewModelMeta.visualHeader);
    }
    
    /**
     * Boxed Boolean like getPlaceholderVisible, but nothing checks it for null, so unboxing needs
     * a null guard.
     */
    @Override
    public Boolean hasVisualHeader() {
        return getField(CalendarPageViewModelMeta.hasVisualHeader);
    }
    
    @Override
    public Boolean hasVisualPlaceholder() {
        return getField(CalendarPageViewModelMeta.hasVisualPlaceholder);
    }
    
    @Override
    public MediaInfoViewModel getVisualFooter() {
        return getField(CalendarPageViewModelMeta.visualFooter);
    }
    
    @Override
    public List<ChapterViewModel> getChapterViewModels() {
        return getField(CalendarPageViewModelMeta.chapterViewModels);
    }
    
    @Override
    public List<ButtonComponent> actions() {
        return getField(CalendarPageViewModelMeta.actions);
    }
    
    @Override
    public SlideshowViewModel getSlideshow() {
        return getField(CalendarPageViewModelMeta.slideshow);
    }
    
    @Override
    public ButtonComponent getSlideshowButton() {
        return getField(CalendarPageViewModelMeta.slideshowButton);
    }
    
    @Override
    public String sponsoredMessage() {
        return getField(CalendarPageViewModelMeta.sponsoredMessage);
    }
    
    @Override
    public ContentType getContentType() {
        return getField(CalendarPageViewModelMeta.contentType);
    }
    
    @Override
    public CalendarType getCalendarType() {
        return getField(CalendarPageViewModelMeta.calendarType);
    }
    
    @Override
    public String getLocale() {
        return getField(CalendarPageViewModelMeta.locale);
    }
    
    @Override
    public List<AdComponent> getAdComponents() {
        return getField(CalendarPageViewModelMeta.adComponents);
    }
    
    @Override
    public AdComponent getInlineAdComponent() {
        return getField(CalendarPageViewModelMeta.inlineAdComponent);
    }
    
    @Override
    public Component getPurchaseCallToAction() {
        return getField(CalendarPageViewModelMeta.purchaseCallToAction);
    }
    
    @Override
    public ImageComponent getBadge() {
        return getField(CalendarPageViewModelMeta.badge);
    }
    
    @Override
    public MetadataViewModel getMetadata() {
        return getField(CalendarPageViewModelMeta.metadata);
    }
    
    @Override
    public CloseAction getCloseAction() {
        return getField(CalendarPageViewModelMeta.closeAction);
    }
    
    /**
     * Each setter publishes its single field at once through updateField. To change several fields
     * together, use startTransaction instead.
     */
    public void setCalendar(@Nullable CalendarComponent calendar) {
        updateField(CalendarPageViewModelMeta.calendar, calendar);
    }
    
    public void setReusableList(@Nullable ReusableListComponent reusableList) {
        updateField(CalendarPageViewModelMeta.reusableList, reusableList);
    }
    
    public void setEmptyList(@Nullable LinearComponent emptyList) {
        updateField(CalendarPageViewModelMeta.emptyList, emptyList);
    }
    
    /**
     * Setting null here is not rejected at this point; it is reported later by validateNonnull.
     */
    public void setEvents(@Nonnull List<ReusableViewModel> events) {
        updateField(CalendarPageViewModelMeta.events, events);
    }
    
    public void setPlaceholderVisible(@Nonnull Boolean placeholderVisible) {
        updateField(CalendarPageViewModelMeta.placeholderVisible, placeholderVisible);
    }
    
    public void setLoadingAnimation(@Nonnull AnimationComponent loadingAnimation) {
        updateField(CalendarPageViewModelMeta.loadingAnimation, loadingAnimation);
    }
    
    public void setLoadingContainer(@Nonnull ViewComponent loadingContainer) {
        updateField(CalendarPageViewModelMeta.loadingContainer, loadingContainer);
    }
    
    /**
     * The setters from here to the end of the list have no nullness annotation and no check.
     */
    public void setRootComponent(Component rootComponent) {
        updateField(CalendarPageViewModelMeta.rootComponent, rootComponent);
    }
    
    public void setId(String id) {
        updateField(CalendarPageViewModelMeta.id, id);
    }
    
    public void setTitle(String title) {
        updateField(CalendarPageViewModelMeta.title, title);
    }
    
    public void setLead(String lead) {
        updateField(CalendarPageViewModelMeta.lead, lead);
    }
    
    public void setChannel(String channel) {
        updateField(CalendarPageViewModelMeta.channel, channel);
    }
    
    public void setCreationDate(String creationDate) {
        updateField(CalendarPageViewModelMeta.creationDate, creationDate);
    }
    
    public void setModificationDate(String modificationDate) {
        updateField(CalendarPageViewModelMeta.modificationDate, modificationDate);
    }
    
    public void setPublicationDate(String publicationDate) {
        updateField(CalendarPageViewModelMeta.publicationDate, publicationDate);
    }
    
    public void setTemplateName(String templateName) {
        updateField(CalendarPageViewModelMeta.templateName, templateName);
    }
    
    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(CalendarPageViewModelMeta.sectionColor, sectionColor);
    }
    
    public void setSectionName(String sectionName) {
        updateField(CalendarPageViewModelMeta.sectionName, sectionName);
    }
    
    public void setSectionImage(ImageComponent sectionImage) {
        updateField(CalendarPageViewModelMeta.sectionImage, sectionImage);
    }
    
    public void setMainAuthor(AuthorViewModel mainAuthor) {
        updateField(CalendarPageViewModelMeta.mainAuthor, mainAuthor);
    }
    
    public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
        updateField(CalendarPageViewModelMeta.otherAuthors, otherAuthors);
    }
    
    public void setVisualHeader(HeaderViewModel visualHeader) {
        updateField(CalendarPageViewModelMeta.visualHeader, visualHeader);
    }
    
    public void setHasVisualHeader(Boolean hasVisualHeader) {
        updateField(CalendarPageViewModelMeta.hasVisualHeader, hasVisualHeader);
    }
    
    public void setHasVisualPlaceholder(Boolean hasVisualPlaceholder) {
        updateField(CalendarPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
    }
    
    public void setVisualFooter(MediaInfoViewModel visualFooter) {
        updateField(CalendarPageViewModelMeta.visualFooter, visualFooter);
    }
    
    public void setChapterViewModels(List<ChapterViewModel> chapterViewModels) {
        updateField(CalendarPageViewModelMeta.chapterViewModels, chapterViewModels);
    }
    
    public void setActions(List<ButtonComponent> actions) {
        updateField(CalendarPageViewModelMeta.actions, actions);
    }
    
    public void setSlideshow(SlideshowViewModel slideshow) {
        updateField(CalendarPageViewModelMeta.slideshow, slideshow);
    }
    
    public void setSlideshowButton(ButtonComponent slideshowButton) {
        updateField(CalendarPageViewModelMeta.slideshowButton, slideshowButton);
    }
    
    public void setSponsoredMessage(String sponsoredMessage) {
        updateField(CalendarPageViewModelMeta.sponsoredMessage, sponsoredMessage);
    }
    
    public void setContentType(ContentType contentType) {
        updateField(CalendarPageViewModelMeta.contentType, contentType);
    }
    
    public void setCalendarType(CalendarType calendarType) {
        updateField(CalendarPageViewModelMeta.calendarType, calendarType);
    }
    
    public void setLocale(String locale) {
        updateField(CalendarPageViewModelMeta.locale, locale);
    }
    
    public void setAdComponents(List<AdComponent> adComponents) {
        updateField(CalendarPageViewModelMeta.adComponents, adComponents);
    }
    
    public void setInlineAdComponent(AdComponent inlineAdComponent) {
        updateField(CalendarPageViewModelMeta.inlineAdComponent, inlineAdComponent);
    }
    
    public void setPurchaseCallToAction(Component purchaseCallToAction) {
        updateField(CalendarPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
    }
    
    public void setBadge(ImageComponent badge) {
        updateField(CalendarPageViewModelMeta.badge, badge);
    }
    
    public void setMetadata(MetadataViewModel metadata) {
        updateField(CalendarPageViewModelMeta.metadata, metadata);
    }
    
    public void setCloseAction(CloseAction closeAction) {
        updateField(CalendarPageViewModelMeta.closeAction, closeAction);
    }
    
    /**
     * The callback is driven by the observeAll stream the adapter was built with, so a change to
     * any field triggers it, not only a change to one named property.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }
    
    /**
     * Removes a callback that was registered through addOnPropertyChangedCallback, via the same
     * adapter.
     */
    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }
    
    /**
     * Opens a transaction, lets the overridable hook put its defaults, then applies them all in
     * one update, and returns this for chaining.
     */
    public CalendarPageViewModelBase applyDefaults() {
        // The transaction is opened through the synchronized updateFields.
        FieldsTransaction transaction = updateFields();
        // In this class the hook puts nothing, so the transaction applies with no changes. A
        // subclass override decides what gets set.
        applyDefaults(transaction);
        // Without this apply, anything the hook put would never reach the fields.
        transaction.apply();
        return this;
    }
    
    /**
     * Each call opens a new FieldsTransaction. Nothing put through the returned builder is visible
     * until its apply() runs.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }
    
    /**
     * The only way outside this package to create an instance, since the constructor is
     * package-private.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * Extension point that receives an open transaction. Overrides should put values into it
     * rather than call setters, because the caller applies the transaction afterwards.
     */
    public void applyDefaults(FieldsTransaction transaction) {
    }
    
    /**
     * Fluent wrapper over one FieldsTransaction on an existing instance. Each method puts one
     * field and returns this, and apply() commits every put together.
     */
    public static class TransactionBuilder {
        /**
         * The transaction comes from updateFields on the owning view model, so apply() writes to
         * that instance.
         */
        private final FieldsTransaction _transaction;
        /**
         * Package-private, so these builders are obtained through startTransaction.
         */
        TransactionBuilder(FieldsTransaction transaction) {
            _transaction = transaction;
        }
        
        /**
         * Only stages the value in the transaction. Observers see nothing until apply().
         */
        public TransactionBuilder calendar(@Nullable CalendarComponent calendar) {
            _transaction.put(CalendarPageViewModelMeta.calendar, calendar);
            return this;
        }
        
        public TransactionBuilder reusableList(@Nullable ReusableListComponent reusableList) {
            _transaction.put(CalendarPageViewModelMeta.reusableList, reusableList);
            return this;
        }
        
        public TransactionBuilder emptyList(@Nullable LinearComponent emptyList) {
            _transaction.put(CalendarPageViewModelMeta.emptyList, emptyList);
            return this;
        }
        
        public TransactionBuilder events(@Nonnull List<ReusableViewModel> events) {
            _transaction.put(CalendarPageViewModelMeta.events, events);
            return this;
        }
        
        public TransactionBuilder placeholderVisible(@Nonnull Boolean placeholderVisible) {
            _transaction.put(CalendarPageViewModelMeta.placeholderVisible, placeholderVisible);
            return this;
        }
        
        public TransactionBuilder loadingAnimation(@Nonnull AnimationComponent loadingAnimation) {
            _transaction.put(CalendarPageViewModelMeta.loadingAnimation, loadingAnimation);
            return this;
        }
        
        public TransactionBuilder loadingContainer(@Nonnull ViewComponent loadingContainer) {
            _transaction.put(CalendarPageViewModelMeta.loadingContainer, loadingContainer);
            return this;
        }
        
        /**
         * The methods from here down stage fields without nullness annotations, in the same order
         * as the getters and setters above.
         */
        public TransactionBuilder rootComponent(Component rootComponent) {
            _transaction.put(CalendarPageViewModelMeta.rootComponent, rootComponent);
            return this;
        }
        
        public TransactionBuilder id(String id) {
            _transaction.put(CalendarPageViewModelMeta.id, id);
            return this;
        }
        
        public TransactionBuilder title(String title) {
            _transaction.put(CalendarPageViewModelMeta.title, title);
            return this;
        }
        
        public TransactionBuilder lead(String lead) {
            _transaction.put(CalendarPageViewModelMeta.lead, lead);
            return this;
        }
        
        public TransactionBuilder channel(String channel) {
            _transaction.put(CalendarPageViewModelMeta.channel, channel);
            return this;
        }
        
        public TransactionBuilder creationDate(String creationDate) {
            _transaction.put(CalendarPageViewModelMeta.creationDate, creationDate);
            return this;
        }
        
        public TransactionBuilder modificationDate(String modificationDate) {
            _transaction.put(CalendarPageViewModelMeta.modificationDate, modificationDate);
            return this;
        }
        
        public TransactionBuilder publicationDate(String publicationDate) {
            _transaction.put(CalendarPageViewModelMeta.publicationDate, publicationDate);
            return this;
        }
        
        public TransactionBuilder templateName(String templateName) {
            _transaction.put(CalendarPageViewModelMeta.templateName, templateName);
            return this;
        }
        
        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            _transaction.put(CalendarPageViewModelMeta.sectionColor, sectionColor);
            return this;
        }
        
        public TransactionBuilder sectionName(String sectionName) {
            _transaction.put(CalendarPageViewModelMeta.sectionName, sectionName);
            return this;
        }
        
        public TransactionBuilder sectionImage(ImageComponent sectionImage) {
            _transaction.put(CalendarPageViewModelMeta.sectionImage, sectionImage);
            return this;
        }
        
        public TransactionBuilder mainAuthor(AuthorViewModel mainAuthor) {
            _transaction.put(CalendarPageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }
        
        public TransactionBuilder otherAuthors(List<AuthorViewModel> otherAuthors) {
            _transaction.put(CalendarPageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }
        
        public TransactionBuilder visualHeader(HeaderViewModel visualHeader) {
            _transaction.put(CalendarPageViewModelMeta.visualHeader, visualHeader);
            return this;
        }
        
        public TransactionBuilder hasVisualHeader(Boolean hasVisualHeader) {
            _transaction.put(CalendarPageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }
        
        public TransactionBuilder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            _transaction.put(CalendarPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }
        
        public TransactionBuilder visualFooter(MediaInfoViewModel visualFooter) {
            _transaction.put(CalendarPageViewModelMeta.visualFooter, visualFooter);
            return this;
        }
        
        public TransactionBuilder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            _transaction.put(CalendarPageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }
        
        public TransactionBuilder actions(List<ButtonComponent> actions) {
            _transaction.put(CalendarPageViewModelMeta.actions, actions);
            return this;
        }
        
        public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
            _transaction.put(CalendarPageViewModelMeta.slideshow, slideshow);
            return this;
        }
        
        public TransactionBuilder slideshowButton(ButtonComponent slideshowButton) {
            _transaction.put(CalendarPageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }
        
        public TransactionBuilder sponsoredMessage(String sponsoredMessage) {
            _transaction.put(CalendarPageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }
        
        public TransactionBuilder contentType(ContentType contentType) {
            _transaction.put(CalendarPageViewModelMeta.contentType, contentType);
            return this;
        }
        
        public TransactionBuilder calendarType(CalendarType calendarType) {
            _transaction.put(CalendarPageViewModelMeta.calendarType, calendarType);
            return this;
        }
        
        public TransactionBuilder locale(String locale) {
            _transaction.put(CalendarPageViewModelMeta.locale, locale);
            return this;
        }
        
        public TransactionBuilder adComponents(List<AdComponent> adComponents) {
            _transaction.put(CalendarPageViewModelMeta.adComponents, adComponents);
            return this;
        }
        
        public TransactionBuilder inlineAdComponent(AdComponent inlineAdComponent) {
            _transaction.put(CalendarPageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }
        
        public TransactionBuilder purchaseCallToAction(Component purchaseCallToAction) {
            _transaction.put(CalendarPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }
        
        public TransactionBuilder badge(ImageComponent badge) {
            _transaction.put(CalendarPageViewModelMeta.badge, badge);
            return this;
        }
        
        public TransactionBuilder metadata(MetadataViewModel metadata) {
            _transaction.put(CalendarPageViewModelMeta.metadata, metadata);
            return this;
        }
        
        public TransactionBuilder closeAction(CloseAction closeAction) {
            _transaction.put(CalendarPageViewModelMeta.closeAction, closeAction);
            return this;
        }
        
        /**
         * Commits every value put through this builder in one transaction on the owning view
         * model. Without this call, none of the puts take effect.
         */
        public void apply() {
            // Runs no null checks. Call validateNonnull on the view model afterwards if the four
            // required fields must be present.
            _transaction.apply();
        }
    }
    
    /**
     * The annotation lists the same four required fields that validateNonnull checks. build()
     * itself does not check them.
     */
    @SCRATCHBuilderCheck({"events","placeholderVisible","loadingAnimation","loadingContainer"})
    public static class Builder {
        // The instance is created as soon as builder() is called, so the Android adapter and meta
        // already exist before any field is put.
        private final CalendarPageViewModelBase _instance;
        // A single transaction opened in the constructor collects every put, so the new instance
        // gets all its initial values in one update at build().
        private final FieldsTransaction _transaction;
        // Creates a plain CalendarPageViewModelBase, so the applyDefaults hook used by build() is
        // the one in this class.
        Builder() {
            // Uses the package-private constructor; this is why builder() can create instances for
            // callers in other packages.
            _instance = new CalendarPageViewModelBase();
            // Opens the transaction through the synchronized updateFields of the new instance.
            _transaction = _instance.updateFields();
        }
        
        // Puts the value into the pending transaction. The field stays unset on the instance until
        // build() applies it.
        public Builder calendar(@Nullable CalendarComponent calendar) {
            _transaction.put(CalendarPageViewModelMeta.calendar, calendar);
            return this;
        }
        
        public Builder reusableList(@Nullable ReusableListComponent reusableList) {
            _transaction.put(CalendarPageViewModelMeta.reusableList, reusableList);
            return this;
        }
        
        public Builder emptyList(@Nullable LinearComponent emptyList) {
            _transaction.put(CalendarPageViewModelMeta.emptyList, emptyList);
            return this;
        }
        
        // Required by the builder check above. Omitting it leaves events null after build(), which
        // validateNonnull would report.
        public Builder events(@Nonnull List<ReusableViewModel> events) {
            _transaction.put(CalendarPageViewModelMeta.events, events);
            return this;
        }
        
        public Builder placeholderVisible(@Nonnull Boolean placeholderVisible) {
            _transaction.put(CalendarPageViewModelMeta.placeholderVisible, placeholderVisible);
            return this;
        }
        
        public Builder loadingAnimation(@Nonnull AnimationComponent loadingAnimation) {
            _transaction.put(CalendarPageViewModelMeta.loadingAnimation, loadingAnimation);
            return this;
        }
        
        public Builder loadingContainer(@Nonnull ViewComponent loadingContainer) {
            _transaction.put(CalendarPageViewModelMeta.loadingContainer, loadingContainer);
            return this;
        }
        
        // Optional fields: any not put here stay unset, and their getters return null after
        // build().
        public Builder rootComponent(Component rootComponent) {
            _transaction.put(CalendarPageViewModelMeta.rootComponent, rootComponent);
            return this;
        }
        
        public Builder id(String id) {
            _transaction.put(CalendarPageViewModelMeta.id, id);
            return this;
        }
        
        public Builder title(String title) {
            _transaction.put(CalendarPageViewModelMeta.title, title);
            return this;
        }
        
        public Builder lead(String lead) {
            _transaction.put(CalendarPageViewModelMeta.lead, lead);
            return this;
        }
        
        public Builder channel(String channel) {
            _transaction.put(CalendarPageViewModelMeta.channel, channel);
            return this;
        }
        
        public Builder creationDate(String creationDate) {
            _transaction.put(CalendarPageViewModelMeta.creationDate, creationDate);
            return this;
        }
        
        public Builder modificationDate(String modificationDate) {
            _transaction.put(CalendarPageViewModelMeta.modificationDate, modificationDate);
            return this;
        }
        
        public Builder publicationDate(String publicationDate) {
            _transaction.put(CalendarPageViewModelMeta.publicationDate, publicationDate);
            return this;
        }
        
        public Builder templateName(String templateName) {
            _transaction.put(CalendarPageViewModelMeta.templateName, templateName);
            return this;
        }
        
        public Builder sectionColor(ComponentRGBColor sectionColor) {
            _transaction.put(CalendarPageViewModelMeta.sectionColor, sectionColor);
            return this;
        }
        
        public Builder sectionName(String sectionName) {
            _transaction.put(CalendarPageViewModelMeta.sectionName, sectionName);
            return this;
        }
        
        public Builder sectionImage(ImageComponent sectionImage) {
            _transaction.put(CalendarPageViewModelMeta.sectionImage, sectionImage);
            return this;
        }
        
        public Builder mainAuthor(AuthorViewModel mainAuthor) {
            _transaction.put(CalendarPageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }
        
        public Builder otherAuthors(List<AuthorViewModel> otherAuthors) {
            _transaction.put(CalendarPageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }
        
        public Builder visualHeader(HeaderViewModel visualHeader) {
            _transaction.put(CalendarPageViewModelMeta.visualHeader, visualHeader);
            return this;
        }
        
        public Builder hasVisualHeader(Boolean hasVisualHeader) {
            _transaction.put(CalendarPageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }
        
        public Builder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            _transaction.put(CalendarPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }
        
        public Builder visualFooter(MediaInfoViewModel visualFooter) {
            _transaction.put(CalendarPageViewModelMeta.visualFooter, visualFooter);
            return this;
        }
        
        public Builder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            _transaction.put(CalendarPageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }
        
        public Builder actions(List<ButtonComponent> actions) {
            _transaction.put(CalendarPageViewModelMeta.actions, actions);
            return this;
        }
        
        public Builder slideshow(SlideshowViewModel slideshow) {
            _transaction.put(CalendarPageViewModelMeta.slideshow, slideshow);
            return this;
        }
        
        public Builder slideshowButton(ButtonComponent slideshowButton) {
            _transaction.put(CalendarPageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }
        
        public Builder sponsoredMessage(String sponsoredMessage) {
            _transaction.put(CalendarPageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }
        
        public Builder contentType(ContentType contentType) {
            _transaction.put(CalendarPageViewModelMeta.contentType, contentType);
            return this;
        }
        
        public Builder calendarType(CalendarType calendarType) {
            _transaction.put(CalendarPageViewModelMeta.calendarType, calendarType);
            return this;
        }
        
        public Builder locale(String locale) {
            _transaction.put(CalendarPageViewModelMeta.locale, locale);
            return this;
        }
        
        public Builder adComponents(List<AdComponent> adComponents) {
            _transaction.put(CalendarPageViewModelMeta.adComponents, adComponents);
            return this;
        }
        
        public Builder inlineAdComponent(AdComponent inlineAdComponent) {
            _transaction.put(CalendarPageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }
        
        public Builder purchaseCallToAction(Component purchaseCallToAction) {
            _transaction.put(CalendarPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }
        
        public Builder badge(ImageComponent badge) {
            _transaction.put(CalendarPageViewModelMeta.badge, badge);
            return this;
        }
        
        public Builder metadata(MetadataViewModel metadata) {
            _transaction.put(CalendarPageViewModelMeta.metadata, metadata);
            return this;
        }
        
        // Last setter before build(). Every setter returns the same builder, so calls can be
        // chained in any order.
        public Builder closeAction(CloseAction closeAction) {
            _transaction.put(CalendarPageViewModelMeta.closeAction, closeAction);
            return this;
        }
        
        // Puts defaults after the caller's values, applies them all in one update, and returns the
        // same instance that was created in the constructor.
        @Nonnull
        public CalendarPageViewModelBase build() {
            // The hook gets the same transaction that already holds every value the caller put.
            // For this class it adds nothing.
            _instance.applyDefaults(_transaction);
            // Here the instance first receives its field values and observers are notified, since
            // none of the earlier puts reached the fields.
            _transaction.apply();
            // Returns the instance without calling validateNonnull; chain that call if the four
            // required fields must be checked.
            return _instance;
        }
    }
}

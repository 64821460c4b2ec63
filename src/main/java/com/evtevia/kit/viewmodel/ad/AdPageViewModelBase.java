/*
 * Implements the ad page view model by forwarding every field read, write, observation and
 * lifecycle call to one private SimpleViewModel, so all page state lives in that delegate. Each
 * getter and setter is a typed wrapper around getField or updateField with one AdPageViewModelMeta
 * field. TransactionBuilder does the same over a FieldsTransaction, so several fields can be put
 * and then applied together. Android data-binding callbacks are served by an adapter built over
 * observeAll(). Subclasses add defaults through the applyDefaults hook.
 */
package com.evtevia.kit.viewmodel.ad;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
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
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the AdPageViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class AdPageViewModelBase implements PageViewModel {
    /**
     * Holds every field value and the subscription and attach state; each member below delegates
     * to it, and this class keeps no field values of its own.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Receives this during field initialisation, after the delegate and adapter exist; meta()
     * returns this same instance on every call.
     */
    private final AdPageViewModelMeta _meta = new AdPageViewModelMeta(this, true, false);

    @Override
    public AdPageViewModelMeta meta() {
        return _meta;
    }

    /**
     * Based on the delegate alone, which keeps it consistent with equals below, since equals also
     * compares only the delegates.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also accepts subclasses, so a subclass page can equal a plain one; the meta
        // object and the adapter are not compared.
        return this == other || (other instanceof AdPageViewModelBase && simpleViewModelDelegate.equals(((AdPageViewModelBase) other).simpleViewModelDelegate));
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        // Observation goes straight to the delegate, so observers see changes made through any
        // setter, any builder or updateFields.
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
     * Only the opening of the transaction is synchronized; the later put and apply calls made on
     * it run outside this lock.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    /**
     * Forwards directly to the delegate and, unlike updateFields and cancel, takes no lock on this
     * page.
     */
    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        // Every setX method below ends here, with its own meta field.
        simpleViewModelDelegate.updateField(field, value);
    }

    @Override
    public <T> T getField(FieldInterface<T> field) {
        // Every getter below reads through here; the return type comes from the field's type
        // parameter.
        return simpleViewModelDelegate.getField(field);
    }

    /**
     * Synchronized on the same monitor as updateFields, so a cancel and the opening of a
     * transaction on this page cannot overlap.
     */
    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    /**
     * final, so subclasses cannot bypass the delegate's attach; extra behaviour goes through
     * setAttachRunnable.
     */
    @Override
    public final void attach() {
        simpleViewModelDelegate.attach();
    }

    /**
     * final for the same reason as attach; extra behaviour goes through setDetachRunnable.
     */
    @Override
    public final void detach() {
        simpleViewModelDelegate.detach();
    }

    /**
     * The delegate keeps the runnable and decides when it runs.
     */
    public void setAttachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    public void setDetachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    /**
     * Subscriptions made with this manager are held by the delegate, not by this class.
     */
    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    /**
     * Reads the single adComponent field, which is separate from the list in getAdComponents and
     * from getInlineAdComponent. Like actions() and sponsoredMessage(), it has no get prefix.
     */
    public AdComponent adComponent() {
        return getField(AdPageViewModelMeta.adComponent);
    }

    public Component getRootComponent() {
        return getField(AdPageViewModelMeta.rootComponent);
    }

    public String getId() {
        return getField(AdPageViewModelMeta.id);
    }

    public String getTitle() {
        return getField(AdPageViewModelMeta.title);
    }

    public String getLead() {
        return getField(AdPageViewModelMeta.lead);
    }

    public String getChannel() {
        return getField(AdPageViewModelMeta.channel);
    }

    public String getCreationDate() {
        return getField(AdPageViewModelMeta.creationDate);
    }

    public String getModificationDate() {
        return getField(AdPageViewModelMeta.modificationDate);
    }

    public String getPublicationDate() {
        return getField(AdPageViewModelMeta.publicationDate);
    }

    public String getTemplateName() {
        return getField(AdPageViewModelMeta.templateName);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(AdPageViewModelMeta.sectionColor);
    }

    public String getSectionName() {
        return getField(AdPageViewModelMeta.sectionName);
    }

    public ImageComponent getSectionImage() {
        return getField(AdPageViewModelMeta.sectionImage);
    }

    public AuthorViewModel getMainAuthor() {
        return getField(AdPageViewModelMeta.mainAuthor);
    }

    /**
     * Returns the list as the field holds it; the main author is kept separately in mainAuthor.
     */
    public List<AuthorViewModel> getOtherAuthors() {
        return getField(AdPageViewModelMeta.otherAuthors);
    }

    public HeaderViewModel getVisualHeader() {
        return getField(AdPageViewModelMeta.visualHeader);
    }

    /**
     * Boxed Boolean: a stored null comes back as null, and unboxing it directly into a boolean
     * throws a NullPointerException.
     */
    public Boolean hasVisualHeader() {
        return getField(AdPageViewModelMeta.hasVisualHeader);
    }

    public Boolean hasVisualPlaceholder() {
        return getField(AdPageViewModelMeta.hasVisualPlaceholder);
    }

    public MediaInfoViewModel getVisualFooter() {
        return getField(AdPageViewModelMeta.visualFooter);
    }

    public List<ChapterViewModel> getChapterViewModels() {
        return getField(AdPageViewModelMeta.chapterViewModels);
    }

    public List<ButtonComponent> actions() {
        return getField(AdPageViewModelMeta.actions);
    }

    public SlideshowViewModel getSlideshow() {
        return getField(AdPageViewModelMeta.slideshow);
    }

    public ButtonComponent getSlideshowButton() {
        return getField(AdPageViewModelMeta.slideshowButton);
    }

    public String sponsoredMessage() {
        return getField(AdPageViewModelMeta.sponsoredMessage);
    }

    public ContentType getContentType() {
        return getField(AdPageViewModelMeta.contentType);
    }

    public CalendarType getCalendarType() {
        return getField(AdPageViewModelMeta.calendarType);
    }

    public String getLocale() {
        return getField(AdPageViewModelMeta.locale);
    }

    public List<AdComponent> getAdComponents() {
        return getField(AdPageViewModelMeta.adComponents);
    }

    public AdComponent getInlineAdComponent() {
        return getField(AdPageViewModelMeta.inlineAdComponent);
    }

    public Component getPurchaseCallToAction() {
        return getField(AdPageViewModelMeta.purchaseCallToAction);
    }

    public ImageComponent getBadge() {
        return getField(AdPageViewModelMeta.badge);
    }

    public MetadataViewModel getMetadata() {
        return getField(AdPageViewModelMeta.metadata);
    }

    /**
     * Typed as CloseAction, where the account dialogs store their close action as a plain Action
     * field.
     */
    public CloseAction getCloseAction() {
        return getField(AdPageViewModelMeta.closeAction);
    }

    /**
     * Each setter writes one field on its own; to change several fields in one apply, use
     * startTransaction() or updateFields().
     */
    public void setAdComponent(AdComponent adComponent) {
        updateField(AdPageViewModelMeta.adComponent, adComponent);
    }

    public void setRootComponent(Component rootComponent) {
        updateField(AdPageViewModelMeta.rootComponent, rootComponent);
    }

    public void setId(String id) {
        updateField(AdPageViewModelMeta.id, id);
    }

    public void setTitle(String title) {
        updateField(AdPageViewModelMeta.title, title);
    }

    public void setLead(String lead) {
        updateField(AdPageViewModelMeta.lead, lead);
    }

    public void setChannel(String channel) {
        updateField(AdPageViewModelMeta.channel, channel);
    }

    public void setCreationDate(String creationDate) {
        updateField(AdPageViewModelMeta.creationDate, creationDate);
    }

    public void setModificationDate(String modificationDate) {
        updateField(AdPageViewModelMeta.modificationDate, modificationDate);
    }

    public void setPublicationDate(String publicationDate) {
        updateField(AdPageViewModelMeta.publicationDate, publicationDate);
    }

    public void setTemplateName(String templateName) {
        updateField(AdPageViewModelMeta.templateName, templateName);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(AdPageViewModelMeta.sectionColor, sectionColor);
    }

    public void setSectionName(String sectionName) {
        updateField(AdPageViewModelMeta.sectionName, sectionName);
    }

    public void setSectionImage(ImageComponent sectionImage) {
        updateField(AdPageViewModelMeta.sectionImage, sectionImage);
    }

    public void setMainAuthor(AuthorViewModel mainAuthor) {
        updateField(AdPageViewModelMeta.mainAuthor, mainAuthor);
    }

    public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
        updateField(AdPageViewModelMeta.otherAuthors, otherAuthors);
    }

    public void setVisualHeader(HeaderViewModel visualHeader) {
        updateField(AdPageViewModelMeta.visualHeader, visualHeader);
    }

    /**
     * Takes a boxed Boolean, so null can be stored as well as true or false.
     */
    public void setHasVisualHeader(Boolean hasVisualHeader) {
        updateField(AdPageViewModelMeta.hasVisualHeader, hasVisualHeader);
    }

    public void setHasVisualPlaceholder(Boolean hasVisualPlaceholder) {
        updateField(AdPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
    }

    public void setVisualFooter(MediaInfoViewModel visualFooter) {
        updateField(AdPageViewModelMeta.visualFooter, visualFooter);
    }

    public void setChapterViewModels(List<ChapterViewModel> chapterViewModels) {
        updateField(AdPageViewModelMeta.chapterViewModels, chapterViewModels);
    }

    public void setActions(List<ButtonComponent> actions) {
        updateField(AdPageViewModelMeta.actions, actions);
    }

    public void setSlideshow(SlideshowViewModel slideshow) {
        updateField(AdPageViewModelMeta.slideshow, slideshow);
    }

    public void setSlideshowButton(ButtonComponent slideshowButton) {
        updateField(AdPageViewModelMeta.slideshowButton, slideshowButton);
    }

    public void setSponsoredMessage(String sponsoredMessage) {
        updateField(AdPageViewModelMeta.sponsoredMessage, sponsoredMessage);
    }

    public void setContentType(ContentType contentType) {
        updateField(AdPageViewModelMeta.contentType, contentType);
    }

    public void setCalendarType(CalendarType calendarType) {
        updateField(AdPageViewModelMeta.calendarType, calendarType);
    }

    public void setLocale(String locale) {
        updateField(AdPageViewModelMeta.locale, locale);
    }

    /**
     * Sets the list field only; the single adComponent and inlineAdComponent fields are left as
     * they are.
     */
    public void setAdComponents(List<AdComponent> adComponents) {
        updateField(AdPageViewModelMeta.adComponents, adComponents);
    }

    public void setInlineAdComponent(AdComponent inlineAdComponent) {
        updateField(AdPageViewModelMeta.inlineAdComponent, inlineAdComponent);
    }

    public void setPurchaseCallToAction(Component purchaseCallToAction) {
        updateField(AdPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
    }

    public void setBadge(ImageComponent badge) {
        updateField(AdPageViewModelMeta.badge, badge);
    }

    public void setMetadata(MetadataViewModel metadata) {
        updateField(AdPageViewModelMeta.metadata, metadata);
    }

    public void setCloseAction(CloseAction closeAction) {
        updateField(AdPageViewModelMeta.closeAction, closeAction);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Callbacks are registered on the adapter built over observeAll(), not directly on the
        // delegate.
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
     * Opens one transaction, lets the subclass hook fill it, then applies it, so all defaults go
     * in together. It returns this for chaining, as in
     * applyDefaults().startTransaction().title(t).apply().
     */
    public AdPageViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // Each call opens a new FieldsTransaction through updateFields(), so two builders never
        // share one.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Chained setters over one FieldsTransaction: each method puts one AdPageViewModelMeta field
     * and returns this, and the values are applied together by the final apply().
     */
    public static class TransactionBuilder {
        private final FieldsTransaction transaction;

        /**
         * Package-private, so code outside this package gets a builder only from
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        /**
         * Puts the single ad field; adComponents and inlineAdComponent have their own methods
         * below.
         */
        public TransactionBuilder adComponent(AdComponent adComponent) {
            transaction.put(AdPageViewModelMeta.adComponent, adComponent);
            return this;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(AdPageViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public TransactionBuilder id(String id) {
            transaction.put(AdPageViewModelMeta.id, id);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(AdPageViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder lead(String lead) {
            transaction.put(AdPageViewModelMeta.lead, lead);
            return this;
        }

        public TransactionBuilder channel(String channel) {
            transaction.put(AdPageViewModelMeta.channel, channel);
            return this;
        }

        public TransactionBuilder creationDate(String creationDate) {
            transaction.put(AdPageViewModelMeta.creationDate, creationDate);
            return this;
        }

        public TransactionBuilder modificationDate(String modificationDate) {
            transaction.put(AdPageViewModelMeta.modificationDate, modificationDate);
            return this;
        }

        public TransactionBuilder publicationDate(String publicationDate) {
            transaction.put(AdPageViewModelMeta.publicationDate, publicationDate);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(AdPageViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(AdPageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder sectionName(String sectionName) {
            transaction.put(AdPageViewModelMeta.sectionName, sectionName);
            return this;
        }

        public TransactionBuilder sectionImage(ImageComponent sectionImage) {
            transaction.put(AdPageViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public TransactionBuilder mainAuthor(AuthorViewModel mainAuthor) {
            transaction.put(AdPageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }

        public TransactionBuilder otherAuthors(List<AuthorViewModel> otherAuthors) {
            transaction.put(AdPageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }

        public TransactionBuilder visualHeader(HeaderViewModel visualHeader) {
            transaction.put(AdPageViewModelMeta.visualHeader, visualHeader);
            return this;
        }

        /**
         * Boxed, like the setter, so null can be put as well as true or false.
         */
        public TransactionBuilder hasVisualHeader(Boolean hasVisualHeader) {
            transaction.put(AdPageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }

        public TransactionBuilder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            transaction.put(AdPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }

        public TransactionBuilder visualFooter(MediaInfoViewModel visualFooter) {
            transaction.put(AdPageViewModelMeta.visualFooter, visualFooter);
            return this;
        }

        public TransactionBuilder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            transaction.put(AdPageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }

        public TransactionBuilder actions(List<ButtonComponent> actions) {
            transaction.put(AdPageViewModelMeta.actions, actions);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
            transaction.put(AdPageViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder slideshowButton(ButtonComponent slideshowButton) {
            transaction.put(AdPageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }

        public TransactionBuilder sponsoredMessage(String sponsoredMessage) {
            transaction.put(AdPageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }

        public TransactionBuilder contentType(ContentType contentType) {
            transaction.put(AdPageViewModelMeta.contentType, contentType);
            return this;
        }

        public TransactionBuilder calendarType(CalendarType calendarType) {
            transaction.put(AdPageViewModelMeta.calendarType, calendarType);
            return this;
        }

        public TransactionBuilder locale(String locale) {
            transaction.put(AdPageViewModelMeta.locale, locale);
            return this;
        }

        public TransactionBuilder adComponents(List<AdComponent> adComponents) {
            transaction.put(AdPageViewModelMeta.adComponents, adComponents);
            return this;
        }

        public TransactionBuilder inlineAdComponent(AdComponent inlineAdComponent) {
            transaction.put(AdPageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }

        public TransactionBuilder purchaseCallToAction(Component purchaseCallToAction) {
            transaction.put(AdPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }

        public TransactionBuilder badge(ImageComponent badge) {
            transaction.put(AdPageViewModelMeta.badge, badge);
            return this;
        }

        public TransactionBuilder metadata(MetadataViewModel metadata) {
            transaction.put(AdPageViewModelMeta.metadata, metadata);
            return this;
        }

        /**
         * Takes a CloseAction specifically, matching the type of the meta field.
         */
        public TransactionBuilder closeAction(CloseAction closeAction) {
            transaction.put(AdPageViewModelMeta.closeAction, closeAction);
            return this;
        }

        /**
         * Returns void, so it ends the chain; it has no guard of its own, and calling it twice
         * calls transaction.apply() twice.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

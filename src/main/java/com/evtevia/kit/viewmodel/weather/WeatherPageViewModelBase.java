/*
 * Holds the state of the weather page: every value lives in one SimpleViewModel delegate, keyed by
 * the static fields of WeatherPageViewModelMeta. Reads go through getField, single writes through
 * updateField, and grouped writes through a TransactionBuilder that wraps one FieldsTransaction
 * and is committed by its apply(). Observers reach the same state through observeOne, observe and
 * observeAll. Android data-binding callbacks are served by an adapter fed from observeAll().
 * Equality, hash code and the attach, detach and cancel lifecycle are all forwarded to the
 * delegate.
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
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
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
 * Typed getters, setters and transaction builders over the WeatherPageViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class WeatherPageViewModelBase implements PageViewModel {
    /**
     * Must be initialized before the adapter declared next. Java runs field initializers in
     * textual order, so if this came later, observeAll() would dereference a null delegate and
     * construction would throw NullPointerException.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Declared last, so by the time this instance is passed in, the delegate and adapter fields
     * are already set.
     */
    private final WeatherPageViewModelMeta _meta = new WeatherPageViewModelMeta(this, true, false);

    /**
     * Returns the same meta instance on every call; it is created once per view model.
     */
    @Override
    public WeatherPageViewModelMeta meta() {
        return _meta;
    }

    /**
     * Uses only the delegate, which keeps it consistent with equals below. Two objects whose
     * delegates are equal therefore hash alike.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Identity wins first. Otherwise equality rests on the delegates alone, so any
     * WeatherPageViewModelBase, including a subclass instance, equals this one when their
     * delegates are equal, whatever other fields the subclass adds.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof WeatherPageViewModelBase && simpleViewModelDelegate.equals(((WeatherPageViewModelBase) other).simpleViewModelDelegate));
    }

    /**
     * Observes one field of the shared delegate, so a write made through any setter, transaction
     * or updateField reaches it.
     */
    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }

    /**
     * Like observeOne, but for a chosen list of fields, emitting Fields values.
     */
    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    /**
     * Stream over every field. The Android adapter is also built on it, so it has to work during
     * field initialization.
     */
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this instance, like cancel(), so these two never run at the same time on one
     * object. The returned transaction writes nothing until its apply() is called.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    /**
     * Forwarded unchanged to the delegate.
     */
    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    /**
     * Write path used by every typed setter below; each call writes one field.
     */
    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.updateField(field, value);
    }

    /**
     * Read path used by every typed getter below; the result is whatever the delegate holds for
     * that key.
     */
    @Override
    public <T> T getField(FieldInterface<T> field) {
        return simpleViewModelDelegate.getField(field);
    }

    /**
     * Synchronized on this instance, which serializes it against updateFields().
     */
    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    /**
     * final, so subclasses cannot change attach behaviour by overriding. Work to run on attach is
     * registered through setAttachRunnable, which hands it to the same delegate.
     */
    @Override
    public final void attach() {
        simpleViewModelDelegate.attach();
    }

    /**
     * final for the same reason as attach(); setDetachRunnable is the matching hook.
     */
    @Override
    public final void detach() {
        simpleViewModelDelegate.detach();
    }

    /**
     * Stores the runnable on the delegate, which also receives the attach() call.
     */
    public void setAttachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    /**
     * Stores the runnable on the delegate, which also receives the detach() call.
     */
    public void setDetachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    /**
     * Returns the delegate's subscription manager rather than one owned by this class.
     */
    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    /**
     * Typed getters begin here. Each one reads a single WeatherPageViewModelMeta field through
     * getField, so the generic type of that field fixes the return type.
     */
    public String getName() {
        return getField(WeatherPageViewModelMeta.name);
    }

    /**
     * Same pattern as getName(), but without the get prefix; cityLabel(), refreshPositionImage()
     * and actions() follow the same naming.
     */
    public String cityName() {
        return getField(WeatherPageViewModelMeta.cityName);
    }

    public LabelComponent cityLabel() {
        return getField(WeatherPageViewModelMeta.cityLabel);
    }

    public ImageComponent refreshPositionImage() {
        return getField(WeatherPageViewModelMeta.refreshPositionImage);
    }

    public Component getBody() {
        return getField(WeatherPageViewModelMeta.body);
    }

    public Component getNoContentView() {
        return getField(WeatherPageViewModelMeta.noContentView);
    }

    public Component getRootComponent() {
        return getField(WeatherPageViewModelMeta.rootComponent);
    }

    public String getId() {
        return getField(WeatherPageViewModelMeta.id);
    }

    public String getTitle() {
        return getField(WeatherPageViewModelMeta.title);
    }

    public String getLead() {
        return getField(WeatherPageViewModelMeta.lead);
    }

    public String getChannel() {
        return getField(WeatherPageViewModelMeta.channel);
    }

    public String getCreationDate() {
        return getField(WeatherPageViewModelMeta.creationDate);
    }

    public String getModificationDate() {
        return getField(WeatherPageViewModelMeta.modificationDate);
    }

    public String getPublicationDate() {
        return getField(WeatherPageViewModelMeta.publicationDate);
    }

    public String getTemplateName() {
        return getField(WeatherPageViewModelMeta.templateName);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(WeatherPageViewModelMeta.sectionColor);
    }

    public String getSectionName() {
        return getField(WeatherPageViewModelMeta.sectionName);
    }

    public ImageComponent getSectionImage() {
        return getField(WeatherPageViewModelMeta.sectionImage);
    }

    public AuthorViewModel getMainAuthor() {
        return getField(WeatherPageViewModelMeta.mainAuthor);
    }

    public List<AuthorViewModel> getOtherAuthors() {
        return getField(WeatherPageViewModelMeta.otherAuthors);
    }

    public HeaderViewModel getVisualHeader() {
        return getField(WeatherPageViewModelMeta.visualHeader);
    }

    /**
     * Returns Boolean rather than boolean, so the caller receives the boxed value exactly as the
     * delegate holds it. hasVisualPlaceholder() works the same way.
     */
    public Boolean hasVisualHeader() {
        return getField(WeatherPageViewModelMeta.hasVisualHeader);
    }

    public Boolean hasVisualPlaceholder() {
        return getField(WeatherPageViewModelMeta.hasVisualPlaceholder);
    }

    public MediaInfoViewModel getVisualFooter() {
        return getField(WeatherPageViewModelMeta.visualFooter);
    }

    /**
     * The list is returned as stored, not copied here, so a caller that changes it is changing the
     * list held in the field.
     */
    public List<ChapterViewModel> getChapterViewModels() {
        return getField(WeatherPageViewModelMeta.chapterViewModels);
    }

    public List<ButtonComponent> actions() {
        return getField(WeatherPageViewModelMeta.actions);
    }

    public SlideshowViewModel getSlideshow() {
        return getField(WeatherPageViewModelMeta.slideshow);
    }

    public ButtonComponent getSlideshowButton() {
        return getField(WeatherPageViewModelMeta.slideshowButton);
    }

    public String sponsoredMessage() {
        return getField(WeatherPageViewModelMeta.sponsoredMessage);
    }

    public ContentType getContentType() {
        return getField(WeatherPageViewModelMeta.contentType);
    }

    public CalendarType getCalendarType() {
        return getField(WeatherPageViewModelMeta.calendarType);
    }

    public String getLocale() {
        return getField(WeatherPageViewModelMeta.locale);
    }

    public List<AdComponent> getAdComponents() {
        return getField(WeatherPageViewModelMeta.adComponents);
    }

    public AdComponent getInlineAdComponent() {
        return getField(WeatherPageViewModelMeta.inlineAdComponent);
    }

    public Component getPurchaseCallToAction() {
        return getField(WeatherPageViewModelMeta.purchaseCallToAction);
    }

    public ImageComponent getBadge() {
        return getField(WeatherPageViewModelMeta.badge);
    }

    public MetadataViewModel getMetadata() {
        return getField(WeatherPageViewModelMeta.metadata);
    }

    public CloseAction getCloseAction() {
        return getField(WeatherPageViewModelMeta.closeAction);
    }

    /**
     * Typed setters begin here. Each one is a separate updateField call for one field. To change
     * several fields in one transaction, use startTransaction() instead.
     */
    public void setName(String name) {
        updateField(WeatherPageViewModelMeta.name, name);
    }

    public void setCityName(String cityName) {
        updateField(WeatherPageViewModelMeta.cityName, cityName);
    }

    public void setCityLabel(LabelComponent cityLabel) {
        updateField(WeatherPageViewModelMeta.cityLabel, cityLabel);
    }

    public void setRefreshPositionImage(ImageComponent refreshPositionImage) {
        updateField(WeatherPageViewModelMeta.refreshPositionImage, refreshPositionImage);
    }

    public void setBody(Component body) {
        updateField(WeatherPageViewModelMeta.body, body);
    }

    public void setNoContentView(Component noContentView) {
        updateField(WeatherPageViewModelMeta.noContentView, noContentView);
    }

    public void setRootComponent(Component rootComponent) {
        updateField(WeatherPageViewModelMeta.rootComponent, rootComponent);
    }

    public void setId(String id) {
        updateField(WeatherPageViewModelMeta.id, id);
    }

    public void setTitle(String title) {
        updateField(WeatherPageViewModelMeta.title, title);
    }

    public void setLead(String lead) {
        updateField(WeatherPageViewModelMeta.lead, lead);
    }

    public void setChannel(String channel) {
        updateField(WeatherPageViewModelMeta.channel, channel);
    }

    public void setCreationDate(String creationDate) {
        updateField(WeatherPageViewModelMeta.creationDate, creationDate);
    }

    public void setModificationDate(String modificationDate) {
        updateField(WeatherPageViewModelMeta.modificationDate, modificationDate);
    }

    public void setPublicationDate(String publicationDate) {
        updateField(WeatherPageViewModelMeta.publicationDate, publicationDate);
    }

    public void setTemplateName(String templateName) {
        updateField(WeatherPageViewModelMeta.templateName, templateName);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(WeatherPageViewModelMeta.sectionColor, sectionColor);
    }

    public void setSectionName(String sectionName) {
        updateField(WeatherPageViewModelMeta.sectionName, sectionName);
    }

    public void setSectionImage(ImageComponent sectionImage) {
        updateField(WeatherPageViewModelMeta.sectionImage, sectionImage);
    }

    public void setMainAuthor(AuthorViewModel mainAuthor) {
        updateField(WeatherPageViewModelMeta.mainAuthor, mainAuthor);
    }

    /**
     * Stores the given list reference itself; this method makes no copy.
     */
    public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
        updateField(WeatherPageViewModelMeta.otherAuthors, otherAuthors);
    }

    public void setVisualHeader(HeaderViewModel visualHeader) {
        updateField(WeatherPageViewModelMeta.visualHeader, visualHeader);
    }

    public void setHasVisualHeader(Boolean hasVisualHeader) {
        updateField(WeatherPageViewModelMeta.hasVisualHeader, hasVisualHeader);
    }

    public void setHasVisualPlaceholder(Boolean hasVisualPlaceholder) {
        updateField(WeatherPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
    }

    public void setVisualFooter(MediaInfoViewModel visualFooter) {
        updateField(WeatherPageViewModelMeta.visualFooter, visualFooter);
    }

    /**
     * Like setOtherAuthors, the list reference is stored as given.
     */
    public void setChapterViewModels(List<ChapterViewModel> chapterViewModels) {
        updateField(WeatherPageViewModelMeta.chapterViewModels, chapterViewModels);
    }

    public void setActions(List<ButtonComponent> actions) {
        updateField(WeatherPageViewModelMeta.actions, actions);
    }

    public void setSlideshow(SlideshowViewModel slideshow) {
        updateField(WeatherPageViewModelMeta.slideshow, slideshow);
    }

    public void setSlideshowButton(ButtonComponent slideshowButton) {
        updateField(WeatherPageViewModelMeta.slideshowButton, slideshowButton);
    }

    public void setSponsoredMessage(String sponsoredMessage) {
        updateField(WeatherPageViewModelMeta.sponsoredMessage, sponsoredMessage);
    }

    public void setContentType(ContentType contentType) {
        updateField(WeatherPageViewModelMeta.contentType, contentType);
    }

    public void setCalendarType(CalendarType calendarType) {
        updateField(WeatherPageViewModelMeta.calendarType, calendarType);
    }

    public void setLocale(String locale) {
        updateField(WeatherPageViewModelMeta.locale, locale);
    }

    public void setAdComponents(List<AdComponent> adComponents) {
        updateField(WeatherPageViewModelMeta.adComponents, adComponents);
    }

    public void setInlineAdComponent(AdComponent inlineAdComponent) {
        updateField(WeatherPageViewModelMeta.inlineAdComponent, inlineAdComponent);
    }

    public void setPurchaseCallToAction(Component purchaseCallToAction) {
        updateField(WeatherPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
    }

    public void setBadge(ImageComponent badge) {
        updateField(WeatherPageViewModelMeta.badge, badge);
    }

    public void setMetadata(MetadataViewModel metadata) {
        updateField(WeatherPageViewModelMeta.metadata, metadata);
    }

    public void setCloseAction(CloseAction closeAction) {
        updateField(WeatherPageViewModelMeta.closeAction, closeAction);
    }

    /**
     * Data-binding callbacks are registered on the adapter, which was built from observeAll().
     * Property changes therefore come from the same field stream that observers see.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    /**
     * Takes the callback off the same adapter it was added to.
     */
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
     * Opens one transaction, lets the overridable hook add its puts, then applies it once. A
     * subclass's defaults therefore arrive together. In this class the hook adds nothing, so an
     * empty transaction is applied. Returns this so the call can be chained after construction.
     */
    public WeatherPageViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        // Dynamic dispatch: a subclass override of applyDefaults(FieldsTransaction) runs here, not
        // the empty base version.
        applyDefaults(fieldsTransaction);
        // Without this call the defaults put by the hook would never be handed to the delegate.
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // Each call opens a fresh transaction through updateFields(), so two builders never share
        // puts.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Wraps exactly one FieldsTransaction. Each method puts one field and returns the same builder
     * for chaining, and only apply() passes the collected puts on.
     */
    public static class TransactionBuilder {
        /**
         * Fixed at construction; the builder cannot be pointed at another transaction.
         */
        private final FieldsTransaction transaction;

        /**
         * Package-private, so code outside this package obtains a builder only through
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        /**
         * Put methods begin here. Each one stores the value in the pending transaction only;
         * nothing reaches the delegate before apply().
         */
        public TransactionBuilder name(String name) {
            transaction.put(WeatherPageViewModelMeta.name, name);
            return this;
        }

        public TransactionBuilder cityName(String cityName) {
            transaction.put(WeatherPageViewModelMeta.cityName, cityName);
            return this;
        }

        public TransactionBuilder cityLabel(LabelComponent cityLabel) {
            transaction.put(WeatherPageViewModelMeta.cityLabel, cityLabel);
            return this;
        }

        public TransactionBuilder refreshPositionImage(ImageComponent refreshPositionImage) {
            transaction.put(WeatherPageViewModelMeta.refreshPositionImage, refreshPositionImage);
            return this;
        }

        public TransactionBuilder body(Component body) {
            transaction.put(WeatherPageViewModelMeta.body, body);
            return this;
        }

        public TransactionBuilder noContentView(Component noContentView) {
            transaction.put(WeatherPageViewModelMeta.noContentView, noContentView);
            return this;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(WeatherPageViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public TransactionBuilder id(String id) {
            transaction.put(WeatherPageViewModelMeta.id, id);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(WeatherPageViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder lead(String lead) {
            transaction.put(WeatherPageViewModelMeta.lead, lead);
            return this;
        }

        public TransactionBuilder channel(String channel) {
            transaction.put(WeatherPageViewModelMeta.channel, channel);
            return this;
        }

        public TransactionBuilder creationDate(String creationDate) {
            transaction.put(WeatherPageViewModelMeta.creationDate, creationDate);
            return this;
        }

        public TransactionBuilder modificationDate(String modificationDate) {
            transaction.put(WeatherPageViewModelMeta.modificationDate, modificationDate);
            return this;
        }

        public TransactionBuilder publicationDate(String publicationDate) {
            transaction.put(WeatherPageViewModelMeta.publicationDate, publicationDate);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(WeatherPageViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(WeatherPageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder sectionName(String sectionName) {
            transaction.put(WeatherPageViewModelMeta.sectionName, sectionName);
            return this;
        }

        public TransactionBuilder sectionImage(ImageComponent sectionImage) {
            transaction.put(WeatherPageViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public TransactionBuilder mainAuthor(AuthorViewModel mainAuthor) {
            transaction.put(WeatherPageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }

        /**
         * The list goes into the transaction as the given reference; no copy is made here.
         */
        public TransactionBuilder otherAuthors(List<AuthorViewModel> otherAuthors) {
            transaction.put(WeatherPageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }

        public TransactionBuilder visualHeader(HeaderViewModel visualHeader) {
            transaction.put(WeatherPageViewModelMeta.visualHeader, visualHeader);
            return this;
        }

        /**
         * Takes a boxed Boolean, so null can be put as well as true or false.
         */
        public TransactionBuilder hasVisualHeader(Boolean hasVisualHeader) {
            transaction.put(WeatherPageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }

        public TransactionBuilder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            transaction.put(WeatherPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }

        public TransactionBuilder visualFooter(MediaInfoViewModel visualFooter) {
            transaction.put(WeatherPageViewModelMeta.visualFooter, visualFooter);
            return this;
        }

        public TransactionBuilder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            transaction.put(WeatherPageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }

        public TransactionBuilder actions(List<ButtonComponent> actions) {
            transaction.put(WeatherPageViewModelMeta.actions, actions);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
            transaction.put(WeatherPageViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder slideshowButton(ButtonComponent slideshowButton) {
            transaction.put(WeatherPageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }

        public TransactionBuilder sponsoredMessage(String sponsoredMessage) {
            transaction.put(WeatherPageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }

        public TransactionBuilder contentType(ContentType contentType) {
            transaction.put(WeatherPageViewModelMeta.contentType, contentType);
            return this;
        }

        public TransactionBuilder calendarType(CalendarType calendarType) {
            transaction.put(WeatherPageViewModelMeta.calendarType, calendarType);
            return this;
        }

        public TransactionBuilder locale(String locale) {
            transaction.put(WeatherPageViewModelMeta.locale, locale);
            return this;
        }

        public TransactionBuilder adComponents(List<AdComponent> adComponents) {
            transaction.put(WeatherPageViewModelMeta.adComponents, adComponents);
            return this;
        }

        public TransactionBuilder inlineAdComponent(AdComponent inlineAdComponent) {
            transaction.put(WeatherPageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }

        public TransactionBuilder purchaseCallToAction(Component purchaseCallToAction) {
            transaction.put(WeatherPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }

        public TransactionBuilder badge(ImageComponent badge) {
            transaction.put(WeatherPageViewModelMeta.badge, badge);
            return this;
        }

        public TransactionBuilder metadata(MetadataViewModel metadata) {
            transaction.put(WeatherPageViewModelMeta.metadata, metadata);
            return this;
        }

        public TransactionBuilder closeAction(CloseAction closeAction) {
            transaction.put(WeatherPageViewModelMeta.closeAction, closeAction);
            return this;
        }

        /**
         * Commits every put made through this builder in a single FieldsTransaction.apply(). The
         * builder keeps its reference afterwards, and nothing here stops apply() from being called
         * twice.
         */
        public void apply() {
            transaction.apply();
        }
    }
}

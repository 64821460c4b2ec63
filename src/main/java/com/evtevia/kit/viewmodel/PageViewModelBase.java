/*
 * Keeps a page's content and presentation fields in an observable view model by sending every
 * read, write, observation and lifecycle call to one SimpleViewModel delegate. Each field is keyed
 * by a constant on PageViewModelMeta. The typed getters read one field each, and the typed setters
 * write one field per call. To write several fields in one commit, startTransaction wraps a
 * FieldsTransaction from updateFields in a fluent TransactionBuilder whose apply() commits it. The
 * static Builder does the same on a fresh instance and runs applyDefaults on that transaction just
 * before it commits, while Android data binding callbacks go to an adapter fed from observeAll()
 * on the same delegate.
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
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Field storage, observation, equality and hashing all come from the delegate below, so two
 * PageViewModelBase objects compare equal when their delegates do. Subclasses can change initial
 * values by overriding applyDefaults(FieldsTransaction).
 */
public class PageViewModelBase implements PageViewModel {
    /**
     * Holds all field values; every getter, setter, observe and lifecycle method below forwards to
     * it. It must stay declared before androidObservableAdapter, because Java runs field
     * initializers in declaration order and the adapter's initializer calls observeAll(), which
     * reads this field. If this field were declared later, the adapter would meet a null delegate
     * and construction would throw NullPointerException.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Links the delegate's all-fields observable to Android data binding, and receives this
     * instance along with the observeAll() stream. The add and remove property-changed callback
     * methods near the end of the class forward here.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Created once per instance with this and two flags whose meaning is defined by
     * PageViewModelMeta, then handed out by meta().
     */
    private final PageViewModelMeta _meta = new PageViewModelMeta(this, true, false);

    @Nonnull
    public PageViewModel validateNonnull() {
        List<String> nullNonNullFields = new ArrayList<>();
        if (!nullNonNullFields.isEmpty()) {
            // Joins the collected names with a comma and a space, so a list holding title and id
            // would give the message "Null nonnull fields: title, id".
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonNullFields, ", "));
        }
        return this;
    }

    @Override
    public PageViewModelMeta meta() {
        // Returns the same object on every call, the one built when the instance was constructed.
        return _meta;
    }

    @Override
    public int hashCode() {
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
     * Synchronized on this instance, as cancel() is, so the two never run at once on the same view
     * model; the other forwarding methods take no lock here. applyDefaults(), startTransaction()
     * and the Builder all open their transactions through this method.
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
    public boolean equals(Object obj) {
        // The identity check returns early and skips the delegate comparison when an instance is
        // compared with itself.
        if (this == obj) {
            return true;
        }

        // Uses instanceof rather than a class comparison, so a subclass instance can equal a plain
        // PageViewModelBase when their delegates are equal. A null obj fails this test and yields
        // false.
        if (!(obj instanceof PageViewModelBase)) {
            return false;
        }

        PageViewModelBase that = (PageViewModelBase) obj;
        return simpleViewModelDelegate.equals(that.simpleViewModelDelegate);
    }

    @Override
    public Component getRootComponent() {
        // Reads whatever the delegate holds under the matching PageViewModelMeta key. Every getter
        // below follows this pattern with its own key.
        return getField(PageViewModelMeta.rootComponent);
    }

    @Override
    public String getId() {
        return getField(PageViewModelMeta.id);
    }

    @Override
    public String getTitle() {
        return getField(PageViewModelMeta.title);
    }

    @Override
    public String getLead() {
        return getField(PageViewModelMeta.lead);
    }

    @Override
    public String getChannel() {
        return getField(PageViewModelMeta.channel);
    }

    @Override
    public String getCreationDate() {
        return getField(PageViewModelMeta.creationDate);
    }

    @Override
    public String getModificationDate() {
        return getField(PageViewModelMeta.modificationDate);
    }

    @Override
    public String getPublicationDate() {
        return getField(PageViewModelMeta.publicationDate);
    }

    @Override
    public String getTemplateName() {
        return getField(PageViewModelMeta.templateName);
    }

    @Override
    public ComponentRGBColor getSectionColor() {
        return getField(PageViewModelMeta.sectionColor);
    }

    @Override
    public String getSectionName() {
        return getField(PageViewModelMeta.sectionName);
    }

    @Override
    public ImageComponent getSectionImage() {
        return getField(PageViewModelMeta.sectionImage);
    }

    @Override
    public AuthorViewModel getMainAuthor() {
        return getField(PageViewModelMeta.mainAuthor);
    }

    @Override
    public List<AuthorViewModel> getOtherAuthors() {
        return getField(PageViewModelMeta.otherAuthors);
    }

    @Override
    public HeaderViewModel getVisualHeader() {
        return getField(PageViewModelMeta.visualHeader);
    }

    @Override
    public Boolean hasVisualHeader() {
        // Hands back the boxed Boolean as stored, so code that unboxes it directly, as in if
        // (hasVisualHeader()), throws NullPointerException when the stored value is null; the same
        // holds for hasVisualPlaceholder().
        return getField(PageViewModelMeta.hasVisualHeader);
    }

    @Override
    public Boolean hasVisualPlaceholder() {
        return getField(PageViewModelMeta.hasVisualPlaceholder);
    }

    @Override
    public MediaInfoViewModel getVisualFooter() {
        return getField(PageViewModelMeta.visualFooter);
    }

    @Override
    public List<ChapterViewModel> getChapterViewModels() {
        return getField(PageViewModelMeta.chapterViewModels);
    }

    @Override
    public List<ButtonComponent> actions() {
        // Named without the get prefix, as sponsoredMessage() is, but it reads its field the same
        // way as the other getters.
        return getField(PageViewModelMeta.actions);
    }

    @Override
    public SlideshowViewModel getSlideshow() {
        return getField(PageViewModelMeta.slideshow);
    }

    @Override
    public ButtonComponent getSlideshowButton() {
        return getField(PageViewModelMeta.slideshowButton);
    }

    @Override
    public String sponsoredMessage() {
        return getField(PageViewModelMeta.sponsoredMessage);
    }

    @Override
    public ContentType getContentType() {
        return getField(PageViewModelMeta.contentType);
    }

    @Override
    public CalendarType getCalendarType() {
        return getField(PageViewModelMeta.calendarType);
    }

    @Override
    public String getLocale() {
        return getField(PageViewModelMeta.locale);
    }

    @Override
    public List<AdComponent> getAdComponents() {
        return getField(PageViewModelMeta.adComponents);
    }

    @Override
    public AdComponent getInlineAdComponent() {
        return getField(PageViewModelMeta.inlineAdComponent);
    }

    @Override
    public Component getPurchaseCallToAction() {
        return getField(PageViewModelMeta.purchaseCallToAction);
    }

    @Override
    public ImageComponent getBadge() {
        return getField(PageViewModelMeta.badge);
    }

    @Override
    public MetadataViewModel getMetadata() {
        return getField(PageViewModelMeta.metadata);
    }

    @Override
    public CloseAction getCloseAction() {
        return getField(PageViewModelMeta.closeAction);
    }

    public void setRootComponent(Component rootComponent) {
        // Each setter writes one field through updateField. To change several fields through a
        // single apply(), use startTransaction() and its builder instead.
        updateField(PageViewModelMeta.rootComponent, rootComponent);
    }

    public void setId(String id) {
        updateField(PageViewModelMeta.id, id);
    }

    public void setTitle(String title) {
        updateField(PageViewModelMeta.title, title);
    }

    public void setLead(String lead) {
        updateField(PageViewModelMeta.lead, lead);
    }

    public void setChannel(String channel) {
        updateField(PageViewModelMeta.channel, channel);
    }

    public void setCreationDate(String creationDate) {
        updateField(PageViewModelMeta.creationDate, creationDate);
    }

    public void setModificationDate(String modificationDate) {
        updateField(PageViewModelMeta.modificationDate, modificationDate);
    }

    public void setPublicationDate(String publicationDate) {
        updateField(PageViewModelMeta.publicationDate, publicationDate);
    }

    public void setTemplateName(String templateName) {
        updateField(PageViewModelMeta.templateName, templateName);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(PageViewModelMeta.sectionColor, sectionColor);
    }

    public void setSectionName(String sectionName) {
        updateField(PageViewModelMeta.sectionName, sectionName);
    }

    public void setSectionImage(ImageComponent sectionImage) {
        updateField(PageViewModelMeta.sectionImage, sectionImage);
    }

    public void setMainAuthor(AuthorViewModel mainAuthor) {
        updateField(PageViewModelMeta.mainAuthor, mainAuthor);
    }

    public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
        updateField(PageViewModelMeta.otherAuthors, otherAuthors);
    }

    public void setVisualHeader(HeaderViewModel visualHeader) {
        updateField(PageViewModelMeta.visualHeader, visualHeader);
    }

    public void setHasVisualHeader(Boolean hasVisualHeader) {
        // Takes a boxed Boolean, so null can be passed and is forwarded to updateField unchanged.
        updateField(PageViewModelMeta.hasVisualHeader, hasVisualHeader);
    }

    public void setHasVisualPlaceholder(Boolean hasVisualPlaceholder) {
        updateField(PageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
    }

    public void setVisualFooter(MediaInfoViewModel visualFooter) {
        updateField(PageViewModelMeta.visualFooter, visualFooter);
    }

    public void setChapterViewModels(List<ChapterViewModel> chapterViewModels) {
        updateField(PageViewModelMeta.chapterViewModels, chapterViewModels);
    }

    public void setActions(List<ButtonComponent> actions) {
        updateField(PageViewModelMeta.actions, actions);
    }

    public void setSlideshow(SlideshowViewModel slideshow) {
        updateField(PageViewModelMeta.slideshow, slideshow);
    }

    public void setSlideshowButton(ButtonComponent slideshowButton) {
        updateField(PageViewModelMeta.slideshowButton, slideshowButton);
    }

    public void setSponsoredMessage(String sponsoredMessage) {
        updateField(PageViewModelMeta.sponsoredMessage, sponsoredMessage);
    }

    public void setContentType(ContentType contentType) {
        updateField(PageViewModelMeta.contentType, contentType);
    }

    public void setCalendarType(CalendarType calendarType) {
        updateField(PageViewModelMeta.calendarType, calendarType);
    }

    public void setLocale(String locale) {
        updateField(PageViewModelMeta.locale, locale);
    }

    public void setAdComponents(List<AdComponent> adComponents) {
        updateField(PageViewModelMeta.adComponents, adComponents);
    }

    public void setInlineAdComponent(AdComponent inlineAdComponent) {
        updateField(PageViewModelMeta.inlineAdComponent, inlineAdComponent);
    }

    public void setPurchaseCallToAction(Component purchaseCallToAction) {
        updateField(PageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
    }

    public void setBadge(ImageComponent badge) {
        updateField(PageViewModelMeta.badge, badge);
    }

    public void setMetadata(MetadataViewModel metadata) {
        updateField(PageViewModelMeta.metadata, metadata);
    }

    public void setCloseAction(CloseAction closeAction) {
        updateField(PageViewModelMeta.closeAction, closeAction);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Android data binding registers here. The callback is held by the adapter that was built
        // from observeAll(), not by the delegate directly.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Forwards to the same adapter instance that received the matching add call.
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    public PageViewModelBase applyDefaults() {
        // Opens a transaction, lets the overridable hook below put values into it, and then
        // applies it. The method returns this so it can be chained right after construction; on
        // the base class the hook puts nothing.
        FieldsTransaction transaction = updateFields();
        applyDefaults(transaction);
        // The hook only puts values into the transaction, and this call is what commits them.
        transaction.apply();

        return this;
    }

    public TransactionBuilder startTransaction() {
        // Opens a new transaction on every call and wraps it. Nothing is committed until the
        // returned builder's apply() runs, so startTransaction().title("A").lead("B").apply()
        // writes both fields through a single apply().
        return new TransactionBuilder(updateFields());
    }

    /**
     * Hook for subclasses, empty in this class. Both applyDefaults() and Builder.build() call it
     * with a transaction that has not yet been applied, so overrides should only put values and
     * leave applying to the caller.
     */
    public void applyDefaults(FieldsTransaction fields) {

    }

    @Nonnull
    public static Builder builder() {
        // Each call returns a new Builder, which creates its own view model instance right away.
        return new Builder();
    }

    /**
     * Fluent wrapper over one FieldsTransaction on an existing view model. Each method puts one
     * field and returns the same builder, and the values stay in the transaction until apply() is
     * called.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        /**
         * Package-private, so code outside this package gets a builder only through
         * startTransaction().
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this._transaction = transaction;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            this._transaction.put(PageViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public TransactionBuilder id(String id) {
            this._transaction.put(PageViewModelMeta.id, id);
            return this;
        }

        public TransactionBuilder title(String title) {
            this._transaction.put(PageViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder lead(String lead) {
            this._transaction.put(PageViewModelMeta.lead, lead);
            return this;
        }

        public TransactionBuilder channel(String channel) {
            this._transaction.put(PageViewModelMeta.channel, channel);
            return this;
        }

        public TransactionBuilder creationDate(String creationDate) {
            this._transaction.put(PageViewModelMeta.creationDate, creationDate);
            return this;
        }

        public TransactionBuilder modificationDate(String modificationDate) {
            this._transaction.put(PageViewModelMeta.modificationDate, modificationDate);
            return this;
        }

        public TransactionBuilder publicationDate(String publicationDate) {
            this._transaction.put(PageViewModelMeta.publicationDate, publicationDate);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            this._transaction.put(PageViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            this._transaction.put(PageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder sectionName(String sectionName) {
            this._transaction.put(PageViewModelMeta.sectionName, sectionName);
            return this;
        }

        public TransactionBuilder sectionImage(ImageComponent sectionImage) {
            this._transaction.put(PageViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public TransactionBuilder mainAuthor(AuthorViewModel mainAuthor) {
            this._transaction.put(PageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }

        public TransactionBuilder otherAuthors(List<AuthorViewModel> otherAuthors) {
            this._transaction.put(PageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }

        public TransactionBuilder visualHeader(HeaderViewModel visualHeader) {
            this._transaction.put(PageViewModelMeta.visualHeader, visualHeader);
            return this;
        }

        public TransactionBuilder hasVisualHeader(Boolean hasVisualHeader) {
            this._transaction.put(PageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }

        public TransactionBuilder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            this._transaction.put(PageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }

        public TransactionBuilder visualFooter(MediaInfoViewModel visualFooter) {
            this._transaction.put(PageViewModelMeta.visualFooter, visualFooter);
            return this;
        }

        public TransactionBuilder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            this._transaction.put(PageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }

        public TransactionBuilder actions(List<ButtonComponent> actions) {
            this._transaction.put(PageViewModelMeta.actions, actions);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
            this._transaction.put(PageViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder slideshowButton(ButtonComponent slideshowButton) {
            this._transaction.put(PageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }

        public TransactionBuilder sponsoredMessage(String sponsoredMessage) {
            this._transaction.put(PageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }

        public TransactionBuilder contentType(ContentType contentType) {
            this._transaction.put(PageViewModelMeta.contentType, contentType);
            return this;
        }

        public TransactionBuilder calendarType(CalendarType calendarType) {
            this._transaction.put(PageViewModelMeta.calendarType, calendarType);
            return this;
        }

        public TransactionBuilder locale(String locale) {
            this._transaction.put(PageViewModelMeta.locale, locale);
            return this;
        }

        public TransactionBuilder adComponents(List<AdComponent> adComponents) {
            this._transaction.put(PageViewModelMeta.adComponents, adComponents);
            return this;
        }

        public TransactionBuilder inlineAdComponent(AdComponent inlineAdComponent) {
            this._transaction.put(PageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }

        public TransactionBuilder purchaseCallToAction(Component purchaseCallToAction) {
            this._transaction.put(PageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }

        public TransactionBuilder badge(ImageComponent badge) {
            this._transaction.put(PageViewModelMeta.badge, badge);
            return this;
        }

        public TransactionBuilder metadata(MetadataViewModel metadata) {
            this._transaction.put(PageViewModelMeta.metadata, metadata);
            return this;
        }

        public TransactionBuilder closeAction(CloseAction closeAction) {
            this._transaction.put(PageViewModelMeta.closeAction, closeAction);
            return this;
        }

        public void apply() {
            // Commits the wrapped transaction. Unlike Builder.build(), it does not run
            // applyDefaults, so no defaults are added at this step.
            this._transaction.apply();
        }
    }

    /**
     * Builds a new PageViewModelBase. The constructor creates the instance and opens its
     * transaction at once, the named methods put values into that transaction, and build() commits
     * them.
     */
    public static class Builder {
        private final PageViewModelBase _instance;
        private final FieldsTransaction _transaction;

        Builder() {
            // Always the base class, so the applyDefaults hook that build() calls is the empty
            // base version and adds no values.
            this._instance = new PageViewModelBase();
            // Opened before any field is put, so every call on this builder lands in this one
            // transaction.
            this._transaction = _instance.updateFields();
        }

        public Builder rootComponent(Component rootComponent) {
            // Uses the same keys as the setters and TransactionBuilder, and each method returns
            // this builder for chaining, as in builder().id("p1").title("T").build().
            this._transaction.put(PageViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public Builder id(String id) {
            this._transaction.put(PageViewModelMeta.id, id);
            return this;
        }

        public Builder title(String title) {
            this._transaction.put(PageViewModelMeta.title, title);
            return this;
        }

        public Builder lead(String lead) {
            this._transaction.put(PageViewModelMeta.lead, lead);
            return this;
        }

        public Builder channel(String channel) {
            this._transaction.put(PageViewModelMeta.channel, channel);
            return this;
        }

        public Builder creationDate(String creationDate) {
            this._transaction.put(PageViewModelMeta.creationDate, creationDate);
            return this;
        }

        public Builder modificationDate(String modificationDate) {
            this._transaction.put(PageViewModelMeta.modificationDate, modificationDate);
            return this;
        }

        public Builder publicationDate(String publicationDate) {
            this._transaction.put(PageViewModelMeta.publicationDate, publicationDate);
            return this;
        }

        public Builder templateName(String templateName) {
            this._transaction.put(PageViewModelMeta.templateName, templateName);
            return this;
        }

        public Builder sectionColor(ComponentRGBColor sectionColor) {
            this._transaction.put(PageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public Builder sectionName(String sectionName) {
            this._transaction.put(PageViewModelMeta.sectionName, sectionName);
            return this;
        }

        public Builder sectionImage(ImageComponent sectionImage) {
            this._transaction.put(PageViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public Builder mainAuthor(AuthorViewModel mainAuthor) {
            this._transaction.put(PageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }

        public Builder otherAuthors(List<AuthorViewModel> otherAuthors) {
            this._transaction.put(PageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }

        public Builder visualHeader(HeaderViewModel visualHeader) {
            this._transaction.put(PageViewModelMeta.visualHeader, visualHeader);
            return this;
        }

        public Builder hasVisualHeader(Boolean hasVisualHeader) {
            this._transaction.put(PageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }

        public Builder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            this._transaction.put(PageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }

        public Builder visualFooter(MediaInfoViewModel visualFooter) {
            this._transaction.put(PageViewModelMeta.visualFooter, visualFooter);
            return this;
        }

        public Builder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            this._transaction.put(PageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }

        public Builder actions(List<ButtonComponent> actions) {
            this._transaction.put(PageViewModelMeta.actions, actions);
            return this;
        }

        public Builder slideshow(SlideshowViewModel slideshow) {
            this._transaction.put(PageViewModelMeta.slideshow, slideshow);
            return this;
        }

        public Builder slideshowButton(ButtonComponent slideshowButton) {
            this._transaction.put(PageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }

        public Builder sponsoredMessage(String sponsoredMessage) {
            this._transaction.put(PageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }

        public Builder contentType(ContentType contentType) {
            this._transaction.put(PageViewModelMeta.contentType, contentType);
            return this;
        }

        public Builder calendarType(CalendarType calendarType) {
            this._transaction.put(PageViewModelMeta.calendarType, calendarType);
            return this;
        }

        public Builder locale(String locale) {
            this._transaction.put(PageViewModelMeta.locale, locale);
            return this;
        }

        public Builder adComponents(List<AdComponent> adComponents) {
            this._transaction.put(PageViewModelMeta.adComponents, adComponents);
            return this;
        }

        public Builder inlineAdComponent(AdComponent inlineAdComponent) {
            this._transaction.put(PageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }

        public Builder purchaseCallToAction(Component purchaseCallToAction) {
            this._transaction.put(PageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }

        public Builder badge(ImageComponent badge) {
            this._transaction.put(PageViewModelMeta.badge, badge);
            return this;
        }

        public Builder metadata(MetadataViewModel metadata) {
            this._transaction.put(PageViewModelMeta.metadata, metadata);
            return this;
        }

        public Builder closeAction(CloseAction closeAction) {
            this._transaction.put(PageViewModelMeta.closeAction, closeAction);
            return this;
        }

        @Nonnull
        public PageViewModelBase build() {
            // Runs after every value the caller put, into the same transaction. For a key set both
            // by the caller and by the hook, FieldsTransaction.put decides which value remains.
            this._instance.applyDefaults(_transaction);
            // Commits the caller's values and any defaults in one apply. The builder keeps
            // references to both the instance and the transaction, so a second build() call reruns
            // the hook and apply on that same transaction and returns the same instance.
            this._transaction.apply();
            return this._instance;
        }
    }
}

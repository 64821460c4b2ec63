/*
 * Keeps a dossier page's content as named fields of one SimpleViewModel: identity and dates as
 * strings, section details, authors, visual header and footer, chapters, action buttons,
 * slideshows, ads, purchase call to action, badge, metadata and close action, plus the root
 * component. Each getter reads its field through getField and each setter writes one field through
 * updateField, both keyed by the DossierPageViewModelMeta constant. Several fields change together
 * through a TransactionBuilder over one FieldsTransaction, finished by apply(), and
 * applyDefaults() runs a subclass hook inside such a transaction. Observation and lifecycle calls
 * forward to the delegate, and Android data binding callbacks go to an adapter over its
 * observeAll().
 */
package com.evtevia.kit.viewmodel;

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
import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.List;

/**
 * Typed getters, setters and transaction builders over the DossierPageViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class DossierPageViewModelBase implements PageViewModel {
    /**
     * Single store for every page field; getters, setters, observables, transactions and lifecycle
     * calls in this class all go through it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Built with this before the constructor body runs but after the delegate and adapter above
     * are set; the flags true and false go to SCRATCHBaseModelMeta as they stand.
     */
    private final DossierPageViewModelMeta _meta = new DossierPageViewModelMeta(this, true, false);

    @Override
    public DossierPageViewModelMeta meta() {
        // Returns the one meta object created with this instance on every call.
        return _meta;
    }

    @Override
    public int hashCode() {
        // Hashes the delegate alone, which keeps it consistent with equals(), whose test also
        // compares only the delegates.
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Same object, or any DossierPageViewModelBase (subclasses included) whose delegate equals
        // this one's; a PageViewModel of another class is never equal.
        return this == other || (other instanceof DossierPageViewModelBase && simpleViewModelDelegate.equals(((DossierPageViewModelBase) other).simpleViewModelDelegate));
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        // observeOne, observe and observeAll hand back the delegate's observables without mapping
        // or filtering them.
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
     * Synchronized on this instance, as is cancel(), so those two never run at once on one object;
     * getters, setters and observe calls take no lock.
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
        // Generic in T, so the key's type fixes the return type; each typed getter below is this
        // call with one constant.
        return simpleViewModelDelegate.getField(field);
    }

    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    @Override
    public final void attach() {
        // attach() and detach() are final; a subclass adds behaviour by registering runnables
        // through setAttachRunnable and setDetachRunnable, which the delegate receives.
        simpleViewModelDelegate.attach();
    }

    @Override
    public final void detach() {
        simpleViewModelDelegate.detach();
    }

    public void setAttachRunnable(Runnable runnable) {
        // Keeps no copy here; the runnable is passed straight to the delegate.
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    public void setDetachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        // Returns the delegate's own subscription manager, not one owned by this class.
        return simpleViewModelDelegate.subscriptionManager();
    }

    public List<SelectableArticleViewModel> getSelectableArticles() {
        // Getters return whatever getField yields for the matching DossierPageViewModelMeta key;
        // list getters return that stored reference, not a copy made here.
        return getField(DossierPageViewModelMeta.selectableArticles);
    }

    public LinearComponent getArticleContainer() {
        return getField(DossierPageViewModelMeta.articleContainer);
    }

    public SwipeablePageComponent dossierSlideshow() {
        // Named without the get prefix, as are actions(), sponsoredMessage(), hasVisualHeader()
        // and hasVisualPlaceholder(); their setters still use the set prefix, for example
        // setDossierSlideshow.
        return getField(DossierPageViewModelMeta.dossierSlideshow);
    }

    public Component getRootComponent() {
        return getField(DossierPageViewModelMeta.rootComponent);
    }

    public String getId() {
        return getField(DossierPageViewModelMeta.id);
    }

    public String getTitle() {
        // title and lead are separate String fields; this class does not build one from the other.
        return getField(DossierPageViewModelMeta.title);
    }

    public String getLead() {
        return getField(DossierPageViewModelMeta.lead);
    }

    public String getChannel() {
        return getField(DossierPageViewModelMeta.channel);
    }

    public String getCreationDate() {
        // The three dates are typed String, so this class does no parsing or formatting; they are
        // returned as stored.
        return getField(DossierPageViewModelMeta.creationDate);
    }

    public String getModificationDate() {
        return getField(DossierPageViewModelMeta.modificationDate);
    }

    public String getPublicationDate() {
        return getField(DossierPageViewModelMeta.publicationDate);
    }

    public String getTemplateName() {
        return getField(DossierPageViewModelMeta.templateName);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(DossierPageViewModelMeta.sectionColor);
    }

    public String getSectionName() {
        return getField(DossierPageViewModelMeta.sectionName);
    }

    public ImageComponent getSectionImage() {
        return getField(DossierPageViewModelMeta.sectionImage);
    }

    public AuthorViewModel getMainAuthor() {
        // mainAuthor is a single AuthorViewModel and otherAuthors a separate list; the page keeps
        // them as two independent fields.
        return getField(DossierPageViewModelMeta.mainAuthor);
    }

    public List<AuthorViewModel> getOtherAuthors() {
        return getField(DossierPageViewModelMeta.otherAuthors);
    }

    public HeaderViewModel getVisualHeader() {
        // visualHeader holds the header model, while hasVisualHeader and hasVisualPlaceholder are
        // separate flags; nothing in this class keeps the flags in step with the model.
        return getField(DossierPageViewModelMeta.visualHeader);
    }

    public Boolean hasVisualHeader() {
        // Returns a boxed Boolean, so a caller that unboxes it into boolean gets a
        // NullPointerException whenever the stored value is null.
        return getField(DossierPageViewModelMeta.hasVisualHeader);
    }

    public Boolean hasVisualPlaceholder() {
        return getField(DossierPageViewModelMeta.hasVisualPlaceholder);
    }

    public MediaInfoViewModel getVisualFooter() {
        return getField(DossierPageViewModelMeta.visualFooter);
    }

    public List<ChapterViewModel> getChapterViewModels() {
        return getField(DossierPageViewModelMeta.chapterViewModels);
    }

    public List<ButtonComponent> actions() {
        return getField(DossierPageViewModelMeta.actions);
    }

    public SlideshowViewModel getSlideshow() {
        // slideshow is a SlideshowViewModel, dossierSlideshow a SwipeablePageComponent and
        // slideshowButton a ButtonComponent; they are three distinct fields.
        return getField(DossierPageViewModelMeta.slideshow);
    }

    public ButtonComponent getSlideshowButton() {
        return getField(DossierPageViewModelMeta.slideshowButton);
    }

    public String sponsoredMessage() {
        return getField(DossierPageViewModelMeta.sponsoredMessage);
    }

    public ContentType getContentType() {
        // ContentType and CalendarType are stored as given; this class does not derive one from
        // the other or from locale.
        return getField(DossierPageViewModelMeta.contentType);
    }

    public CalendarType getCalendarType() {
        return getField(DossierPageViewModelMeta.calendarType);
    }

    public String getLocale() {
        // locale is a plain String; no Locale object is created or checked here.
        return getField(DossierPageViewModelMeta.locale);
    }

    public List<AdComponent> getAdComponents() {
        // adComponents holds the list of ads, while inlineAdComponent is a separate single field;
        // setting one does not touch the other.
        return getField(DossierPageViewModelMeta.adComponents);
    }

    public AdComponent getInlineAdComponent() {
        return getField(DossierPageViewModelMeta.inlineAdComponent);
    }

    public Component getPurchaseCallToAction() {
        return getField(DossierPageViewModelMeta.purchaseCallToAction);
    }

    public ImageComponent getBadge() {
        // badge is an ImageComponent distinct from sectionImage; both are read through the same
        // getField path.
        return getField(DossierPageViewModelMeta.badge);
    }

    public MetadataViewModel getMetadata() {
        // Returns a MetadataViewModel, a nested view model stored as a field value of this one.
        return getField(DossierPageViewModelMeta.metadata);
    }

    public CloseAction getCloseAction() {
        // closeAction is a CloseAction from the impl package, stored and returned like any other
        // field value.
        return getField(DossierPageViewModelMeta.closeAction);
    }

    public void setSelectableArticles(List<SelectableArticleViewModel> selectableArticles) {
        // Setters write one field each through updateField with no transaction of their own; list
        // arguments are passed on as the same reference.
        updateField(DossierPageViewModelMeta.selectableArticles, selectableArticles);
    }

    public void setArticleContainer(LinearComponent articleContainer) {
        updateField(DossierPageViewModelMeta.articleContainer, articleContainer);
    }

    public void setDossierSlideshow(SwipeablePageComponent dossierSlideshow) {
        updateField(DossierPageViewModelMeta.dossierSlideshow, dossierSlideshow);
    }

    public void setRootComponent(Component rootComponent) {
        // Replacing the root component is a single-field write like the others; to change it
        // together with related fields, use startTransaction().
        updateField(DossierPageViewModelMeta.rootComponent, rootComponent);
    }

    public void setId(String id) {
        updateField(DossierPageViewModelMeta.id, id);
    }

    public void setTitle(String title) {
        updateField(DossierPageViewModelMeta.title, title);
    }

    public void setLead(String lead) {
        updateField(DossierPageViewModelMeta.lead, lead);
    }

    public void setChannel(String channel) {
        // channel is set independently of sectionName and sectionColor; callers that change them
        // together should use startTransaction().
        updateField(DossierPageViewModelMeta.channel, channel);
    }

    public void setCreationDate(String creationDate) {
        updateField(DossierPageViewModelMeta.creationDate, creationDate);
    }

    public void setModificationDate(String modificationDate) {
        updateField(DossierPageViewModelMeta.modificationDate, modificationDate);
    }

    public void setPublicationDate(String publicationDate) {
        updateField(DossierPageViewModelMeta.publicationDate, publicationDate);
    }

    public void setTemplateName(String templateName) {
        updateField(DossierPageViewModelMeta.templateName, templateName);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(DossierPageViewModelMeta.sectionColor, sectionColor);
    }

    public void setSectionName(String sectionName) {
        updateField(DossierPageViewModelMeta.sectionName, sectionName);
    }

    public void setSectionImage(ImageComponent sectionImage) {
        updateField(DossierPageViewModelMeta.sectionImage, sectionImage);
    }

    public void setMainAuthor(AuthorViewModel mainAuthor) {
        updateField(DossierPageViewModelMeta.mainAuthor, mainAuthor);
    }

    public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
        updateField(DossierPageViewModelMeta.otherAuthors, otherAuthors);
    }

    public void setVisualHeader(HeaderViewModel visualHeader) {
        updateField(DossierPageViewModelMeta.visualHeader, visualHeader);
    }

    public void setHasVisualHeader(Boolean hasVisualHeader) {
        // Takes a boxed Boolean, so null passes through to updateField like any other value.
        updateField(DossierPageViewModelMeta.hasVisualHeader, hasVisualHeader);
    }

    public void setHasVisualPlaceholder(Boolean hasVisualPlaceholder) {
        updateField(DossierPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
    }

    public void setVisualFooter(MediaInfoViewModel visualFooter) {
        updateField(DossierPageViewModelMeta.visualFooter, visualFooter);
    }

    public void setChapterViewModels(List<ChapterViewModel> chapterViewModels) {
        updateField(DossierPageViewModelMeta.chapterViewModels, chapterViewModels);
    }

    public void setActions(List<ButtonComponent> actions) {
        updateField(DossierPageViewModelMeta.actions, actions);
    }

    public void setSlideshow(SlideshowViewModel slideshow) {
        updateField(DossierPageViewModelMeta.slideshow, slideshow);
    }

    public void setSlideshowButton(ButtonComponent slideshowButton) {
        updateField(DossierPageViewModelMeta.slideshowButton, slideshowButton);
    }

    public void setSponsoredMessage(String sponsoredMessage) {
        updateField(DossierPageViewModelMeta.sponsoredMessage, sponsoredMessage);
    }

    public void setContentType(ContentType contentType) {
        // Takes the enum value as given and passes it to updateField unchanged.
        updateField(DossierPageViewModelMeta.contentType, contentType);
    }

    public void setCalendarType(CalendarType calendarType) {
        updateField(DossierPageViewModelMeta.calendarType, calendarType);
    }

    public void setLocale(String locale) {
        updateField(DossierPageViewModelMeta.locale, locale);
    }

    public void setAdComponents(List<AdComponent> adComponents) {
        // Replaces the whole ad list field with the new reference; the ads inside are not merged
        // with the previous list here.
        updateField(DossierPageViewModelMeta.adComponents, adComponents);
    }

    public void setInlineAdComponent(AdComponent inlineAdComponent) {
        updateField(DossierPageViewModelMeta.inlineAdComponent, inlineAdComponent);
    }

    public void setPurchaseCallToAction(Component purchaseCallToAction) {
        // purchaseCallToAction accepts any Component, so the caller chooses its concrete type.
        updateField(DossierPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
    }

    public void setBadge(ImageComponent badge) {
        updateField(DossierPageViewModelMeta.badge, badge);
    }

    public void setMetadata(MetadataViewModel metadata) {
        updateField(DossierPageViewModelMeta.metadata, metadata);
    }

    public void setCloseAction(CloseAction closeAction) {
        // The last setter; each setter from setSelectableArticles on matches one getter above and
        // one builder method below.
        updateField(DossierPageViewModelMeta.closeAction, closeAction);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Data binding callbacks are registered on the adapter built over the delegate's
        // observeAll(), not on the delegate.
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

    public DossierPageViewModelBase applyDefaults() {
        // The hook must put its defaults into this transaction before apply(), so all of them go
        // through one apply; the method returns this so it can open a call chain.
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        // For example startTransaction().title("T").lead("L").hasVisualHeader(true).apply() puts
        // three fields into one FieldsTransaction and applies them together, while setTitle and
        // setLead would be two separate updateField calls.
        return new TransactionBuilder(updateFields());
    }

    /**
     * Chainable wrapper over exactly one FieldsTransaction; the constructor is package-private, so
     * code outside this package gets a builder only from startTransaction().
     */
    public static class TransactionBuilder {
        /**
         * Fixed at construction; every method of this builder puts into it.
         */
        private final FieldsTransaction transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this.transaction = transaction;
        }

        public TransactionBuilder selectableArticles(List<SelectableArticleViewModel> selectableArticles) {
            // Each builder method only puts into the transaction and returns this; nothing here
            // calls apply() on the transaction except apply().
            transaction.put(DossierPageViewModelMeta.selectableArticles, selectableArticles);
            return this;
        }

        public TransactionBuilder articleContainer(LinearComponent articleContainer) {
            // articleContainer is a LinearComponent, distinct from rootComponent; the builder sets
            // each only when its own method is called.
            transaction.put(DossierPageViewModelMeta.articleContainer, articleContainer);
            return this;
        }

        public TransactionBuilder dossierSlideshow(SwipeablePageComponent dossierSlideshow) {
            transaction.put(DossierPageViewModelMeta.dossierSlideshow, dossierSlideshow);
            return this;
        }

        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(DossierPageViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public TransactionBuilder id(String id) {
            // Fields not named in a chain are not put into the transaction by this builder.
            transaction.put(DossierPageViewModelMeta.id, id);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(DossierPageViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder lead(String lead) {
            transaction.put(DossierPageViewModelMeta.lead, lead);
            return this;
        }

        public TransactionBuilder channel(String channel) {
            transaction.put(DossierPageViewModelMeta.channel, channel);
            return this;
        }

        public TransactionBuilder creationDate(String creationDate) {
            transaction.put(DossierPageViewModelMeta.creationDate, creationDate);
            return this;
        }

        public TransactionBuilder modificationDate(String modificationDate) {
            transaction.put(DossierPageViewModelMeta.modificationDate, modificationDate);
            return this;
        }

        public TransactionBuilder publicationDate(String publicationDate) {
            transaction.put(DossierPageViewModelMeta.publicationDate, publicationDate);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(DossierPageViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(DossierPageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder sectionName(String sectionName) {
            transaction.put(DossierPageViewModelMeta.sectionName, sectionName);
            return this;
        }

        public TransactionBuilder sectionImage(ImageComponent sectionImage) {
            transaction.put(DossierPageViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public TransactionBuilder mainAuthor(AuthorViewModel mainAuthor) {
            transaction.put(DossierPageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }

        public TransactionBuilder otherAuthors(List<AuthorViewModel> otherAuthors) {
            transaction.put(DossierPageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }

        public TransactionBuilder visualHeader(HeaderViewModel visualHeader) {
            transaction.put(DossierPageViewModelMeta.visualHeader, visualHeader);
            return this;
        }

        public TransactionBuilder hasVisualHeader(Boolean hasVisualHeader) {
            // Boxed Boolean here as well, so null is put into the transaction unchanged.
            transaction.put(DossierPageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }

        public TransactionBuilder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            transaction.put(DossierPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }

        public TransactionBuilder visualFooter(MediaInfoViewModel visualFooter) {
            transaction.put(DossierPageViewModelMeta.visualFooter, visualFooter);
            return this;
        }

        public TransactionBuilder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            transaction.put(DossierPageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }

        public TransactionBuilder actions(List<ButtonComponent> actions) {
            // Same reference handling as setActions: the list object itself is put.
            transaction.put(DossierPageViewModelMeta.actions, actions);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
            transaction.put(DossierPageViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder slideshowButton(ButtonComponent slideshowButton) {
            transaction.put(DossierPageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }

        public TransactionBuilder sponsoredMessage(String sponsoredMessage) {
            transaction.put(DossierPageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }

        public TransactionBuilder contentType(ContentType contentType) {
            transaction.put(DossierPageViewModelMeta.contentType, contentType);
            return this;
        }

        public TransactionBuilder calendarType(CalendarType calendarType) {
            transaction.put(DossierPageViewModelMeta.calendarType, calendarType);
            return this;
        }

        public TransactionBuilder locale(String locale) {
            transaction.put(DossierPageViewModelMeta.locale, locale);
            return this;
        }

        public TransactionBuilder adComponents(List<AdComponent> adComponents) {
            // The list reference is put as given; the builder makes no copy.
            transaction.put(DossierPageViewModelMeta.adComponents, adComponents);
            return this;
        }

        public TransactionBuilder inlineAdComponent(AdComponent inlineAdComponent) {
            transaction.put(DossierPageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }

        public TransactionBuilder purchaseCallToAction(Component purchaseCallToAction) {
            transaction.put(DossierPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }

        public TransactionBuilder badge(ImageComponent badge) {
            transaction.put(DossierPageViewModelMeta.badge, badge);
            return this;
        }

        public TransactionBuilder metadata(MetadataViewModel metadata) {
            transaction.put(DossierPageViewModelMeta.metadata, metadata);
            return this;
        }

        public TransactionBuilder closeAction(CloseAction closeAction) {
            // Like every builder method, returns this so apply() can follow directly.
            transaction.put(DossierPageViewModelMeta.closeAction, closeAction);
            return this;
        }

        public void apply() {
            // Ends the chain with one call to the transaction's apply(), covering every put made
            // through this builder.
            transaction.apply();
        }
    }
}

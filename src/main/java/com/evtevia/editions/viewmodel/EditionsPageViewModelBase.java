/*
 * Implements PageViewModel by forwarding to one SimpleViewModel: field reads, writes, observation,
 * lifecycle and equality all go to the delegate. The typed getters are reads of PageViewModelMeta
 * keys from it. Android data-binding callbacks are registered on an adapter built from this
 * instance and observeAll(). Subclasses add their own Meta through meta() and write through
 * updateFields() or updateField().
 */
package com.evtevia.editions.viewmodel;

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
import com.evtevia.kit.viewmodel.PageViewModelMeta;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.List;

/**
 * The page fields shared by the editions' custom page view models (CrosswordPageViewModelBase,
 * SohoStatsPageViewModelBase): state lives in a SimpleViewModel delegate, keyed by field name, so
 * the page fields of PageViewModelMeta are the same as those of each page's own Meta.
 */
public abstract class EditionsPageViewModelBase implements PageViewModel {
    /**
     * The only state holder; every other member reads or writes through it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    // Declared below the delegate: observeAll() reads it.
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());

    /**
     * Uses the delegate's hash so that it agrees with equals(), which also compares only the
     * delegates.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * The concrete class is not checked, so instances of two different subclasses are equal
     * whenever their delegates compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof EditionsPageViewModelBase && simpleViewModelDelegate.equals(((EditionsPageViewModelBase) obj).simpleViewModelDelegate));
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    /**
     * Also called during field initialisation to build the adapter, before any subclass
     * constructor runs, so a subclass override would see its own fields still unset.
     */
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this instance, as cancel() is, so opening a transaction and cancelling never
     * run at once; the other forwarding methods take no lock.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        // Single-field write outside a transaction; use updateFields() to change several fields
        // together.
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
     * Final, as detach() is, so subclasses cannot hook attach or detach; those calls go straight
     * to the delegate.
     */
    @Override
    public final void attach() {
        simpleViewModelDelegate.attach();
    }

    @Override
    public final void detach() {
        simpleViewModelDelegate.detach();
    }

    /**
     * Exposes the delegate's subscription manager so that subscriptions made by subclasses can be
     * registered with it.
     */
    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    /**
     * Callbacks are held by the adapter, not by the delegate; the adapter was built over
     * observeAll(), so it is fed by every field.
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
     * The only typed setter here; other page fields are written through updateField() or a
     * subclass transaction.
     */
    public void setRootComponent(Component rootComponent) {
        updateField(PageViewModelMeta.rootComponent, rootComponent);
    }

    /**
     * This getter and each one after it is a plain read of one PageViewModelMeta key from the
     * delegate, with no default applied.
     */
    @Override
    public Component getRootComponent() {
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

    /**
     * Boolean rather than boolean: the value is returned as the delegate stores it, so callers
     * must allow for null.
     */
    @Override
    public Boolean hasVisualHeader() {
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
    public CloseAction getCloseAction() {
        return getField(PageViewModelMeta.closeAction);
    }

    @Override
    public List<ButtonComponent> actions() {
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

    /**
     * This field is separate from the adComponents list; nothing here derives one from the other.
     */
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

    /**
     * Last of the PageViewModelMeta reads. A new page field needs a getter here and, if subclasses
     * write it, a matching transaction setter.
     */
    @Override
    public MetadataViewModel getMetadata() {
        return getField(PageViewModelMeta.metadata);
    }
}

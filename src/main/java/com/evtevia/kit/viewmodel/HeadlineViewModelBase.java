/*
 * Holds a headline screen's view-model state as typed fields inside a private SimpleViewModel,
 * with each field keyed by a static constant on HeadlineViewModelMeta. Each getter reads one key
 * through getField and each setter writes one key through updateField. Observation, lifecycle,
 * cancellation, equality and hashing are all forwarded to that same delegate. Android data-binding
 * callbacks go to an adapter built from this instance and the delegate's observeAll() stream.
 * Batched writes use a FieldsTransaction from updateFields(): Builder fills one for a new instance
 * and applies it in build(), TransactionBuilder fills one for an existing instance and applies it
 * in apply(), and applyDefaults() runs the default hook in a transaction of its own.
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
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Implements HeadlineViewModel by composition: every interface method either forwards to the
 * private SimpleViewModel or reads from it through a meta key, so field values live in that
 * delegate and not in fields of this class.
 */
public class HeadlineViewModelBase implements HeadlineViewModel {
  /**
   * Must stay declared above androidObservableAdapter. Instance field initializers run in textual
   * order, and the adapter's initializer calls observeAll(), which dereferences this field; if the
   * order were swapped it would still be null and construction would throw NullPointerException.
   */
  private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
  /**
   * Built while the object is being constructed, from this instance and the delegate's
   * observeAll() stream. Only the two property-callback methods near the end of the class use it,
   * so it is the single point where Android data binding meets the field model.
   */
  private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());

  /**
   * Per-instance metadata, returned unchanged by every call to meta() because the field is final.
   * The field keys used by the getters and setters are reached as HeadlineViewModelMeta.x through
   * the class name, so they are static and shared by all instances.
   */
  private final HeadlineViewModelMeta _meta = new HeadlineViewModelMeta(this, true, false);

  @Nonnull
  public HeadlineViewModel validateNonnull() {
    List<FieldInterface<?>> nullFields = new ArrayList<>();
    if (!nullFields.isEmpty()) {
      throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
    }
    return this;
  }

  /**
   * Puts nothing into the transaction here. It is public and not final, so a subclass can override
   * it to put default values, and applyDefaults() and Builder.build() both pass their pending
   * transaction to it before applying that transaction.
   */
  public void applyDefaults(FieldsTransaction fields) {
  }

  @Override
  public HeadlineViewModelMeta meta() {
    return _meta;
  }

  /**
   * Hashes only the delegate, matching equals below, which also compares only the delegates. Two
   * instances whose delegates are equal therefore produce the same hash, as the hashCode contract
   * requires.
   */
  @Override
  public int hashCode() {
    return simpleViewModelDelegate.hashCode();
  }

  /**
   * Returns the delegate's observable for one key. The type parameter T comes from the
   * FieldInterface, so a subscriber receives values of the same type that the matching getter
   * returns.
   */
  @Override
  public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
    return simpleViewModelDelegate.observeOne(field);
  }

  @Override
  public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
    return simpleViewModelDelegate.observe(fields);
  }

  /**
   * Not final, yet it is also called from the androidObservableAdapter field initializer. A
   * subclass override would therefore run before the subclass's own fields are initialized, so an
   * override must not rely on them.
   */
  @Override
  public SCRATCHObservable<Fields> observeAll() {
    return simpleViewModelDelegate.observeAll();
  }

  /**
   * Synchronized on this instance, as cancel() is, so on the same object these two calls never run
   * at the same time. The transaction it returns is what applyDefaults(), startTransaction() and
   * the Builder constructor all work with.
   */
  public synchronized FieldsTransaction updateFields() {
    return simpleViewModelDelegate.updateFields();
  }

  public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
    simpleViewModelDelegate.cancelAndReplaceField(field, value);
  }

  /**
   * This single-field write is what every setX method below uses, so each setter makes its own
   * delegate call. Values meant to change together belong in one transaction from
   * startTransaction() rather than in a run of setter calls.
   */
  @Override
  public <T> void updateField(FieldInterface<T> field, T value) {
    simpleViewModelDelegate.updateField(field, value);
  }

  /**
   * This single-field read is what every getter uses. T is inferred from the key, so a getter
   * compiles only while its meta key's value type can be assigned to the getter's declared return
   * type; changing a key's type in HeadlineViewModelMeta breaks the getter, the setter and both
   * builder methods for that key.
   */
  @Override
  public <T> T getField(FieldInterface<T> field) {
    return simpleViewModelDelegate.getField(field);
  }

  @Override
  public synchronized void cancel() {
    simpleViewModelDelegate.cancel();
  }

  /**
   * Final, so a subclass cannot replace attach() or detach(). Work that should run on these events
   * is handed to the delegate through setAttachRunnable and setDetachRunnable below.
   */
  @Override
  final public void attach() {
    simpleViewModelDelegate.attach();
  }

  @Override
  final public void detach() {
    simpleViewModelDelegate.detach();
  }

  /**
   * Passes the runnable straight to the delegate; this class keeps no copy. Whether a second call
   * replaces the first runnable is decided by SimpleViewModel.
   */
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
   * Compares only the delegates, mirroring hashCode. Because the instanceof test also accepts
   * subclasses, a subclass instance and a base instance whose delegates are equal compare as equal
   * in both directions.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) { return true; }
    if (!(obj instanceof HeadlineViewModelBase)) { return false; }
    HeadlineViewModelBase rhs = (HeadlineViewModelBase) obj;
    return simpleViewModelDelegate.equals(rhs.simpleViewModelDelegate);
  }

  /**
   * Returns the string stored under the key exactly as it was put. Nothing here parses it, so its
   * format is whatever the setter or builder supplied.
   */
  @Override
  public String mediaDate() {
    return getField(HeadlineViewModelMeta.mediaDate);
  }

  @Override
  public String getName() {
    return getField(HeadlineViewModelMeta.name);
  }

  /**
   * mainLogo and grayscaleLogo are two independent keys of the same type, so setting one never
   * fills or changes the other.
   */
  @Override
  public ImageResources mainLogo() {
    return getField(HeadlineViewModelMeta.mainLogo);
  }

  @Override
  public ImageResources grayscaleLogo() {
    return getField(HeadlineViewModelMeta.grayscaleLogo);
  }

  /**
   * mainPage and page1 to page4 are five separate keys holding the same type. Nothing in this
   * class links them or keeps them in order, so each one is set and read on its own.
   */
  @Override
  public HeadlinePageViewModel getMainPage() {
    return getField(HeadlineViewModelMeta.mainPage);
  }

  @Override
  public HeadlinePageViewModel getPage1() {
    return getField(HeadlineViewModelMeta.page1);
  }

  @Override
  public HeadlinePageViewModel getPage2() {
    return getField(HeadlineViewModelMeta.page2);
  }

  @Override
  public HeadlinePageViewModel getPage3() {
    return getField(HeadlineViewModelMeta.page3);
  }

  @Override
  public HeadlinePageViewModel getPage4() {
    return getField(HeadlineViewModelMeta.page4);
  }

  @Override
  public Component getRootComponent() {
    return getField(HeadlineViewModelMeta.rootComponent);
  }

  @Override
  public String getId() {
    return getField(HeadlineViewModelMeta.id);
  }

  @Override
  public String getTitle() {
    return getField(HeadlineViewModelMeta.title);
  }

  @Override
  public String getLead() {
    return getField(HeadlineViewModelMeta.lead);
  }

  @Override
  public String getChannel() {
    return getField(HeadlineViewModelMeta.channel);
  }

  /**
   * The creation, modification and publication dates are plain strings, like mediaDate. No parsing
   * and no check of their order happens here, so a modification date earlier than the creation
   * date is stored as given.
   */
  @Override
  public String getCreationDate() {
    return getField(HeadlineViewModelMeta.creationDate);
  }

  @Override
  public String getModificationDate() {
    return getField(HeadlineViewModelMeta.modificationDate);
  }

  @Override
  public String getPublicationDate() {
    return getField(HeadlineViewModelMeta.publicationDate);
  }

  @Override
  public String getTemplateName() {
    return getField(HeadlineViewModelMeta.templateName);
  }

  /**
   * Section color, name and image are three separate keys of different types. Setting one of them
   * leaves the other two as they were.
   */
  @Override
  public ComponentRGBColor getSectionColor() {
    return getField(HeadlineViewModelMeta.sectionColor);
  }

  @Override
  public String getSectionName() {
    return getField(HeadlineViewModelMeta.sectionName);
  }

  @Override
  public ImageComponent getSectionImage() {
    return getField(HeadlineViewModelMeta.sectionImage);
  }

  @Override
  public AuthorViewModel getMainAuthor() {
    return getField(HeadlineViewModelMeta.mainAuthor);
  }

  /**
   * The list under otherAuthors and the single value under mainAuthor are separate keys. Nothing
   * here removes the main author from this list or adds it, so callers decide whether the two
   * overlap.
   */
  @Override
  public List<AuthorViewModel> getOtherAuthors() {
    return getField(HeadlineViewModelMeta.otherAuthors);
  }

  @Override
  public HeaderViewModel getVisualHeader() {
    return getField(HeadlineViewModelMeta.visualHeader);
  }

  /**
   * Returns a boxed Boolean. If the stored value is null, a caller that unboxes it into a
   * primitive boolean, for example in an if condition, gets a NullPointerException;
   * hasVisualPlaceholder below behaves the same way.
   */
  @Override
  public Boolean hasVisualHeader() {
    return getField(HeadlineViewModelMeta.hasVisualHeader);
  }

  @Override
  public Boolean hasVisualPlaceholder() {
    return getField(HeadlineViewModelMeta.hasVisualPlaceholder);
  }

  @Override
  public MediaInfoViewModel getVisualFooter() {
    return getField(HeadlineViewModelMeta.visualFooter);
  }

  @Override
  public List<ChapterViewModel> getChapterViewModels() {
    return getField(HeadlineViewModelMeta.chapterViewModels);
  }

  @Override
  public List<ButtonComponent> actions() {
    return getField(HeadlineViewModelMeta.actions);
  }

  /**
   * The slideshow and its button are independent keys, so a button can be stored without a
   * slideshow and the reverse. The getters do not check that the two agree.
   */
  @Override
  public SlideshowViewModel getSlideshow() {
    return getField(HeadlineViewModelMeta.slideshow);
  }

  @Override
  public ButtonComponent getSlideshowButton() {
    return getField(HeadlineViewModelMeta.slideshowButton);
  }

  @Override
  public String sponsoredMessage() {
    return getField(HeadlineViewModelMeta.sponsoredMessage);
  }

  @Override
  public ContentType getContentType() {
    return getField(HeadlineViewModelMeta.contentType);
  }

  @Override
  public CalendarType getCalendarType() {
    return getField(HeadlineViewModelMeta.calendarType);
  }

  @Override
  public String getLocale() {
    return getField(HeadlineViewModelMeta.locale);
  }

  /**
   * The ad list and the inline ad are two different keys. The inline ad is not taken from the list
   * here, so both have to be set.
   */
  @Override
  public List<AdComponent> getAdComponents() {
    return getField(HeadlineViewModelMeta.adComponents);
  }

  @Override
  public AdComponent getInlineAdComponent() {
    return getField(HeadlineViewModelMeta.inlineAdComponent);
  }

  @Override
  public Component getPurchaseCallToAction() {
    return getField(HeadlineViewModelMeta.purchaseCallToAction);
  }

  @Override
  public ImageComponent getBadge() {
    return getField(HeadlineViewModelMeta.badge);
  }

  @Override
  public MetadataViewModel getMetadata() {
    return getField(HeadlineViewModelMeta.metadata);
  }

  @Override
  public CloseAction getCloseAction() {
    return getField(HeadlineViewModelMeta.closeAction);
  }

  /**
   * Each setter writes exactly one key through updateField, using the same key its getter reads.
   * If a key in HeadlineViewModelMeta is renamed or retyped, the getter, the setter and the
   * Builder and TransactionBuilder methods for it all have to change together.
   */
  public void setMediaDate(String mediaDate) {
    updateField(HeadlineViewModelMeta.mediaDate, mediaDate);
  }

  public void setName(String name) {
    updateField(HeadlineViewModelMeta.name, name);
  }

  public void setMainLogo(ImageResources mainLogo) {
    updateField(HeadlineViewModelMeta.mainLogo, mainLogo);
  }

  public void setGrayscaleLogo(ImageResources grayscaleLogo) {
    updateField(HeadlineViewModelMeta.grayscaleLogo, grayscaleLogo);
  }

  public void setMainPage(HeadlinePageViewModel mainPage) {
    updateField(HeadlineViewModelMeta.mainPage, mainPage);
  }

  public void setPage1(HeadlinePageViewModel page1) {
    updateField(HeadlineViewModelMeta.page1, page1);
  }

  public void setPage2(HeadlinePageViewModel page2) {
    updateField(HeadlineViewModelMeta.page2, page2);
  }

  public void setPage3(HeadlinePageViewModel page3) {
    updateField(HeadlineViewModelMeta.page3, page3);
  }

  public void setPage4(HeadlinePageViewModel page4) {
    updateField(HeadlineViewModelMeta.page4, page4);
  }

  public void setRootComponent(Component rootComponent) {
    updateField(HeadlineViewModelMeta.rootComponent, rootComponent);
  }

  public void setId(String id) {
    updateField(HeadlineViewModelMeta.id, id);
  }

  public void setTitle(String title) {
    updateField(HeadlineViewModelMeta.title, title);
  }

  public void setLead(String lead) {
    updateField(HeadlineViewModelMeta.lead, lead);
  }

  public void setChannel(String channel) {
    updateField(HeadlineViewModelMeta.channel, channel);
  }

  public void setCreationDate(String creationDate) {
    updateField(HeadlineViewModelMeta.creationDate, creationDate);
  }

  public void setModificationDate(String modificationDate) {
    updateField(HeadlineViewModelMeta.modificationDate, modificationDate);
  }

  public void setPublicationDate(String publicationDate) {
    updateField(HeadlineViewModelMeta.publicationDate, publicationDate);
  }

  public void setTemplateName(String templateName) {
    updateField(HeadlineViewModelMeta.templateName, templateName);
  }

  public void setSectionColor(ComponentRGBColor sectionColor) {
    updateField(HeadlineViewModelMeta.sectionColor, sectionColor);
  }

  public void setSectionName(String sectionName) {
    updateField(HeadlineViewModelMeta.sectionName, sectionName);
  }

  public void setSectionImage(ImageComponent sectionImage) {
    updateField(HeadlineViewModelMeta.sectionImage, sectionImage);
  }

  public void setMainAuthor(AuthorViewModel mainAuthor) {
    updateField(HeadlineViewModelMeta.mainAuthor, mainAuthor);
  }

  public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
    updateField(HeadlineViewModelMeta.otherAuthors, otherAuthors);
  }

  public void setVisualHeader(HeaderViewModel visualHeader) {
    updateField(HeadlineViewModelMeta.visualHeader, visualHeader);
  }

  /**
   * The parameter is a boxed Boolean, so the compiler lets null through to updateField, and a
   * later unboxing read of the getter would then throw.
   */
  public void setHasVisualHeader(Boolean hasVisualHeader) {
    updateField(HeadlineViewModelMeta.hasVisualHeader, hasVisualHeader);
  }

  public void setHasVisualPlaceholder(Boolean hasVisualPlaceholder) {
    updateField(HeadlineViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
  }

  public void setVisualFooter(MediaInfoViewModel visualFooter) {
    updateField(HeadlineViewModelMeta.visualFooter, visualFooter);
  }

  /**
   * Like the other list setters, this passes the caller's List reference to updateField as it is.
   * This method makes no copy of its own.
   */
  public void setChapterViewModels(List<ChapterViewModel> chapterViewModels) {
    updateField(HeadlineViewModelMeta.chapterViewModels, chapterViewModels);
  }

  public void setActions(List<ButtonComponent> actions) {
    updateField(HeadlineViewModelMeta.actions, actions);
  }

  public void setSlideshow(SlideshowViewModel slideshow) {
    updateField(HeadlineViewModelMeta.slideshow, slideshow);
  }

  public void setSlideshowButton(ButtonComponent slideshowButton) {
    updateField(HeadlineViewModelMeta.slideshowButton, slideshowButton);
  }

  public void setSponsoredMessage(String sponsoredMessage) {
    updateField(HeadlineViewModelMeta.sponsoredMessage, sponsoredMessage);
  }

  public void setContentType(ContentType contentType) {
    updateField(HeadlineViewModelMeta.contentType, contentType);
  }

  public void setCalendarType(CalendarType calendarType) {
    updateField(HeadlineViewModelMeta.calendarType, calendarType);
  }

  public void setLocale(String locale) {
    updateField(HeadlineViewModelMeta.locale, locale);
  }

  public void setAdComponents(List<AdComponent> adComponents) {
    updateField(HeadlineViewModelMeta.adComponents, adComponents);
  }

  public void setInlineAdComponent(AdComponent inlineAdComponent) {
    updateField(HeadlineViewModelMeta.inlineAdComponent, inlineAdComponent);
  }

  public void setPurchaseCallToAction(Component purchaseCallToAction) {
    updateField(HeadlineViewModelMeta.purchaseCallToAction, purchaseCallToAction);
  }

  public void setBadge(ImageComponent badge) {
    updateField(HeadlineViewModelMeta.badge, badge);
  }

  public void setMetadata(MetadataViewModel metadata) {
    updateField(HeadlineViewModelMeta.metadata, metadata);
  }

  public void setCloseAction(CloseAction closeAction) {
    updateField(HeadlineViewModelMeta.closeAction, closeAction);
  }

  /**
   * Registers the data-binding callback on the adapter and not on the delegate. That adapter was
   * created from observeAll() when this instance was constructed.
   */
  @Override
  public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
    androidObservableAdapter.addOnPropertyChangedCallback(onPropertyChangedCallback);
  }

  @Override
  public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
    // Removal goes to the same adapter, so a callback added through addOnPropertyChangedCallback
    // has to be removed through this method.
    androidObservableAdapter.removeOnPropertyChangedCallback(onPropertyChangedCallback);
  }

  /*
   * Apply defaults
   */
  public HeadlineViewModelBase applyDefaults() {
    // Opens one transaction, lets the overridable hook put default values into it, and then
    // applies it once. Returning this allows chaining on a newly constructed instance.
    FieldsTransaction fields = updateFields();
    applyDefaults(fields);
    fields.apply();
    return this;
  }

  /*
   * Start transaction
   */
  public TransactionBuilder startTransaction() {
    // The transaction is opened here, at once, and passed to the TransactionBuilder. The caller
    // has to finish with TransactionBuilder.apply(). Unlike applyDefaults() and Builder.build(),
    // this path never calls the default hook.
    return new TransactionBuilder(updateFields());
  }

  /*
   * Builder
   */
  @Nonnull
  public static Builder builder() {
    // Because the Builder constructor is package-private, this method is how code outside the
    // package gets a Builder.
    return new Builder();
  }

  public static class Builder {
    /**
     * Created once per Builder and returned by build(). Calling build() a second time returns this
     * same object, not a new one.
     */
    private final HeadlineViewModelBase _instance;

    /**
     * Opened on _instance in the constructor and shared by every builder method, so put values
     * collect here until build() applies them.
     */
    private final FieldsTransaction _transaction;

    /**
     * The instance and its transaction are created together, so the builder methods have an open
     * transaction to put values into from the first call.
     */
    Builder() {
      _instance = new HeadlineViewModelBase();
      _transaction = _instance.updateFields();
    }

    /**
     * Each builder method puts one key into the pending transaction and returns this for chaining.
     * Calling the same method twice puts the same key twice, and FieldsTransaction.put decides
     * which value is kept.
     */
    public Builder mediaDate(String mediaDate) {
      _transaction.put(HeadlineViewModelMeta.mediaDate, mediaDate);
      return this;
    }

    public Builder name(String name) {
      _transaction.put(HeadlineViewModelMeta.name, name);
      return this;
    }

    public Builder mainLogo(ImageResources mainLogo) {
      _transaction.put(HeadlineViewModelMeta.mainLogo, mainLogo);
      return this;
    }

    public Builder grayscaleLogo(ImageResources grayscaleLogo) {
      _transaction.put(HeadlineViewModelMeta.grayscaleLogo, grayscaleLogo);
      return this;
    }

    public Builder mainPage(HeadlinePageViewModel mainPage) {
      _transaction.put(HeadlineViewModelMeta.mainPage, mainPage);
      return this;
    }

    public Builder page1(HeadlinePageViewModel page1) {
      _transaction.put(HeadlineViewModelMeta.page1, page1);
      return this;
    }

    public Builder page2(HeadlinePageViewModel page2) {
      _transaction.put(HeadlineViewModelMeta.page2, page2);
      return this;
    }

    public Builder page3(HeadlinePageViewModel page3) {
      _transaction.put(HeadlineViewModelMeta.page3, page3);
      return this;
    }

    public Builder page4(HeadlinePageViewModel page4) {
      _transaction.put(HeadlineViewModelMeta.page4, page4);
      return this;
    }

    public Builder rootComponent(Component rootComponent) {
      _transaction.put(HeadlineViewModelMeta.rootComponent, rootComponent);
      return this;
    }

    public Builder id(String id) {
      _transaction.put(HeadlineViewModelMeta.id, id);
      return this;
    }

    public Builder title(String title) {
      _transaction.put(HeadlineViewModelMeta.title, title);
      return this;
    }

    public Builder lead(String lead) {
      _transaction.put(HeadlineViewModelMeta.lead, lead);
      return this;
    }

    public Builder channel(String channel) {
      _transaction.put(HeadlineViewModelMeta.channel, channel);
      return this;
    }

    public Builder creationDate(String creationDate) {
      _transaction.put(HeadlineViewModelMeta.creationDate, creationDate);
      return this;
    }

    public Builder modificationDate(String modificationDate) {
      _transaction.put(HeadlineViewModelMeta.modificationDate, modificationDate);
      return this;
    }

    public Builder publicationDate(String publicationDate) {
      _transaction.put(HeadlineViewModelMeta.publicationDate, publicationDate);
      return this;
    }

    public Builder templateName(String templateName) {
      _transaction.put(HeadlineViewModelMeta.templateName, templateName);
      return this;
    }

    public Builder sectionColor(ComponentRGBColor sectionColor) {
      _transaction.put(HeadlineViewModelMeta.sectionColor, sectionColor);
      return this;
    }

    public Builder sectionName(String sectionName) {
      _transaction.put(HeadlineViewModelMeta.sectionName, sectionName);
      return this;
    }

    public Builder sectionImage(ImageComponent sectionImage) {
      _transaction.put(HeadlineViewModelMeta.sectionImage, sectionImage);
      return this;
    }

    public Builder mainAuthor(AuthorViewModel mainAuthor) {
      _transaction.put(HeadlineViewModelMeta.mainAuthor, mainAuthor);
      return this;
    }

    public Builder otherAuthors(List<AuthorViewModel> otherAuthors) {
      _transaction.put(HeadlineViewModelMeta.otherAuthors, otherAuthors);
      return this;
    }

    public Builder visualHeader(HeaderViewModel visualHeader) {
      _transaction.put(HeadlineViewModelMeta.visualHeader, visualHeader);
      return this;
    }

    /**
     * Takes a boxed Boolean like the setter does, so null compiles here too and ends up in the
     * transaction as it is.
     */
    public Builder hasVisualHeader(Boolean hasVisualHeader) {
      _transaction.put(HeadlineViewModelMeta.hasVisualHeader, hasVisualHeader);
      return this;
    }

    public Builder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
      _transaction.put(HeadlineViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
      return this;
    }

    public Builder visualFooter(MediaInfoViewModel visualFooter) {
      _transaction.put(HeadlineViewModelMeta.visualFooter, visualFooter);
      return this;
    }

    public Builder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
      _transaction.put(HeadlineViewModelMeta.chapterViewModels, chapterViewModels);
      return this;
    }

    public Builder actions(List<ButtonComponent> actions) {
      _transaction.put(HeadlineViewModelMeta.actions, actions);
      return this;
    }

    public Builder slideshow(SlideshowViewModel slideshow) {
      _transaction.put(HeadlineViewModelMeta.slideshow, slideshow);
      return this;
    }

    public Builder slideshowButton(ButtonComponent slideshowButton) {
      _transaction.put(HeadlineViewModelMeta.slideshowButton, slideshowButton);
      return this;
    }

    public Builder sponsoredMessage(String sponsoredMessage) {
      _transaction.put(HeadlineViewModelMeta.sponsoredMessage, sponsoredMessage);
      return this;
    }

    public Builder contentType(ContentType contentType) {
      _transaction.put(HeadlineViewModelMeta.contentType, contentType);
      return this;
    }

    public Builder calendarType(CalendarType calendarType) {
      _transaction.put(HeadlineViewModelMeta.calendarType, calendarType);
      return this;
    }

    public Builder locale(String locale) {
      _transaction.put(HeadlineViewModelMeta.locale, locale);
      return this;
    }

    public Builder adComponents(List<AdComponent> adComponents) {
      _transaction.put(HeadlineViewModelMeta.adComponents, adComponents);
      return this;
    }

    public Builder inlineAdComponent(AdComponent inlineAdComponent) {
      _transaction.put(HeadlineViewModelMeta.inlineAdComponent, inlineAdComponent);
      return this;
    }

    public Builder purchaseCallToAction(Component purchaseCallToAction) {
      _transaction.put(HeadlineViewModelMeta.purchaseCallToAction, purchaseCallToAction);
      return this;
    }

    public Builder badge(ImageComponent badge) {
      _transaction.put(HeadlineViewModelMeta.badge, badge);
      return this;
    }

    public Builder metadata(MetadataViewModel metadata) {
      _transaction.put(HeadlineViewModelMeta.metadata, metadata);
      return this;
    }

    public Builder closeAction(CloseAction closeAction) {
      _transaction.put(HeadlineViewModelMeta.closeAction, closeAction);
      return this;
    }

    /*
     * Apply defaults and the collected fields, then return the instance
     */
    @Nonnull
    public HeadlineViewModelBase build() {
      // Defaults are put into the same transaction after the caller's values, so both are handed
      // over in the single apply() that follows. Where the hook puts a key the caller already set,
      // the transaction's put rules decide which value is kept.
      _instance.applyDefaults(_transaction);
      _transaction.apply();
      return _instance;
    }
  }

  /*
   * Transaction builder
   */
  public static class TransactionBuilder {
    /**
     * Supplied by the caller, normally startTransaction() on an existing instance. This builder
     * calls apply() on it only from its own apply() method.
     */
    private final FieldsTransaction _transaction;

    /**
     * Package-private, so outside this package a TransactionBuilder can be obtained only from
     * startTransaction().
     */
    TransactionBuilder(FieldsTransaction transaction) {
      _transaction = transaction;
    }


    /**
     * Each method here mirrors the Builder method of the same name, but it writes into an existing
     * instance's transaction, and the chain ends in apply() rather than build().
     */
    public TransactionBuilder mediaDate(String mediaDate) {
      _transaction.put(HeadlineViewModelMeta.mediaDate, mediaDate);
      return this;
    }

    public TransactionBuilder name(String name) {
      _transaction.put(HeadlineViewModelMeta.name, name);
      return this;
    }

    public TransactionBuilder mainLogo(ImageResources mainLogo) {
      _transaction.put(HeadlineViewModelMeta.mainLogo, mainLogo);
      return this;
    }

    public TransactionBuilder grayscaleLogo(ImageResources grayscaleLogo) {
      _transaction.put(HeadlineViewModelMeta.grayscaleLogo, grayscaleLogo);
      return this;
    }

    public TransactionBuilder mainPage(HeadlinePageViewModel mainPage) {
      _transaction.put(HeadlineViewModelMeta.mainPage, mainPage);
      return this;
    }

    public TransactionBuilder page1(HeadlinePageViewModel page1) {
      _transaction.put(HeadlineViewModelMeta.page1, page1);
      return this;
    }

    public TransactionBuilder page2(HeadlinePageViewModel page2) {
      _transaction.put(HeadlineViewModelMeta.page2, page2);
      return this;
    }

    public TransactionBuilder page3(HeadlinePageViewModel page3) {
      _transaction.put(HeadlineViewModelMeta.page3, page3);
      return this;
    }

    public TransactionBuilder page4(HeadlinePageViewModel page4) {
      _transaction.put(HeadlineViewModelMeta.page4, page4);
      return this;
    }

    public TransactionBuilder rootComponent(Component rootComponent) {
      _transaction.put(HeadlineViewModelMeta.rootComponent, rootComponent);
      return this;
    }

    public TransactionBuilder id(String id) {
      _transaction.put(HeadlineViewModelMeta.id, id);
      return this;
    }

    public TransactionBuilder title(String title) {
      _transaction.put(HeadlineViewModelMeta.title, title);
      return this;
    }

    public TransactionBuilder lead(String lead) {
      _transaction.put(HeadlineViewModelMeta.lead, lead);
      return this;
    }

    public TransactionBuilder channel(String channel) {
      _transaction.put(HeadlineViewModelMeta.channel, channel);
      return this;
    }

    public TransactionBuilder creationDate(String creationDate) {
      _transaction.put(HeadlineViewModelMeta.creationDate, creationDate);
      return this;
    }

    public TransactionBuilder modificationDate(String modificationDate) {
      _transaction.put(HeadlineViewModelMeta.modificationDate, modificationDate);
      return this;
    }

    public TransactionBuilder publicationDate(String publicationDate) {
      _transaction.put(HeadlineViewModelMeta.publicationDate, publicationDate);
      return this;
    }

    public TransactionBuilder templateName(String templateName) {
      _transaction.put(HeadlineViewModelMeta.templateName, templateName);
      return this;
    }

    public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
      _transaction.put(HeadlineViewModelMeta.sectionColor, sectionColor);
      return this;
    }

    public TransactionBuilder sectionName(String sectionName) {
      _transaction.put(HeadlineViewModelMeta.sectionName, sectionName);
      return this;
    }

    public TransactionBuilder sectionImage(ImageComponent sectionImage) {
      _transaction.put(HeadlineViewModelMeta.sectionImage, sectionImage);
      return this;
    }

    public TransactionBuilder mainAuthor(AuthorViewModel mainAuthor) {
      _transaction.put(HeadlineViewModelMeta.mainAuthor, mainAuthor);
      return this;
    }

    public TransactionBuilder otherAuthors(List<AuthorViewModel> otherAuthors) {
      _transaction.put(HeadlineViewModelMeta.otherAuthors, otherAuthors);
      return this;
    }

    public TransactionBuilder visualHeader(HeaderViewModel visualHeader) {
      _transaction.put(HeadlineViewModelMeta.visualHeader, visualHeader);
      return this;
    }

    public TransactionBuilder hasVisualHeader(Boolean hasVisualHeader) {
      _transaction.put(HeadlineViewModelMeta.hasVisualHeader, hasVisualHeader);
      return this;
    }

    public TransactionBuilder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
      _transaction.put(HeadlineViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
      return this;
    }

    public TransactionBuilder visualFooter(MediaInfoViewModel visualFooter) {
      _transaction.put(HeadlineViewModelMeta.visualFooter, visualFooter);
      return this;
    }

    public TransactionBuilder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
      _transaction.put(HeadlineViewModelMeta.chapterViewModels, chapterViewModels);
      return this;
    }

    public TransactionBuilder actions(List<ButtonComponent> actions) {
      _transaction.put(HeadlineViewModelMeta.actions, actions);
      return this;
    }

    public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
      _transaction.put(HeadlineViewModelMeta.slideshow, slideshow);
      return this;
    }

    public TransactionBuilder slideshowButton(ButtonComponent slideshowButton) {
      _transaction.put(HeadlineViewModelMeta.slideshowButton, slideshowButton);
      return this;
    }

    public TransactionBuilder sponsoredMessage(String sponsoredMessage) {
      _transaction.put(HeadlineViewModelMeta.sponsoredMessage, sponsoredMessage);
      return this;
    }

    public TransactionBuilder contentType(ContentType contentType) {
      _transaction.put(HeadlineViewModelMeta.contentType, contentType);
      return this;
    }

    public TransactionBuilder calendarType(CalendarType calendarType) {
      _transaction.put(HeadlineViewModelMeta.calendarType, calendarType);
      return this;
    }

    public TransactionBuilder locale(String locale) {
      _transaction.put(HeadlineViewModelMeta.locale, locale);
      return this;
    }

    /**
     * Puts the caller's List reference into the transaction as it is, the same way setAdComponents
     * does.
     */
    public TransactionBuilder adComponents(List<AdComponent> adComponents) {
      _transaction.put(HeadlineViewModelMeta.adComponents, adComponents);
      return this;
    }

    public TransactionBuilder inlineAdComponent(AdComponent inlineAdComponent) {
      _transaction.put(HeadlineViewModelMeta.inlineAdComponent, inlineAdComponent);
      return this;
    }

    public TransactionBuilder purchaseCallToAction(Component purchaseCallToAction) {
      _transaction.put(HeadlineViewModelMeta.purchaseCallToAction, purchaseCallToAction);
      return this;
    }

    public TransactionBuilder badge(ImageComponent badge) {
      _transaction.put(HeadlineViewModelMeta.badge, badge);
      return this;
    }

    public TransactionBuilder metadata(MetadataViewModel metadata) {
      _transaction.put(HeadlineViewModelMeta.metadata, metadata);
      return this;
    }

    public TransactionBuilder closeAction(CloseAction closeAction) {
      _transaction.put(HeadlineViewModelMeta.closeAction, closeAction);
      return this;
    }

    /**
     * Hands the collected puts to FieldsTransaction.apply(), the same final step that
     * Builder.build() and applyDefaults() use, but without calling the default hook first. It
     * returns nothing, so the view model has to be kept by the caller that started the
     * transaction.
     */
    public void apply() {
      _transaction.apply();
    }
  };
}

/*
 * Gives typed access to every QuestionPageViewModelMeta field, storing all values, subscriptions
 * and attach state in one SimpleViewModel. Reads go through getField, and single writes through
 * updateField. startTransaction() collects several writes in one FieldsTransaction that takes
 * effect on apply(). Equality, observation, cancel and attach all pass to the same delegate, and
 * the data binding adapter is built over its observeAll() stream. Subclasses add values through
 * the applyDefaults hook.
 */
package com.evtevia.kit.viewmodel.question;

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
import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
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
 * Typed getters, setters and transaction builders over the QuestionPageViewModelMeta fields, all kept in one
 * SimpleViewModel.
 */
public class QuestionPageViewModelBase implements PageViewModel {
    /**
     * Holds every field value of this view model; each getter, setter, builder and lifecycle
     * method below ends up here.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built from observeAll(), which reads the delegate, so the delegate stays declared above.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    /**
     * Made once per instance with this as owner; meta() returns the same object on every call.
     */
    private final QuestionPageViewModelMeta _meta = new QuestionPageViewModelMeta(this, true, false);

    @Override
    public QuestionPageViewModelMeta meta() {
        return _meta;
    }

    /**
     * Hashes the delegate, so it agrees with equals, which also compares delegates.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    /**
     * Any QuestionPageViewModelBase, subclasses included, equals this one when the two delegates
     * are equal; the identity check answers first for the same object.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof QuestionPageViewModelBase && simpleViewModelDelegate.equals(((QuestionPageViewModelBase) other).simpleViewModelDelegate));
    }

    /**
     * The stream comes from the delegate, so it sees values written by setters,
     * cancelAndReplaceField and applied transactions alike.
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
     * Also called during field initialization to build androidObservableAdapter, before any
     * subclass constructor runs.
     */
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * The lock covers only creating the transaction; the puts and the apply() made on it later run
     * outside it.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    /**
     * Like updateField it writes one field through the delegate; the two differ only in the
     * delegate's own handling.
     */
    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        simpleViewModelDelegate.updateField(field, value);
    }

    @Override
    public <T> T getField(FieldInterface<T> field) {
        return simpleViewModelDelegate.getField(field);
    }

    /**
     * Uses the same monitor as updateFields, so a cancel and the creation of a transaction on this
     * object never overlap.
     */
    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

    /**
     * Final, with detach, so subclasses cannot override them; setAttachRunnable and
     * setDetachRunnable are the hooks for extra work.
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
     * The runnable is stored by the delegate, which decides when it runs.
     */
    public void setAttachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    public void setDetachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    /**
     * Subscriptions made for this view model register with this manager, which the delegate owns.
     */
    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    /**
     * Holds a List of ButtonComponent, a separate field from getAnswers, which holds
     * QuestionAnswerViewModel rows.
     */
    public List<ButtonComponent> getAnswerChoices() {
        return getField(QuestionPageViewModelMeta.answerChoices);
    }

    public String getQuestionTitle() {
        return getField(QuestionPageViewModelMeta.questionTitle);
    }

    /**
     * Boxed Integer; unboxing it to int throws NullPointerException when the field holds null. The
     * same holds for the other two container and label ids.
     */
    public Integer getButtonContainerId() {
        return getField(QuestionPageViewModelMeta.buttonContainerId);
    }

    public Integer getStatusLabelId() {
        return getField(QuestionPageViewModelMeta.statusLabelId);
    }

    public Integer getAnswerContainerId() {
        return getField(QuestionPageViewModelMeta.answerContainerId);
    }

    /**
     * Boxed Double, like the two alpha getters after it; unboxing a null field to double throws
     * NullPointerException.
     */
    public Double getStatusLabelAlpha() {
        return getField(QuestionPageViewModelMeta.statusLabelAlpha);
    }

    public Double getButtonContainerAlpha() {
        return getField(QuestionPageViewModelMeta.buttonContainerAlpha);
    }

    public Double getAnswerContainerAlpha() {
        return getField(QuestionPageViewModelMeta.answerContainerAlpha);
    }

    public LabelComponent getStatusLabel() {
        return getField(QuestionPageViewModelMeta.statusLabel);
    }

    public LinearComponent getAnswersHolder() {
        return getField(QuestionPageViewModelMeta.answersHolder);
    }

    /**
     * Boxed Boolean; using it directly in a condition throws NullPointerException when the field
     * holds null.
     */
    public Boolean displayAnswers() {
        return getField(QuestionPageViewModelMeta.displayAnswers);
    }

    /**
     * Read from the answers field, a separate key from answerChoices, so updating one leaves the
     * other as it was.
     */
    public List<QuestionAnswerViewModel> getAnswers() {
        return getField(QuestionPageViewModelMeta.answers);
    }

    /**
     * From here to getCloseAction the getters read each remaining key of
     * QuestionPageViewModelMeta, each by one getField call.
     */
    public Component getRootComponent() {
        return getField(QuestionPageViewModelMeta.rootComponent);
    }

    public String getId() {
        return getField(QuestionPageViewModelMeta.id);
    }

    public String getTitle() {
        return getField(QuestionPageViewModelMeta.title);
    }

    public String getLead() {
        return getField(QuestionPageViewModelMeta.lead);
    }

    public String getChannel() {
        return getField(QuestionPageViewModelMeta.channel);
    }

    /**
     * The three dates are stored and returned as plain strings; nothing here parses or formats
     * them.
     */
    public String getCreationDate() {
        return getField(QuestionPageViewModelMeta.creationDate);
    }

    public String getModificationDate() {
        return getField(QuestionPageViewModelMeta.modificationDate);
    }

    public String getPublicationDate() {
        return getField(QuestionPageViewModelMeta.publicationDate);
    }

    public String getTemplateName() {
        return getField(QuestionPageViewModelMeta.templateName);
    }

    public ComponentRGBColor getSectionColor() {
        return getField(QuestionPageViewModelMeta.sectionColor);
    }

    public String getSectionName() {
        return getField(QuestionPageViewModelMeta.sectionName);
    }

    public ImageComponent getSectionImage() {
        return getField(QuestionPageViewModelMeta.sectionImage);
    }

    public AuthorViewModel getMainAuthor() {
        return getField(QuestionPageViewModelMeta.mainAuthor);
    }

    public List<AuthorViewModel> getOtherAuthors() {
        return getField(QuestionPageViewModelMeta.otherAuthors);
    }

    public HeaderViewModel getVisualHeader() {
        return getField(QuestionPageViewModelMeta.visualHeader);
    }

    /**
     * Boxed Boolean like hasVisualPlaceholder below; a null field throws NullPointerException when
     * unboxed.
     */
    public Boolean hasVisualHeader() {
        return getField(QuestionPageViewModelMeta.hasVisualHeader);
    }

    public Boolean hasVisualPlaceholder() {
        return getField(QuestionPageViewModelMeta.hasVisualPlaceholder);
    }

    public MediaInfoViewModel getVisualFooter() {
        return getField(QuestionPageViewModelMeta.visualFooter);
    }

    public List<ChapterViewModel> getChapterViewModels() {
        return getField(QuestionPageViewModelMeta.chapterViewModels);
    }

    public List<ButtonComponent> actions() {
        return getField(QuestionPageViewModelMeta.actions);
    }

    public SlideshowViewModel getSlideshow() {
        return getField(QuestionPageViewModelMeta.slideshow);
    }

    public ButtonComponent getSlideshowButton() {
        return getField(QuestionPageViewModelMeta.slideshowButton);
    }

    public String sponsoredMessage() {
        return getField(QuestionPageViewModelMeta.sponsoredMessage);
    }

    public ContentType getContentType() {
        return getField(QuestionPageViewModelMeta.contentType);
    }

    public CalendarType getCalendarType() {
        return getField(QuestionPageViewModelMeta.calendarType);
    }

    public String getLocale() {
        return getField(QuestionPageViewModelMeta.locale);
    }

    /**
     * A list of ad components, held apart from the single inlineAdComponent field read just below.
     */
    public List<AdComponent> getAdComponents() {
        return getField(QuestionPageViewModelMeta.adComponents);
    }

    public AdComponent getInlineAdComponent() {
        return getField(QuestionPageViewModelMeta.inlineAdComponent);
    }

    public Component getPurchaseCallToAction() {
        return getField(QuestionPageViewModelMeta.purchaseCallToAction);
    }

    public ImageComponent getBadge() {
        return getField(QuestionPageViewModelMeta.badge);
    }

    public MetadataViewModel getMetadata() {
        return getField(QuestionPageViewModelMeta.metadata);
    }

    /**
     * Returns the CloseAction stored by setCloseAction or by the builder's closeAction.
     */
    public CloseAction getCloseAction() {
        return getField(QuestionPageViewModelMeta.closeAction);
    }

    /**
     * Each setter makes its own updateField call; writing several fields is therefore several
     * updates, while startTransaction groups them into one apply().
     */
    public void setAnswerChoices(List<ButtonComponent> answerChoices) {
        updateField(QuestionPageViewModelMeta.answerChoices, answerChoices);
    }

    public void setQuestionTitle(String questionTitle) {
        updateField(QuestionPageViewModelMeta.questionTitle, questionTitle);
    }

    /**
     * Takes a boxed Integer, so null can be stored, unlike with an int parameter.
     */
    public void setButtonContainerId(Integer buttonContainerId) {
        updateField(QuestionPageViewModelMeta.buttonContainerId, buttonContainerId);
    }

    public void setStatusLabelId(Integer statusLabelId) {
        updateField(QuestionPageViewModelMeta.statusLabelId, statusLabelId);
    }

    public void setAnswerContainerId(Integer answerContainerId) {
        updateField(QuestionPageViewModelMeta.answerContainerId, answerContainerId);
    }

    /**
     * Example: setStatusLabelAlpha(0.0) followed by setAnswerContainerAlpha(1.0) makes two
     * separate updates; the builder form puts both and applies them together.
     */
    public void setStatusLabelAlpha(Double statusLabelAlpha) {
        updateField(QuestionPageViewModelMeta.statusLabelAlpha, statusLabelAlpha);
    }

    public void setButtonContainerAlpha(Double buttonContainerAlpha) {
        updateField(QuestionPageViewModelMeta.buttonContainerAlpha, buttonContainerAlpha);
    }

    public void setAnswerContainerAlpha(Double answerContainerAlpha) {
        updateField(QuestionPageViewModelMeta.answerContainerAlpha, answerContainerAlpha);
    }

    public void setStatusLabel(LabelComponent statusLabel) {
        updateField(QuestionPageViewModelMeta.statusLabel, statusLabel);
    }

    public void setAnswersHolder(LinearComponent answersHolder) {
        updateField(QuestionPageViewModelMeta.answersHolder, answersHolder);
    }

    /**
     * Stores a boxed Boolean, which may be null; displayAnswers() then returns that null.
     */
    public void setDisplayAnswers(Boolean displayAnswers) {
        updateField(QuestionPageViewModelMeta.displayAnswers, displayAnswers);
    }

    public void setAnswers(List<QuestionAnswerViewModel> answers) {
        updateField(QuestionPageViewModelMeta.answers, answers);
    }

    /**
     * Writes the same key that getRootComponent reads and the builder's rootComponent puts.
     */
    public void setRootComponent(Component rootComponent) {
        updateField(QuestionPageViewModelMeta.rootComponent, rootComponent);
    }

    public void setId(String id) {
        updateField(QuestionPageViewModelMeta.id, id);
    }

    public void setTitle(String title) {
        updateField(QuestionPageViewModelMeta.title, title);
    }

    public void setLead(String lead) {
        updateField(QuestionPageViewModelMeta.lead, lead);
    }

    public void setChannel(String channel) {
        updateField(QuestionPageViewModelMeta.channel, channel);
    }

    /**
     * Stored as given; no date format is checked here, nor by the two date setters that follow.
     */
    public void setCreationDate(String creationDate) {
        updateField(QuestionPageViewModelMeta.creationDate, creationDate);
    }

    public void setModificationDate(String modificationDate) {
        updateField(QuestionPageViewModelMeta.modificationDate, modificationDate);
    }

    public void setPublicationDate(String publicationDate) {
        updateField(QuestionPageViewModelMeta.publicationDate, publicationDate);
    }

    public void setTemplateName(String templateName) {
        updateField(QuestionPageViewModelMeta.templateName, templateName);
    }

    public void setSectionColor(ComponentRGBColor sectionColor) {
        updateField(QuestionPageViewModelMeta.sectionColor, sectionColor);
    }

    public void setSectionName(String sectionName) {
        updateField(QuestionPageViewModelMeta.sectionName, sectionName);
    }

    public void setSectionImage(ImageComponent sectionImage) {
        updateField(QuestionPageViewModelMeta.sectionImage, sectionImage);
    }

    public void setMainAuthor(AuthorViewModel mainAuthor) {
        updateField(QuestionPageViewModelMeta.mainAuthor, mainAuthor);
    }

    public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
        updateField(QuestionPageViewModelMeta.otherAuthors, otherAuthors);
    }

    public void setVisualHeader(HeaderViewModel visualHeader) {
        updateField(QuestionPageViewModelMeta.visualHeader, visualHeader);
    }

    public void setHasVisualHeader(Boolean hasVisualHeader) {
        updateField(QuestionPageViewModelMeta.hasVisualHeader, hasVisualHeader);
    }

    public void setHasVisualPlaceholder(Boolean hasVisualPlaceholder) {
        updateField(QuestionPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
    }

    public void setVisualFooter(MediaInfoViewModel visualFooter) {
        updateField(QuestionPageViewModelMeta.visualFooter, visualFooter);
    }

    public void setChapterViewModels(List<ChapterViewModel> chapterViewModels) {
        updateField(QuestionPageViewModelMeta.chapterViewModels, chapterViewModels);
    }

    /**
     * Writes the actions key, distinct from answerChoices though both hold lists of
     * ButtonComponent.
     */
    public void setActions(List<ButtonComponent> actions) {
        updateField(QuestionPageViewModelMeta.actions, actions);
    }

    public void setSlideshow(SlideshowViewModel slideshow) {
        updateField(QuestionPageViewModelMeta.slideshow, slideshow);
    }

    public void setSlideshowButton(ButtonComponent slideshowButton) {
        updateField(QuestionPageViewModelMeta.slideshowButton, slideshowButton);
    }

    public void setSponsoredMessage(String sponsoredMessage) {
        updateField(QuestionPageViewModelMeta.sponsoredMessage, sponsoredMessage);
    }

    public void setContentType(ContentType contentType) {
        updateField(QuestionPageViewModelMeta.contentType, contentType);
    }

    public void setCalendarType(CalendarType calendarType) {
        updateField(QuestionPageViewModelMeta.calendarType, calendarType);
    }

    public void setLocale(String locale) {
        updateField(QuestionPageViewModelMeta.locale, locale);
    }

    /**
     * Writes only the adComponents key; inlineAdComponent keeps its own value.
     */
    public void setAdComponents(List<AdComponent> adComponents) {
        updateField(QuestionPageViewModelMeta.adComponents, adComponents);
    }

    public void setInlineAdComponent(AdComponent inlineAdComponent) {
        updateField(QuestionPageViewModelMeta.inlineAdComponent, inlineAdComponent);
    }

    public void setPurchaseCallToAction(Component purchaseCallToAction) {
        updateField(QuestionPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
    }

    public void setBadge(ImageComponent badge) {
        updateField(QuestionPageViewModelMeta.badge, badge);
    }

    public void setMetadata(MetadataViewModel metadata) {
        updateField(QuestionPageViewModelMeta.metadata, metadata);
    }

    /**
     * Last setter; like every other one it changes a single key through updateField.
     */
    public void setCloseAction(CloseAction closeAction) {
        updateField(QuestionPageViewModelMeta.closeAction, closeAction);
    }

    /**
     * Data binding registers callbacks here; the adapter that keeps them was built over the
     * delegate's observeAll() stream.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    /**
     * Passed to the same adapter that add registered with.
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
     * Runs the hook inside one transaction and applies it once, so every default a subclass puts
     * lands in a single update; returns this for chaining. Example: a subclass putting
     * displayAnswers false in the hook has that value applied when this method is called.
     */
    public QuestionPageViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * The caller must call apply() on the returned builder.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    /**
     * Each method puts one value into the same FieldsTransaction and returns the builder, so calls
     * chain until apply().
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
         * A later put of the same field in one chain replaces the earlier value for that key, as
         * far as FieldsTransaction keeps one value per key.
         */
        public TransactionBuilder answerChoices(List<ButtonComponent> answerChoices) {
            transaction.put(QuestionPageViewModelMeta.answerChoices, answerChoices);
            return this;
        }

        public TransactionBuilder questionTitle(String questionTitle) {
            transaction.put(QuestionPageViewModelMeta.questionTitle, questionTitle);
            return this;
        }

        public TransactionBuilder buttonContainerId(Integer buttonContainerId) {
            transaction.put(QuestionPageViewModelMeta.buttonContainerId, buttonContainerId);
            return this;
        }

        public TransactionBuilder statusLabelId(Integer statusLabelId) {
            transaction.put(QuestionPageViewModelMeta.statusLabelId, statusLabelId);
            return this;
        }

        public TransactionBuilder answerContainerId(Integer answerContainerId) {
            transaction.put(QuestionPageViewModelMeta.answerContainerId, answerContainerId);
            return this;
        }

        /**
         * Example: startTransaction().statusLabelAlpha(0.0).answerContainerAlpha(1.0).apply()
         * writes both alphas in one transaction instead of two setter updates.
         */
        public TransactionBuilder statusLabelAlpha(Double statusLabelAlpha) {
            transaction.put(QuestionPageViewModelMeta.statusLabelAlpha, statusLabelAlpha);
            return this;
        }

        public TransactionBuilder buttonContainerAlpha(Double buttonContainerAlpha) {
            transaction.put(QuestionPageViewModelMeta.buttonContainerAlpha, buttonContainerAlpha);
            return this;
        }

        public TransactionBuilder answerContainerAlpha(Double answerContainerAlpha) {
            transaction.put(QuestionPageViewModelMeta.answerContainerAlpha, answerContainerAlpha);
            return this;
        }

        public TransactionBuilder statusLabel(LabelComponent statusLabel) {
            transaction.put(QuestionPageViewModelMeta.statusLabel, statusLabel);
            return this;
        }

        public TransactionBuilder answersHolder(LinearComponent answersHolder) {
            transaction.put(QuestionPageViewModelMeta.answersHolder, answersHolder);
            return this;
        }

        /**
         * Takes a boxed Boolean, so null can be put, exactly as with setDisplayAnswers.
         */
        public TransactionBuilder displayAnswers(Boolean displayAnswers) {
            transaction.put(QuestionPageViewModelMeta.displayAnswers, displayAnswers);
            return this;
        }

        public TransactionBuilder answers(List<QuestionAnswerViewModel> answers) {
            transaction.put(QuestionPageViewModelMeta.answers, answers);
            return this;
        }

        /**
         * Puts the same key that setRootComponent writes and getRootComponent reads.
         */
        public TransactionBuilder rootComponent(Component rootComponent) {
            transaction.put(QuestionPageViewModelMeta.rootComponent, rootComponent);
            return this;
        }

        public TransactionBuilder id(String id) {
            transaction.put(QuestionPageViewModelMeta.id, id);
            return this;
        }

        public TransactionBuilder title(String title) {
            transaction.put(QuestionPageViewModelMeta.title, title);
            return this;
        }

        public TransactionBuilder lead(String lead) {
            transaction.put(QuestionPageViewModelMeta.lead, lead);
            return this;
        }

        public TransactionBuilder channel(String channel) {
            transaction.put(QuestionPageViewModelMeta.channel, channel);
            return this;
        }

        public TransactionBuilder creationDate(String creationDate) {
            transaction.put(QuestionPageViewModelMeta.creationDate, creationDate);
            return this;
        }

        public TransactionBuilder modificationDate(String modificationDate) {
            transaction.put(QuestionPageViewModelMeta.modificationDate, modificationDate);
            return this;
        }

        public TransactionBuilder publicationDate(String publicationDate) {
            transaction.put(QuestionPageViewModelMeta.publicationDate, publicationDate);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            transaction.put(QuestionPageViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder sectionColor(ComponentRGBColor sectionColor) {
            transaction.put(QuestionPageViewModelMeta.sectionColor, sectionColor);
            return this;
        }

        public TransactionBuilder sectionName(String sectionName) {
            transaction.put(QuestionPageViewModelMeta.sectionName, sectionName);
            return this;
        }

        public TransactionBuilder sectionImage(ImageComponent sectionImage) {
            transaction.put(QuestionPageViewModelMeta.sectionImage, sectionImage);
            return this;
        }

        public TransactionBuilder mainAuthor(AuthorViewModel mainAuthor) {
            transaction.put(QuestionPageViewModelMeta.mainAuthor, mainAuthor);
            return this;
        }

        public TransactionBuilder otherAuthors(List<AuthorViewModel> otherAuthors) {
            transaction.put(QuestionPageViewModelMeta.otherAuthors, otherAuthors);
            return this;
        }

        public TransactionBuilder visualHeader(HeaderViewModel visualHeader) {
            transaction.put(QuestionPageViewModelMeta.visualHeader, visualHeader);
            return this;
        }

        public TransactionBuilder hasVisualHeader(Boolean hasVisualHeader) {
            transaction.put(QuestionPageViewModelMeta.hasVisualHeader, hasVisualHeader);
            return this;
        }

        public TransactionBuilder hasVisualPlaceholder(Boolean hasVisualPlaceholder) {
            transaction.put(QuestionPageViewModelMeta.hasVisualPlaceholder, hasVisualPlaceholder);
            return this;
        }

        public TransactionBuilder visualFooter(MediaInfoViewModel visualFooter) {
            transaction.put(QuestionPageViewModelMeta.visualFooter, visualFooter);
            return this;
        }

        public TransactionBuilder chapterViewModels(List<ChapterViewModel> chapterViewModels) {
            transaction.put(QuestionPageViewModelMeta.chapterViewModels, chapterViewModels);
            return this;
        }

        public TransactionBuilder actions(List<ButtonComponent> actions) {
            transaction.put(QuestionPageViewModelMeta.actions, actions);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
            transaction.put(QuestionPageViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder slideshowButton(ButtonComponent slideshowButton) {
            transaction.put(QuestionPageViewModelMeta.slideshowButton, slideshowButton);
            return this;
        }

        public TransactionBuilder sponsoredMessage(String sponsoredMessage) {
            transaction.put(QuestionPageViewModelMeta.sponsoredMessage, sponsoredMessage);
            return this;
        }

        public TransactionBuilder contentType(ContentType contentType) {
            transaction.put(QuestionPageViewModelMeta.contentType, contentType);
            return this;
        }

        public TransactionBuilder calendarType(CalendarType calendarType) {
            transaction.put(QuestionPageViewModelMeta.calendarType, calendarType);
            return this;
        }

        public TransactionBuilder locale(String locale) {
            transaction.put(QuestionPageViewModelMeta.locale, locale);
            return this;
        }

        /**
         * Puts the ad list only; inlineAdComponent needs its own call below.
         */
        public TransactionBuilder adComponents(List<AdComponent> adComponents) {
            transaction.put(QuestionPageViewModelMeta.adComponents, adComponents);
            return this;
        }

        public TransactionBuilder inlineAdComponent(AdComponent inlineAdComponent) {
            transaction.put(QuestionPageViewModelMeta.inlineAdComponent, inlineAdComponent);
            return this;
        }

        public TransactionBuilder purchaseCallToAction(Component purchaseCallToAction) {
            transaction.put(QuestionPageViewModelMeta.purchaseCallToAction, purchaseCallToAction);
            return this;
        }

        public TransactionBuilder badge(ImageComponent badge) {
            transaction.put(QuestionPageViewModelMeta.badge, badge);
            return this;
        }

        public TransactionBuilder metadata(MetadataViewModel metadata) {
            transaction.put(QuestionPageViewModelMeta.metadata, metadata);
            return this;
        }

        /**
         * Last put method; like the others it returns the builder so apply() can follow.
         */
        public TransactionBuilder closeAction(CloseAction closeAction) {
            transaction.put(QuestionPageViewModelMeta.closeAction, closeAction);
            return this;
        }

        /**
         * Commits every value put through this builder with one call to the transaction's apply().
         */
        public void apply() {
            transaction.apply();
        }
    }
}

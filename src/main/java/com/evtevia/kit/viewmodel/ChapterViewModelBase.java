/*
 * Implements ChapterViewModel by storing every field value in a SimpleViewModel delegate, keyed by
 * the PropertyField constants of ChapterViewModelMeta. Getters read through getField, and setters
 * write one field at a time through updateField. TransactionBuilder and Builder batch several puts
 * into one FieldsTransaction, which takes effect only when it is applied. Change notifications
 * come from the delegate's observables, and an adapter forwards them to Android data-binding
 * callbacks. Equality, hashing, attach, detach and cancel are forwarded to the same delegate.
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
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.VideoComponent;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ChapterViewModelBase implements ChapterViewModel{

    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Java runs field initializers in textual order, so this call to observeAll() works only
     * because simpleViewModelDelegate is declared above; moving this line higher would call
     * observeAll() on a null delegate and throw NullPointerException during construction.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());

    public ChapterViewModelBase() {
    }


    @Nonnull
    public ChapterViewModel validateNonnull() {
        List<String> nullNonnullFields = new ArrayList<String>();
        if (!nullNonnullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonnullFields, ", "));
        }
        return this;
    }

    @Override
    public ChapterViewModelMeta meta() {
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
     * Opens a batch of field writes on the delegate; nothing is written until apply() is called on
     * the returned transaction. Like cancel(), it is synchronized on this instance.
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

    @SuppressWarnings("unchecked")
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

    public void setAttachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    public void setDetachRunnable(Runnable runnable) {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // instanceof also rejects null and accepts subclasses, whose comparison then rests only on
        // delegate state.
        if (!(obj instanceof ChapterViewModelBase))
            return false;
        ChapterViewModelBase that = (ChapterViewModelBase) obj;
        return simpleViewModelDelegate.equals(that.simpleViewModelDelegate);
    }

    /**
     * Initialized after the delegate and the adapter, passing this; ChapterViewModelMeta receives
     * the flags as notifyChanges true and validateUnmodifiableListFields false.
     */
    private final ChapterViewModelMeta _meta = new ChapterViewModelMeta(this, true, false);

    @Override
    public Integer getViewId() {
        // Each getter reads its value from the delegate under the matching ChapterViewModelMeta
        // key, so it returns what the last applied update or transaction stored for that field.
        return getField(ChapterViewModelMeta.viewId);
    }

    @Override
    public String getText() {
        return getField(ChapterViewModelMeta.text);
    }

    @Override
    public String getHtml() {
        return getField(ChapterViewModelMeta.html);
    }

    @Override
    public String getAuthor() {
        return getField(ChapterViewModelMeta.author);
    }

    @Override
    public ComponentRGBColor getColor() {
        return getField(ChapterViewModelMeta.color);
    }

    @Override
    public String getTemplateName() {
        return getField(ChapterViewModelMeta.templateName);
    }

    @Override
    public String getThumbnailUrl() {
        return getField(ChapterViewModelMeta.thumbnailUrl);
    }

    @Override
    public String getUrl() {
        return getField(ChapterViewModelMeta.url);
    }

    @Override
    public String getVideoId() {
        return getField(ChapterViewModelMeta.videoId);
    }

    @Override
    public VideoComponent getVideo() {
        return getField(ChapterViewModelMeta.video);
    }

    @Override
    public ImageComponent getThumbnail() {
        return getField(ChapterViewModelMeta.thumbnail);
    }

    @Override
    public SlideshowViewModel getSlideshow() {
        return getField(ChapterViewModelMeta.slideshow);
    }

    @Override
    public Action onTap() {
        return getField(ChapterViewModelMeta.onTap);
    }

    @Override
    public URLAction onTapURL() {
        return getField(ChapterViewModelMeta.onTapURL);
    }

    @Override
    public MediaInfoViewModel getMediaInfo() {
        return getField(ChapterViewModelMeta.mediaInfo);
    }

    @Override
    public List<ViewModel> getContents() {
        return getField(ChapterViewModelMeta.contents);
    }


    public void setViewId(Integer viewId) {
        // Each setter writes a single field through updateField; to change several fields
        // together, use startTransaction so they all go into one FieldsTransaction.
        updateField(ChapterViewModelMeta.viewId, viewId);
    }

    public void setText(String text) {
        updateField(ChapterViewModelMeta.text, text);
    }

    public void setHtml(String html) {
        updateField(ChapterViewModelMeta.html, html);
    }

    public void setAuthor(String author) {
        updateField(ChapterViewModelMeta.author, author);
    }

    public void setColor(ComponentRGBColor color) {
        updateField(ChapterViewModelMeta.color, color);
    }

    public void setTemplateName(String templateName) {
        updateField(ChapterViewModelMeta.templateName, templateName);
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        updateField(ChapterViewModelMeta.thumbnailUrl, thumbnailUrl);
    }

    public void setUrl(String url) {
        updateField(ChapterViewModelMeta.url, url);
    }

    public void setVideoId(String videoId) {
        updateField(ChapterViewModelMeta.videoId, videoId);
    }

    public void setVideo(VideoComponent video) {
        updateField(ChapterViewModelMeta.video, video);
    }

    public void setThumbnail(ImageComponent thumbnail) {
        updateField(ChapterViewModelMeta.thumbnail, thumbnail);
    }

    public void setSlideshow(SlideshowViewModel slideshow) {
        updateField(ChapterViewModelMeta.slideshow, slideshow);
    }

    public void setOnTap(Action onTap) {
        updateField(ChapterViewModelMeta.onTap, onTap);
    }

    public void setOnTapURL(URLAction onTapURL) {
        updateField(ChapterViewModelMeta.onTapURL, onTapURL);
    }

    public void setMediaInfo(MediaInfoViewModel mediaInfo) {
        updateField(ChapterViewModelMeta.mediaInfo, mediaInfo);
    }

    public void setContents(List<ViewModel> contents) {
        updateField(ChapterViewModelMeta.contents, contents);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Opens a transaction, lets the overridable hook below fill it, applies it, and returns this
     * for chaining.
     */
    public ChapterViewModelBase applyDefaults() {
        FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * Hook for defaults, empty here, so it adds nothing to the transaction. Builder.build() runs
     * it after the caller's puts, so any value a subclass puts here goes into the transaction
     * after those.
     */
    public void applyDefaults(FieldsTransaction fieldsTransaction) {
    }

    /**
     * Each call opens a new transaction; the puts made through the returned builder take effect
     * only when its apply() is called.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    /**
     * Chainable wrapper over one FieldsTransaction on an existing instance; its constructor is
     * package-private, so code outside the package gets one through startTransaction().
     */
    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        TransactionBuilder(FieldsTransaction fieldsTransaction) {
            _transaction = fieldsTransaction;
        }

        /**
         * Each method only records a value in the pending transaction and returns this for
         * chaining; the model does not change until apply().
         */
        public TransactionBuilder viewId(Integer viewId) {
            _transaction.put(ChapterViewModelMeta.viewId, viewId);
            return this;
        }

        public TransactionBuilder text(String text) {
            _transaction.put(ChapterViewModelMeta.text, text);
            return this;
        }

        public TransactionBuilder html(String html) {
            _transaction.put(ChapterViewModelMeta.html, html);
            return this;
        }

        public TransactionBuilder author(String author) {
            _transaction.put(ChapterViewModelMeta.author, author);
            return this;
        }

        public TransactionBuilder color(ComponentRGBColor color) {
            _transaction.put(ChapterViewModelMeta.color, color);
            return this;
        }

        public TransactionBuilder templateName(String templateName) {
            _transaction.put(ChapterViewModelMeta.templateName, templateName);
            return this;
        }

        public TransactionBuilder thumbnailUrl(String thumbnailUrl) {
            _transaction.put(ChapterViewModelMeta.thumbnailUrl, thumbnailUrl);
            return this;
        }

        public TransactionBuilder url(String url) {
            _transaction.put(ChapterViewModelMeta.url, url);
            return this;
        }

        public TransactionBuilder videoId(String videoId) {
            _transaction.put(ChapterViewModelMeta.videoId, videoId);
            return this;
        }

        public TransactionBuilder video(VideoComponent video) {
            _transaction.put(ChapterViewModelMeta.video, video);
            return this;
        }

        public TransactionBuilder thumbnail(ImageComponent thumbnail) {
            _transaction.put(ChapterViewModelMeta.thumbnail, thumbnail);
            return this;
        }

        public TransactionBuilder slideshow(SlideshowViewModel slideshow) {
            _transaction.put(ChapterViewModelMeta.slideshow, slideshow);
            return this;
        }

        public TransactionBuilder onTap(Action onTap) {
            _transaction.put(ChapterViewModelMeta.onTap, onTap);
            return this;
        }

        public TransactionBuilder onTapURL(URLAction onTapURL) {
            _transaction.put(ChapterViewModelMeta.onTapURL, onTapURL);
            return this;
        }

        public TransactionBuilder mediaInfo(MediaInfoViewModel mediaInfo) {
            _transaction.put(ChapterViewModelMeta.mediaInfo, mediaInfo);
            return this;
        }

        public TransactionBuilder contents(List<ViewModel> contents) {
            _transaction.put(ChapterViewModelMeta.contents, contents);
            return this;
        }

        /**
         * Writes every recorded field to the model at once through FieldsTransaction.apply().
         */
        public void apply() {
            _transaction.apply();
        }
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates a new instance and opens its transaction when the builder is constructed, so every
     * put goes into that one transaction.
     */
    public static class Builder {
        private final ChapterViewModelBase _instance = new ChapterViewModelBase();
        /**
         * Depends on _instance being declared above, because field initializers run in textual
         * order.
         */
        private final FieldsTransaction _transaction = _instance.updateFields();

        Builder() {
        }

        public Builder viewId(Integer viewId) {
            _transaction.put(ChapterViewModelMeta.viewId, viewId);
            return this;
        }

        public Builder text(String text) {
            _transaction.put(ChapterViewModelMeta.text, text);
            return this;
        }

        public Builder html(String html) {
            _transaction.put(ChapterViewModelMeta.html, html);
            return this;
        }

        public Builder author(String author) {
            _transaction.put(ChapterViewModelMeta.author, author);
            return this;
        }

        public Builder color(ComponentRGBColor color) {
            _transaction.put(ChapterViewModelMeta.color, color);
            return this;
        }

        public Builder templateName(String templateName) {
            _transaction.put(ChapterViewModelMeta.templateName, templateName);
            return this;
        }

        public Builder thumbnailUrl(String thumbnailUrl) {
            _transaction.put(ChapterViewModelMeta.thumbnailUrl, thumbnailUrl);
            return this;
        }

        public Builder url(String url) {
            _transaction.put(ChapterViewModelMeta.url, url);
            return this;
        }

        public Builder videoId(String videoId) {
            _transaction.put(ChapterViewModelMeta.videoId, videoId);
            return this;
        }

        public Builder video(VideoComponent video) {
            _transaction.put(ChapterViewModelMeta.video, video);
            return this;
        }

        public Builder thumbnail(ImageComponent thumbnail) {
            _transaction.put(ChapterViewModelMeta.thumbnail, thumbnail);
            return this;
        }

        public Builder slideshow(SlideshowViewModel slideshow) {
            _transaction.put(ChapterViewModelMeta.slideshow, slideshow);
            return this;
        }

        public Builder onTap(Action onTap) {
            _transaction.put(ChapterViewModelMeta.onTap, onTap);
            return this;
        }

        public Builder onTapURL(URLAction onTapURL) {
            _transaction.put(ChapterViewModelMeta.onTapURL, onTapURL);
            return this;
        }

        public Builder mediaInfo(MediaInfoViewModel mediaInfo) {
            _transaction.put(ChapterViewModelMeta.mediaInfo, mediaInfo);
            return this;
        }

        public Builder contents(List<ViewModel> contents) {
            _transaction.put(ChapterViewModelMeta.contents, contents);
            return this;
        }

        @Nonnull
        public ChapterViewModelBase build() {
            // Defaults are added after the caller's puts and before apply, so one apply carries
            // both sets of values; the returned object is the same instance the builder has held
            // from the start.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }
    }

}

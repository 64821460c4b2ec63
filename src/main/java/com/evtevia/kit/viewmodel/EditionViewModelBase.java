/*
 * Implements EditionViewModel by keeping every value in a per-instance SimpleViewModel and
 * forwarding field access, observation, transactions, cancellation, attach and detach to it. Each
 * accessor reads, and each setter writes, the field keyed by the matching EditionViewModelMeta
 * descriptor. Several values can be written together in two ways: through TransactionBuilder,
 * obtained from startTransaction on a live instance, or through Builder. Builder makes a fresh
 * instance, stages values on one FieldsTransaction and applies them in build after applyDefaults.
 * Android data binding callbacks register on an adapter built over observeAll.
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
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponent;
import com.evtevia.kit.model.KITEditionExcerpt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holds no state of its own beyond the delegate, the adapter and the meta object, so equality,
 * hashing and all field values come from the delegate.
 */
public class EditionViewModelBase
    implements EditionViewModel    
{     

    /**
     * Field store and change source for this instance. It must be declared before
     * androidObservableAdapter: instance initializers run in textual order, and the adapter's
     * initializer calls observeAll, which reads this field and would meet null if the order were
     * swapped.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();
    /**
     * Built during construction from this object and the observeAll stream, so it is tied to
     * changes of every field. The data binding callback methods further down register on it.
     */
    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter =
        new SCRATCHAndroidGenericObservableAdapter(this, observeAll());

    /**
     * One meta object per instance, created with this and the flags true and false; meta() returns
     * this same object on every call.
     */
    private final EditionViewModelMeta _meta = new EditionViewModelMeta(this, true, false);

    @Nonnull
    public EditionViewModel validateNonnull()
    {
        // Collects the names of fields that must not be null but are. No field of this type is
        // checked, so the list stays empty, the exception below is not reached and the method
        // returns this.
        final List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }


    @Override
    public EditionViewModelMeta meta()
    {
        return _meta;
    }


    /**
     * Hash and equality both come from the delegate alone, which keeps them consistent: two
     * instances whose delegates are equal also hash alike, provided SimpleViewModel keeps that
     * contract itself.
     */
    @Override
    public int hashCode()
    {
        return simpleViewModelDelegate.hashCode();
    }
    
    @Override
    public <T> SCRATCHObservable<T> observeOne(final FieldInterface<T> field)
    {
        return simpleViewModelDelegate.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(final List<? extends FieldInterface> fields)
    {
        return simpleViewModelDelegate.observe(fields);
    }

    @Override
    public SCRATCHObservable<Fields> observeAll()
    {
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this instance, as is cancel. Each call opens a new FieldsTransaction on the
     * delegate, and startTransaction, applyDefaults and Builder all build on it.
     */
    public synchronized FieldsTransaction updateFields()
    {
        return simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(final FieldInterface<T> field, final T value)
    {
        simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    @Override
    public <T> void updateField(final FieldInterface<T> field, final T value)
    {
        simpleViewModelDelegate.updateField(field, value);
    }

    @Override
    public <T> T getField(final FieldInterface<T> field)
    {
        return simpleViewModelDelegate.getField(field);
    }

    @Override
    public synchronized void cancel()
    {
        simpleViewModelDelegate.cancel();
    }

    /**
     * Declared final, so subclasses cannot override attach or detach. Work that must run at those
     * points is registered through setAttachRunnable and setDetachRunnable instead.
     */
    @Override
    public final void attach()
    {
        simpleViewModelDelegate.attach();
    }

    @Override
    public final void detach()
    {
        simpleViewModelDelegate.detach();
    }

    public void setAttachRunnable(final Runnable runnable)
    {
        simpleViewModelDelegate.setAttachRunnable(runnable);
    }

    public void setDetachRunnable(final Runnable runnable)
    {
        simpleViewModelDelegate.setDetachRunnable(runnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager()
    {
        return simpleViewModelDelegate.subscriptionManager();
    }
    
    @Override
    public boolean equals(final Object other)
    {
        if (this == other) { return true; }
        // instanceof admits subclasses and rejects null, so a subclass instance compares equal to
        // a base instance whenever their delegates are equal.
        if (!(other instanceof EditionViewModelBase)) { return false; }
        final EditionViewModelBase otherInstance = (EditionViewModelBase)other;
        return simpleViewModelDelegate.equals(otherInstance.simpleViewModelDelegate);
    }
    
    /**
     * Each accessor reads one field through getField, keyed by the matching static descriptor in
     * EditionViewModelMeta, and returns whatever the delegate holds for that key.
     */
    @Override
    public Integer getThumbnailViewId()
    {
        return this.getField(EditionViewModelMeta.thumbnailViewId);
    }
    
    @Override
    public Date getEditionDate()
    {
        return this.getField(EditionViewModelMeta.editionDate);
    }
    
    @Override
    public LabelComponent formattedEditionDate()
    {
        return this.getField(EditionViewModelMeta.formattedEditionDate);
    }
    
    @Override
    public ButtonComponent getDownloadButton()
    {
        return this.getField(EditionViewModelMeta.downloadButton);
    }
    
    @Override
    public Action getOpenWeatherAction()
    {
        return this.getField(EditionViewModelMeta.openWeatherAction);
    }
    
    @Override
    public Action getOpenGamesAction()
    {
        return this.getField(EditionViewModelMeta.openGamesAction);
    }
    
    @Override
    public AnimationComponent getLoadingAnimationComponent()
    {
        return this.getField(EditionViewModelMeta.loadingAnimationComponent);
    }
    
    @Override
    public ButtonComponent getDeleteButton()
    {
        return this.getField(EditionViewModelMeta.deleteButton);
    }
    
    @Override
    public ButtonComponent getSinglePurchaseButton()
    {
        return this.getField(EditionViewModelMeta.singlePurchaseButton);
    }
    
    @Override
    public LabelComponent getMediaTitle()
    {
        return this.getField(EditionViewModelMeta.mediaTitle);
    }
    
    @Override
    public Component getRootComponent()
    {
        return this.getField(EditionViewModelMeta.rootComponent);
    }
    
    @Override
    public ViewComponent getLoadingOverlayView()
    {
        return this.getField(EditionViewModelMeta.loadingOverlayView);
    }
    
    @Override
    public KITEditionExcerpt getEdition()
    {
        return this.getField(EditionViewModelMeta.edition);
    }
    
    
    /**
     * Each setter writes a single field through updateField straight away. To change several
     * fields together, use startTransaction instead.
     */
    public void setThumbnailViewId(final Integer thumbnailViewId)
    {
        this.updateField(EditionViewModelMeta.thumbnailViewId, thumbnailViewId);
    }
    
    public void setEditionDate(final Date editionDate)
    {
        this.updateField(EditionViewModelMeta.editionDate, editionDate);
    }
    
    public void setFormattedEditionDate(final LabelComponent formattedEditionDate)
    {
        this.updateField(EditionViewModelMeta.formattedEditionDate, formattedEditionDate);
    }
    
    public void setDownloadButton(final ButtonComponent downloadButton)
    {
        this.updateField(EditionViewModelMeta.downloadButton, downloadButton);
    }
    
    public void setOpenWeatherAction(final Action openWeatherAction)
    {
        this.updateField(EditionViewModelMeta.openWeatherAction, openWeatherAction);
    }
    
    public void setOpenGamesAction(final Action openGamesAction)
    {
        this.updateField(EditionViewModelMeta.openGamesAction, openGamesAction);
    }
    
    public void setLoadingAnimationComponent(final AnimationComponent loadingAnimationComponent)
    {
        this.updateField(EditionViewModelMeta.loadingAnimationComponent, loadingAnimationComponent);
    }
    
    public void setDeleteButton(final ButtonComponent deleteButton)
    {
        this.updateField(EditionViewModelMeta.deleteButton, deleteButton);
    }
    
    public void setSinglePurchaseButton(final ButtonComponent singlePurchaseButton)
    {
        this.updateField(EditionViewModelMeta.singlePurchaseButton, singlePurchaseButton);
    }
    
    public void setMediaTitle(final LabelComponent mediaTitle)
    {
        this.updateField(EditionViewModelMeta.mediaTitle, mediaTitle);
    }
    
    public void setRootComponent(final Component rootComponent)
    {
        this.updateField(EditionViewModelMeta.rootComponent, rootComponent);
    }
    
    public void setLoadingOverlayView(final ViewComponent loadingOverlayView)
    {
        this.updateField(EditionViewModelMeta.loadingOverlayView, loadingOverlayView);
    }
    
    public void setEdition(final KITEditionExcerpt edition)
    {
        this.updateField(EditionViewModelMeta.edition, edition);
    }
    
    /**
     * Android data binding callbacks are kept by the adapter built over observeAll, not by the
     * delegate, and removing one goes through the same adapter.
     */
    @Override
    public void addOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback)
    {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback)
    {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Hook for default values: put calls made here land in the given transaction before it is
     * applied. It is empty in this class and not final, so a subclass can override it, and
     * applyDefaults() then runs the override.
     */
    public void applyDefaults(final FieldsTransaction fieldsTransaction)
    {
    }

    /**
     * Opens a transaction, lets the hook fill it, applies it once and returns this so the call can
     * be chained after construction.
     */
    public EditionViewModelBase applyDefaults()
    {
        final FieldsTransaction fieldsTransaction = updateFields();
        applyDefaults(fieldsTransaction);
        fieldsTransaction.apply();
        return this;
    }

    /**
     * Wraps a fresh transaction from updateFields. Values given to the returned builder are put on
     * that transaction and handed over when its apply method is called.
     */
    public TransactionBuilder startTransaction()
    {
        return new TransactionBuilder(updateFields());
    }

    /**
     * Fluent wrapper over one FieldsTransaction. Every method puts one value keyed by its
     * EditionViewModelMeta descriptor and returns the same builder so calls chain, for example
     * startTransaction().editionDate(d).mediaTitle(label).apply().
     */
    public static class TransactionBuilder {
        
        private final FieldsTransaction _transaction;
    
        /**
         * Package-private, so code outside this package reaches it only through startTransaction.
         */
        TransactionBuilder(final FieldsTransaction transaction)
        {
            _transaction = transaction;
        }
  
        
        public TransactionBuilder thumbnailViewId(final Integer thumbnailViewId)
        {
            _transaction.put(EditionViewModelMeta.thumbnailViewId, thumbnailViewId);
            return this;
        }
        
        public TransactionBuilder editionDate(final Date editionDate)
        {
            _transaction.put(EditionViewModelMeta.editionDate, editionDate);
            return this;
        }
        
        public TransactionBuilder formattedEditionDate(final LabelComponent formattedEditionDate)
        {
            _transaction.put(EditionViewModelMeta.formattedEditionDate, formattedEditionDate);
            return this;
        }
        
        public TransactionBuilder downloadButton(final ButtonComponent downloadButton)
        {
            _transaction.put(EditionViewModelMeta.downloadButton, downloadButton);
            return this;
        }
        
        public TransactionBuilder openWeatherAction(final Action openWeatherAction)
        {
            _transaction.put(EditionViewModelMeta.openWeatherAction, openWeatherAction);
            return this;
        }
        
        public TransactionBuilder openGamesAction(final Action openGamesAction)
        {
            _transaction.put(EditionViewModelMeta.openGamesAction, openGamesAction);
            return this;
        }
        
        public TransactionBuilder loadingAnimationComponent(final AnimationComponent loadingAnimationComponent)
        {
            _transaction.put(EditionViewModelMeta.loadingAnimationComponent, loadingAnimationComponent);
            return this;
        }
        
        public TransactionBuilder deleteButton(final ButtonComponent deleteButton)
        {
            _transaction.put(EditionViewModelMeta.deleteButton, deleteButton);
            return this;
        }
        
        public TransactionBuilder singlePurchaseButton(final ButtonComponent singlePurchaseButton)
        {
            _transaction.put(EditionViewModelMeta.singlePurchaseButton, singlePurchaseButton);
            return this;
        }
        
        public TransactionBuilder mediaTitle(final LabelComponent mediaTitle)
        {
            _transaction.put(EditionViewModelMeta.mediaTitle, mediaTitle);
            return this;
        }
        
        public TransactionBuilder rootComponent(final Component rootComponent)
        {
            _transaction.put(EditionViewModelMeta.rootComponent, rootComponent);
            return this;
        }
        
        public TransactionBuilder loadingOverlayView(final ViewComponent loadingOverlayView)
        {
            _transaction.put(EditionViewModelMeta.loadingOverlayView, loadingOverlayView);
            return this;
        }
        
        public TransactionBuilder edition(final KITEditionExcerpt edition)
        {
            _transaction.put(EditionViewModelMeta.edition, edition);
            return this;
        }
        
        /**
         * Applies every value put so far in one call. Unlike Builder.build, it does not run
         * applyDefaults.
         */
        public void apply()
        {
            _transaction.apply();
        }
    }

    /**
     * Entry point for creating a filled instance, since the Builder constructor is
     * package-private.
     */
    @Nonnull
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Creates its instance and opens that instance's transaction when the builder itself is
     * constructed, then collects values until build.
     */
    public static class Builder {
    
        /**
         * Always a plain EditionViewModelBase, never a subclass, so the applyDefaults hook called
         * in build is the empty base version and adds nothing.
         */
        private final EditionViewModelBase _instance = new EditionViewModelBase();
        /**
         * Must follow _instance: field initializers run top to bottom, and this one calls
         * updateFields on _instance, which would be null if the two lines were swapped.
         */
        private final FieldsTransaction _transaction = _instance.updateFields();
    
        Builder()
        {
        }
    
        
        public Builder thumbnailViewId(final Integer thumbnailViewId)
        {
            _transaction.put(EditionViewModelMeta.thumbnailViewId, thumbnailViewId);
            return this;
        }
        
        public Builder editionDate(final Date editionDate)
        {
            _transaction.put(EditionViewModelMeta.editionDate, editionDate);
            return this;
        }
        
        public Builder formattedEditionDate(final LabelComponent formattedEditionDate)
        {
            _transaction.put(EditionViewModelMeta.formattedEditionDate, formattedEditionDate);
            return this;
        }
        
        public Builder downloadButton(final ButtonComponent downloadButton)
        {
            _transaction.put(EditionViewModelMeta.downloadButton, downloadButton);
            return this;
        }
        
        public Builder openWeatherAction(final Action openWeatherAction)
        {
            _transaction.put(EditionViewModelMeta.openWeatherAction, openWeatherAction);
            return this;
        }
        
        public Builder openGamesAction(final Action openGamesAction)
        {
            _transaction.put(EditionViewModelMeta.openGamesAction, openGamesAction);
            return this;
        }
        
        public Builder loadingAnimationComponent(final AnimationComponent loadingAnimationComponent)
        {
            _transaction.put(EditionViewModelMeta.loadingAnimationComponent, loadingAnimationComponent);
            return this;
        }
        
        public Builder deleteButton(final ButtonComponent deleteButton)
        {
            _transaction.put(EditionViewModelMeta.deleteButton, deleteButton);
            return this;
        }
        
        public Builder singlePurchaseButton(final ButtonComponent singlePurchaseButton)
        {
            _transaction.put(EditionViewModelMeta.singlePurchaseButton, singlePurchaseButton);
            return this;
        }
        
        public Builder mediaTitle(final LabelComponent mediaTitle)
        {
            _transaction.put(EditionViewModelMeta.mediaTitle, mediaTitle);
            return this;
        }
        
        public Builder rootComponent(final Component rootComponent)
        {
            _transaction.put(EditionViewModelMeta.rootComponent, rootComponent);
            return this;
        }
        
        public Builder loadingOverlayView(final ViewComponent loadingOverlayView)
        {
            _transaction.put(EditionViewModelMeta.loadingOverlayView, loadingOverlayView);
            return this;
        }
        
        public Builder edition(final KITEditionExcerpt edition)
        {
            _transaction.put(EditionViewModelMeta.edition, edition);
            return this;
        }
        
        @Nonnull
        public EditionViewModelBase build()
        {
            // applyDefaults runs after the caller's puts, then the single transaction is applied
            // and the instance is returned. A further call returns that same object again.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }
    }
}

/*
 * Validates an edition together with all its sections and reports a single Boolean.
 * validateEdition builds one edition validator plus one section validator per section, merges
 * their validate() observables with a combine-latest, and on the first combined result publishes
 * whether every value was true. When any value is false, the edition's thumbnail file is deleted
 * before the result is published. Two subscription managers are used: the outer one owns the
 * validators and the inner one, and the inner one owns only the callback of the latest call.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Implemented by
 *
 * @see FullEditionCacheValidator Validates the edition and all of it sub pages.
 */
public class FullEditionCacheValidatorImpl implements FullEditionCacheValidator {

    private final SCRATCHSubscriptionManager subscriptionManager =
            new SCRATCHSubscriptionManager();

    /**
     * Replaced on each validateEdition call. Cancelling it drops the previous call's callback, so
     * an older result no longer reaches its observable.
     */
    private SCRATCHSubscriptionManager internalSubscriptionManager =
            new SCRATCHSubscriptionManager();

    private final CacheValidatorFactory cacheValidatorFactory;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final StorageSystem storageSystem;

    public FullEditionCacheValidatorImpl(CacheValidatorFactory cacheValidatorFactory,
                                         FileDescriptorBuilder fileDescriptorBuilder,
                                         StorageSystem storageSystem) {

        this.cacheValidatorFactory = cacheValidatorFactory;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.storageSystem = storageSystem;
    }

    @Override
    public SCRATCHObservable<Boolean> validateEdition(final KITEdition edition) {
        internalSubscriptionManager.cancel();

        // The new inner manager is added to the outer one, so cancel() also reaches it.
        internalSubscriptionManager = subscriptionManager.add(new SCRATCHSubscriptionManager());

        final SCRATCHObservableImpl<Boolean> validationObservable =
                new SCRATCHObservableImpl<>(true);

        // A null edition counts as valid: true is notified at once and no validator is created.
        if (edition == null) {
            validationObservable.notifyEvent(true);
        } else {
            buildCombineLatest(edition).first()
                    .subscribe(new SCRATCHObservableCallbackWithWeakParent<Object[], FullEditionCacheValidatorImpl>(internalSubscriptionManager,
                            this) {

                        @Override
                        protected void onEvent(Object[] values, FullEditionCacheValidatorImpl parent) {
                            boolean isAllValid = isAllValid(values);

                            // At this level only the thumbnail is deleted.
                            if (!isAllValid) {
                                parent.deleteThumbnail(edition);
                            }

                            validationObservable.notifyEvent(isAllValid);
                        }
                    });
        }
        return validationObservable;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }

    private SCRATCHObservableCombineLatest buildCombineLatest(KITEdition edition) {
        SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

        // Validators go into the outer manager, not the inner one, so a repeated validateEdition
        // call leaves the earlier validators registered until cancel().
        EditionCacheValidator editionValidator =
                cacheValidatorFactory.editionCacheValidator(edition);
        subscriptionManager.add(editionValidator);

        // The edition's observable is added first, so it sits at index 0 of the combined array,
        // followed by the sections in list order.
        builder.addObservable(editionValidator.validate());

        if (SCRATCHCollectionUtils.isNotEmpty(edition.sections())) {
            for (KITSectionExcerpt sectionExcerpt : edition.sections()) {
                SectionCacheValidator sectionValidator =
                        cacheValidatorFactory.sectionCacheValidator(sectionExcerpt);
                subscriptionManager.add(sectionValidator);
                builder.addObservable(sectionValidator.validate());
            }
        }

        return builder.build();
    }

    /**
     * Unboxes each element as a boolean. An empty array yields true, and for [true, false, true]
     * the loop stops at the second element and returns false. A null element would throw on
     * unboxing.
     */
    private boolean isAllValid(Object[] values) {
        for (Object value : values) {
            if (!(boolean) value) {
                return false;
            }
        }
        return true;
    }

    private void deleteThumbnail(KITEdition edition) {
        FileDescriptor thumbnailDescriptor =
                fileDescriptorBuilder.buildThumbnailDescriptor(edition);
        storageSystem.delete(thumbnailDescriptor);
    }
}

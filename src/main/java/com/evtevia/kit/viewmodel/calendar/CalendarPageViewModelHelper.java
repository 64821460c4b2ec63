/*
 * Keeps one calendar page's data current and reports it through a Callback. The constructor gets a
 * calendar provider and a page cache validator for the page excerpt and registers both with one
 * subscription manager, so a single cancel() releases them with every subscription made here. Each
 * successful, non-null calendar that differs from the last one is stored and passed to
 * Callback.setCalendar through a serial queue. An error reaches displayError only while no
 * calendar has been received. On the first calendar the cache validator is consulted, and a stale
 * result calls refresh() on the provider, which lets it emit again.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.cache.PageCacheValidator;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;
import com.evtevia.kit.viewmodel.Refreshable;

import java.util.Objects;

import javax.annotation.Nullable;

@FieldsAndParametersAreNonnullByDefault
public class CalendarPageViewModelHelper implements SCRATCHCancelable, Refreshable {
    @Nullable
    private KITCalendar calendar;
    /**
     * A serial queue over the synchronous queue delivers each setCalendar task one at a time, in
     * the order the tasks were added.
     */
    private final SCRATCHExecutionQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final KITProvider<KITCalendar> calendarProvider;
    private final PageCacheValidator cacheValidator;
    private final Callback callback;

    public CalendarPageViewModelHelper(final KITPageExcerpt pageExcerpt, KITProviderFactory providerFactory, CacheValidatorFactory cacheValidatorFactory, Callback callback) {
        this.calendarProvider = providerFactory.calendarProvider(pageExcerpt);
        this.callback = callback;
        this.cacheValidator = cacheValidatorFactory.pageCacheValidator(pageExcerpt);

        // Registering the provider and validator here ties their lifetime to cancel(), together
        // with the subscriptions made in observeCalendar and validatePage.
        subscriptionManager.add(calendarProvider);
        subscriptionManager.add(cacheValidator);

        // Subscribing last means every final field is already assigned if the provider delivers a
        // state at once.
        observeCalendar();
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }

    private void observeCalendar() {
        // The helper is passed in as the listener's parent, and the stored calendar is read and
        // written through that argument.
        calendarProvider.observable().subscribe(subscriptionManager, this, (state, helper) -> {
            if (state.isSuccess() && state.getData() != null) {
                KITCalendar newCalendar = state.getData();

                // An emission equal by equals() to the stored calendar is dropped, so repeated
                // identical data does not rebuild the page.
                if (Objects.equals(helper.calendar, newCalendar)) {
                    // Nothing to update
                    return;
                } else if (helper.calendar == null) {
                    // Validation runs only for the first calendar, because calendar is still null
                    // here and is assigned just below.
                    helper.validatePage();
                }

                helper.calendar = newCalendar;
                serialQueue.add(new SetCalendarTask(newCalendar, callback));
            } else if (state.hasErrors() && helper.calendar == null) {
                callback.displayError();
            }
        });
    }

    private void validatePage() {
        cacheValidator.validate().subscribe(subscriptionManager, this, (state, helper) -> {
            // A false result means the cached page is out of date, so the provider is asked to
            // reload.
            if (!state) {
                helper.refresh();
            }
        });
    }

    @Override
    public void refresh() {
        calendarProvider.refresh();
    }

    /**
     * Queue task that hands its calendar to the callback's setCalendar when the serial queue runs
     * it.
     */
    private static class SetCalendarTask extends SCRATCHQueueTaskWithWeakParent<Callback> {
        private final KITCalendar calendar;

        SetCalendarTask(KITCalendar calendar, Callback callback) {
            super(callback);

            this.calendar = calendar;
        }

        @Override
        protected void run(Callback parent) {
            parent.setCalendar(calendar);
        }
    }

    public interface Callback {
        void setCalendar(KITCalendar calendar);

        void displayError();
    }
}

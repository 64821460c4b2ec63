/*
 * Checks the simple view model's field store and its observation. Values are keyed by field name
 * alone. An observer first gets the current value and then each real change. A group observer's
 * event reads the model's latest values at the time it is read. A field changed from inside
 * another field's observer ends up both stored and delivered.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SimpleViewModelTest {
    private static final PropertyField<String> TITLE = new PropertyField<>("title", "getTitle", "setTitle", String.class);
    /** Another Meta's field of the same name. */
    private static final PropertyField<String> OTHER_TITLE = new PropertyField<>("title", "title", "setTitle", Object.class);
    private static final PropertyField<String> SUBTITLE = new PropertyField<>("subtitle", "getSubtitle", "setSubtitle", String.class);

    @Test
    public void fieldsAreKeyedByNameAndObservingReplaysTheCurrentValue() {
        SimpleViewModel viewModel = new SimpleViewModel();
        viewModel.updateField(TITLE, "first");
        // Stored under TITLE, read through OTHER_TITLE: the two share only the name "title" while
        // their getter names and types differ, so lookup goes by name.
        assertEquals("first", viewModel.getField(OTHER_TITLE));

        List<String> seen = new ArrayList<>();
        List<Object> seenInGroup = new ArrayList<>();
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        // The title is already "first" when these subscribe, so each observer must receive "first"
        // at once.
        viewModel.observeOne(OTHER_TITLE).subscribe(subscriptionManager, seen::add);
        viewModel.observe(Collections.singletonList(TITLE)).subscribe(subscriptionManager, fields -> seenInGroup.add(fields.get(TITLE)));

        viewModel.updateField(TITLE, "second");
        // Setting the same value again must not produce an event: both lists hold a single
        // "second".
        viewModel.updateField(TITLE, "second");
        // After cancel neither observer is called, so "third" reaches no list.
        subscriptionManager.cancel();
        viewModel.updateField(TITLE, "third");

        assertEquals(List.of("first", "second"), seen);
        assertEquals(List.of("first", "second"), seenInGroup);
    }

    @Test
    public void anObserverThatRunsLateReadsTheValuesOfTheLastChange() {
        SimpleViewModel viewModel = new SimpleViewModel();
        List<Fields> delivered = new ArrayList<>();
        viewModel.observe(Collections.singletonList(TITLE)).subscribe(new SCRATCHSubscriptionManager(), delivered::add);

        // Both changes happen before anything reads the first event; the first Fields delivered
        // must then report the later value, "hidden".
        viewModel.updateField(TITLE, "shown");
        viewModel.updateField(TITLE, "hidden");

        // A view posts each event to its thread: the first one may run after the second change
        assertEquals("hidden", delivered.get(0).get(TITLE));
    }

    @Test
    public void anObserverThatChangesAnotherFieldOfTheSameChangeLeavesItsValueObserved() {
        SimpleViewModel viewModel = new SimpleViewModel();
        List<String> seen = new ArrayList<>();
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        // When this observer sees "first" it writes SUBTITLE while the batch that also set
        // SUBTITLE to "stale" is still being delivered.
        viewModel.observeOne(TITLE).subscribe(subscriptionManager, title -> {
            if ("first".equals(title)) {
                viewModel.updateField(SUBTITLE, "corrected");
            }
        });
        viewModel.observeOne(SUBTITLE).subscribe(subscriptionManager, seen::add);

        // One batch sets both fields; the title observer's correction must win, both in the store
        // and as the last value the subtitle observer saw, instead of "stale".
        viewModel.updateFields().put(TITLE, "first").put(SUBTITLE, "stale").apply();

        assertEquals("corrected", viewModel.getField(SUBTITLE));
        assertEquals("corrected", seen.get(seen.size() - 1));
    }
}

/*
 * Checks that BaseDownloadProgress averages its children's progress values into one integer
 * stream, and that with no children it reports 100 at once. Combined plugs behavior subjects in as
 * children by adding them to a combine-latest builder inside connect.
 */
package com.evtevia.kit.download.progress;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class BaseDownloadProgressTest {

    @Test
    public void averagesTheChildrenAndCompletesWithoutChildren() {
        SCRATCHBehaviorSubject<Integer> first = new SCRATCHBehaviorSubject<>(0);
        SCRATCHBehaviorSubject<Integer> second = new SCRATCHBehaviorSubject<>(0);
        List<Integer> values = observe(new Combined(first, second));
        first.notifyEvent(100);
        second.notifyEvent(99);
        second.notifyEvent(100);
        // The values follow the integer average: (0+0)/2 is 0, (100+0)/2 is 50, (100+99)/2 drops
        // from 99.5 to 99, and (100+100)/2 is 100.
        assertEquals(Arrays.asList(0, 50, 99, 100), values);

        // With no children the progress emits 100 once, as soon as it is subscribed.
        assertEquals(Arrays.asList(100), observe(new Combined()));
    }

    private static List<Integer> observe(Combined progress) {
        List<Integer> values = new ArrayList<>();
        // The subscription is never cancelled, so the list keeps growing as children emit later.
        progress.subscribe((token, value) -> values.add(value));
        return values;
    }

    private static class Combined extends BaseDownloadProgress {
        private final SCRATCHBehaviorSubject<?>[] children;

        Combined(SCRATCHBehaviorSubject<?>... children) {
            // All four base constructor arguments are null; only connect is overridden.
            super(null, null, null, null);
            this.children = children;
        }

        @Override
        protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
            // The base connection runs first, then each child is added to the builder that
            // createCombinedObservable receives.
            super.connect(subscriptionManager);
            SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
            for (SCRATCHBehaviorSubject<?> child : children) {
                builder.addObservable(child);
            }
            createCombinedObservable(builder);
        }
    }
}

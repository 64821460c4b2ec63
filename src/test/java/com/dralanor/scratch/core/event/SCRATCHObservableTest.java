/*
 * Tests observable operators: combine-latest, share, behavior-subject replay, cancelling through a
 * token including after map, and bulk cancelling through a subscription manager. recordTo turns a
 * list into a callback that appends each event and ignores the token.
 */
package com.dralanor.scratch.core.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import org.junit.Test;

public class SCRATCHObservableTest {

    private static <T> SCRATCHObservable.Callback<T> recordTo(final List<T> events) {
        return (token, event) -> events.add(event);
    }

    @Test
    public void combineLatestEmitsOnceEverySourceHasEmittedThenOnEachChange() {
        SCRATCHObservableImpl<Integer> a = new SCRATCHObservableImpl<>(false);
        SCRATCHObservableImpl<Integer> b = new SCRATCHObservableImpl<>(false);
        SCRATCHObservableCombineLatest.Builder<Integer> builder = new SCRATCHObservableCombineLatest.Builder<>();
        builder.addObservable(a);
        builder.addObservable(b);
        List<Object[]> events = new ArrayList<>();
        builder.build().subscribe(recordTo(events));

        a.notifyEvent(1);
        // Nothing is emitted while b has no value yet.
        assertEquals(0, events.size());
        b.notifyEvent(2);
        a.notifyEvent(3);
        // The first array appears once b emits and pairs it with a's 1. Each later change from any
        // source emits again with one slot per source, in the order they were added, so 3 replaces
        // 1 while 2 is kept.
        assertEquals(2, events.size());
        assertArrayEquals(new Object[]{1, 2}, events.get(0));
        assertArrayEquals(new Object[]{3, 2}, events.get(1));
    }

    @Test
    public void shareSubscribesUpstreamOnceAndReplaysTheLastValue() {
        final SCRATCHObservableImpl<Integer> subject = new SCRATCHObservableImpl<>(false);
        final int[] upstreamSubscriptions = {0};
        // Counts how often the shared observable subscribes upstream, then forwards to subject.
        SCRATCHObservable<Integer> upstream = new SCRATCHObservable<Integer>() {
            @Nonnull
            @Override
            public Token subscribe(@Nonnull Callback<Integer> callback) {
                upstreamSubscriptions[0]++;
                return subject.subscribe(callback);
            }
        };
        SCRATCHObservable<Integer> shared = upstream.share();
        List<Integer> first = new ArrayList<>();
        List<Integer> late = new ArrayList<>();

        shared.subscribe(recordTo(first));
        // A second subscriber must not cause a second upstream subscribe.
        shared.subscribe(recordTo(new ArrayList<Integer>()));
        subject.notifyEvent(5);
        // This subscriber arrives after 5 was sent and still receives it.
        shared.subscribe(recordTo(late));

        // Three subscribers, one upstream subscription.
        assertEquals(1, upstreamSubscriptions[0]);
        assertEquals(Arrays.asList(5), first);
        assertEquals(Arrays.asList(5), late);
    }

    @Test
    public void observingASubjectReplaysItsCurrentValue() {
        SCRATCHBehaviorSubject<Integer> subject = SCRATCHObservables.behaviorSubject(7);
        List<Integer> events = new ArrayList<>();
        subject.subscribe(recordTo(events));
        subject.notifyEvent(8);
        List<Integer> late = new ArrayList<>();
        subject.subscribe(recordTo(late));

        // The first subscriber gets the initial 7 and then 8; the late one gets only the current
        // 8.
        assertEquals(Arrays.asList(7, 8), events);
        assertEquals(Arrays.asList(8), late);
    }

    @Test
    public void aCancelledTokenStopsEvents() {
        SCRATCHObservableImpl<Integer> subject = new SCRATCHObservableImpl<>(true);
        List<Integer> direct = new ArrayList<>();
        List<Integer> mapped = new ArrayList<>();
        SCRATCHObservable.Token directToken = subject.subscribe(recordTo(direct));
        // Mapping gives 1 × 10 = 10; cancelling the mapped token must stop mapped events too.
        SCRATCHObservable.Token mappedToken = subject.map(value -> value * 10).subscribe(recordTo(mapped));

        subject.notifyEvent(1);
        directToken.cancel();
        mappedToken.cancel();
        subject.notifyEvent(2);

        // After both cancels, 2 reaches neither list.
        assertEquals(Arrays.asList(1), direct);
        assertEquals(Arrays.asList(10), mapped);
    }

    @Test
    public void subscriptionManagerCancelsWhatItHoldsAndIgnoresNull() {
        SCRATCHObservableImpl<Integer> subject = new SCRATCHObservableImpl<>(false);
        SCRATCHSubscriptionManager manager = new SCRATCHSubscriptionManager();
        List<Integer> events = new ArrayList<>();
        // add returns the same token it was given.
        SCRATCHObservable.Token token = manager.add(subject.subscribe(recordTo(events)));
        manager.add(null);

        manager.cancel();
        // After cancel, the manager cancels any token added to it right away, so the 1 sent next
        // reaches no callback.
        SCRATCHObservable.Token lateToken = manager.add(subject.subscribe(recordTo(events)));
        subject.notifyEvent(1);

        assertTrue(token.isCancelled());
        assertTrue(lateToken.isCancelled());
        assertTrue(events.isEmpty());
    }
}

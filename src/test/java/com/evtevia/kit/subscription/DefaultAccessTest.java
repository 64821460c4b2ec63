package com.evtevia.kit.subscription;

import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.model.KITEditionImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class DefaultAccessTest {

    @Test
    public void everyEditionIsFullyReadableWithNothingOfferedAndNoEndDate() {
        DefaultEditionAccessLevelProviderFactory factory = new DefaultEditionAccessLevelProviderFactory();
        EditionAccessLevelProvider provider = factory.makeEditionAccessLevelProvider(KITEditionImpl.builder().url("a").build());
        assertSame(provider, factory.makeEditionAccessLevelProvider(KITEditionImpl.builder().url("b").timestamp(new Date()).build()));

        List<EditionAccessLevel> levels = new ArrayList<>();
        provider.editionAccessLevel().subscribe(new SCRATCHSubscriptionManager(), levels::add);
        assertEquals(EditionAccessLevel.Scope.FULL, levels.get(0).scope());
        assertFalse(levels.get(0).purchaseAvailable() || levels.get(0).subscriptionAvailable());

        List<SCRATCHOptional<Date>> endDates = new ArrayList<>();
        new DefaultSubscriptionEndDateProvider().subscriptionEndDate().subscribe(new SCRATCHSubscriptionManager(), endDates::add);
        assertFalse(endDates.get(0).isPresent());
    }
}

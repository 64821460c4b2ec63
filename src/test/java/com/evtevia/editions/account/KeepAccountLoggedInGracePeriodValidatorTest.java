package com.evtevia.editions.account;

import com.evtevia.kit.KitFakes;

import org.junit.Test;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The grace period: the first failed validation starts seven days during which the session goes on;
 * a successful validation ends it, so the next failure starts a new one.
 */
public class KeepAccountLoggedInGracePeriodValidatorTest {

    @Test
    public void aFailureStartsSevenDaysOfGrace_aSuccessClearsThem() {
        long[] now = {1000};
        KeepAccountLoggedInGracePeriodValidator grace = new KeepAccountLoggedInGracePeriodValidator(new KitFakes.MapStorage(), () -> new Date(now[0]));
        assertTrue(grace.canContinue());
        now[0] += TimeUnit.DAYS.toMillis(7) - 1;
        assertTrue(grace.canContinue());
        now[0] += 1;
        assertFalse(grace.canContinue());

        grace.clearState();
        assertTrue(grace.canContinue());
        now[0] += TimeUnit.DAYS.toMillis(6);
        assertTrue(grace.canContinue());
    }
}

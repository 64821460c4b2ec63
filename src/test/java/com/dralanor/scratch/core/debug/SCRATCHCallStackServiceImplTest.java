/*
 * Shows that a failed Validate check reports Validate as its top stack frame until
 * SCRATCHCallStackServiceImpl is constructed; from then on, the caller's frame comes first.
 * tearDown clears the preprocessor so the change does not carry over into other tests.
 */
package com.dralanor.scratch.core.debug;

import com.dralanor.scratch.core.Validate;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SCRATCHCallStackServiceImplTest {

    @After
    public void tearDown() {
        // Constructing the service changes Validate for the whole JVM, so it is reset after each
        // test.
        Validate.setExceptionPreprocessor(null);
    }

    @Test
    public void failedCheckCarriesTheCallersStackOnceThePreprocessorIsInstalled() {
        try {
            Validate.notNull(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(Validate.class.getName(), e.getStackTrace()[0].getClassName());
        }

        // Constructing the service is enough; no reference is kept.
        new SCRATCHCallStackServiceImpl();
        for (Runnable check : new Runnable[]{() -> Validate.notNull(null), () -> Validate.noNullElements(new Object[]{"a", null})}) {
            try {
                check.run();
                fail();
            } catch (IllegalArgumentException e) {
                StackTraceElement top = e.getStackTrace()[0];
                // startsWith accepts frames of lambdas and nested classes of this test as well.
                assertTrue(top.toString(), top.getClassName().startsWith(SCRATCHCallStackServiceImplTest.class.getName()));
            }
        }
        // Passing checks must still return normally after the change.
        Validate.notNull("x");
        Validate.noNullElements(new Object[]{"a"});
    }
}

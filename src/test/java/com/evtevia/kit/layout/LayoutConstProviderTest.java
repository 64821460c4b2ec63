/*
 * Pins the constants the provider derives from a device's size and phone or tablet flag, for a
 * 375×667 phone and a 768×1024 tablet. It also pins two constants that a subclass provider
 * supplies for the phone. A constant comes back either as a string or as a boxed integer, and some
 * come back as unevaluated expressions. The assertions therefore compare against the exact type
 * and text returned.
 */
package com.evtevia.kit.layout;

import com.evtevia.editions.ledevoir.layout.LeDevoirLayoutConstProvider;
import com.evtevia.kit.model.KITSize;
import com.evtevia.temp.service.device.DeviceService;
import com.evtevia.temp.service.device.Platform;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LayoutConstProviderTest {

    @Test
    public void phoneValues() {
        LayoutConstProvider phone = new LayoutConstProvider(device(375, 667, false));
        assertEquals("432", phone.valueForConstName("headlineMainBoxHeight"));
        assertEquals("382", phone.valueForConstName("headlineMainMainBoxHeight"));
        // This constant is an Integer, not a String. Comparing it with "355" would fail, so the
        // expected value is the int 355.
        assertEquals(355, phone.valueForConstName("articleItemWidth"));
        assertEquals("331", phone.valueForConstName("stripsHomePaddingHeight"));
        // Returned as an expression string over screen height, not as a computed number.
        assertEquals("#:screenHeight%(40)", phone.valueForConstName("articleFramedHeight"));
        assertEquals("25", phone.valueForConstName("headlineLogoTopMargin"));

        // The subclass is built from the same fake phone. Only the two constants it is checked for
        // are asserted here.
        LayoutConstProvider leDevoir = new LeDevoirLayoutConstProvider(device(375, 667, false));
        assertEquals("80", leDevoir.valueForConstName("headlineSponsoredTitleHeight"));
        assertEquals("352", leDevoir.valueForConstName("headlineSponsoredMainBoxHeight"));
    }

    @Test
    public void tabletValues() {
        LayoutConstProvider tablet = new LayoutConstProvider(device(768, 1024, true));
        // On the tablet the same constant is still an Integer, while the other constants here are
        // strings.
        assertEquals(239, tablet.valueForConstName("articleItemWidth"));
        assertEquals("189", tablet.valueForConstName("dossierCellItemWidth"));
        assertEquals("461", tablet.valueForConstName("headlineTopMainBoxWidthLarge"));
        assertEquals("127", tablet.valueForConstName("headlineTopSecondaryBoxWidthLarge"));
        assertEquals("260", tablet.valueForConstName("headlineImpactSecondaryBoxItemHeight"));
        assertEquals("235", tablet.valueForConstName("productImageWidth"));
    }

    /**
     * Fixes everything except size and tablet flag: Android platform, a status bar of 24 and
     * constant version and build strings. Only width, height and the tablet flag vary between the
     * two tests.
     */
    private static DeviceService device(int width, int height, boolean tablet) {
        return new DeviceService() {
            @Override
            public Platform getPlatform() {
                return Platform.ANDROID;
            }

            @Override
            public KITSize getDeviceSize() {
                return new KITSize(width, height);
            }

            @Override
            public int getStatusBarHeight() {
                return 24;
            }

            @Override
            public boolean isTablet() {
                return tablet;
            }

            @Override
            public String getVersion() {
                return "1.0";
            }

            @Override
            public String getBuildNumber() {
                return "1";
            }
        };
    }
}

/*
 * Checks that the factory, loaded from classpath resources, registers the bundled template config.
 * Every template listed under its "templates" key must then build a root component. Registration
 * also adds ad-bearing variants for some base templates, but none under article3's own name.
 */
package com.evtevia.kit.layout;

import com.dralanor.scratch.viewmodel.layout.LayoutFactoryTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Iterator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KITLayoutFactoryTest {

    @Test
    public void registeredTemplatesBuildAndAdVariantsAreRegistered() throws Exception {
        KITLayoutFactory layoutFactory = new KITLayoutFactory(LayoutFactoryTest.CLASSPATH);
        // The loop below reads the same resource again, so every key it builds is one this
        // registration just processed.
        layoutFactory.registerTemplateConfigs("/templates/templateConfigs.json");

        JSONObject templates = new JSONObject(LayoutFactoryTest.CLASSPATH.stringFromResourceFile("/templates/templateConfigs.json")).getJSONObject("templates");
        for (Iterator<String> names = templates.keys(); names.hasNext(); ) {
            // The result is not checked. A template that fails to build throws and fails the test.
            layoutFactory.createRootComponent(names.next(), null);
        }

        // AdHelper.getTemplateNameWithAds: "<base>_ad_<format>[_2]", article3 and sponsored3 mapped to article1 and sponsored1.
        for (String name : new String[]{"article1_ad_halfpage", "article1_ad_halfpage_2", "sponsored1_ad_quarterpagevertical", "crossword_ad_quarterpagehorizontal_2"}) {
            assertTrue(name, layoutFactory.isTemplateRegistered(name));
        }
        assertTrue(layoutFactory.isTemplateRegistered("article3"));
        // article3 is registered as a base template, yet no ad variant exists under its own name.
        assertFalse(layoutFactory.isTemplateRegistered("article3_ad_halfpage"));
    }
}

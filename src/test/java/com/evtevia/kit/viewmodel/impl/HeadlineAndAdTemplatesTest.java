/*
 * Tests how two template names are chosen: the layout template a headline block is built with, and
 * the ad variant of an article template. The headlineTemplate helper builds a
 * HeadlineViewModelImpl by hand over an anonymous KITLayoutFactory subclass that records the
 * template name of each root component built for a headline model, then loads it, taps a page and
 * returns the last recorded name. Taps go to a NavigationViewModel that appends to opened, so both
 * lists grow across the helper calls made within one test.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.layout.LayoutFactoryTest;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.editions.AppRig;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.KITAdTemplateImpl;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.AppScreens;
import com.evtevia.kit.viewmodel.NavigationViewModel;
import com.evtevia.kit.viewmodel.ad.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class HeadlineAndAdTemplatesTest {
    /**
     * JUnit creates a new instance for each test method, so these lists start empty per test and
     * accumulate only across helper calls inside it.
     */
    private final List<String> opened = new ArrayList<>();
    private final List<String> built = new ArrayList<>();

    /** The template the headline picks: the app's factory and strings, over a layout factory that records the names built. */
    private String headlineTemplate(String blockTemplate, boolean sponsored) {
        // Only roots built for a HeadlineViewModelImpl are recorded, so other components created
        // during load cannot become the returned name.
        KITLayoutFactory layoutFactory = new KITLayoutFactory(LayoutFactoryTest.CLASSPATH) {
            @Override
            public Component createRootComponent(String templateName, Object model) {
                if (model instanceof HeadlineViewModelImpl) {
                    built.add(templateName);
                }
                return super.createRootComponent(templateName, model);
            }
        };
        layoutFactory.registerTemplateConfigs("/templates/templateConfigs.json");
        StringService strings = KITCoreScope.get().get(StringService.class);
        // The sponsored flag reaches the headline only through this section's template name,
        // "home_sponsored" or "home".
        KITSectionExcerpt section = AppScreens.section("{\"id\":\"une\",\"key\":\"une\",\"url\":\"s/une.json\",\"color\":\"#000000\",\"templateName\":\""
                + (sponsored ? "home_sponsored" : "home") + "\"}");
        List<KITPageExcerpt> contents = Arrays.asList(AppScreens.page("a1", "article", "articles/a1.json", ""), AppScreens.page("a2", "article", "articles/a2.json", ""));
        HeadlineViewModelImpl headline = new HeadlineViewModelImpl(layoutFactory, AppScreens.factory(), strings, section, contents, blockTemplate,
                new Date(), new MediaConstProvider(layoutFactory), new DateUtil(strings));
        // The method reference makes each navigation append its argument, which the test later
        // compares against "a2".
        NavigationViewModel navigation = opened::add;
        headline.setNavigation(navigation);
        headline.load();
        // As the final assertion shows, getPage1 opens a2, the second of the two contents.
        headline.getPage1().onTap().perform();
        // Assumes load built at least one headline root; with an empty list the index -1 would
        // throw.
        return built.get(built.size() - 1);
    }

    @Test
    public void headlineTemplateFollowsTheBlockTemplateAndTapsOpenThePage() {
        // Worked mapping: "uneHeadline" gives headline_main, "headline_impact2" is kept as is,
        // "plaisirHeadline" gives headline_plaisirs, and an unrecognised block template falls back
        // to headline_sponsored in a sponsored section or plain headline otherwise; five calls
        // yield five "a2" taps.
        assertEquals("headline_main", headlineTemplate("uneHeadline", false));
        assertEquals("headline_impact2", headlineTemplate("headline_impact2", false));
        assertEquals("headline_plaisirs", headlineTemplate("plaisirHeadline", false));
        assertEquals("headline_sponsored", headlineTemplate("other", true));
        assertEquals("headline", headlineTemplate("other", false));
        assertEquals(Collections.nCopies(5, "a2"), opened);
    }

    @Test
    public void adTemplateNameTakesTheAdFormatWhenSuchATemplateExists() {
        KITLayoutFactory layoutFactory = KITCoreScope.get().get(KITLayoutFactory.class);
        StringService strings = KITCoreScope.get().get(StringService.class);
        // Two ad components that differ only in template name, "halfpage" and "billboard".
        AdComponent halfPage = AdHelper.createAdComponentForNews(KITAdTemplateImpl.builder().templateName("halfpage").build(), layoutFactory, strings);
        AdComponent unknown = AdHelper.createAdComponentForNews(KITAdTemplateImpl.builder().templateName("billboard").build(), layoutFactory, strings);

        // Worked cases: one halfpage ad turns base article3 into "article1_ad_halfpage", two
        // halfpage ads add the suffix "_2", a billboard ad with no matching template keeps the
        // base "article3", and an empty ad list keeps "article1".
        assertEquals("article1_ad_halfpage", AdHelper.getTemplateNameWithAds("article3", Collections.singletonList(halfPage), layoutFactory));
        assertEquals("article1_ad_halfpage_2", AdHelper.getTemplateNameWithAds("article1", Arrays.asList(halfPage, halfPage), layoutFactory));
        assertEquals("article3", AdHelper.getTemplateNameWithAds("article3", Collections.singletonList(unknown), layoutFactory));
        assertEquals("article1", AdHelper.getTemplateNameWithAds("article1", Collections.<AdComponent>emptyList(), layoutFactory));
    }
}

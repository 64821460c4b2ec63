package com.evtevia.kit.viewmodel.impl;

import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.KITAdTemplateImpl;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.viewmodel.NavigationViewModel;
import com.evtevia.kit.viewmodel.ViewModelRig;
import com.evtevia.kit.viewmodel.ad.AdHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class HeadlineAndAdTemplatesTest {
    private final ViewModelRig rig = new ViewModelRig();
    private final List<String> opened = new ArrayList<>();

    private String headlineTemplate(String blockTemplate, boolean sponsored) {
        KITSectionExcerpt section = ViewModelRig.section("{\"id\":\"une\",\"key\":\"une\",\"url\":\"s/une.json\",\"color\":\"#000000\",\"templateName\":\""
                + (sponsored ? "home_sponsored" : "home") + "\"}");
        List<KITPageExcerpt> contents = Arrays.asList(ViewModelRig.page("a1", "article", ""), ViewModelRig.page("a2", "dossier", ""));
        HeadlineViewModelImpl headline = new HeadlineViewModelImpl(rig.layoutFactory, rig.factory, rig.stringService, section, contents, blockTemplate,
                new Date(), new MediaConstProvider(rig.layoutFactory), new DateUtil(rig.stringService));
        NavigationViewModel navigation = opened::add;
        headline.setNavigation(navigation);
        headline.load();
        headline.getPage1().onTap().perform();
        for (Object[] layout : rig.built) {
            if (layout[1] == headline) {
                return (String) layout[0];
            }
        }
        return null;
    }

    @Test
    public void headlineTemplateFollowsTheBlockTemplateAndTapsOpenThePage() {
        assertEquals("headline_main", headlineTemplate("uneHeadline", false));
        assertEquals("headline_impact2", headlineTemplate("headline_impact2", false));
        assertEquals("headline_plaisirs", headlineTemplate("plaisirHeadline", false));
        assertEquals("headline_sponsored", headlineTemplate("other", true));
        assertEquals("headline", headlineTemplate("other", false));
        assertEquals(Collections.nCopies(5, "a2"), opened);
    }

    @Test
    public void adTemplateNameTakesTheAdFormatWhenSuchATemplateExists() {
        AdComponent halfPage = AdHelper.createAdComponentForNews(KITAdTemplateImpl.builder().templateName("halfpage").build(), rig.layoutFactory, rig.stringService);
        AdComponent unknown = AdHelper.createAdComponentForNews(KITAdTemplateImpl.builder().templateName("billboard").build(), rig.layoutFactory, rig.stringService);

        assertEquals("article1_ad_halfpage", AdHelper.getTemplateNameWithAds("article3", Collections.singletonList(halfPage), rig.layoutFactory));
        assertEquals("article1_ad_halfpage_2", AdHelper.getTemplateNameWithAds("article1", Arrays.asList(halfPage, halfPage), rig.layoutFactory));
        assertEquals("article3", AdHelper.getTemplateNameWithAds("article3", Collections.singletonList(unknown), rig.layoutFactory));
        assertEquals("article1", AdHelper.getTemplateNameWithAds("article1", Collections.<AdComponent>emptyList(), rig.layoutFactory));
    }
}

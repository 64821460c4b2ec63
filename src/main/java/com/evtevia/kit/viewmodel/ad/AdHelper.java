/*
 * Builds ad components and ad-aware layout choices for pages. It filters a page's ad templates by
 * phone or tablet and wraps a template in an AdComponent. Each component carries its candidate
 * sizes and two placeholder components built from the "ad_placeholder" layout. It also picks where
 * ads go in a news list. Inline ads get a rebuilt template whose targeting parameters hold the
 * section key, content id and the content's position in its section. Template-name resolution adds
 * an ad suffix to a layout name and drops back to the default name when the layout factory has no
 * such template registered.
 */
package com.evtevia.kit.viewmodel.ad;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.layout.evtevia.AdComponentImpl;
import com.evtevia.kit.model.KITAdTemplate;
import com.evtevia.kit.model.KITAdTemplateImpl;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSize;
import com.evtevia.kit.service.StringService;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nonnull;

public class AdHelper {

    private static final int NUMBER_OF_ITEMS_PER_ROW_ON_TABLET = 3;

    private static final String AD_PREFIX = "_ad_";
    private static final String MULTIPLE_AD_SUFFIX = "_2";

    private static final String SECTION_KEY_PARAMETER = "sectionKey";
    private static final String CONTENT_ID_PARAMETER = "contentId";
    private static final String CONTENT_POSITION = "contentPosition";

    private static final KITSize INLINE_SIZE = new KITSize(300, 600);
    private static final KITSize NEWS_SIZE = new KITSize(300, 250);

    public final static int HIDE_AD_SCREEN_PERCENTAGE_THRESHOLD = 150;

    /**
     * Returns a new list, possibly empty, of the page's templates whose device matches the current
     * device class. Any non-tablet counts as phone. A null device service or an empty template
     * list gives an empty list; page itself must be non-null.
     */
    public static List<KITAdTemplate> findAdTemplatesForDeviceType(KITPageExcerpt page, DeviceService deviceService) {
        List<KITAdTemplate> adTemplateList = new ArrayList<>();
        if (deviceService != null && SCRATCHCollectionUtils.isNotEmpty(page.adTemplates())) {
            KITAdTemplate.DeviceType deviceType = deviceService.isTablet() ? KITAdTemplate.DeviceType.tablet : KITAdTemplate.DeviceType.phone;

            for (KITAdTemplate adTemplate : page.adTemplates()) {
                if (adTemplate.device().equals(deviceType)) {
                    adTemplateList.add(adTemplate);
                }
            }
        }
        return adTemplateList;
    }

    /**
     * The single size comes from the template name read as an AdFormat, so a name that is not a
     * known format yields a 0x0 size.
     */
    public static AdComponent createAdComponentForDeviceSize(KITAdTemplate adTemplate, KITLayoutFactory layoutFactory, DeviceService deviceService, StringService stringService) {
        return createAdComponent(adTemplate,
                Collections.singletonList(findAdDimensionForTemplate(adTemplate, deviceService)),
                false,
                layoutFactory,
                stringService);
    }

    public static AdComponent createAdComponentForNews(KITAdTemplate adTemplate, KITLayoutFactory layoutFactory, StringService stringService) {
        return createAdComponent(adTemplate, Collections.singletonList(NEWS_SIZE), false, layoutFactory, stringService);
    }

    /**
     * adContent and applicationConfig must be non-null. A null parentSection gives an empty
     * section key and position 0.
     */
    public static AdComponent createAdComponentForInline(final KITAdTemplate adTemplate, final KITSectionExcerpt parentSection, final KITPageExcerpt adContent,
                                                         final KITLayoutFactory layoutFactory, final StringService stringService, final KITApplicationConfig applicationConfig) {

        final String sectionKey = parentSection != null ? parentSection.key() : "";
        final String contentId = adContent.id();
        final HashMap<String, String> updatedTargetingParameter = new HashMap<>();
        updatedTargetingParameter.put(SECTION_KEY_PARAMETER, sectionKey);
        updatedTargetingParameter.put(CONTENT_ID_PARAMETER, contentId);
        updatedTargetingParameter.put(CONTENT_POSITION, String.valueOf(findContentPositionInSection(parentSection, adContent)));

        // The template is rebuilt from adTemplate with the targeting parameters set to the three
        // values above, and that rebuilt template is the one wrapped.
        KITAdTemplate updatedAdTemplate = KITAdTemplateImpl.builder(adTemplate).targetingParameters(updatedTargetingParameter).build();

        return createAdComponent(updatedAdTemplate,
                Collections.singletonList(INLINE_SIZE),
                applicationConfig.hideInlineAdWhenContentTooSmall(),
                layoutFactory,
                stringService);
    }

    /**
     * Returns the 1-based index of the first content with the article's id; for example, contents
     * [a, b, c] and article b give 2. If no id matches, the count of contents is returned, so a
     * missing article in a three-item section reports 3, the same as the last item. A null section
     * or content list gives 0.
     */
    private static int findContentPositionInSection(KITSectionExcerpt section, KITPageExcerpt articleRef) {
        int position = 0;

        if (section != null && section.contents() != null) {
            for (KITPageExcerpt contentRef : section.contents()) {
                position++;
                if (articleRef.id().equals(contentRef.id())) {
                    return position;
                }
            }
        }
        return position;
    }

    /**
     * Every caller here passes a one-element size list. Both placeholder titles are read from the
     * localized string source at build time.
     */
    private static AdComponent createAdComponent(KITAdTemplate adTemplate,
                                                 List<KITSize> sizesOrderedFromBiggestToSmallest,
                                                 boolean hideWhenContentTooSmall,
                                                 KITLayoutFactory layoutFactory,
                                                 StringService stringService) {
        return AdComponentImpl
                .builder()
                .adTemplate(adTemplate)
                .sizes(sizesOrderedFromBiggestToSmallest)
                .loadingPlaceholder(createPlaceHolder(layoutFactory, ImageResources.LOADING_PLACEHOLDER, stringService.source().get(LocalizedString.LOADING)))
                .noContentPlaceholder(createPlaceHolder(layoutFactory, ImageResources.AD_NO_CONTENT_PLACEHOLDER, stringService.source().get(LocalizedString.AD_NO_CONTENT)))
                .hideWhenContentTooSmall(hideWhenContentTooSmall)
                .build();
    }

    /**
     * Tablet example with 10 items: i takes 4 and 10; random offsets 1 and 2 give 5 and 12, and 12
     * is dropped, so the result is [5]. Phone example with 10 items: [3, 8]. With fewer items than
     * the first slot, the list is empty.
     */
    public static List<Integer> positionsForAdsInLiveNews(int numberOfItemsInNews, DeviceService deviceService, Random randomGenerator) {
        List<Integer> positions = new ArrayList<>();
        if (deviceService.isTablet()) {
            // 2 row between each ad
            int adSpace = NUMBER_OF_ITEMS_PER_ROW_ON_TABLET * 2;
            for (int i = NUMBER_OF_ITEMS_PER_ROW_ON_TABLET + 1; i <= numberOfItemsInNews; i = i + adSpace) {
                // insert the ad at random position on the next row
                int position = randomGenerator.nextInt(NUMBER_OF_ITEMS_PER_ROW_ON_TABLET) + i;
                // A random offset can push a slot past the end of a short final row, so it is
                // skipped rather than clamped.
                if (position <= numberOfItemsInNews) {
                    positions.add(position);
                }
            }
        } else {
            // On phones the slots are fixed: 3, then every 5th value after it, with no randomness.
            for (int i = 3; i <= numberOfItemsInNews; i = i + 5) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Only the first ad's template name is used; the count matters only as one versus more. For
     * example, default "article3" with two ads whose first template name is "halfpage" builds
     * "article1_ad_halfpage_2". If that name is not registered, "article3" is returned. An empty
     * list or a null template name gives the default.
     */
    public static String getTemplateNameWithAds(String defaultTemplateName, List<AdComponent> adComponentList, KITLayoutFactory layoutFactory) {
        String resolvedTemplateName;
        if (SCRATCHCollectionUtils.isNotEmpty(adComponentList)) {
            String adTemplateName = adComponentList.get(0).adTemplate().templateName();
            if (adTemplateName != null) {
                StringBuilder buffer = new StringBuilder(TemplateNameWithAdFallback.templateNameWithAdFallback(defaultTemplateName));
                buffer.append(AD_PREFIX);
                buffer.append(adTemplateName);
                if (adComponentList.size() > 1) {
                    buffer.append(MULTIPLE_AD_SUFFIX);
                }
                resolvedTemplateName = buffer.toString();
            } else {
                resolvedTemplateName = defaultTemplateName;
            }
        } else {
            resolvedTemplateName = defaultTemplateName;
        }

        // The registration check also runs when the default itself was chosen; in that case the
        // result is the default either way.
        if (!layoutFactory.isTemplateRegistered(resolvedTemplateName)) {
            resolvedTemplateName = defaultTemplateName;
        }
        return resolvedTemplateName;
    }

    /**
     * On phones this is always true. On tablets it is true only when resolution found a registered
     * ad variant different from the default name.
     */
    public static boolean templateWithAdsExists(String defaultTemplateName, List<AdComponent> adComponentList, KITLayoutFactory layoutFactory, DeviceService deviceService) {
        if (!deviceService.isTablet()) {
            return true;
        }

        return !defaultTemplateName.equals(getTemplateNameWithAds(defaultTemplateName, adComponentList, layoutFactory));
    }

    @FieldsAndParametersAreNonnullByDefault
    private enum TemplateNameWithAdFallback {
        ARTICLE("article1", "article3", "news_third_l", "news_third_r"),
        SPONSORED("sponsored1", "sponsored3", "sponsored_third_l", "sponsored_third_r");

        private final String fallbackTemplateName;
        private final Set<String> templateWithoutAdNames;

        TemplateNameWithAdFallback(final String fallbackTemplateName, final String... templateWithoutAdNames) {
            this.fallbackTemplateName = fallbackTemplateName;
            this.templateWithoutAdNames = new HashSet<>(Arrays.asList(templateWithoutAdNames));
        }

        @Nonnull
        static String templateNameWithAdFallback(final String defaultTemplateName) {
            for (TemplateNameWithAdFallback templateNameWithAdFallback : values()) {
                if (templateNameWithAdFallback.templateWithoutAdNames.contains(defaultTemplateName)) {
                    return templateNameWithAdFallback.fallbackTemplateName;
                }
            }
            return defaultTemplateName;
        }
    }

    /**
     * A name that is not a known format, or a null device service, gives 0x0.
     */
    private static KITSize findAdDimensionForTemplate(KITAdTemplate adTemplate, DeviceService deviceService) {
        AdFormat adFormat = AdFormat.fromValue(adTemplate.templateName());
        if (adFormat != null && deviceService != null) {
            if (deviceService.isTablet()) {
                switch (adFormat) {
                    // The empty default case falls into FULL_PAGE. Because fromValue returns only
                    // existing constants, this default is reached only if a constant has no case
                    // of its own.
                    default:
                    case FULL_PAGE:
                        return new KITSize(980, 670);
                    case HALF_PAGE:
                        return new KITSize(480, 670);
                    case QUARTER_PAGE_HORIZONTAL:
                        return new KITSize(480, 325);
                    case QUARTER_PAGE_VERTICAL:
                        return new KITSize(230, 670);
                    case HOME_ROW_HORIZONTAL:
                        return new KITSize(970, 250);
                }
            } else {
                // On phones, every format other than FULL_PAGE shares the 300x250 size.
                switch (adFormat) {
                    default:
                    case FULL_PAGE:
                        return new KITSize(300, 450);
                    case HALF_PAGE:
                    case QUARTER_PAGE_HORIZONTAL:
                    case QUARTER_PAGE_VERTICAL:
                    case HOME_ROW_HORIZONTAL:
                        return new KITSize(300, 250);
                }
            }
        }
        return new KITSize(0, 0);
    }

    /**
     * The "imageResource" and "title" keys are the properties handed to the "ad_placeholder" root
     * layout. A fresh component is created on each call, so each ad gets its own pair of
     * placeholders.
     */
    private static Component createPlaceHolder(KITLayoutFactory layoutFactory, ImageResources imageResource, String placeholderText) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("imageResource", imageResource);
        properties.put("title", placeholderText);
        return layoutFactory.createRootComponent("ad_placeholder", properties);
    }
}

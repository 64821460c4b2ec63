/*
 * Works out, once at construction, the URL to share for a page, and passes it to the navigation
 * listener when performed. A non-empty canonical URL override on the page wins. Otherwise, when
 * the configured sharing base URL is non-empty, the result is that base followed by the page's
 * localized slugV2, then its localized slug, then its id. With neither the override nor the base
 * present, the URL is null.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.StringService;

import javax.annotation.Nullable;

@FieldsAndParametersAreNonnullByDefault
public class ShareTapAction extends BaseAction {
    /**
     * Null only when the page has no override and the config has no non-empty base; otherwise
     * never empty.
     */
    @Nullable
    private final String sharingUrl;

    public ShareTapAction(NavigationListener navigationListener,
                          KITPageExcerpt pageExcerpt,
                          StringService stringService,
                          KITApplicationConfig applicationConfig) {
        super(navigationListener);
        // Read once here, so later changes to the page or config do not change what perform
        // shares.
        sharingUrl = configureSharingUrl(pageExcerpt, applicationConfig.sharingBaseUrl(), stringService);
    }

    @Nullable
    private static String configureSharingUrl(KITPageExcerpt pageExcerpt,
                                              @Nullable String sharingBaseUrl,
                                              StringService stringService) {
        final String canonicalUrlOverride = pageExcerpt.canonicalUrlOverride();
        if (SCRATCHStringUtils.isNotEmpty(canonicalUrlOverride)) {
            return canonicalUrlOverride;
        } else if (SCRATCHStringUtils.isNotEmpty(sharingBaseUrl)) {
            // slugV2 is preferred; the older slug is read only when slugV2 resolves to null or
            // empty text.
            String slug = stringService.stringFromLocalizedEntry(pageExcerpt.slugV2());
            if (SCRATCHStringUtils.isNullOrEmpty(slug)) {
                slug = stringService.stringFromLocalizedEntry(pageExcerpt.slug());
            }
            if (SCRATCHStringUtils.isNotEmpty(slug)) {
                // Example: with base "B/" and slug "story", the URL is "B/story"; the base is
                // joined as is, with no separator added.
                return sharingBaseUrl + slug;
            } else {
                // Without any usable slug the page id is appended instead, e.g. "B/" and id 42
                // give "B/42".
                return sharingBaseUrl + pageExcerpt.id();
            }
        }

        return null;
    }

    @Override
    public void perform() {
        // Passes the URL even when it is null; callers can check hasSharingUrl first.
        navigationListener.shareURL(sharingUrl);
    }

    public boolean hasSharingUrl() {
        return SCRATCHStringUtils.isNotEmpty(sharingUrl);
    }

}

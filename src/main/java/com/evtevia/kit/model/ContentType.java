/*
 * Names the kinds of content the kit handles and maps a few of them to display text and list-item
 * template paths. localizedName looks up a label through the given StringService.
 * listItemTemplateName picks a template path from the kind, an optional variant string and whether
 * a thumbnail exists.
 */
package com.evtevia.kit.model;

import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.StringService;

public enum ContentType {

    article,
    calendar,
    CALENDAR,
    cinema,
    content_block,
    custom,
    dossier,
    HEADLINE,
    html,
    html_offline,
    paragraph,
    photo,
    question,
    quote,
    SECTION_PREVIEW,
    slideshow,
    video,
    weather,
    ad,
    specialized;

    /**
     * Only photo, video and slideshow have labels; every other kind yields the empty string rather
     * than null.
     */
    public String localizedName(StringService stringService) {
        switch (this) {
            case photo: return stringService.source().get(LocalizedString.CONTENT_PHOTO);
            case video: return stringService.source().get(LocalizedString.CONTENT_VIDEO);
            case slideshow: return stringService.source().get(LocalizedString.CONTENT_SLIDESHOW);
            default: return "";
        }
    }

    /**
     * Assumes a thumbnail is present, so an article with no special variant gets
     * list/article_list_item.
     */
    public String listItemTemplateName(String variant) {
        return listItemTemplateName(variant, true);
    }

    /**
     * Only dossier and article have list templates; any other kind returns null. For article the
     * literal is compared against the variant with equals, so a null variant falls through to the
     * thumbnail choice: article with variant null and hasThumbnail false gives
     * list/article_list_item_no_visual.
     */
    public String listItemTemplateName(String variant, boolean hasThumbnail) {
        switch (this) {
            case dossier: return "list/dossier_list_item";
            case article:
                if ("article_product".equals(variant)) {
                    return "list/product_list_item";
                }
                else if ("article_no_header".equals(variant)) {
                    return "list/article_no_header_list_item";
                }
                else if ("article_product_compare".equals(variant)) {
                    return "list/product_compare_list_item";
                }
                else {
                    return hasThumbnail ? "list/article_list_item" : "list/article_list_item_no_visual";
                }
            default: return null;
        }
    }
}

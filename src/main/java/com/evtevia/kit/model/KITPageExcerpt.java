/*
 * Abstract base for a page summary that declares its content, localisation, visual and author
 * accessors. It derives several values from them. free comes from accessibility, and the
 * sponsored, cartoon and columnist flags come from substrings of templateName. Download
 * eligibility comes from type, while the photo count, main visual URL and background colour come
 * from the visual and the authors.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHOptional;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class KITPageExcerpt implements Serializable {

  public abstract ContentType type();

  public abstract CalendarType calendarType();

  public abstract Date answersEndDate();

  public abstract String id();

  public abstract String sourceOrganizationKey();

  public abstract KITMetadata metadata();

  public abstract String url();

  public abstract Map<String, String> slug();
  
  public abstract Map<String, String> slugV2();
  
  public abstract String canonicalUrlOverride();

  public abstract String accessibility();

  public boolean free() {
    // The value is lowercased before the comparison, so "Free" and "FREE" count as free, but a
    // value with extra spaces does not.
    return SCRATCHStringUtils.defaultString(accessibility()).toLowerCase().equals("free");
  }

  public abstract Map<String, String> lead();

  public abstract Map<String, String> title();

  public abstract Date creationDate();

  public abstract Date modificationDate();

  public abstract List<KITPageExcerpt> contents();

  public abstract String templateName();

  public abstract Map<String, String> channel();

  @Nullable
  public abstract KITVisual visual();

  public abstract String badgeUrl();

  public abstract List<KITQuestionAnswer> answerChoices();

  public abstract KITSectionExcerpt section();

  public abstract KITSpecialized specialized();

  public abstract List<KITAuthor> authors();
  
  public abstract List<KITAdTemplate> adTemplates();

  public Set<String> locales() {
    // Locales come only from the keys of title, so a locale present only in lead or slug is not
    // listed; a null title map throws NullPointerException.
    return title().keySet();
  }

  public String mainVisualUrl() {
    if (visual() != null) {
      // Without a visual the result is null; otherwise the visual chooses its main URL given this
      // page's type.
      return visual().mainUrl(type());
    } else {
      return null;
    }
  }

  /**
   * True only for a columnist template whose first author has a cover URL. For example,
   * "article_columnist" with a cover gives "#231f20", and the same template without authors gives
   * "#000000".
   */
  public String mainVisualBackgroundColor() {
    boolean columnistWithCover = isColumnist()
        && SCRATCHOptional.ofNullable(SCRATCHCollectionUtils.firstOrNull(authors()))
                          .map(KITAuthor::coverUrl)
                          .isPresent();
    return mainVisualBackgroundColor(columnistWithCover);
  }

  public static String mainVisualBackgroundColor(boolean isColumnist) {
    return isColumnist ? "#231f20" : "#000000";
  }

  public boolean isSponsored() {
    // This is a plain substring test, so a template such as "sponsored_article" matches, and a
    // null template gives false.
    return stringContains(templateName(), "sponsored");
  }

  public boolean isCartoon() {
    return stringContains(templateName(), "cartoon");
  }

  public boolean isColumnist() {
    return isColumnist(templateName());
  }

  public boolean isDownloadablePageType() {
    // Only ContentType.ad is excluded, so a null type counts as downloadable.
    return type() != ContentType.ad;
  }

  public int photoCount() {
    // A missing visual or a null count both give 0.
    return visual() != null && visual().count() != null ? visual().count() : 0;
  }

  public static boolean isColumnist(@Nullable String templateName) {
    return stringContains(templateName, "article_columnist");
  }

  /**
   * A null haystack gives false, and the match is case-sensitive.
   */
  private static boolean stringContains(@Nullable String haystack, @Nonnull String needle) {
    return (haystack != null) && haystack.contains(needle);
  }
}

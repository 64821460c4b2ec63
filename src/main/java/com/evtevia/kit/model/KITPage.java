/*
 * Abstract full page that extends the excerpt with a class name, photos, chapters and a date, and
 * gathers the URLs of its media. getAllCleanableUrls collects URLs from the visual, the photos,
 * the chapters and the badge. getAllMediaUrls adds the authors' media and the chapters' static
 * resources to that list, and getAllCleanableUrlsExcludingMainVisual removes the main visual URL
 * from it. A null collection is skipped, and no list is deduplicated.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class KITPage extends
    KITPageExcerpt implements
    KITEtag {

  public abstract String className();

  public abstract List<KITVisual> photos();

  public abstract List<KITChapter> chapters();

  public abstract Date datetime();

  public List<String> getAllMediaUrls() {
    // Starts from a copy of the cleanable URLs, so every chapter contributes both its media URLs
    // and, below, its static resource URLs.
    List<String> allMediaUrls = new ArrayList<>(getAllCleanableUrls());

    if (authors() != null) {
      for (KITAuthor author : authors()) {
        allMediaUrls.addAll(author.getAllMediaUrls());
      }
    }

    if (chapters() != null) {
      for (KITChapter chapter : chapters()) {
        allMediaUrls.addAll(chapter.getAllStaticResourcesUrls());
      }
    }

    return allMediaUrls;
  }

  public List<String> getAllCleanableUrls() {
    List<String> listMediaUrls = new ArrayList<>();
    if (visual() != null) {
      listMediaUrls.addAll(visual().getAllMediaUrls());
    }

    if (photos() != null) {
      for (KITVisual photoVisual : photos()) {
        listMediaUrls.addAll(photoVisual.getAllMediaUrls());
      }
    }

    if (chapters() != null) {
      for (KITChapter chapter : chapters()) {
        listMediaUrls.addAll(chapter.getAllMediaUrls());
      }
    }

    if (badgeUrl() != null) {
      listMediaUrls.add(badgeUrl());
    }

    return listMediaUrls;
  }

  public List<String> getAllCleanableUrlsExcludingMainVisual() {
    List<String> listMediaUrls = new ArrayList<String>(getAllCleanableUrls());
    if (visual() != null) {
      // remove(Object) drops only the first match, so if the main URL also appears in a photo, one
      // copy stays in the list.
      listMediaUrls.remove(visual().mainUrl());
    }
    return listMediaUrls;
  }

  /**
   * True only when the section's first block is a HEADLINE that contains this page (an excerpt with
   * its id). Null or empty blocks or contents give false before any get(0) call.
   */
  public boolean isHeadlineOfSection(KITSection section) {
    // A page whose id() is null never matches, and null entries in the contents are skipped
    // instead of throwing.
    return section != null
        && SCRATCHCollectionUtils.isNotEmpty(section.blocks())
        && SCRATCHCollectionUtils.isNotEmpty(section.blocks().get(0).contents())
        && section.blocks().get(0).contents().stream().anyMatch(page -> page != null && id() != null && id().equals(page.id()))
        && section.blocks().get(0).type() == ContentType.HEADLINE;
  }
}

/*
 * Pairs canHandlePage, a check over a section excerpt, page excerpt and language, with
 * pageViewModel, which also takes a StringService and returns the PageViewModel.
 */
package com.evtevia.kit.viewmodel;

import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.StringService;

public interface CustomPageViewModelFactory {

    PageViewModel pageViewModel(KITSectionExcerpt sectionExcerpt, KITPageExcerpt pageExcerpt, String language, StringService stringService);
    boolean canHandlePage(KITSectionExcerpt sectionExcerpt, KITPageExcerpt pageExcerpt, String language);
}

/*
 * Holds the reader's current edition, section and page as observables that the update methods
 * change; clear resets the whole position.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;

public interface KITReadingPositionService {
    SCRATCHObservable<KITEditionExcerpt> getEdition();
    SCRATCHObservable<KITSectionExcerpt> getSection();
    SCRATCHObservable<KITPageExcerpt> getPage();
    void updateEdition(KITEditionExcerpt edition);
    void updateSection(KITSectionExcerpt section);
    void updatePage(KITPageExcerpt page);
    void clear();
}

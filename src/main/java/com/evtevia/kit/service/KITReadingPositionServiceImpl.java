/*
 * Keeps the reading position as three observables, each set through its own update method and
 * emitting only when the new value differs from the last. Clearing the edition also clears section
 * and page, so no section or page stays attached to an edition that is gone.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;

class KITReadingPositionServiceImpl implements KITReadingPositionService {

    private final SCRATCHObservableImpl<KITEditionExcerpt> editionObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<KITSectionExcerpt> sectionObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<KITPageExcerpt> pageObservable = new SCRATCHObservableImpl<>(true);

    public KITReadingPositionServiceImpl() {}

    @Override
    public SCRATCHObservable<KITEditionExcerpt> getEdition() {
        return editionObservable;
    }

    @Override
    public SCRATCHObservable<KITSectionExcerpt> getSection() {
        return sectionObservable;
    }

    @Override
    public SCRATCHObservable<KITPageExcerpt> getPage() {
        return pageObservable;
    }

    @Override
    public void updateEdition(KITEditionExcerpt edition) {
        // A non-null edition leaves section and page as they are, so callers have to update those
        // separately.
        editionObservable.notifyEventIfChanged(edition);
        if (edition == null) {
            updateSection(null);
            updatePage(null);
        }
    }

    @Override
    public void updateSection(KITSectionExcerpt section) {
        sectionObservable.notifyEventIfChanged(section);
    }

    @Override
    public void updatePage(KITPageExcerpt page) {
        pageObservable.notifyEventIfChanged(page);
    }

    @Override
    public void clear() {
        updateEdition(null);
    }
}

/*
 * Declares factory methods that each return an observable for some download state of an edition,
 * section, page or media URL. Instant edition readiness is a Boolean observable, and the other
 * four are Integer observables. Edition progress also takes a readiness signal observable as an
 * extra input.
 */
package com.evtevia.kit.download.progress.factory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;

public interface DownloadProgressFactory {

    SCRATCHObservable<Boolean> editionReadyToOpenInstantProgress(KITEditionExcerpt edition);

    SCRATCHObservableImpl<Integer> editionReadyToOpenProgress(KITEditionExcerpt editionExcerpt, SCRATCHObservable<Boolean> readyToOpenSignal);

    /**
     * The number of pages to track is passed through unchanged to the section progress.
     */
    SCRATCHObservableImpl<Integer> sectionDownloadProgress(KITSectionExcerpt section, int numberOfPagesToTrack);

    SCRATCHObservableImpl<Integer> pageDownloadProgress(KITPageExcerpt page);

    SCRATCHObservableImpl<Integer> mediaDownloadProgress(String mediaUrl);
}

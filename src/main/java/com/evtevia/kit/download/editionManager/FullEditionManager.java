package com.evtevia.kit.download.editionManager;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.kit.service.EditionState;

import javax.annotation.Nonnull;

/**
 * Downloads a whole edition (every section, page and media) and tells its state and progress.
 */
public interface FullEditionManager extends SCRATCHCancelable {

    void download();

    /** Stops the download of this edition; what is stored stays. */
    void stop();

    /** The edition's files were deleted: the state goes back to NOT_DOWNLOADED. */
    void clean();

    void lostConnection();

    /** The local path of the PDF of a PDF edition, once downloaded. */
    @Nonnull
    SCRATCHObservable<SCRATCHOptional<String>> pdfUrl();

    /** 0..1 */
    SCRATCHObservable<Double> downloadProgress();

    SCRATCHObservable<EditionState> state();
}

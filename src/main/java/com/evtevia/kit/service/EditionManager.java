/*
 * Contract for controlling one edition: opening it into a content view model with a navigation
 * listener, downloading, retrying, closing and cleaning it, and validating its cache. It exposes
 * the edition's PDF URL, thumbnail, closing flag, state, download progress and edition data as
 * observables, and as a SCRATCHCancelable it can also be cancelled as a whole.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.PageViewModel;

import javax.annotation.Nonnull;

public interface EditionManager extends SCRATCHCancelable {

    void open(EditionContentViewModel editionViewModel, NavigationListener listener, Class<? extends PageViewModel> selectedPageViewModelClass);
    void download();
    void close();
    void clean();
    void retry();

    void validateCache();
    void updateThumbnailAndValidateCache();

    /**
     * The observable itself is never null; an absent URL is expressed as an empty optional value.
     */
    @Nonnull
    SCRATCHObservable<SCRATCHOptional<String>> pdfUrl();
    SCRATCHObservable<FileDescriptor> thumbnail();
    SCRATCHObservable<Boolean> closing();
    SCRATCHObservable<EditionState> state();
    SCRATCHObservable<Double> downloadProgress();
    SCRATCHObservable<KITEdition> edition();
}

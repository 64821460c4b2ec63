/*
 * Opens an edition on screen once its content is ready. It starts the download, waits until either
 * a PDF URL or a non-empty section list is available, then presents the PDF or a paged navigation
 * view. The navigation view starts at the first page of the requested type. Each open call cancels
 * the previous call's subscriptions and stores the listener and page type that later callbacks
 * read, so only the latest open proceeds. When a reading position service is present, it receives
 * the first edition the manager emits.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.NavigationTransition;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.EditionContentViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.SectionViewModel;
import com.evtevia.kit.viewmodel.SectionViewModelMeta;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class EditionOpenerServiceImpl implements EditionOpenerService {

    /**
     * Set by each open call and read inside the asynchronous callbacks; null before the first
     * open.
     */
    private NavigationListener navigationListener;
    /**
     * When null, findPageIndexToOpen finds nothing and the edition opens at page index 0.
     */
    private Class<? extends PageViewModel> pageTypeToOpen;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final KITViewModelFactory viewModelFactory;
    private final KITReadingPositionService readingPositionService;

    public EditionOpenerServiceImpl(KITViewModelFactory viewModelFactory, KITReadingPositionService readingPositionService) {
        this.viewModelFactory = viewModelFactory;
        this.readingPositionService = readingPositionService;
    }

    @Override
    public void open(EditionContentViewModel contentViewModel,
                     EditionManager editionManager,
                     NavigationListener navigationListener,
                     Class<? extends PageViewModel> pageTypeToOpen) {
        // Drops any pending steps from an earlier open before the listener and page type are
        // overwritten.
        SCRATCHCancelableUtil.safeCancel(subscriptionManager);
        subscriptionManager = new SCRATCHSubscriptionManager();

        this.navigationListener = navigationListener;
        this.pageTypeToOpen = pageTypeToOpen;

        downloadEdition(editionManager, contentViewModel);

        // The reading position service is optional; when it is null this step is skipped.
        if (readingPositionService != null) {
            editionManager.edition().first().subscribe(new SCRATCHObservableCallbackWithWeakParent<KITEdition, EditionOpenerServiceImpl>(subscriptionManager, this) {

                @Override
                protected void onEvent(KITEdition data, @Nonnull EditionOpenerServiceImpl parent) {
                    parent.readingPositionService.updateEdition(data);
                }
            });
        }
    }

    private void downloadEdition(EditionManager editionManager, EditionContentViewModel contentViewModel) {
        // The download is started before observing, and its outcome arrives through pdfUrl and the
        // sections field.
        editionManager.download();

        // The sections field becomes an optional that is empty when the field is absent.
        SCRATCHObservable<SCRATCHOptional<List<SectionViewModel>>> sectionViewModels = contentViewModel
            .observe(Collections.singletonList(EditionContentViewModelMeta.sections))
            .map(fields -> SCRATCHOptional.ofNullable(fields.get(EditionContentViewModelMeta.sections)));

        SCRATCHObservable<SCRATCHOptional<String>> pdfUrlObservable = editionManager.pdfUrl();

        // Passes once either the sections are non-empty or a PDF URL is present, and first() makes
        // the handler run a single time.
        new SCRATCHObservableCombinePair<>(sectionViewModels, pdfUrlObservable)
            .filter(value -> areSectionsValid(value.first()) || value.second().isPresent())
            .first()
            .subscribe(subscriptionManager, this, (value, parent) -> {
                SCRATCHOptional<List<SectionViewModel>> sectionViewModelsOptional = value.first();
                SCRATCHOptional<String> pdfUrlOptional = value.second();
                // If both are available, the PDF takes priority over the sections.
                if (pdfUrlOptional.isPresent()) {
                    parent.handlePdf(pdfUrlOptional.get());
                } else if (areSectionsValid(sectionViewModelsOptional)) {
                    parent.handleSections(sectionViewModelsOptional.get(), editionManager, contentViewModel);
                }
            });
    }

    /**
     * A present but empty list counts as not valid.
     */
    private static boolean areSectionsValid(SCRATCHOptional<List<SectionViewModel>> sectionViewModels) {
        return sectionViewModels.isPresent() && !sectionViewModels.get().isEmpty();
    }

    private void handlePdf(String pdfUrl) {
        navigationListener.presentPdf(pdfUrl);
    }

    private void handleSections(List<SectionViewModel> sections, EditionManager editionManager, EditionContentViewModel contentViewModel) {
        // Combines the latest page list of every section, in section order.
        SCRATCHObservableCombineLatest.Builder<List<PageViewModel>> builder = new SCRATCHObservableCombineLatest.Builder<>();
        for (SectionViewModel sectionViewModel : sections) {
            builder.addObservable(sectionViewModel.observeOne(SectionViewModelMeta.pages));
        }
        builder.build()
            .filter(pagesLists -> {
                for (Object pagesList : pagesLists) {
                    if (((ArrayList<?>) pagesList).isEmpty()) return false;
                }
                return true;
            })
            .first()
            .subscribe(subscriptionManager, this, (pagesLists, parent) -> {
                // Stays 0 when no section contains the requested page type.
                int firstPageToOpenIndex = 0;

                // Index of the requested page type across the pages of all sections
                int sectionFirstPageIndex = 0;
                // Page indexes are global across sections. For example, with sections of 3 and 4
                // pages and the match at index 1 of the second section, the index is 3 + 1 = 4.
                for (Object pages : pagesLists) {
                    ArrayList<?> pagesList = (ArrayList<?>) pages;
                    SCRATCHOptional<Integer> pageToOpenInPagesList = parent.findPageIndexToOpen(pagesList);
                    if (pageToOpenInPagesList.isPresent()) {
                        firstPageToOpenIndex = sectionFirstPageIndex + pageToOpenInPagesList.get();
                        break;
                    }
                    sectionFirstPageIndex += pagesList.size();
                }
                parent.presentEdition(firstPageToOpenIndex, editionManager, contentViewModel);
            });
    }

    /**
     * Returns the index of the first element that is an instance of pageTypeToOpen, or empty when
     * none matches or no type was set.
     */
    private SCRATCHOptional<Integer> findPageIndexToOpen(ArrayList<?> pageViewModels) {
        if (pageTypeToOpen == null) {
            return SCRATCHOptional.empty();
        }
        for (int i = 0; i < pageViewModels.size(); i++) {
            Object pageViewModel = pageViewModels.get(i);
            if (pageTypeToOpen.isInstance(pageViewModel)) {
                return SCRATCHOptional.ofNullable(i);
            }
        }
        return SCRATCHOptional.empty();
    }

    private void presentEdition(int pageToOpen, EditionManager editionManager, EditionContentViewModel editionContentViewModel) {
        EditionNavigationViewModel editionNavigationViewModel = viewModelFactory
            .editionNavigationViewModel(editionContentViewModel, pageToOpen, editionManager);
        // The screenshot's view id is copied onto the navigation view's screenshot, so the
        // "thumbnail" transition links two views with the same id.
        Integer screenshotViewId = editionContentViewModel.screenshot().getViewId();
        ((EvteviaImageComponentImpl) editionNavigationViewModel.getScreenshot()).setViewId(screenshotViewId);
        List<NavigationTransition> transitions = Collections.singletonList(new NavigationTransition(screenshotViewId, "thumbnail", true));
        navigationListener.presentView((RootComponent) editionNavigationViewModel, transitions);
    }

    @Override
    public void cancel() {
        // Only the current subscriptions are stopped; the next open creates a fresh manager.
        subscriptionManager.cancel();
    }
}

/*
 * A SwipeablePageComponentImpl is driven by the inner PagesDatasource, which reaches back into
 * this view model for the page count, each page's component, the page id list and swipe notices.
 * Page view models come from the content view model's pages field; each delivery replaces the
 * list, republishes the ids and re-applies the current index to the reading position. The
 * datasource holds the view model only weakly and answers empty once it is gone.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.evtevia.UncancelableSwipeablePageComponent;
import com.evtevia.kit.layout.navigation.NavigableComponent;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.EditionContentViewModelMeta;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.SectionViewModel;
import com.evtevia.kit.viewmodel.SectionViewModelMeta;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * The reader of an opened edition ("edition_navigation"): swipes through the pages of all its
 * sections, in section order, from the given start page. Each page is loaded the first time it is
 * shown; section fronts (NavigableComponent) open their pages through navigateToPageId. The
 * reading position follows the page shown. Closing stops the edition manager's work.
 */
public class EditionNavigationViewModelImpl extends SimpleRootViewModel implements EditionNavigationViewModel {
    public static final PropertyField<SwipeablePageComponent> swipeablePageComponent = field("swipeablePageComponent", SwipeablePageComponent.class);
    public static final PropertyField<ImageComponent> screenshot = field("screenshot", ImageComponent.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    /**
     * The concrete swipe component; the field exposes it only through the uncancelable wrapper,
     * while this class keeps the direct handle so it can change the index.
     */
    private final SwipeablePageComponentImpl swipeablePage = new SwipeablePageComponentImpl();
    private final EvteviaImageComponentImpl screenshotComponent;
    /**
     * Ids of the current pages, in page order, republished on each page-list delivery and read by
     * the swipe component through the datasource.
     */
    private final SCRATCHObservableImpl<List<String>> pageIds = new SCRATCHObservableImpl<>(true);
    /**
     * Pages already wired and loaded; HashSet.add returning false is what keeps a page from being
     * loaded twice when the swipe component asks for it again.
     */
    private final Set<PageViewModel> loadedPages = new HashSet<>();
    private final KITReadingPositionService readingPositionService;
    private final EditionContentViewModel contentViewModel;
    /**
     * Empty until the first delivery, so the datasource reports zero pages before that.
     */
    private List<PageViewModel> pages = Collections.emptyList();
    /**
     * The last index shown or asked for; it can be past the end of pages, which pageShown
     * tolerates, and setPages re-applies it once pages arrive.
     */
    private int currentIndex;

    public EditionNavigationViewModelImpl(EditionContentViewModel contentViewModel, int currentIndex, KITLayoutFactory layoutFactory,
                                          StringService stringService, KITReadingPositionService readingPositionService,
                                          SCRATCHTimer.Factory timerFactory, EditionManager editionManager,
                                          SCRATCHConnectivityService connectivityService, DeviceService deviceService) {
        super(layoutFactory, "edition_navigation");
        this.contentViewModel = contentViewModel;
        this.readingPositionService = readingPositionService;
        this.currentIndex = currentIndex;
        this.screenshotComponent = new EvteviaImageComponentImpl(contentViewModel.screenshot());
        // The copy under the pages keeps the picture, not the thumbnail's tap that opens the edition
        screenshotComponent.updateField(ImageComponentMeta.onTap, null);

        // The start index is set before any pages exist; the datasource reports zero pages until
        // setPages runs, and setPages then applies the same index to the reading position.
        swipeablePage.startTransaction()
                .datasource(new PagesDatasource(this))
                .currentIndex(currentIndex)
                .apply();
        // The swipe component is added to this view model's subscription manager, which ties it to
        // the same lifetime as the subscriptions below.
        subscriptionManager().add(swipeablePage);
        updateFields()
                .put(swipeablePageComponent, new UncancelableSwipeablePageComponent(swipeablePage))
                .put(screenshot, screenshotComponent)
                .put(closeAction, new CloseEditionAction(navigationDelegate, editionManager, readingPositionService))
                .put(presentationStyle, PagePresentationStyle.FULLSCREEN)
                .apply();

        // Each value of the content view model's pages field, null included, goes through
        // setPages.
        contentViewModel.observeOne(EditionContentViewModelMeta.pages).subscribe(subscriptionManager(), this, (pages, viewModel) -> viewModel.setPages(pages));
    }

    @Override
    public ImageComponent getScreenshot() {
        return screenshotComponent;
    }

    private void setPages(@Nullable List<PageViewModel> newPages) {
        // Null becomes an empty list. Missing ids fall back to the page's position: pages with ids
        // "a", null, "c" give ["a", "1", "c"], since ids.size() equals the index of the page being
        // added.
        pages = newPages != null ? newPages : Collections.emptyList();
        List<String> ids = new ArrayList<>();
        for (PageViewModel page : pages) {
            ids.add(page.getId() != null ? page.getId() : String.valueOf(ids.size()));
        }
        pageIds.notifyEvent(ids);
        // Re-applies the stored index to the new list so the reading position follows it; an index
        // past the new list's end is only stored.
        pageShown(currentIndex);
    }

    @Override
    public void navigateToPageId(String pageId) {
        // The first page with an equal id wins; a null id, or one no page has, changes nothing.
        for (int i = 0; i < pages.size(); i++) {
            if (pageId != null && pageId.equals(pages.get(i).getId())) {
                swipeablePage.setCurrentIndex(i);
                return;
            }
        }
    }

    private void pageShown(int index) {
        // Stored before the bounds check: a start index of 3 with no pages yet is kept, then
        // applied when setPages brings, say, five pages.
        currentIndex = index;
        if (index >= pages.size()) {
            return;
        }
        String pageId = pages.get(index).getId();
        // A section matches when its page list contains the shown page view model; each matching
        // section updates the section, and within it any content whose id equals the page's id
        // updates the page. A null page id updates only the section.
        for (SectionViewModel section : SCRATCHCollectionUtils.nullSafe(contentViewModel.getField(EditionContentViewModelMeta.sections))) {
            KITSectionExcerpt sectionExcerpt = section.getField(SectionViewModelMeta.section);
            List<PageViewModel> sectionPages = section.getField(SectionViewModelMeta.pages);
            if (sectionPages != null && sectionPages.contains(pages.get(index)) && sectionExcerpt != null) {
                readingPositionService.updateSection(sectionExcerpt);
                for (KITPageExcerpt page : SCRATCHCollectionUtils.nullSafe(sectionExcerpt.contents())) {
                    if (page.id() != null && page.id().equals(pageId)) {
                        readingPositionService.updatePage(page);
                    }
                }
            }
        }
    }

    @Nullable
    private Component pageComponent(int index) {
        // Out-of-range indexes and pages that are not RootComponents give no component.
        if (index >= pages.size() || !(pages.get(index) instanceof RootComponent)) {
            return null;
        }
        PageViewModel page = pages.get(index);
        RootComponent rootComponent = (RootComponent) page;
        // This runs only on the first request for a page: its navigation listener is set, section
        // fronts get this view model for navigateToPageId, and load runs after that wiring.
        if (loadedPages.add(page)) {
            rootComponent.setNavigationListener(navigationDelegate);
            if (page instanceof NavigableComponent) {
                ((NavigableComponent) page).setNavigation(this);
            }
            rootComponent.load();
        }
        // A fresh wrapper is built on every request, even for a page already loaded; its single
        // child follows the page's component field, and the subscription belongs to the wrapper's
        // own subscription manager rather than to this view model's.
        ViewComponentImpl wrapper = ViewComponentImpl.builder().build();
        page.observeOne(rootComponent.componentField())
                .map(Collections::singletonList)
                .subscribe(wrapper.subscriptionManager(), wrapper::setChildComponents);
        return wrapper;
    }

    /**
     * A close action that first clears the reading position's page and closes the edition manager,
     * then runs the inherited close with the navigation delegate.
     */
    private static class CloseEditionAction extends CloseAction {
        private final EditionManager editionManager;
        private final KITReadingPositionService readingPositionService;

        CloseEditionAction(NavigationDelegate navigationDelegate, EditionManager editionManager,
                           KITReadingPositionService readingPositionService) {
            super(navigationDelegate);
            this.editionManager = editionManager;
            this.readingPositionService = readingPositionService;
        }

        @Override
        public void perform() {
            readingPositionService.updatePage(null);
            editionManager.close();
            super.perform();
        }
    }

    private static class PagesDatasource implements SwipeablePageDatasource {
        /**
         * Held weakly; once the view model is gone, swipes are ignored and the datasource reports
         * zero pages, no component and no ids.
         */
        private final SCRATCHWeakReference<EditionNavigationViewModelImpl> weakViewModel;

        PagesDatasource(EditionNavigationViewModelImpl viewModel) {
            weakViewModel = new SCRATCHWeakReference<>(viewModel);
        }

        @Override
        public void didSwipeToPageAtIndex(int index, double percentage) {
            EditionNavigationViewModelImpl viewModel = weakViewModel.get();
            if (viewModel != null) {
                viewModel.pageShown(index);
            }
        }

        @Override
        public Integer pageCount() {
            EditionNavigationViewModelImpl viewModel = weakViewModel.get();
            return viewModel != null ? viewModel.pages.size() : 0;
        }

        @Nullable
        @Override
        public Component pageAtIndex(int index) {
            EditionNavigationViewModelImpl viewModel = weakViewModel.get();
            return viewModel != null ? viewModel.pageComponent(index) : null;
        }

        @Nullable
        @Override
        public SCRATCHObservable<List<String>> pageIds() {
            EditionNavigationViewModelImpl viewModel = weakViewModel.get();
            return viewModel != null ? viewModel.pageIds : null;
        }
    }
}

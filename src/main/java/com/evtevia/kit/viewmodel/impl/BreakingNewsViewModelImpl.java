/*
 * Shows a live news feed of one LiveNewsType as a pull-to-refresh list, with ad items placed among
 * the news items. The constructor subscribes to a combine-latest of the news state and the ad
 * configuration. Each emission that carries news data picks an ad template for the feed type. It
 * then rebuilds the whole list: pages without a list template are dropped, ads go at positions
 * from AdHelper, the first page is marked as read, and the root layout is built again. Pull to
 * refresh only asks the service to refresh, and the list changes only when that subscription
 * emits.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.LayoutHelper;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModelImpl;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITAdTemplate;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.AdConfigService;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.tomovetoscratch.ActionWithWeakParent;
import com.evtevia.kit.viewmodel.BreakingNewsViewModelBase;
import com.evtevia.kit.viewmodel.BreakingNewsViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.ad.AdHelper;
import com.evtevia.kit.viewmodel.home.NavigateToArticleAction;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.annotation.Nonnull;

public class BreakingNewsViewModelImpl extends BreakingNewsViewModelBase implements RootComponent {

    /**
     * Shared by every news item's NavigateToArticleAction, so article taps reach the listener set
     * via setNavigationListener.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    private final ReusableListComponentImpl reusableListComponent = ReusableListComponentImpl.builder().build();

    /**
     * Separate reuse identifiers keep news cells and ad cells in different recycling pools of the
     * list.
     */
    private final String NEWS_ITEM_IDENTIFIER = LayoutHelper.getReusableIdentifier();
    private final String AD_ITEM_IDENTIFIER = LayoutHelper.getReusableIdentifier();

    private final StringService stringService;
    private final DeviceService deviceService;
    private final Random randomProvider;
    private final KITViewModelFactory viewModelFactory;
    private final KITLayoutFactory layoutFactory;
    private final LiveNewsType liveNewsType;
    private final LiveNewsService liveNewsService;

    public BreakingNewsViewModelImpl(
            LiveNewsType liveNewsType,
            KITViewModelFactory viewModelFactory,
            KITLayoutFactory layoutFactory,
            LiveNewsService liveNewsService,
            AdConfigService adConfigService,
            StringService stringService,
            DeviceService deviceService,
            Random random
    ) {
        this.stringService = stringService;
        this.deviceService = deviceService;
        this.randomProvider = random;
        this.viewModelFactory = viewModelFactory;
        this.layoutFactory = layoutFactory;
        this.liveNewsType = liveNewsType;
        this.liveNewsService = liveNewsService;
        // The refresh action holds this view model weakly, as the list component keeps it.
        this.reusableListComponent.setOnPullToRefreshAction(new PullToRefreshAction(this));
        setReusableList(reusableListComponent);

        // Subscribing in the constructor means the list and root layout are filled by this
        // subscription, not by load.
        observeBreakingNewsAndAdConfig(adConfigService);
    }

    /**
     * Nothing to do: the root component is set by updateLayout whenever news arrives.
     */
    @Override
    public void load() {
    }

    private void observeBreakingNewsAndAdConfig(AdConfigService adConfigService) {
        SCRATCHObservableCombineLatest.Builder combineBuilder = new SCRATCHObservableCombineLatest.Builder();
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHStateData<KITBreakingNews>> breakingNews = combineBuilder.addObservable(liveNewsService.news(liveNewsType));
        final SCRATCHObservableCombineLatest.TypedValue<KITAdConfig> adConfig = combineBuilder.addObservable(adConfigService.adConfig());

        // The callback holds the view model weakly and is owned by its subscription manager, so it
        // stops with the view model.
        combineBuilder.build().subscribe(new SCRATCHObservableCallbackWithWeakParent<Object[], BreakingNewsViewModelImpl>(subscriptionManager(), this) {
            @Override
            protected void onEvent(Object[] values, @Nonnull BreakingNewsViewModelImpl parent) {
                final SCRATCHStateData<KITBreakingNews> newsStateData = breakingNews.getFromArray(values);
                final KITAdConfig adConfigData = adConfig.getFromArray(values);
                // Emissions without news data, such as a state with no data yet, are ignored; a
                // missing ad config still lets the news show, only without ads.
                if (newsStateData != null && newsStateData.getData() != null) {
                    final KITAdTemplate breakingNewsAdTemplate;
                    if (adConfigData != null) {
                        // The breaking-news template is used only for BREAKING_NEWS; every other
                        // type uses the most-popular template.
                        breakingNewsAdTemplate = parent.liveNewsType == LiveNewsType.BREAKING_NEWS ? adConfigData.breakingNews() : adConfigData.mostPopular();
                    } else {
                        breakingNewsAdTemplate = null;
                    }

                    parent.handleBreakingNewsUpdate(newsStateData.getData(), breakingNewsAdTemplate);
                }
            }
        });
    }

    private void handleBreakingNewsUpdate(KITBreakingNews news, KITAdTemplate breakingNewsAdTemplate) {
        if (news != null) {
            // Pages whose type has no list item template for their template name are dropped
            // first, so ad positions are computed from the count of pages that will really be
            // shown.
            List<KITPageExcerpt> pageExcerpts = filterUnsupportedPageTypes(news.contents());

            if (SCRATCHCollectionUtils.isNotEmpty(pageExcerpts)) {
                final List<Integer> positionsForAds;

                if (breakingNewsAdTemplate != null) {
                    // Ad positions are one-based slots in the final mixed list; with no template
                    // there are no ads and the loop lays out news only.
                    positionsForAds = AdHelper.positionsForAdsInLiveNews(pageExcerpts.size(), deviceService, randomProvider);
                } else {
                    positionsForAds = new ArrayList<>();
                }

                Iterator<KITPageExcerpt> pageExcerptIterator = pageExcerpts.iterator();
                ArrayList<ReusableViewModel> reusableMainCarouselViewModels = new ArrayList<>();

                // Walks every slot of the mixed list. Example: 3 pages and ad positions [2] give
                // slots 1 to 4 as news, ad, news, news. The hasNext check stops the loop from
                // running past the news list if non-ad slots outnumber the pages.
                for (int newItemPosition = 1; newItemPosition <= (pageExcerpts.size() + positionsForAds.size()); newItemPosition++) {
                    if (positionsForAds.contains(newItemPosition)) {
                        createNewsAdItem(reusableMainCarouselViewModels, breakingNewsAdTemplate);
                    } else {
                        if (pageExcerptIterator.hasNext()) {
                            createNewsItem(pageExcerpts, reusableMainCarouselViewModels, pageExcerptIterator.next());
                        }
                    }
                }

                // The whole list is replaced on each update, not merged with the previous one.
                setReusableViewModels(reusableMainCarouselViewModels);
                // Marks the feed as read up to the first shown page; the list is non-empty here,
                // so get(0) exists.
                liveNewsService.markNewsAsRead(liveNewsType, pageExcerpts.get(0).id());
            }

            // The root layout is rebuilt on every emission with news, even when filtering leaves
            // no pages and the previous list stays in place.
            updateLayout();
        }
    }

    private List<KITPageExcerpt> filterUnsupportedPageTypes(List<KITPageExcerpt> pages) {
        List<KITPageExcerpt> supportedPages = new ArrayList<>();
        for (KITPageExcerpt page : pages) {
            // Keeps a page only when its type maps its template name to a list item template; the
            // same lookup picks the cell template in createNewsItem.
            if (page.type().listItemTemplateName(page.templateName()) != null) {
                supportedPages.add(page);
            }
        }

        return supportedPages;
    }

    private void createNewsAdItem(List<ReusableViewModel> reusableMainCarouselViewModels, KITAdTemplate breakingNewsAdTemplate) {
        // Each ad slot gets its own ad component, built from the template chosen for this feed
        // type.
        AdComponent adViewModel = AdHelper.createAdComponentForNews(breakingNewsAdTemplate, layoutFactory, stringService);
        reusableMainCarouselViewModels.add(ReusableViewModelImpl.builder()
                .templateName("list/ad_news_list_item")
                .reusableIdentifier(AD_ITEM_IDENTIFIER)
                .viewModel(adViewModel)
                .build());
    }

    private void createNewsItem(List<KITPageExcerpt> pageExcerpts, List<ReusableViewModel> reusableMainCarouselViewModels, KITPageExcerpt item) {
        String listItemTemplate = item.type().listItemTemplateName(item.templateName());
        if (listItemTemplate != null) {
            reusableMainCarouselViewModels.add(ReusableViewModelImpl.builder()
                    .viewModel(viewModelFactory.contentListItemViewModel(item, new NavigateToArticleAction(pageExcerpts, item, navigationDelegate, viewModelFactory)))
                    .templateName(listItemTemplate)
                    .reusableIdentifier(NEWS_ITEM_IDENTIFIER)
                    .build());
        }
    }

    private void updateLayout() {
        setRootComponent(layoutFactory.createRootComponent("breaking_news", this));
    }

    private void refreshNews() {
        // Only triggers a refresh in the service; updated news arrives through the subscription in
        // observeBreakingNewsAndAdConfig.
        liveNewsService.refreshNews(liveNewsType);
    }

    @Override
    public PropertyField<Component> componentField() {
        return BreakingNewsViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationDelegate.setNavigationListener(navigationListener);
    }

    /**
     * Holds the view model through ActionWithWeakParent, whose perform receives the parent as its
     * element.
     */
    private static class PullToRefreshAction extends ActionWithWeakParent<BreakingNewsViewModelImpl> {
        PullToRefreshAction(BreakingNewsViewModelImpl breakingNewsViewModel) {
            super(breakingNewsViewModel);
        }

        @Override
        public void perform(BreakingNewsViewModelImpl element) {
            element.refreshNews();
        }
    }
}

/*
 * Shows a slideshow for a page that must be downloaded first. load() builds a root layout with a
 * loading animation and a hidden holder view, then subscribes to the page provider. When page data
 * arrives, the photos are set, the slideshow layout is inflated into the holder, and the holder
 * fades in while the loading view fades out. The provider is created in the constructor, so
 * cancel() and refresh() can reach it whether or not load() has run. trackScreen reports a
 * slideshow view for the page excerpt.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.viewmodel.layout.LayoutHelper;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.animation.Animations;
import com.dralanor.scratch.viewmodel.layout.component.animation.ViewAnimation;
import com.evtevia.kit.analytics.AnalyticsService;
import com.evtevia.kit.analytics.KITAnalyticEvent;
import com.evtevia.kit.analytics.ScreenTrackable;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.layout.AnimationResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;
import com.evtevia.kit.util.KITAnalyticsHelper;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.Refreshable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SlideshowFromPageViewModelImpl extends SlideshowViewModelImpl implements ScreenTrackable, Refreshable
{
    private final AnimationComponentBase loadingAnimation = AnimationComponentBase.builder()
            .viewId(LayoutHelper.getUniqueViewId())
            .autoplay(true)
            .animationResource(AnimationResources.HOME_EDITION_LOADING)
            .repeatCount(-1)
            .build();
    /**
     * Starts fully transparent while loadingView starts opaque. onPageLoaded swaps the two, and
     * their unique view ids let animateViews target them.
     */
    private final ViewComponentImpl slideshowHolderView = ViewComponentImpl.builder()
            .alpha(0.0)
            .viewId(LayoutHelper.getUniqueViewId())
            .build();
    private final ViewComponentImpl loadingView = ViewComponentImpl.builder()
            .alpha(1.0)
            .viewId(LayoutHelper.getUniqueViewId())
            .build();

    private final KITPageExcerpt pageExcerpt;
    private KITProvider<KITPage> pageProvider;

    public SlideshowFromPageViewModelImpl(KITPageExcerpt pageExcerpt,
                                          ComponentRGBColor sectionColor,
                                          MediaConstProvider mediaConstProvider,
                                          KITViewModelFactory viewModelFactory,
                                          KITProviderFactory providerFactory,
                                          KITLayoutFactory layoutFactory)
    {
        super(sectionColor, mediaConstProvider, viewModelFactory, layoutFactory);

        this.pageExcerpt = pageExcerpt;
        // The metadata carries only the page display type, with no section id.
        this.pageProvider = providerFactory.pageProvider(pageExcerpt, DownloaderMetadataImpl.builder()
                .type(MetadataType.PAGE_DISPLAY)
                .build());
    }

    @Override
    public void cancel()
    {
        super.cancel();
        pageProvider.cancel();
    }

    @Override
    public void load()
    {
        // These three components are passed to the layout under these keys, so it can place the
        // animation, holder and loading view.
        Map<String, Object> args = new HashMap<>();
        args.put("loadingAnimation", loadingAnimation);
        args.put("slideshowHolderView", slideshowHolderView);
        args.put("loadingView", loadingView);

        // The layout is set up before subscribing, so the holder and loading view are already in
        // place when page data reaches onPageLoaded.
        setRootComponent(layoutFactory.createRootComponent("modals/slideshow_with_loading", args));

        loadPage();
    }

    private void loadPage()
    {
        subscriptionManager().add(pageProvider);

        pageProvider.observable().subscribe(new SCRATCHObservableStateDataWithWeakParent<KITPage, SlideshowFromPageViewModelImpl>(subscriptionManager(), this) {
            @Override
            protected void onData(KITPage data, SlideshowFromPageViewModelImpl value) {
                value.onPageLoaded(data);
            }
        });
    }

    private void onPageLoaded(KITPage page)
    {
        // The visuals are set before the slideshow layout is inflated with this view model as its
        // data.
        setVisuals(page.photos());
        slideshowHolderView.setChildComponents(Collections.singletonList(layoutFactory.createRootComponent("modals/slideshow", this)));

        // Both fades run for 300 each: the holder goes to alpha 1.0 and the loading view to 0.0.
        navigationDelegate.animateViews(Arrays.asList(new ViewAnimation(Collections.singletonList(slideshowHolderView.getViewId()), Animations.ALPHA, 1.0, 300),
                                                      new ViewAnimation(Collections.singletonList(loadingView.getViewId()), Animations.ALPHA, 0.0, 300)));

        // Setting the alpha values directly keeps the components' fields matching the end state of
        // the animation.
        slideshowHolderView.setAlpha(1.0);
        loadingView.setAlpha(0.0);
    }

    @Override
    public void trackScreen(AnalyticsService analyticsService)
    {
        // The tracked properties are built from the excerpt's section and the excerpt itself.
        analyticsService.startViewing(KITAnalyticEvent.SLIDESHOW, pageExcerpt.id(), KITAnalyticsHelper.buildPageTrackedProperties(SCRATCHOptional.ofNullable(pageExcerpt).map(KITPageExcerpt::section).orElse(null), pageExcerpt));
    }

    @Override
    public void refresh()
    {
        // Any new data the provider emits reaches onPageLoaded again through the subscription made
        // in loadPage.
        pageProvider.refresh();
    }
}

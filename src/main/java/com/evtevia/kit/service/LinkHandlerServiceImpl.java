/*
 * Opens a URL as an article. It wraps the URL in a page excerpt, asks the provider factory for a
 * page provider tagged with NOTIFICATION metadata, and presents an article-with-splash view model
 * built on that provider's observable through the navigation delegate. Each open replaces the
 * previous subscription manager, so only the page provider from the latest call stays registered.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.Collections;

@FieldsAndParametersAreNonnullByDefault
public class LinkHandlerServiceImpl implements LinkHandlerService  {
    private final KITProviderFactory providerFactory;
    private final KITViewModelFactory viewModelFactory;
    /**
     * Not final, because each open call swaps in a fresh manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();

    LinkHandlerServiceImpl(final KITProviderFactory providerFactory,
                           final KITViewModelFactory viewModelFactory) {
        this.providerFactory = providerFactory;
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public void open(final String url, final NavigationListener navigationListener) {
        // A null or empty URL returns before the listener is replaced, so the previous listener
        // stays in place.
        if (SCRATCHStringUtils.isNullOrEmpty(url)) {
            return;
        }

        navigationDelegate.setNavigationListener(navigationListener);

        final KITPageExcerptImpl pageExcerpt = KITPageExcerptImpl.builder().url(url).build();
        final DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder()
                .type(MetadataType.NOTIFICATION)
                .build();

        // Ends the previous call's manager, which holds that call's page provider.
        SCRATCHCancelableUtil.safeCancel(subscriptionManager);

        subscriptionManager = new SCRATCHSubscriptionManager();
        final KITProvider pageProvider = providerFactory.pageProvider(pageExcerpt, metadata);
        subscriptionManager.add(pageProvider);
        // The article view model is cast to RootComponent so the navigation delegate can present
        // it.
        navigationDelegate.presentView((RootComponent) viewModelFactory.articleWithSplashViewModel(pageProvider.observable()), Collections.emptyList());
    }
}

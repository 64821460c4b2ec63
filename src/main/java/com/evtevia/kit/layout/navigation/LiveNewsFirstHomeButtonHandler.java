package com.evtevia.kit.layout.navigation;

import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.Collections;

/**
 * The first home button opens the live news.
 */
public class LiveNewsFirstHomeButtonHandler implements FirstHomeButtonHandler {
    private final KITViewModelFactory viewModelFactory;

    /**
     * The live news screen gets the service itself; it is taken here so that the handler is only
     * built where live news exist.
     */
    public LiveNewsFirstHomeButtonHandler(LiveNewsService liveNewsService, KITViewModelFactory viewModelFactory) {
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public void onTap(NavigationListener navigationListener) {
        navigationListener.presentView((RootComponent) viewModelFactory.liveModeViewModel(), Collections.emptyList());
    }
}

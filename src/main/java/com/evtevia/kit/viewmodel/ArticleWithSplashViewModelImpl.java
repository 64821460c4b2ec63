/*
 * Waits for the first successfully loaded page, then builds an article navigation model for it
 * through the factory, loads that model and mirrors its root component into this one's
 * rootComponent field. The page observable and the factory come in through the constructor; load()
 * starts the wait and showPage does the hand-off, and rootComponent is written only from showPage.
 * The listener set on this model is stored in one NavigationDelegate, and that same delegate is
 * given to the inner article as its listener.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

/**
 * A page opened from a link. The root component stays empty (the navigator shows its splash)
 * until the page arrives; it then follows the root of an article reader over that page.
 */
public class ArticleWithSplashViewModelImpl extends SimpleBaseViewModel implements ArticleWithSplashViewModel, RootComponent {
    public static final PropertyField<Component> rootComponent = field("rootComponent", Component.class);

    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    private final SCRATCHObservable<SCRATCHStateData<KITPage>> pageObservable;
    private final KITViewModelFactory viewModelFactory;

    public ArticleWithSplashViewModelImpl(SCRATCHObservable<SCRATCHStateData<KITPage>> pageObservable, KITViewModelFactory viewModelFactory) {
        this.pageObservable = pageObservable;
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public void load() {
        // States that are not a success or that carry null data are skipped, and first() limits
        // this subscription to the first state that passes, so showPage runs once for it.
        pageObservable
                .filter(state -> state.isSuccess() && state.getData() != null)
                .first()
                .subscribe(subscriptionManager(), this, (state, viewModel) -> viewModel.showPage(state.getData()));
    }

    private void showPage(KITPage page) {
        // The factory's result must implement RootComponent, or this cast throws
        // ClassCastException.
        RootComponent article = (RootComponent) viewModelFactory.articleNavigationViewModel(page);
        subscriptionManager().add(article);
        article.setNavigationListener(navigationDelegate);
        article.load();
        article.observeOne(article.componentField()).subscribe(subscriptionManager(), this, (component, viewModel) -> viewModel.updateField(rootComponent, component));
    }

    @Override
    public PropertyField<Component> componentField() {
        return rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }
}

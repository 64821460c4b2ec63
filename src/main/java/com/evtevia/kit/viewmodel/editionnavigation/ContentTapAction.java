/*
 * Decides how a tapped content opens and presents it through the navigation listener: slideshows
 * get a slideshow view model coloured with their section's colour, and all other types get an
 * article navigation view model. With a blocker, opening waits for its asynchronous answer and
 * happens only when that answer is a success carrying true.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.Collections;

import javax.annotation.Nullable;

/**
 * Opens a content of a content block: a slideshow content as a slideshow, anything else in an
 * article reader. The blocker, when there is one, decides first whether the reader may go on.
 */
public class ContentTapAction extends BaseAction {
    private final KITPageExcerpt content;
    private final KITViewModelFactory viewModelFactory;
    @Nullable
    private final ArticleNavigationBlocker articleNavigationBlocker;

    public ContentTapAction(NavigationListener navigationListener, KITPageExcerpt content, KITViewModelFactory viewModelFactory,
                            @Nullable ArticleNavigationBlocker articleNavigationBlocker) {
        super(navigationListener);
        this.content = content;
        this.viewModelFactory = viewModelFactory;
        this.articleNavigationBlocker = articleNavigationBlocker;
    }

    @Override
    public void perform() {
        if (articleNavigationBlocker == null) {
            open();
        } else {
            articleNavigationBlocker.attemptToNavigate().onSuccess(canNavigate -> {
                // Only a success whose value is TRUE opens the content; false or null opens
                // nothing.
                if (Boolean.TRUE.equals(canNavigate)) {
                    open();
                }
            });
        }
    }

    private void open() {
        // Both branches cast the factory's result to RootComponent, so the factory must return
        // view models that implement it.
        final RootComponent viewModel;
        if (content.type() == ContentType.slideshow) {
            // A content without a section gets a null colour string passed to the colour
            // component.
            String color = content.section() != null ? content.section().color() : null;
            viewModel = (RootComponent) viewModelFactory.slideshowViewModel(content, new ComponentRGBColor(color));
        } else {
            viewModel = (RootComponent) viewModelFactory.articleNavigationViewModel(content);
        }
        navigationListener.presentView(viewModel, Collections.emptyList());
    }
}

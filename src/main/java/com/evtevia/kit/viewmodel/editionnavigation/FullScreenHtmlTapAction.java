/*
 * Presents a full-screen HTML view model built from the chapter's HTML and colour, both read when
 * the tap happens rather than at construction.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.Collections;

/**
 * Shows an offline HTML chapter full screen. Nothing happens for a chapter without HTML.
 */
public class FullScreenHtmlTapAction extends BaseAction {
    private final KITViewModelFactory viewModelFactory;
    private final ChapterViewModel chapter;

    public FullScreenHtmlTapAction(NavigationListener navigationListener, KITViewModelFactory viewModelFactory, ChapterViewModel chapter) {
        super(navigationListener);
        this.viewModelFactory = viewModelFactory;
        this.chapter = chapter;
    }

    @Override
    public void perform() {
        String html = chapter.getHtml();
        // A chapter whose HTML is null at tap time opens nothing, and because the HTML is read on
        // each tap, the same action works once the HTML is set.
        if (html != null) {
            navigationListener.presentView((RootComponent) viewModelFactory.fullScreenHtmlViewModel(html, chapter.getColor()), Collections.emptyList());
        }
    }
}

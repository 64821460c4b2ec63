/*
 * Builds the author line shown on a page: name, one subtitle, optional picture and cover picture,
 * section color and padding flags. Its tap action presents the author dialog through the given
 * navigation delegate and view model factory.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITAuthor;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.AuthorViewModelBase;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.editionnavigation.BaseAction;

import java.util.Collections;

/**
 * An author of a page ("author" template): name, source or place, picture and cover picture. A tap
 * shows the author's details.
 */
public class AuthorViewModelImpl extends AuthorViewModelBase {

    /**
     * This shorter constructor keeps both side paddings by passing false for both flags.
     */
    public AuthorViewModelImpl(KITAuthor author, NavigationDelegate navigationDelegate, ComponentRGBColor sectionColor,
                               KITViewModelFactory viewModelFactory, StringService stringService) {
        this(author, false, false, navigationDelegate, sectionColor, viewModelFactory, stringService);
    }

    /**
     * Both padding flags go straight into the fields, and only the template gives them meaning.
     */
    public AuthorViewModelImpl(KITAuthor author, boolean removeLeftPadding, boolean removeRightPadding, NavigationDelegate navigationDelegate,
                               ComponentRGBColor sectionColor, KITViewModelFactory viewModelFactory, StringService stringService) {
        // The subtitle is the source when it is non-empty, otherwise the location. An author with
        // an empty source and a place set shows the place, and with both empty the subtitle is
        // whatever location holds. Each picture becomes an image component only for a non-empty
        // url and is null otherwise.
        startTransaction()
                .name(author.name())
                .subtitle(SCRATCHStringUtils.isNotEmpty(author.source()) ? author.source() : author.location())
                .image(SCRATCHStringUtils.isNotEmpty(author.imageUrl()) ? viewModelFactory.imageComponent(author.imageUrl()) : null)
                .coverImage(SCRATCHStringUtils.isNotEmpty(author.coverUrl()) ? viewModelFactory.imageComponent(author.coverUrl()) : null)
                .sectionColor(sectionColor)
                .removeLeftPadding(removeLeftPadding)
                .removeRightPadding(removeRightPadding)
                .tapAction(new OpenAuthorAction(navigationDelegate, author, sectionColor, viewModelFactory))
                .templateName("author")
                .apply();
    }

    /**
     * Keeps the author, section color and factory so that the dialog opened on tap shows the same
     * author in the same color.
     */
    private static class OpenAuthorAction extends BaseAction {
        private final KITAuthor author;
        private final ComponentRGBColor sectionColor;
        private final KITViewModelFactory viewModelFactory;

        OpenAuthorAction(NavigationDelegate navigationDelegate, KITAuthor author, ComponentRGBColor sectionColor, KITViewModelFactory viewModelFactory) {
            super(navigationDelegate);
            this.author = author;
            this.sectionColor = sectionColor;
            this.viewModelFactory = viewModelFactory;
        }

        @Override
        public void perform() {
            // The factory's dialog is cast to RootComponent, so a factory returning any other type
            // fails here with a ClassCastException. The dialog is presented with an empty list.
            navigationListener.presentView((RootComponent) viewModelFactory.authorDialogViewModel(author, sectionColor), Collections.emptyList());
        }
    }
}

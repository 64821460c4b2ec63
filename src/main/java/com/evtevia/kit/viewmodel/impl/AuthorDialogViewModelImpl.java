/*
 * Builds the author details dialog from an author record. The text fields are copied straight from
 * the record, and the picture becomes an image component only when a url is given. The dialog is
 * presented as a form sheet and closes through its own navigation delegate.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.model.KITAuthor;
import com.evtevia.kit.viewmodel.AuthorDialogViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;

/**
 * The details of an author ("author_dialog"): picture, name, source, place, e-mail and Twitter.
 */
public class AuthorDialogViewModelImpl extends SimpleRootViewModel implements AuthorDialogViewModel {
    public static final PropertyField<String> name = field("name", String.class);
    public static final PropertyField<String> source = field("source", String.class);
    public static final PropertyField<String> location = field("location", String.class);
    public static final PropertyField<String> email = field("email", String.class);
    public static final PropertyField<String> twitter = field("twitter", String.class);
    /**
     * Holds an image component built from the author's url, not the url itself.
     */
    public static final PropertyField<ImageComponent> image = field("image", ImageComponent.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    public AuthorDialogViewModelImpl(KITAuthor author, ComponentRGBColor sectionColor, KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory) {
        // "author_dialog" names the layout template used for the root component.
        super(layoutFactory, "author_dialog");
        // Name, source, place, e-mail and Twitter are copied as given, so any of them may be null
        // or empty in the template. The image component is made only when isNotEmpty accepts the
        // url; otherwise the field is null. FORM_SHEET sets this dialog apart from the FULLSCREEN
        // style of the HTML view.
        updateFields()
                .put(name, author.name())
                .put(source, author.source())
                .put(location, author.location())
                .put(email, author.email())
                .put(twitter, author.twitter())
                .put(image, SCRATCHStringUtils.isNotEmpty(author.imageUrl()) ? viewModelFactory.imageComponent(author.imageUrl()) : null)
                .put(AuthorDialogViewModelImpl.sectionColor, sectionColor)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}

/*
 * Declares the thirty-two property keys of a page view model and passes all of them, in
 * declaration order, to SCRATCHBaseModelMeta for each PageViewModelBase. The keys cover the
 * content root, identity and dates, section styling, authors, the visual header and footer,
 * chapters, actions, the slideshow, ads, the purchase call to action, a badge, metadata and a
 * close action. Each key ties a field name to accessor names and a value class. Several keys nest
 * other view models; for example, metadata is typed with MetadataViewModel, whose base class has
 * its own meta with price and score keys.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for PageViewModelBase: each field's name, getter and setter names, and value type.
 */
public class PageViewModelMeta extends SCRATCHBaseModelMeta<PageViewModelBase> {
    /**
     * The getter string "getRootComponent" matches the Component-returning method declared by
     * PageViewModel.
     */
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);
    public static final PropertyField<String> id = new PropertyField<>("id", "getId", "setId", String.class);
    public static final PropertyField<String> title = new PropertyField<>("title", "getTitle", "setTitle", String.class);
    public static final PropertyField<String> lead = new PropertyField<>("lead", "getLead", "setLead", String.class);
    public static final PropertyField<String> channel = new PropertyField<>("channel", "getChannel", "setChannel", String.class);
    /**
     * The three date keys hold String values, so no date type or format is enforced at this level.
     */
    public static final PropertyField<String> creationDate = new PropertyField<>("creationDate", "getCreationDate", "setCreationDate", String.class);
    public static final PropertyField<String> modificationDate = new PropertyField<>("modificationDate", "getModificationDate", "setModificationDate", String.class);
    public static final PropertyField<String> publicationDate = new PropertyField<>("publicationDate", "getPublicationDate", "setPublicationDate", String.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<String> sectionName = new PropertyField<>("sectionName", "getSectionName", "setSectionName", String.class);
    public static final PropertyField<ImageComponent> sectionImage = new PropertyField<>("sectionImage", "getSectionImage", "setSectionImage", ImageComponent.class);
    public static final PropertyField<AuthorViewModel> mainAuthor = new PropertyField<>("mainAuthor", "getMainAuthor", "setMainAuthor", AuthorViewModel.class);
    /**
     * A class literal cannot carry type arguments, so list-valued keys such as this one,
     * chapterViewModels, actions and adComponents pass the raw List.class, and their element type
     * exists only in the generic declaration.
     */
    public static final PropertyField<List<AuthorViewModel>> otherAuthors = new PropertyField<>("otherAuthors", "getOtherAuthors", "setOtherAuthors", List.class);
    /**
     * visualHeader and hasVisualHeader are separate keys, and nothing here keeps the flag in step
     * with the header value.
     */
    public static final PropertyField<HeaderViewModel> visualHeader = new PropertyField<>("visualHeader", "getVisualHeader", "setVisualHeader", HeaderViewModel.class);
    /**
     * For hasVisualHeader and hasVisualPlaceholder the getter string is the field name itself,
     * with no get prefix; actions and sponsoredMessage follow the same pattern.
     */
    public static final PropertyField<Boolean> hasVisualHeader = new PropertyField<>("hasVisualHeader", "hasVisualHeader", "setHasVisualHeader", Boolean.class);
    public static final PropertyField<Boolean> hasVisualPlaceholder = new PropertyField<>("hasVisualPlaceholder", "hasVisualPlaceholder", "setHasVisualPlaceholder", Boolean.class);
    public static final PropertyField<MediaInfoViewModel> visualFooter = new PropertyField<>("visualFooter", "getVisualFooter", "setVisualFooter", MediaInfoViewModel.class);
    public static final PropertyField<List<ChapterViewModel>> chapterViewModels = new PropertyField<>("chapterViewModels", "getChapterViewModels", "setChapterViewModels", List.class);
    public static final PropertyField<List<ButtonComponent>> actions = new PropertyField<>("actions", "actions", "setActions", List.class);
    public static final PropertyField<SlideshowViewModel> slideshow = new PropertyField<>("slideshow", "getSlideshow", "setSlideshow", SlideshowViewModel.class);
    public static final PropertyField<ButtonComponent> slideshowButton = new PropertyField<>("slideshowButton", "getSlideshowButton", "setSlideshowButton", ButtonComponent.class);
    public static final PropertyField<String> sponsoredMessage = new PropertyField<>("sponsoredMessage", "sponsoredMessage", "setSponsoredMessage", String.class);
    public static final PropertyField<ContentType> contentType = new PropertyField<>("contentType", "getContentType", "setContentType", ContentType.class);
    public static final PropertyField<CalendarType> calendarType = new PropertyField<>("calendarType", "getCalendarType", "setCalendarType", CalendarType.class);
    public static final PropertyField<String> locale = new PropertyField<>("locale", "getLocale", "setLocale", String.class);
    public static final PropertyField<List<AdComponent>> adComponents = new PropertyField<>("adComponents", "getAdComponents", "setAdComponents", List.class);
    /**
     * A single AdComponent kept apart from the adComponents list; this meta does not relate the
     * two.
     */
    public static final PropertyField<AdComponent> inlineAdComponent = new PropertyField<>("inlineAdComponent", "getInlineAdComponent", "setInlineAdComponent", AdComponent.class);
    public static final PropertyField<Component> purchaseCallToAction = new PropertyField<>("purchaseCallToAction", "getPurchaseCallToAction", "setPurchaseCallToAction", Component.class);
    public static final PropertyField<ImageComponent> badge = new PropertyField<>("badge", "getBadge", "setBadge", ImageComponent.class);
    /**
     * Typed with the MetadataViewModel interface, so any implementation of it,
     * MetadataViewModelBase included, can be stored here.
     */
    public static final PropertyField<MetadataViewModel> metadata = new PropertyField<>("metadata", "getMetadata", "setMetadata", MetadataViewModel.class);
    public static final PropertyField<CloseAction> closeAction = new PropertyField<>("closeAction", "getCloseAction", "setCloseAction", CloseAction.class);

    /**
     * Lists all thirty-two keys in declaration order and must stay below them, since static fields
     * initialize in text order and an earlier list would hold nulls; it is unmodifiable, so no
     * caller can change the set.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(rootComponent, id, title, lead, channel, creationDate, modificationDate, publicationDate, templateName, sectionColor, sectionName, sectionImage, mainAuthor, otherAuthors, visualHeader, hasVisualHeader, hasVisualPlaceholder, visualFooter, chapterViewModels, actions, slideshow, slideshowButton, sponsoredMessage, contentType, calendarType, locale, adComponents, inlineAdComponent, purchaseCallToAction, badge, metadata, closeAction));

    /**
     * Passes the model together with the shared static list, so every instance describes the same
     * keys.
     */
    public PageViewModelMeta(PageViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}

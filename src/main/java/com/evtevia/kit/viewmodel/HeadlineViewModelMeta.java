/*
 * Describes the properties of a headline view model to the SCRATCH base meta class. Each public
 * static PropertyField pairs a property name with two further strings and a class token, and all
 * of them are gathered into one fixed, read-only list. The constructor hands that shared list,
 * together with the model and the deep and safe flags, to SCRATCHBaseModelMeta, which does
 * whatever work the meta performs over the fields. Adding a property therefore takes two steps:
 * declare the field and add it to propertyFields, or the base class never receives it.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Typed on HeadlineViewModelBase, so the model given to the constructor must be that type or a
 * subclass. Declares no instance fields of its own; any per-instance state is kept by the
 * superclass.
 */
public class HeadlineViewModelMeta extends SCRATCHBaseModelMeta<HeadlineViewModelBase> {
    /**
     * The second string here is the bare property name, not the get-prefixed form most fields
     * below use. The same holds for mainLogo, grayscaleLogo, hasVisualHeader,
     * hasVisualPlaceholder, actions and sponsoredMessage. These strings are passed to
     * PropertyField exactly as written, so keep them unchanged when editing.
     */
    public static final PropertyField<String> mediaDate = new PropertyField<>("mediaDate", "mediaDate", "setMediaDate", String.class);
    public static final PropertyField<String> name = new PropertyField<>("name", "getName", "setName", String.class);
    public static final PropertyField<ImageResources> mainLogo = new PropertyField<>("mainLogo", "mainLogo", "setMainLogo", ImageResources.class);
    public static final PropertyField<ImageResources> grayscaleLogo = new PropertyField<>("grayscaleLogo", "grayscaleLogo", "setGrayscaleLogo", ImageResources.class);
    /**
     * mainPage and page1 to page4 all share the HeadlinePageViewModel type but are separate
     * properties, not a list, so a further page needs its own field and its own entry in
     * propertyFields.
     */
    public static final PropertyField<HeadlinePageViewModel> mainPage = new PropertyField<>("mainPage", "getMainPage", "setMainPage", HeadlinePageViewModel.class);
    public static final PropertyField<HeadlinePageViewModel> page1 = new PropertyField<>("page1", "getPage1", "setPage1", HeadlinePageViewModel.class);
    public static final PropertyField<HeadlinePageViewModel> page2 = new PropertyField<>("page2", "getPage2", "setPage2", HeadlinePageViewModel.class);
    public static final PropertyField<HeadlinePageViewModel> page3 = new PropertyField<>("page3", "getPage3", "setPage3", HeadlinePageViewModel.class);
    public static final PropertyField<HeadlinePageViewModel> page4 = new PropertyField<>("page4", "getPage4", "setPage4", HeadlinePageViewModel.class);
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);
    public static final PropertyField<String> id = new PropertyField<>("id", "getId", "setId", String.class);
    public static final PropertyField<String> title = new PropertyField<>("title", "getTitle", "setTitle", String.class);
    public static final PropertyField<String> lead = new PropertyField<>("lead", "getLead", "setLead", String.class);
    public static final PropertyField<String> channel = new PropertyField<>("channel", "getChannel", "setChannel", String.class);
    public static final PropertyField<String> creationDate = new PropertyField<>("creationDate", "getCreationDate", "setCreationDate", String.class);
    public static final PropertyField<String> modificationDate = new PropertyField<>("modificationDate", "getModificationDate", "setModificationDate", String.class);
    public static final PropertyField<String> publicationDate = new PropertyField<>("publicationDate", "getPublicationDate", "setPublicationDate", String.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<String> sectionName = new PropertyField<>("sectionName", "getSectionName", "setSectionName", String.class);
    public static final PropertyField<ImageComponent> sectionImage = new PropertyField<>("sectionImage", "getSectionImage", "setSectionImage", ImageComponent.class);
    public static final PropertyField<AuthorViewModel> mainAuthor = new PropertyField<>("mainAuthor", "getMainAuthor", "setMainAuthor", AuthorViewModel.class);
    /**
     * The class token is the raw List.class because a class literal such as
     * List<AuthorViewModel>.class is not legal Java. The element type lives only in the declared
     * type argument and is erased at runtime, so the token cannot tell the PropertyField what the
     * list holds. The same applies to chapterViewModels, actions and adComponents.
     */
    public static final PropertyField<List<AuthorViewModel>> otherAuthors = new PropertyField<>("otherAuthors", "getOtherAuthors", "setOtherAuthors", List.class);
    public static final PropertyField<HeaderViewModel> visualHeader = new PropertyField<>("visualHeader", "getVisualHeader", "setVisualHeader", HeaderViewModel.class);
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
    public static final PropertyField<AdComponent> inlineAdComponent = new PropertyField<>("inlineAdComponent", "getInlineAdComponent", "setInlineAdComponent", AdComponent.class);
    public static final PropertyField<Component> purchaseCallToAction = new PropertyField<>("purchaseCallToAction", "getPurchaseCallToAction", "setPurchaseCallToAction", Component.class);
    public static final PropertyField<ImageComponent> badge = new PropertyField<>("badge", "getBadge", "setBadge", ImageComponent.class);
    public static final PropertyField<MetadataViewModel> metadata = new PropertyField<>("metadata", "getMetadata", "setMetadata", MetadataViewModel.class);
    public static final PropertyField<CloseAction> closeAction = new PropertyField<>("closeAction", "getCloseAction", "setCloseAction", CloseAction.class);

    /**
     * Built once during static initialization, after every field above, since Java runs static
     * initializers in textual order; a field declared below this list would still be null when
     * captured here. Arrays.asList keeps the order written here, and unmodifiableList makes any
     * add or remove throw UnsupportedOperationException. Each of the 41 fields declared above
     * appears exactly once.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
        mediaDate,
        name,
        mainLogo,
        grayscaleLogo,
        mainPage,
        page1,
        page2,
        page3,
        page4,
        rootComponent,
        id,
        title,
        lead,
        channel,
        creationDate,
        modificationDate,
        publicationDate,
        templateName,
        sectionColor,
        sectionName,
        sectionImage,
        mainAuthor,
        otherAuthors,
        visualHeader,
        hasVisualHeader,
        hasVisualPlaceholder,
        visualFooter,
        chapterViewModels,
        actions,
        slideshow,
        slideshowButton,
        sponsoredMessage,
        contentType,
        calendarType,
        locale,
        adComponents,
        inlineAdComponent,
        purchaseCallToAction,
        badge,
        metadata,
        closeAction
    ));

    /**
     * Every instance passes the same static list, so the base class gets identical field metadata
     * for each model. deep and safe are forwarded unchanged, and their meaning is set by
     * SCRATCHBaseModelMeta.
     */
    public HeadlineViewModelMeta(HeadlineViewModelBase model, boolean deep, boolean safe) {
        super(model, deep, safe, propertyFields);
    }
}

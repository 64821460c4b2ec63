/*
 * Describes the HTML specialised-content view model's bindable properties as static PropertyField
 * descriptors, each giving a property name, two method-name strings and the value's class. The
 * first three match the accessors that HtmlSpecializedContentViewModel adds. The rest cover page
 * data such as identifiers, dates, section styling, authors, media, chapters, ads and a close
 * action. All thirty-five descriptors are collected in declaration order into one unmodifiable
 * list, which the constructor passes to the base meta class together with the model and two flags.
 */
package com.evtevia.kit.viewmodel.specializedcontent;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.MetadataViewModel;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The type parameter binds this table to HtmlSpecializedContentViewModelBase, the model type the
 * constructor accepts.
 */
public class HtmlSpecializedContentViewModelMeta extends SCRATCHBaseModelMeta<HtmlSpecializedContentViewModelBase> {
    
    /**
     * These three second strings equal the interface's method names offlinePlaceholder,
     * htmlContainer and headerColor, with no get prefix.
     */
    public static final PropertyField<Component> offlinePlaceholder = new PropertyField<Component>("offlinePlaceholder", "offlinePlaceholder",  "setOfflinePlaceholder", Component.class);
    public static final PropertyField<Component> htmlContainer = new PropertyField<Component>("htmlContainer", "htmlContainer",  "setHtmlContainer", Component.class);
    public static final PropertyField<ComponentRGBColor> headerColor = new PropertyField<ComponentRGBColor>("headerColor", "headerColor",  "setHeaderColor", ComponentRGBColor.class);
    /**
     * From here most second strings carry a get prefix, but hasVisualHeader, hasVisualPlaceholder,
     * actions and sponsoredMessage keep the bare name. Because the two forms are mixed, each
     * literal has to be read as written rather than inferred from the property name.
     */
    public static final PropertyField<Component> rootComponent = new PropertyField<Component>("rootComponent", "getRootComponent",  "setRootComponent", Component.class);
    public static final PropertyField<String> id = new PropertyField<String>("id", "getId",  "setId", String.class);
    public static final PropertyField<String> title = new PropertyField<String>("title", "getTitle",  "setTitle", String.class);
    public static final PropertyField<String> lead = new PropertyField<String>("lead", "getLead",  "setLead", String.class);
    public static final PropertyField<String> channel = new PropertyField<String>("channel", "getChannel",  "setChannel", String.class);
    /**
     * The three date properties are typed as String, so their descriptors record String.class and
     * no date type.
     */
    public static final PropertyField<String> creationDate = new PropertyField<String>("creationDate", "getCreationDate",  "setCreationDate", String.class);
    public static final PropertyField<String> modificationDate = new PropertyField<String>("modificationDate", "getModificationDate",  "setModificationDate", String.class);
    public static final PropertyField<String> publicationDate = new PropertyField<String>("publicationDate", "getPublicationDate",  "setPublicationDate", String.class);
    public static final PropertyField<String> templateName = new PropertyField<String>("templateName", "getTemplateName",  "setTemplateName", String.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<ComponentRGBColor>("sectionColor", "getSectionColor",  "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<String> sectionName = new PropertyField<String>("sectionName", "getSectionName",  "setSectionName", String.class);
    public static final PropertyField<ImageComponent> sectionImage = new PropertyField<ImageComponent>("sectionImage", "getSectionImage",  "setSectionImage", ImageComponent.class);
    public static final PropertyField<AuthorViewModel> mainAuthor = new PropertyField<AuthorViewModel>("mainAuthor", "getMainAuthor",  "setMainAuthor", AuthorViewModel.class);
    /**
     * For list-valued properties the class token is the raw List.class, because a parameterised
     * type has no class literal. The element type, AuthorViewModel here, exists only in the
     * generic parameter and is erased at run time. The same applies to chapterViewModels, actions
     * and adComponents.
     */
    public static final PropertyField<List<AuthorViewModel>> otherAuthors = new PropertyField<List<AuthorViewModel>>("otherAuthors", "getOtherAuthors",  "setOtherAuthors", List.class);
    public static final PropertyField<HeaderViewModel> visualHeader = new PropertyField<HeaderViewModel>("visualHeader", "getVisualHeader",  "setVisualHeader", HeaderViewModel.class);
    /**
     * Both visual flags use the boxed Boolean.class, since the type parameter cannot be a
     * primitive, and a boxed value may also be null.
     */
    public static final PropertyField<Boolean> hasVisualHeader = new PropertyField<Boolean>("hasVisualHeader", "hasVisualHeader",  "setHasVisualHeader", Boolean.class);
    public static final PropertyField<Boolean> hasVisualPlaceholder = new PropertyField<Boolean>("hasVisualPlaceholder", "hasVisualPlaceholder",  "setHasVisualPlaceholder", Boolean.class);
    public static final PropertyField<MediaInfoViewModel> visualFooter = new PropertyField<MediaInfoViewModel>("visualFooter", "getVisualFooter",  "setVisualFooter", MediaInfoViewModel.class);
    public static final PropertyField<List<ChapterViewModel>> chapterViewModels = new PropertyField<List<ChapterViewModel>>("chapterViewModels", "getChapterViewModels",  "setChapterViewModels", List.class);
    public static final PropertyField<List<ButtonComponent>> actions = new PropertyField<List<ButtonComponent>>("actions", "actions",  "setActions", List.class);
    public static final PropertyField<SlideshowViewModel> slideshow = new PropertyField<SlideshowViewModel>("slideshow", "getSlideshow",  "setSlideshow", SlideshowViewModel.class);
    public static final PropertyField<ButtonComponent> slideshowButton = new PropertyField<ButtonComponent>("slideshowButton", "getSlideshowButton",  "setSlideshowButton", ButtonComponent.class);
    public static final PropertyField<String> sponsoredMessage = new PropertyField<String>("sponsoredMessage", "sponsoredMessage",  "setSponsoredMessage", String.class);
    public static final PropertyField<ContentType> contentType = new PropertyField<ContentType>("contentType", "getContentType",  "setContentType", ContentType.class);
    public static final PropertyField<CalendarType> calendarType = new PropertyField<CalendarType>("calendarType", "getCalendarType",  "setCalendarType", CalendarType.class);
    public static final PropertyField<String> locale = new PropertyField<String>("locale", "getLocale",  "setLocale", String.class);
    /**
     * adComponents holds a list of ads, while inlineAdComponent holds a single AdComponent, so the
     * two descriptors carry different class tokens: List.class and AdComponent.class.
     */
    public static final PropertyField<List<AdComponent>> adComponents = new PropertyField<List<AdComponent>>("adComponents", "getAdComponents",  "setAdComponents", List.class);
    public static final PropertyField<AdComponent> inlineAdComponent = new PropertyField<AdComponent>("inlineAdComponent", "getInlineAdComponent",  "setInlineAdComponent", AdComponent.class);
    public static final PropertyField<Component> purchaseCallToAction = new PropertyField<Component>("purchaseCallToAction", "getPurchaseCallToAction",  "setPurchaseCallToAction", Component.class);
    public static final PropertyField<ImageComponent> badge = new PropertyField<ImageComponent>("badge", "getBadge",  "setBadge", ImageComponent.class);
    public static final PropertyField<MetadataViewModel> metadata = new PropertyField<MetadataViewModel>("metadata", "getMetadata",  "setMetadata", MetadataViewModel.class);
    /**
     * closeAction is typed by the concrete CloseAction class rather than an interface, so any
     * value set must be that class or a subclass of it.
     */
    public static final PropertyField<CloseAction> closeAction = new PropertyField<CloseAction>("closeAction", "getCloseAction",  "setCloseAction", CloseAction.class);
    
    /**
     * This list must be declared after all thirty-five descriptors because static initialisers run
     * in textual order; placed earlier, it would hold nulls. The list is fixed-size and read-only,
     * and its order is the order the base class receives.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
        offlinePlaceholder,
        htmlContainer,
        headerColor,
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
     * The model and both flags are forwarded unchanged, and every instance receives the same
     * static propertyFields list.
     */
    public HtmlSpecializedContentViewModelMeta(HtmlSpecializedContentViewModelBase model, boolean onChangeMapUpdatedEnabled, boolean dirtyFlagEnabled) {
        super(model, onChangeMapUpdatedEnabled, dirtyFlagEnabled, propertyFields);
    }
}

/*
 * Property metadata for WeatherPageViewModelBase. Each PropertyField pairs a property name with
 * two accessor name strings and a value type. The value types are a mix of strings, components,
 * colors, sub view models and lists. All 38 declared fields are gathered, in declaration order,
 * into the unmodifiable propertyFields list. The constructor hands that list to the base meta
 * together with the model and its two flags, so the base meta works only with the properties named
 * there. WeatherPageViewModelImpl writes name, cityLabel, sectionColor, body, noContentView and
 * refreshPositionImage through its transaction. It also sets cityName and rootComponent directly.
 */
package com.evtevia.kit.viewmodel.weather;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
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

public class WeatherPageViewModelMeta extends SCRATCHBaseModelMeta<WeatherPageViewModelBase> {

    /**
     * Receives the localized, upper-cased section name in WeatherPageViewModelImpl.load().
     */
    public static final PropertyField<String> name = new PropertyField<>("name", "getName", "setName", String.class);
    /**
     * The getter string here is "cityName", with no get prefix, unlike most fields. Each accessor
     * string is kept exactly as written, so renaming a base accessor means editing these strings
     * too.
     */
    public static final PropertyField<String> cityName = new PropertyField<>("cityName", "cityName", "setCityName", String.class);
    /**
     * Typed as the LabelComponent interface, while the page supplies a label component built from
     * its own label builder.
     */
    public static final PropertyField<LabelComponent> cityLabel = new PropertyField<>("cityLabel", "cityLabel", "setCityLabel", LabelComponent.class);
    /**
     * Holds the position icon whose tap asks for location permissions.
     */
    public static final PropertyField<ImageComponent> refreshPositionImage = new PropertyField<>("refreshPositionImage", "refreshPositionImage", "setRefreshPositionImage", ImageComponent.class);
    /**
     * Holds the container that receives the three weather detail layouts.
     */
    public static final PropertyField<Component> body = new PropertyField<>("body", "getBody", "setBody", Component.class);
    /**
     * Holds the no-content view, which the first weather emission hides.
     */
    public static final PropertyField<Component> noContentView = new PropertyField<>("noContentView", "getNoContentView", "setNoContentView", Component.class);
    /**
     * Set through setRootComponent once load() has created the "weather" layout.
     */
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);
    public static final PropertyField<String> id = new PropertyField<>("id", "getId", "setId", String.class);
    public static final PropertyField<String> title = new PropertyField<>("title", "getTitle", "setTitle", String.class);
    public static final PropertyField<String> lead = new PropertyField<>("lead", "getLead", "setLead", String.class);
    public static final PropertyField<String> channel = new PropertyField<>("channel", "getChannel", "setChannel", String.class);
    public static final PropertyField<String> creationDate = new PropertyField<>("creationDate", "getCreationDate", "setCreationDate", String.class);
    public static final PropertyField<String> modificationDate = new PropertyField<>("modificationDate", "getModificationDate", "setModificationDate", String.class);
    public static final PropertyField<String> publicationDate = new PropertyField<>("publicationDate", "getPublicationDate", "setPublicationDate", String.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    /**
     * The page builds this color from the section's color value.
     */
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<String> sectionName = new PropertyField<>("sectionName", "getSectionName", "setSectionName", String.class);
    public static final PropertyField<ImageComponent> sectionImage = new PropertyField<>("sectionImage", "getSectionImage", "setSectionImage", ImageComponent.class);
    public static final PropertyField<AuthorViewModel> mainAuthor = new PropertyField<>("mainAuthor", "getMainAuthor", "setMainAuthor", AuthorViewModel.class);
    /**
     * Java generics are erased, so List.class records only the raw list type. The AuthorViewModel
     * element type is checked at compile time through the type parameter only. The same holds for
     * the other list-typed fields below.
     */
    public static final PropertyField<List<AuthorViewModel>> otherAuthors = new PropertyField<>("otherAuthors", "getOtherAuthors", "setOtherAuthors", List.class);
    public static final PropertyField<HeaderViewModel> visualHeader = new PropertyField<>("visualHeader", "getVisualHeader", "setVisualHeader", HeaderViewModel.class);
    /**
     * Boolean properties use a "has" getter name instead of "get".
     */
    public static final PropertyField<Boolean> hasVisualHeader = new PropertyField<>("hasVisualHeader", "hasVisualHeader", "setHasVisualHeader", Boolean.class);
    public static final PropertyField<Boolean> hasVisualPlaceholder = new PropertyField<>("hasVisualPlaceholder", "hasVisualPlaceholder", "setHasVisualPlaceholder", Boolean.class);
    public static final PropertyField<MediaInfoViewModel> visualFooter = new PropertyField<>("visualFooter", "getVisualFooter", "setVisualFooter", MediaInfoViewModel.class);
    public static final PropertyField<List<ChapterViewModel>> chapterViewModels = new PropertyField<>("chapterViewModels", "getChapterViewModels", "setChapterViewModels", List.class);
    /**
     * Like cityName and sponsoredMessage, this getter string has no get prefix.
     */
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
     * This list is the only place the base meta learns about fields. A new field declared above
     * but not added here is not passed to the base. The list cannot be changed: add or remove
     * calls throw UnsupportedOperationException.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            name, cityName, cityLabel, refreshPositionImage, body, noContentView, rootComponent, id, title, lead, channel, creationDate, modificationDate, publicationDate, templateName, sectionColor, sectionName, sectionImage, mainAuthor, otherAuthors, visualHeader, hasVisualHeader, hasVisualPlaceholder, visualFooter, chapterViewModels, actions, slideshow, slideshowButton, sponsoredMessage, contentType, calendarType, locale, adComponents, inlineAdComponent, purchaseCallToAction, badge, metadata, closeAction
    ));

    /**
     * allowNull and trackModificationsOnly are passed to the base unchanged. Their meaning is
     * defined there.
     */
    public WeatherPageViewModelMeta(WeatherPageViewModelBase model, boolean allowNull, boolean trackModificationsOnly) {
        super(model, allowNull, trackModificationsOnly, propertyFields);
    }
}

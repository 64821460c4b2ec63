/*
 * Declares every bindable property of the ad page view model as a static PropertyField constant,
 * each pairing a property name with accessor method names and a value class. propertyFields
 * gathers all thirty-three constants in declaration order and hands them to the base meta class.
 * AdPageViewModelImpl reads rootComponent through componentField and writes adComponent through a
 * transaction. The other constants cover page content such as identity, dates, section styling,
 * authors, chapters, slideshow, ads and actions.
 */
package com.evtevia.kit.viewmodel.ad;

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
 * Each instance wraps one AdPageViewModelBase together with its observing and cached flags. The
 * field constants are static, so every instance shares them.
 */
public class AdPageViewModelMeta extends SCRATCHBaseModelMeta<AdPageViewModelBase>
{
    /**
     * The accessor string here is adComponent rather than getAdComponent, so accessor names cannot
     * always be derived from the property name. actions and sponsoredMessage follow the same
     * pattern.
     */
    public static final PropertyField<AdComponent> adComponent = new PropertyField<>("adComponent", "adComponent", "setAdComponent", AdComponent.class);
    /**
     * AdPageViewModelImpl.componentField returns this constant, which makes it the field the page
     * exposes as its component.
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
    public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
    public static final PropertyField<String> sectionName = new PropertyField<>("sectionName", "getSectionName", "setSectionName", String.class);
    public static final PropertyField<ImageComponent> sectionImage = new PropertyField<>("sectionImage", "getSectionImage", "setSectionImage", ImageComponent.class);
    public static final PropertyField<AuthorViewModel> mainAuthor = new PropertyField<>("mainAuthor", "getMainAuthor", "setMainAuthor", AuthorViewModel.class);
    /**
     * Generic list types use the raw List.class token, so the element type, here AuthorViewModel,
     * exists only in the constant's static type and not in the class token.
     */
    public static final PropertyField<List<AuthorViewModel>> otherAuthors = new PropertyField<>("otherAuthors", "getOtherAuthors", "setOtherAuthors", List.class);
    public static final PropertyField<HeaderViewModel> visualHeader = new PropertyField<>("visualHeader", "getVisualHeader", "setVisualHeader", HeaderViewModel.class);
    /**
     * Boolean flags use has-prefixed accessors, so hasVisualHeader is both the property name and
     * its getter string.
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
    /**
     * Holds several ad components as a list, separate from the single adComponent and
     * inlineAdComponent fields.
     */
    public static final PropertyField<List<AdComponent>> adComponents = new PropertyField<>("adComponents", "getAdComponents", "setAdComponents", List.class);
    public static final PropertyField<AdComponent> inlineAdComponent = new PropertyField<>("inlineAdComponent", "getInlineAdComponent", "setInlineAdComponent", AdComponent.class);
    public static final PropertyField<Component> purchaseCallToAction = new PropertyField<>("purchaseCallToAction", "getPurchaseCallToAction", "setPurchaseCallToAction", Component.class);
    public static final PropertyField<ImageComponent> badge = new PropertyField<>("badge", "getBadge", "setBadge", ImageComponent.class);
    public static final PropertyField<MetadataViewModel> metadata = new PropertyField<>("metadata", "getMetadata", "setMetadata", MetadataViewModel.class);
    public static final PropertyField<CloseAction> closeAction = new PropertyField<>("closeAction", "getCloseAction", "setCloseAction", CloseAction.class);

    /**
     * Passing the generic PropertyField constants to Arrays.asList raises an unchecked warning,
     * which this suppresses. The unmodifiableList wrapper means callers cannot add, remove or
     * reorder fields. A new constant is included only if it is also appended to this list.
     */
    @SuppressWarnings("unchecked")
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(adComponent, rootComponent, id, title, lead, channel, creationDate, modificationDate, publicationDate, templateName, sectionColor, sectionName, sectionImage, mainAuthor,
            otherAuthors, visualHeader, hasVisualHeader, hasVisualPlaceholder, visualFooter, chapterViewModels, actions, slideshow, slideshowButton, sponsoredMessage, contentType, calendarType, locale, adComponents, inlineAdComponent, purchaseCallToAction, badge, metadata, closeAction));

    /**
     * Every instance passes the same static propertyFields list to the base class, so all metas of
     * this type share one field set.
     */
    public AdPageViewModelMeta(AdPageViewModelBase model, boolean observing, boolean cached)
    {
        super(model, observing, cached, propertyFields);
    }
}

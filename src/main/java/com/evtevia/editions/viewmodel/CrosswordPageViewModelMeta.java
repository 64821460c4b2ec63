/*
 * Property metadata for the crossword page view model. Each public static PropertyField names one
 * property, the getter and setter that reach it, and its value type. The propertyFields list
 * gathers all of them, and the constructor passes that list, the root model and two visiting flags
 * to SCRATCHBaseModelMeta. Besides the few properties the crossword page sets, the list also
 * covers many article-style properties. To add a property, declare the field and also add it to
 * propertyFields, because only the list is handed to the base class.
 */
package com.evtevia.editions.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.editions.component.CrosswordComponent;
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
 * The type parameter ties this meta to CrosswordPageViewModelBase, which is the type the
 * constructor receives as rootModel.
 */
public class CrosswordPageViewModelMeta extends SCRATCHBaseModelMeta<CrosswordPageViewModelBase> {

   /**
    * Holds the uppercased, localized section name that the crossword view model sets in load().
    */
   public static final PropertyField<String> name = new PropertyField<>("name", "getName", "setName", String.class);
   /**
    * The crossword view model's load() transaction fills this property with its single crossword
    * component.
    */
   public static final PropertyField<CrosswordComponent> crosswordComponent = new PropertyField<>("crosswordComponent", "getCrosswordComponent", "setCrosswordComponent", CrosswordComponent.class);
   /**
    * componentField() in the crossword view model returns this field, so this is the property its
    * root component is written to through setRootComponent.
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
    * The crossword view model fills this with the same ComponentRGBColor object it gives to the
    * crossword component.
    */
   public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>("sectionColor", "getSectionColor", "setSectionColor", ComponentRGBColor.class);
   public static final PropertyField<String> sectionName = new PropertyField<>("sectionName", "getSectionName", "setSectionName", String.class);
   public static final PropertyField<ImageComponent> sectionImage = new PropertyField<>("sectionImage", "getSectionImage", "setSectionImage", ImageComponent.class);
   public static final PropertyField<AuthorViewModel> mainAuthor = new PropertyField<>("mainAuthor", "getMainAuthor", "setMainAuthor", AuthorViewModel.class);
   /**
    * Like the other list properties, this one passes the raw List.class as its type, so the
    * element type from the generic parameter is not recorded at runtime.
    */
   public static final PropertyField<List<AuthorViewModel>> otherAuthors = new PropertyField<>("otherAuthors", "getOtherAuthors", "setOtherAuthors", List.class);
   public static final PropertyField<HeaderViewModel> visualHeader = new PropertyField<>("visualHeader", "getVisualHeader", "setVisualHeader", HeaderViewModel.class);
   /**
    * The getters here are named hasVisualHeader and hasVisualPlaceholder rather than using a get
    * prefix. Any code that resolves accessors from these strings must use the names exactly as
    * given.
    */
   public static final PropertyField<Boolean> hasVisualHeader = new PropertyField<>("hasVisualHeader", "hasVisualHeader", "setHasVisualHeader", Boolean.class);
   public static final PropertyField<Boolean> hasVisualPlaceholder = new PropertyField<>("hasVisualPlaceholder", "hasVisualPlaceholder", "setHasVisualPlaceholder", Boolean.class);
   public static final PropertyField<MediaInfoViewModel> visualFooter = new PropertyField<>("visualFooter", "getVisualFooter", "setVisualFooter", MediaInfoViewModel.class);
   public static final PropertyField<List<ChapterViewModel>> chapterViewModels = new PropertyField<>("chapterViewModels", "getChapterViewModels", "setChapterViewModels", List.class);
   /**
    * The getter name is "actions", without a get prefix, and sponsoredMessage below follows the
    * same pattern.
    */
   public static final PropertyField<List<ButtonComponent>> actions = new PropertyField<>("actions", "actions", "setActions", List.class);
   public static final PropertyField<SlideshowViewModel> slideshow = new PropertyField<>("slideshow", "getSlideshow", "setSlideshow", SlideshowViewModel.class);
   public static final PropertyField<ButtonComponent> slideshowButton = new PropertyField<>("slideshowButton", "getSlideshowButton", "setSlideshowButton", ButtonComponent.class);
   public static final PropertyField<String> sponsoredMessage = new PropertyField<>("sponsoredMessage", "sponsoredMessage", "setSponsoredMessage", String.class);
   public static final PropertyField<ContentType> contentType = new PropertyField<>("contentType", "getContentType", "setContentType", ContentType.class);
   public static final PropertyField<CalendarType> calendarType = new PropertyField<>("calendarType", "getCalendarType", "setCalendarType", CalendarType.class);
   public static final PropertyField<String> locale = new PropertyField<>("locale", "getLocale", "setLocale", String.class);
   /**
    * Receives the ad component list from the crossword view model's load(). That list is empty
    * when the page has no ad templates.
    */
   public static final PropertyField<List<AdComponent>> adComponents = new PropertyField<>("adComponents", "getAdComponents", "setAdComponents", List.class);
   public static final PropertyField<AdComponent> inlineAdComponent = new PropertyField<>("inlineAdComponent", "getInlineAdComponent", "setInlineAdComponent", AdComponent.class);
   public static final PropertyField<Component> purchaseCallToAction = new PropertyField<>("purchaseCallToAction", "getPurchaseCallToAction", "setPurchaseCallToAction", Component.class);
   public static final PropertyField<ImageComponent> badge = new PropertyField<>("badge", "getBadge", "setBadge", ImageComponent.class);
   public static final PropertyField<MetadataViewModel> metadata = new PropertyField<>("metadata", "getMetadata", "setMetadata", MetadataViewModel.class);
   public static final PropertyField<CloseAction> closeAction = new PropertyField<>("closeAction", "getCloseAction", "setCloseAction", CloseAction.class);

   /**
    * The list is wrapped as unmodifiable so the shared static list cannot change after class
    * loading. Arrays.asList keeps the order written here, and the base class receives the fields
    * in that order.
    */
   public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
         name,
         crosswordComponent,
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
    * Passes the same static field list for every instance, so each meta describes the same set of
    * properties. Only the root model and the two flags differ between instances.
    */
   public CrosswordPageViewModelMeta(CrosswordPageViewModelBase rootModel, boolean visitDepthFirst, boolean ignoreCommandsAndEvents) {
      super(rootModel, visitDepthFirst, ignoreCommandsAndEvents, propertyFields);
   }

}

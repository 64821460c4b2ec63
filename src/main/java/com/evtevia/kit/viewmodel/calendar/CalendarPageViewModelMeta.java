/*
 * Describes the bindable properties of CalendarPageViewModelBase. Each PropertyField pairs a
 * property name with the exact getter and setter method names and the value type. propertyFields
 * collects every field, and the constructor passes that list together with the two flags and the
 * bean to SCRATCHBaseModelMeta. CalendarPageViewModelImpl refers to rootComponent when it reports
 * its component field, and it sets several of these properties through startTransaction in its
 * constructor and in setCalendar.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.layout.evtevia.CalendarComponent;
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

public class CalendarPageViewModelMeta extends SCRATCHBaseModelMeta<CalendarPageViewModelBase> {


	/**
	 * Holds the CalendarComponentImpl that the page constructor creates and setCalendar fills with
	 * sorted events.
	 */
	public static final PropertyField<CalendarComponent> calendar = new PropertyField<>(
			"calendar",
			"getCalendar",
			"setCalendar",
			CalendarComponent.class
	);

	/**
	 * The displayed event list, whose children are replaced each time the selection changes.
	 */
	public static final PropertyField<ReusableListComponent> reusableList = new PropertyField<>(
			"reusableList",
			"getReusableList",
			"setReusableList",
			ReusableListComponent.class
	);

	/**
	 * The empty-state view, created hidden and shown when no events remain or nothing is selected.
	 */
	public static final PropertyField<LinearComponent> emptyList = new PropertyField<>(
			"emptyList",
			"getEmptyList",
			"setEmptyList",
			LinearComponent.class
	);


	/**
	 * Declared with the raw List.class because generic types are erased, so the element type is
	 * not checked. The page holds one list-item view model per event here.
	 */
	public static final PropertyField<List<ReusableViewModel>> events = new PropertyField<>(
			"events",
			"getEvents",
			"setEvents",
			List.class
	);

	/**
	 * Starts true and is recomputed on every selection change, staying true while the selection is
	 * null or empty.
	 */
	public static final PropertyField<Boolean> placeholderVisible = new PropertyField<>(
			"placeholderVisible",
			"getPlaceholderVisible",
			"setPlaceholderVisible",
			Boolean.class
	);


	/**
	 * The loading animation, which is stopped once the first calendar has been configured.
	 */
	public static final PropertyField<AnimationComponent> loadingAnimation = new PropertyField<>(
			"loadingAnimation",
			"getLoadingAnimation",
			"setLoadingAnimation",
			AnimationComponent.class
	);

	/**
	 * The loading container, which is hidden once the first calendar has been configured.
	 */
	public static final PropertyField<ViewComponent> loadingContainer = new PropertyField<>(
			"loadingContainer",
			"getLoadingContainer",
			"setLoadingContainer",
			ViewComponent.class
	);


	/**
	 * Returned by the page's componentField, and set by load() to the template root or by
	 * displayError to the error page.
	 */
	public static final PropertyField<Component> rootComponent = new PropertyField<>(
			"rootComponent",
			"getRootComponent",
			"setRootComponent",
			Component.class
	);

	/**
	 * Set first from the page excerpt's id and then overwritten with the calendar's id in
	 * setCalendar. Event open actions read it as the page id.
	 */
	public static final PropertyField<String> id = new PropertyField<>(
			"id",
			"getId",
			"setId",
			String.class
	);

	public static final PropertyField<String> title = new PropertyField<>(
			"title",
			"getTitle",
			"setTitle",
			String.class
	);

	public static final PropertyField<String> lead = new PropertyField<>(
			"lead",
			"getLead",
			"setLead",
			String.class
	);

	public static final PropertyField<String> channel = new PropertyField<>(
			"channel",
			"getChannel",
			"setChannel",
			String.class
	);

	/**
	 * Holds a formatted display string rather than a date, and stays null when the calendar lacks
	 * one. modificationDate follows the same rule with its own format.
	 */
	public static final PropertyField<String> creationDate = new PropertyField<>(
			"creationDate",
			"getCreationDate",
			"setCreationDate",
			String.class
	);

	public static final PropertyField<String> modificationDate = new PropertyField<>(
			"modificationDate",
			"getModificationDate",
			"setModificationDate",
			String.class
	);

	public static final PropertyField<String> publicationDate = new PropertyField<>(
			"publicationDate",
			"getPublicationDate",
			"setPublicationDate",
			String.class
	);

	/**
	 * The template named by the calendar. It is separate from the template name the page uses to
	 * build its root component.
	 */
	public static final PropertyField<String> templateName = new PropertyField<>(
			"templateName",
			"getTemplateName",
			"setTemplateName",
			String.class
	);

	/**
	 * May hold null when the section has no colour.
	 */
	public static final PropertyField<ComponentRGBColor> sectionColor = new PropertyField<>(
			"sectionColor",
			"getSectionColor",
			"setSectionColor",
			ComponentRGBColor.class
	);

	/**
	 * Holds the section's key rather than a display name.
	 */
	public static final PropertyField<String> sectionName = new PropertyField<>(
			"sectionName",
			"getSectionName",
			"setSectionName",
			String.class
	);

	public static final PropertyField<ImageComponent> sectionImage = new PropertyField<>(
			"sectionImage",
			"getSectionImage",
			"setSectionImage",
			ImageComponent.class
	);

	public static final PropertyField<AuthorViewModel> mainAuthor = new PropertyField<>(
			"mainAuthor",
			"getMainAuthor",
			"setMainAuthor",
			AuthorViewModel.class
	);

	public static final PropertyField<List<AuthorViewModel>> otherAuthors = new PropertyField<>(
			"otherAuthors",
			"getOtherAuthors",
			"setOtherAuthors",
			List.class
	);

	public static final PropertyField<HeaderViewModel> visualHeader = new PropertyField<>(
			"visualHeader",
			"getVisualHeader",
			"setVisualHeader",
			HeaderViewModel.class
	);

	/**
	 * The getter name lacks the get prefix, so the string has to match the base class method
	 * exactly. hasVisualPlaceholder, actions and sponsoredMessage follow the same rule.
	 */
	public static final PropertyField<Boolean> hasVisualHeader = new PropertyField<>(
			"hasVisualHeader",
			"hasVisualHeader",
			"setHasVisualHeader",
			Boolean.class
	);

	public static final PropertyField<Boolean> hasVisualPlaceholder = new PropertyField<>(
			"hasVisualPlaceholder",
			"hasVisualPlaceholder",
			"setHasVisualPlaceholder",
			Boolean.class
	);

	public static final PropertyField<MediaInfoViewModel> visualFooter = new PropertyField<>(
			"visualFooter",
			"getVisualFooter",
			"setVisualFooter",
			MediaInfoViewModel.class
	);

	public static final PropertyField<List<ChapterViewModel>> chapterViewModels = new PropertyField<>(
			"chapterViewModels",
			"getChapterViewModels",
			"setChapterViewModels",
			List.class
	);

	public static final PropertyField<List<ButtonComponent>> actions = new PropertyField<>(
			"actions",
			"actions",
			"setActions",
			List.class
	);

	public static final PropertyField<SlideshowViewModel> slideshow = new PropertyField<>(
			"slideshow",
			"getSlideshow",
			"setSlideshow",
			SlideshowViewModel.class
	);

	public static final PropertyField<ButtonComponent> slideshowButton = new PropertyField<>(
			"slideshowButton",
			"getSlideshowButton",
			"setSlideshowButton",
			ButtonComponent.class
	);

	public static final PropertyField<String> sponsoredMessage = new PropertyField<>(
			"sponsoredMessage",
			"sponsoredMessage",
			"setSponsoredMessage",
			String.class
	);

	/**
	 * Set together with calendarType from the page excerpt in the page constructor.
	 */
	public static final PropertyField<ContentType> contentType = new PropertyField<>(
			"contentType",
			"getContentType",
			"setContentType",
			ContentType.class
	);

	public static final PropertyField<CalendarType> calendarType = new PropertyField<>(
			"calendarType",
			"getCalendarType",
			"setCalendarType",
			CalendarType.class
	);

	public static final PropertyField<String> locale = new PropertyField<>(
			"locale",
			"getLocale",
			"setLocale",
			String.class
	);

	public static final PropertyField<List<AdComponent>> adComponents = new PropertyField<>(
			"adComponents",
			"getAdComponents",
			"setAdComponents",
			List.class
	);

	public static final PropertyField<AdComponent> inlineAdComponent = new PropertyField<>(
			"inlineAdComponent",
			"getInlineAdComponent",
			"setInlineAdComponent",
			AdComponent.class
	);

	public static final PropertyField<Component> purchaseCallToAction = new PropertyField<>(
			"purchaseCallToAction",
			"getPurchaseCallToAction",
			"setPurchaseCallToAction",
			Component.class
	);

	public static final PropertyField<ImageComponent> badge = new PropertyField<>(
			"badge",
			"getBadge",
			"setBadge",
			ImageComponent.class
	);

	public static final PropertyField<MetadataViewModel> metadata = new PropertyField<>(
			"metadata",
			"getMetadata",
			"setMetadata",
			MetadataViewModel.class
	);

	public static final PropertyField<CloseAction> closeAction = new PropertyField<>(
			"closeAction",
			"getCloseAction",
			"setCloseAction",
			CloseAction.class
	);

	/**
	 * Lists all 39 declared fields in declaration order, wrapped so that it cannot be modified.
	 * Static initializers run top to bottom, so this line must stay below every field; moved above
	 * them, it would capture nulls. A newly added field must also be added here, or the base meta
	 * will not know about it.
	 */
	public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(calendar, reusableList, emptyList, events, placeholderVisible, loadingAnimation, loadingContainer, rootComponent, id, title, lead, channel, creationDate, modificationDate, publicationDate, templateName, sectionColor, sectionName, sectionImage, mainAuthor, otherAuthors, visualHeader, hasVisualHeader, hasVisualPlaceholder, visualFooter, chapterViewModels, actions, slideshow, slideshowButton, sponsoredMessage, contentType, calendarType, locale, adComponents, inlineAdComponent, purchaseCallToAction, badge, metadata, closeAction));

	/**
	 * The bean and both flags go unchanged to the base meta, along with the full field list.
	 */
	public CalendarPageViewModelMeta(CalendarPageViewModelBase bean, boolean useGetters, boolean useSetters) {
		super(bean, useGetters, useSetters, propertyFields);
	}
}

/*
 * Turns one KITCalendarEvent into a calendar event page: the constructor builds the description
 * chapter and formats the timeslot, then stores title, type label, location, header, colour and a
 * share action in one transaction. The layout root is created later by load() from the template
 * name, and the chapter callback can rebuild it or swap in an error page. Sharing and link opening
 * go through a NavigationDelegate whose listener is set by setNavigationListener. trackScreen
 * reports the page view with section and event-type properties.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.analytics.AnalyticsService;
import com.evtevia.kit.analytics.KITAnalyticEvent;
import com.evtevia.kit.analytics.ScreenTrackable;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.model.KITChapterImpl;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.util.KITAnalyticsHelper;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModelBase;
import com.evtevia.kit.viewmodel.ChapterViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.editionnavigation.BaseAction;
import com.evtevia.kit.viewmodel.impl.PageViewModelHelper;
import com.evtevia.kit.viewmodel.impl.URLActionWithWeakParent;

import java.util.Map;

import javax.annotation.Nullable;

public class CalendarEventPageViewModelImpl extends CalendarEventPageViewModelBase implements RootComponent, ScreenTrackable {

    /**
     * Passed to ShareEventAction as its listener and used by ChapterURLAction to open links, so
     * both depend on the listener set through setNavigationListener.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    private final KITLayoutFactory layoutFactory;
    private final KITCalendarEvent calendarEvent;
    private final String templateName;
    /**
     * Kept here, apart from the base's sectionColor field, so ChapterURLAction can pass the colour
     * when it opens links.
     */
    private final ComponentRGBColor sectionColor;
    private final String sectionKey;
    private final String calendarId;

    public CalendarEventPageViewModelImpl(KITCalendarEvent calendarEvent, String templateName, ComponentRGBColor sectionColor, String sectionKey, String calendarId,
                                       KITViewModelFactory viewModelFactory, KITLayoutFactory layoutFactory, StringService stringService,
                                          DateUtil dateUtil) {

        this.layoutFactory = layoutFactory;
        this.calendarEvent = calendarEvent;
        this.templateName = templateName;
        this.sectionColor = sectionColor;
        this.sectionKey = sectionKey;
        this.calendarId = calendarId;

        // The event's description text becomes a paragraph chapter; the callback holds this page
        // weakly and lets the chapter attach link actions and update this page.
        ChapterViewModel descriptionModel = viewModelFactory.chapterViewModel(KITChapterImpl.builder().text(calendarEvent.description()).type(ContentType.paragraph).build()
            , sectionColor, sectionKey, null, false, new CalendarPageCallback(this));

        String timeslot = dateUtil.formatEventTimeslot(calendarEvent.eventStart(), calendarEvent.eventEnd(),false);

        // All fields are set in one transaction, but the root component is not among them and is
        // left for load(); visualHeader is null when the event has no visual, and topBarTitle is
        // null for a type outside the six handled in getEventTypeTitle.
        startTransaction()
                .topBarTitle(getEventTypeTitle(stringService))
                .presentationStyle(PagePresentationStyle.FORM_SHEET)
                .visualHeader(calendarEvent.visual() != null ? viewModelFactory.visualHeaderViewModel(calendarEvent.visual(), sectionColor, calendarId, sectionKey) : null)
                .type(calendarEvent.eventType().getKey())
                .name(stringService.stringFromLocalizedEntry(calendarEvent.title()))
                .location(stringService.stringFromLocalizedEntry(calendarEvent.location()))
                .description(descriptionModel)
                .timeslot(timeslot)
                .sectionColor(sectionColor)
                .shareAction(shareEventAction())
                .apply();
    }

    @Override
    public PropertyField<Component> componentField() {
        // Tells the RootComponent side which field holds the layout root, the same key that load()
        // and the callback write.
        return CalendarEventPageViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    @Override
    public void load() {
        // Creates the layout root from the template with this page as its model; this class sets
        // no root before this call.
        setRootComponent(layoutFactory.createRootComponent(templateName, this));
    }

    @Override
    public void trackScreen(AnalyticsService analytics) {
        // Starts from the section properties and adds the event type as the calendar value; the
        // tracking id is built from calendarId and the event start time.
        Map<EventKey, Object> properties = KITAnalyticsHelper.buildSectionProperties(sectionKey);
        properties.put(KITAnalyticsHelper.CALENDAR_KEY, KITAnalyticsHelper.toAnalyticsString(calendarEvent.eventType().toString()));

        analytics.startViewing(KITAnalyticEvent.CALENDAR, KITAnalyticsHelper.buildEventTrackingId(calendarId, calendarEvent.eventStart()), properties);
    }

    @Nullable
    private String getEventTypeTitle(StringService stringService) {
        // Maps each handled event type to its localized label, for example MOVIES reads
        // EVENT_TYPE_MOVIES from the string source; any other type returns null.
        switch (calendarEvent.eventType()) {
            case EVENTS:
                return stringService.source().get(LocalizedString.EVENT_TYPE_EVENTS);
            case ACTIVITIES:
                return stringService.source().get(LocalizedString.EVENT_TYPE_ACTIVITIES);
            case STORES:
                return stringService.source().get(LocalizedString.EVENT_TYPE_STORES);
            case MENU:
                return stringService.source().get(LocalizedString.EVENT_TYPE_MENU);
            case TRIPS:
                return stringService.source().get(LocalizedString.EVENT_TYPE_TRIPS);
            case MOVIES:
                return stringService.source().get(LocalizedString.EVENT_TYPE_MOVIES);
            default:
                return null;
        }
    }

    private Action shareEventAction() {
        // Passes the navigation delegate as the action's listener, so sharing goes through the
        // same delegate that setNavigationListener configures.
        return new ShareEventAction(calendarEvent, navigationDelegate);
    }

    @FieldsAndParametersAreNonnullByDefault
    static class ShareEventAction extends BaseAction {

        private final KITCalendarEvent calendarEvent;

        private ShareEventAction(KITCalendarEvent calendarEvent, NavigationListener navigationListener) {
            super(navigationListener);
            this.calendarEvent = calendarEvent;
        }

        @Override
        public void perform() {
            // Hands the event to the navigation listener to share; nothing else is done here.
            navigationListener.shareEvent(calendarEvent);
        }
    }

    /**
     * Opens chapter links through the parent page's navigation delegate, passing the page's
     * section colour; the parent is handed to a base class whose name marks it as held weakly.
     */
    private static class ChapterURLAction extends URLActionWithWeakParent<CalendarEventPageViewModelImpl> {
        ChapterURLAction(CalendarEventPageViewModelImpl parent) {
            super(parent);
        }
        @Override
        public void openURL(String url, CalendarEventPageViewModelImpl parent) {
            parent.navigationDelegate.openURL(url, parent.sectionColor);
        }
    }

    /**
     * Links the description chapter to this page while holding the page weakly; once the page is
     * collected, every method returns without doing anything.
     */
    private static class CalendarPageCallback extends PageViewModelHelper.PageViewModelHelperCallback {

        /**
         * Set by startTransaction and used by applyTransaction, so the two must be called in that
         * order for the same excerpt.
         */
        private CalendarEventPageViewModelBase.TransactionBuilder transactionBuilder;
        private final SCRATCHWeakReference<CalendarEventPageViewModelImpl> weakCalendarPageViewModel;

        CalendarPageCallback(CalendarEventPageViewModelImpl fullPageViewModel) {
            this.weakCalendarPageViewModel = new SCRATCHWeakReference<>(fullPageViewModel);
        }

        @Override
        public void startTransaction(KITPageExcerpt pageExcerpt) {

            CalendarEventPageViewModelImpl calendarEventPageViewModel = weakCalendarPageViewModel.get();
            // A cleared weak reference stays cleared, so if this returns early, applyTransaction
            // also finds no page and never reaches the unset builder.
            if (calendarEventPageViewModel == null) return;

            transactionBuilder = calendarEventPageViewModel.startTransaction();
        }

        @Override
        public void applyTransaction(KITPageExcerpt pageExcerpt) {
            CalendarEventPageViewModelImpl pageModel = weakCalendarPageViewModel.get();
            if (pageModel == null) return;

            transactionBuilder.apply();

            // Only a full KITPage rebuilds the layout root; any other excerpt just applies the
            // field changes.
            if (pageExcerpt instanceof KITPage) {
                pageModel.setRootComponent(pageModel.layoutFactory.createRootComponent(pageModel.templateName, pageModel));
            }
        }

        @Override
        public void updateChapter(ChapterViewModelBase chapterViewModel, KITChapter chapter) {

            CalendarEventPageViewModelImpl pageModel = weakCalendarPageViewModel.get();
            if (pageModel == null) return;

            ContentType type = chapter.type();
            // Paragraph and html chapters get a tap-URL action bound to this page; the description
            // built in the constructor is a paragraph, so it qualifies.
            if (type == ContentType.paragraph || type == ContentType.html) {
                chapterViewModel.updateField(ChapterViewModelMeta.onTapURL, new ChapterURLAction(pageModel));
            }
        }

        @Override
        public void displayError() {
            CalendarEventPageViewModelImpl pageModel = weakCalendarPageViewModel.get();
            if (pageModel == null) return;

            // Shows the error_page template with no model, replacing whatever root was set before.
            pageModel.setRootComponent(pageModel.layoutFactory.createRootComponent("error_page", null));
        }
    }
}

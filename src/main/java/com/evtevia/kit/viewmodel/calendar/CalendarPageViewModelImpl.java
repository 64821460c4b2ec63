/*
 * Drives a calendar page. The constructor builds the calendar, list, empty-state and loading
 * components, publishes them with an empty event list and the placeholder shown, runs the postInit
 * hook, and then creates the helper that starts observing the page. The helper calls back with
 * setCalendar for each new calendar, or with displayError, which swaps the root for an error page.
 * configureCalendar filters and sorts the events, builds one list-item view model per event, and
 * hides the loading state. It also builds event components through the "content_list" layout and
 * wires the calendar's selection to selectedEventChanged, which shows the components at the
 * selected indexes. Subclasses adjust behaviour through postInit, filterEvents, createOpenAction
 * and doEventsUpdated.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.InputActionImpl;
import com.dralanor.scratch.viewmodel.layout.LayoutHelper;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModelImpl;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationControl;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.layout.AnimationResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.CalendarComponentImpl;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModelMeta;
import com.evtevia.kit.viewmodel.Refreshable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class CalendarPageViewModelImpl extends CalendarPageViewModelBase implements RootComponent, Refreshable, CalendarPageViewModelHelper.Callback {


    protected final ReusableListComponentImpl reusableListComponent;
    protected final NavigationDelegate navigationDelegate;

    private final LinearComponentImpl emptyListComponent;
    private final AnimationComponentBase loadingAnimation;
    private final ViewComponentImpl loadingContainer;

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Stays null until the first configureCalendar. It is built from the same sorted events given
     * to calendarComponent, and selection indexes are looked up in it.
     */
    private List<Component> eventComponents;
    private List<Integer> selectedEventIndexes = new ArrayList<>();

    private final KITLayoutFactory layoutFactory;
    private final String templateName;
    protected final KITViewModelFactory viewModelFactory;
    protected final ComponentRGBColor sectionColor;
    protected final String sectionKey;
    private final StringService stringService;
    private final CalendarComponentImpl calendarComponent;
    private final DateUtil dateUtil;
    private final CalendarPageViewModelHelper pageViewModelHelper;

    /**
     * Called from the constructor before pageViewModelHelper is assigned. Subclass field
     * initializers have not run yet at that point, so an override sees those fields as null or
     * default.
     */
    protected void postInit() {

    }

    public CalendarPageViewModelImpl(
            final KITSectionExcerpt sectionExcerpt,
            final KITPageExcerpt pageExcerpt,
            String templateName,
            KITProviderFactory providerFactory,
            KITViewModelFactory viewModelFactory,
            KITLayoutFactory layoutFactory,
            StringService stringService,
            DateUtil dateUtil,
            CacheValidatorFactory cacheValidatorFactory
    ) {
        this.reusableListComponent = ReusableListComponentImpl.builder().build();
        this.navigationDelegate = new NavigationDelegate();
        this.emptyListComponent = LinearComponentImpl.builder().isHidden(true).build();
        this.loadingAnimation = AnimationComponentBase.builder().autoplay(true).animationResource(AnimationResources.HOME_EDITION_LOADING).repeatCount(-1).build();
        this.loadingContainer = ViewComponentImpl.builder().build();

        this.layoutFactory = layoutFactory;
        this.templateName = templateName;
        this.viewModelFactory = viewModelFactory;
        // Stays null when the section has no colour, and that null is passed on to the event view
        // models and open actions.
        this.sectionColor = sectionExcerpt.color() != null ? new ComponentRGBColor(sectionExcerpt.color()) : null;
        this.sectionKey = sectionExcerpt.key();
        this.stringService = stringService;
        this.calendarComponent = new CalendarComponentImpl(dateUtil);
        this.dateUtil = dateUtil;

        // The initial state has no events and a visible placeholder, and lasts until a calendar
        // arrives.
        startTransaction()
                .id(pageExcerpt.id())
                .calendarType(pageExcerpt.calendarType())
                .contentType(pageExcerpt.type())
                .events(new ArrayList<>())
                .placeholderVisible(true)
                .calendar(calendarComponent)
                .emptyList(emptyListComponent)
                .reusableList(reusableListComponent)
                .loadingAnimation(loadingAnimation)
                .loadingContainer(loadingContainer)
                .apply();

        postInit();

        // Created last because the helper starts observing the page at once. Any callback into
        // setCalendar or displayError therefore finds every field it uses already set.
        this.pageViewModelHelper = new CalendarPageViewModelHelper(pageExcerpt, providerFactory, cacheValidatorFactory, this);
    }

    @Override
    public void load() {
        // The root is built from this page's template name, with this view model as its model.
        setRootComponent(layoutFactory.createRootComponent(templateName, this));
    }

    @Override
    public void refresh() {
        pageViewModelHelper.refresh();
    }

    /**
     * The header properties are applied first, and only then is configureCalendar called. Each
     * date becomes a formatted string, or null when the calendar lacks it.
     */
    @Override
    public void setCalendar(KITCalendar calendar) {
        startTransaction()
                .id(calendar.id())
                .templateName(calendar.templateName())
                .sectionColor(sectionColor)
                .sectionName(sectionKey)
                .creationDate(calendar.creationDate() != null ? dateUtil.formatDate(calendar.creationDate(), DateUtil.Format.ARTICLE_PUBLICATION_DATE) : null)
                .modificationDate(calendar.modificationDate() != null ? dateUtil.formatDate(calendar.modificationDate(), DateUtil.Format.ARTICLE_MODIFICATION_DATE) : null)
                .apply();
        configureCalendar(calendar);
    }

    @Override
    public void displayError() {
        // The error page replaces the root, and its layout gets a null model.
        setRootComponent(layoutFactory.createRootComponent("error_page", null));
    }

    /**
     * One reusable identifier is fetched once and shared by every item, while each item's template
     * depends on its own event type.
     */
    protected List<ReusableViewModel> createCalendarEventViewModels(List<KITCalendarEvent> events) {
        String reusableIdentifier = LayoutHelper.getReusableIdentifier();
        List<ReusableViewModel> result = new ArrayList<>();
        for (KITCalendarEvent kitCalendarEvent : events) {
            result.add(
                    ReusableViewModelImpl.builder()
                            .viewModel(viewModelFactory.calendarEventViewModel(
                                    kitCalendarEvent,
                                    sectionColor,
                                    stringService,
                                    createOpenAction(kitCalendarEvent, CalendarPageViewModelImpl.this.getId()),
                                    true
                            ))
                            .reusableIdentifier(reusableIdentifier)
                            .templateName(eventListItemTemplateName(kitCalendarEvent))
                            .build()
            );
        }

        return result;
    }

    /**
     * Builds the action run when an event item is opened. Subclasses override it to change where
     * an event leads.
     */
    protected OpenCalendarPageAction createOpenAction(KITCalendarEvent event, String pageId) {
        return new OpenCalendarPageAction(navigationDelegate, viewModelFactory, event, sectionColor, sectionKey, pageId, false);
    }

    private List<KITCalendarEvent> sortEvents(List<KITCalendarEvent> events) {
        // The input is copied, so the caller's list keeps its order. Collections.sort is stable,
        // so events with equal start times keep their incoming order, and every event must have a
        // non-null eventStart.
        List<KITCalendarEvent> result = new ArrayList<>(events);
        Collections.sort(result, new Comparator<KITCalendarEvent>() {
            @Override
            public int compare(final KITCalendarEvent o1, final KITCalendarEvent o2) {
                return o1.eventStart().compareTo(o2.eventStart());
            }
        });
        return result;
    }

    private String eventListItemTemplateName(KITCalendarEvent event) {
        // A null event or null event type gets the generic item template, and only MOVIES gets the
        // movie template.
        if (event == null || event.eventType() == null) {
            return "calendar_event_list_item";
        }

        switch (event.eventType()) {
            case MOVIES:
                return "calendar_movie_list_item";
            default:
                return "calendar_event_list_item";
        }
    }

    @Override
    public void cancel() {
        // Cancelling the helper also stops the calendar provider and the cache validator it
        // registered.
        super.cancel();
        subscriptionManager.cancel();
        pageViewModelHelper.cancel();
    }

    @Override
    public PropertyField<Component> componentField() {
        return PageViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<Integer> getSelectedEventIndexes() {
        return selectedEventIndexes;
    }

    /**
     * Example: the selection [2, 0] shows event components 2 and then 0 in that order and hides
     * the empty view. A null or empty selection clears the list and shows both the placeholder and
     * the empty view. Before the first calendar only the placeholder flag changes, and an index
     * outside eventComponents throws from get.
     */
    protected void selectedEventChanged(final List<Integer> selectedEventIndexes) {
        this.selectedEventIndexes = selectedEventIndexes;
        final boolean showPlaceholder = SCRATCHCollectionUtils.isNullOrEmpty(selectedEventIndexes);

        if (eventComponents != null) {
            final List<Component> eventComponents = new ArrayList<>();

            if (!showPlaceholder) {
                for (Integer index : selectedEventIndexes) {
                    eventComponents.add(CalendarPageViewModelImpl.this.eventComponents.get(index));
                }
            }

            reusableListComponent.setChildComponents(eventComponents);
            // The empty view is visible exactly when nothing is selected.
            emptyListComponent.setIsHidden(!showPlaceholder);
        }
        setPlaceholderVisible(showPlaceholder);
    }

    protected void configureCalendar(KITCalendar calendar) {
        // Filtering runs before sorting, so an override of filterEvents sees the provider's order.
        List<KITCalendarEvent> events = sortEvents(filterEvents(calendar.events()));
        List<ReusableViewModel> viewModels = createCalendarEventViewModels(events);

        setEvents(viewModels);
        // The empty view stays visible only when no events remain after filtering.
        emptyListComponent.setIsHidden(viewModels.size() > 0);
        loadingContainer.setIsHidden(true);
        // The animation control is reached through a nullable weak reference, and it is stopped
        // only when both the control and its referent still exist.
        SCRATCHOptional animationControl = SCRATCHOptional.ofNullable(loadingAnimation.getControl())
                .map(SCRATCHWeakReference::get);
        if (animationControl.isPresent()) {
            ((AnimationControl) animationControl.get()).stopAnimating();
        }

        calendarComponent.setEvents(events);
        // Builds the event components from the view models through the "content_list" layout.
        Map<String, Object> model = new HashMap<>();
        model.put("reusableViewModels", viewModels);
        // This local list shadows the field. It only supplies the event components, while the
        // field remains the list that is shown.
        ReusableListComponent reusableListComponent = (ReusableListComponent) layoutFactory.createRootComponent("content_list", model);
        eventComponents = reusableListComponent.childComponents();
        // Each call replaces the selection action, so a new calendar rebinds selection to its
        // freshly built components.
        calendarComponent.setSelectionChangedAction(new InputActionImpl<CalendarPageViewModelImpl, List<Integer>>(this) {
            @Override
            protected void perform(@Nonnull CalendarPageViewModelImpl model, @Nonnull List<Integer> selectedIndexes) {
                model.selectedEventChanged(selectedIndexes);
            }
        });

        // The hook receives the same component list that was just stored in eventComponents.
        doEventsUpdated(reusableListComponent.childComponents());
    }

    /**
     * Override to manage event components
     */
    protected void doEventsUpdated(List<Component> eventComponents) {
    }

    /**
     * Returns its input unchanged by default. Returning the caller's list is fine because
     * sortEvents copies before sorting.
     */
    protected List<KITCalendarEvent> filterEvents(List<KITCalendarEvent> events) {
        return events;
    }


}

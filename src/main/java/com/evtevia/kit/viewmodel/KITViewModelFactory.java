/*
 * Declares the creation methods through which view models, dialogs and a few layout components are
 * built from KIT domain objects such as section and page excerpts, visuals, authors, chapters and
 * calendar events. It holds no state and fixes no call order: inputs go in as arguments, often
 * with a ComponentRGBColor section color, and each method returns the requested object. Many
 * creations come as overload families whose shorter forms omit a template name, an action or
 * layout flags, which leaves those values to the implementation. Nullability differs across
 * methods: the pageViewModel overloads are @Nullable, a few others are @Nonnull, and the rest
 * carry no annotation.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.model.KITAuthor;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.model.KITMetadata;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITVisual;
import com.evtevia.kit.model.cinema.KITMovie;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.service.SettingService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.viewmodel.account.AccountForgotPasswordDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountLoginDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountProfileDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountRetrieveAccountDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountSubscriptionDialogViewModel;
import com.evtevia.kit.viewmodel.account.HomeAccountHeaderViewModel;
import com.evtevia.kit.viewmodel.calendar.CalendarEventPageViewModel;
import com.evtevia.kit.viewmodel.calendar.CalendarEventViewModel;
import com.evtevia.kit.viewmodel.cinema.CinemaMovieDetailsViewModel;
import com.evtevia.kit.viewmodel.cinema.CinemaSelectorDialogViewModel;
import com.evtevia.kit.viewmodel.cinema.MovieDetailsHelper;
import com.evtevia.kit.viewmodel.debug.DebugViewModel;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModel;
import com.evtevia.kit.viewmodel.editionslist.EditionsListViewModel;
import com.evtevia.kit.viewmodel.home.classic.HomeViewModel;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeCurrentWeatherDetailsViewModel;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeGamesViewModel;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeViewModel;
import com.evtevia.kit.viewmodel.html.FullScreenHtmlViewModel;
import com.evtevia.kit.viewmodel.impl.PageViewModelHelper;
import com.evtevia.kit.viewmodel.settings.AutoDeleteEditionsSettingDialogViewModel;
import com.evtevia.kit.viewmodel.settings.DebugViewPasswordScreenViewModel;
import com.evtevia.kit.viewmodel.settings.SettingsViewModel;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementations decide whether a call builds a fresh object. Only the documented account,
 * metadata and home-header methods promise a new instance.
 */
public interface KITViewModelFactory {
    CalendarEventPageViewModel calendarEventPage(KITCalendarEvent event, String templateName, ComponentRGBColor sectionColor, String sectionKey, String calendarId);
    CalendarEventViewModel calendarEventViewModel(KITCalendarEvent calendarEvent, ComponentRGBColor sectionColor, StringService stringService, Action action);
    /**
     * The four-argument overload above omits compact, so the value it uses is
     * left to the implementation.
     */
    CalendarEventViewModel calendarEventViewModel(KITCalendarEvent calendarEvent, ComponentRGBColor sectionColor, StringService stringService, Action action, boolean compact);
    CinemaSelectorDialogViewModel cinemaSelectorDialogViewModel(ComponentRGBColor sectionColor);
    CinemaMovieDetailsViewModel cinemaMovieDetailsViewModel(KITMovie movie, MovieDetailsHelper helper, ComponentRGBColor sectionColor);
    /**
     * The two-argument form leaves the template name, section color and listModeSingle to the
     * implementation. Use the five-argument form when the list item must follow a given template
     * or color.
     */
    ContentListItemViewModel contentListItemViewModel(KITPageExcerpt pageExcerpt, Action action);
    ContentListItemViewModel contentListItemViewModel(KITPageExcerpt pageExcerpt, String templateName, Action action, ComponentRGBColor sectionColor, boolean listModeSingle);
    AuthorDialogViewModel authorDialogViewModel(KITAuthor author, ComponentRGBColor sectionColor);
    AuthorViewModel authorViewModel(KITAuthor author, NavigationDelegate navigationDelegate, ComponentRGBColor sectionColor);
    /**
     * The shorter overload above passes no padding flags, so whether left and right padding are
     * kept is up to the implementation.
     */
    AuthorViewModel authorViewModel(KITAuthor author, boolean removeLeftPadding, boolean removeRightPadding, NavigationDelegate navigationDelegate, ComponentRGBColor sectionColor);
    MediaInfoPageViewModel mediaInfoPageViewModel(MediaInfoViewModel mediaInfoViewModel, ComponentRGBColor sectionColor);
    ImagePageViewModel imagePageViewModel(ImageComponent image, MediaInfoViewModel mediaInfo, ComponentRGBColor sectionColor);
    MediaInfoViewModel mediaInfoViewModel(String caption, String credits, ComponentRGBColor sectionColor);
    /**
     * This overload and the one above both take three arguments and differ only in the type of the
     * third, String versus ComponentRGBColor. A call whose third argument is the literal null
     * matches both and fails to compile as ambiguous, so cast the null to pick one.
     */
    MediaInfoViewModel mediaInfoViewModel(String caption, String credits, String captionAndCredits);
    MessageDialogViewModel messageDialogViewModel(String title, String message);
    MessageDialogViewModel messageDialogViewModel(String title, String message, ComponentRGBColor sectionColor);
    MessageDialogViewModel noConnectionViewModel(ComponentRGBColor sectionColor);
    HeaderViewModel visualHeaderViewModel(KITVisual visual, ComponentRGBColor sectionColor, String sectionKey, String pageId);
    /**
     * Returns a plain Component, whereas noVisualHeaderViewModel further down returns a
     * HeaderViewModel, the same type visualHeaderViewModel gives. Pick whichever type the caller's
     * layout slot needs.
     */
    Component noVisualHeaderComponent();
    NoContentViewModel noContentViewModel(ImageResource image, ComponentRGBColor sectionColor, boolean showIconOnly);
    NoContentViewModel noContentViewModel(ImageResource image, ComponentRGBColor sectionColor, boolean showIconOnly, Action action);
    /**
     * Of the three noContentViewModel overloads, only this one takes no image, and only the
     * four-argument one takes an Action.
     */
    NoContentViewModel noContentViewModel(ComponentRGBColor sectionColor, boolean showIconOnly);
    HeadlineViewModel headlineViewModel(KITSectionExcerpt sectionExcerpt, List<KITPageExcerpt> relatedPages, String templateName, Date editionDate);
    /**
     * Takes two section excerpts, the section itself and the headline section, plus the edition
     * date and an access-level provider. headlineViewModel above takes a single excerpt with its
     * related pages instead.
     */
    SectionViewModel headlineSectionViewModel(KITSectionExcerpt sectionExcerpt, KITSectionExcerpt headlineSectionExcerpt, Date editionDate, EditionAccessLevelProvider editionAccessLevelProvider);
    AutoDeleteEditionsSettingDialogViewModel autoDeleteEditionsSettingViewModel(SettingService settingService);
    StripsHomeViewModel stripsHomeViewModel();

    /**
     * All three pageViewModel overloads may return null, so callers must check the result before
     * using it. They differ only in whether a StringService and an EditionAccessLevelProvider are
     * supplied.
     */
    @Nullable
    PageViewModel pageViewModel(KITSectionExcerpt sectionExcerpt, KITPageExcerpt kitPageExcerpt, String templateName);
    @Nullable
    PageViewModel pageViewModel(KITSectionExcerpt sectionExcerpt, KITPageExcerpt kitPageExcerpt, String templateName, StringService stringService, EditionAccessLevelProvider editionAccessLevelProvider);
    @Nullable
    PageViewModel pageViewModel(KITSectionExcerpt sectionExcerpt, KITPageExcerpt kitPageExcerpt, String templateName, EditionAccessLevelProvider editionAccessLevelProvider);
    SectionViewModel sectionViewModel(KITSectionExcerpt sectionExcerpt, EditionAccessLevelProvider editionAccessLevelProvider);
    SlideshowViewModel slideshowViewModel(List<KITVisual> visuals, ComponentRGBColor sectionColor);
    SlideshowViewModel slideshowViewModel(KITPageExcerpt pageExcerpt, ComponentRGBColor sectionColor);

    /**
     * Receives an observable of SCRATCHStateData instead of a ready KITPage, so the view model
     * gets its page through that observable.
     */
    ArticleWithSplashViewModel articleWithSplashViewModel(SCRATCHObservable<SCRATCHStateData<KITPage>> articleStateObservable);
    /**
     * index is a position in list. The overload below also takes the template name, and the
     * single-excerpt overload needs neither list nor index.
     */
    ArticleNavigationViewModel articleNavigationViewModel(List<KITPageExcerpt> list, int index);
    ArticleNavigationViewModel articleNavigationViewModel(List<KITPageExcerpt> list, int index, String templateName);
    ArticleNavigationViewModel articleNavigationViewModel(KITPageExcerpt pageExcerpt);

    ChapterViewModel chapterViewModel(KITChapter chapter, ComponentRGBColor sectionColor, String sectionKey, KITPage page, boolean privateReading, PageViewModelHelper.PageViewModelHelperCallback callback);
    /**
     * currentPageIndex is a plain int position. The range it must fall in depends on the
     * implementation and on the edition content passed alongside it.
     */
    EditionNavigationViewModel editionNavigationViewModel(EditionContentViewModel editionContentViewModel, int currentPageIndex, EditionManager editionManager);
    EditionViewModel editionViewModel(EditionManager editionManager);
    /**
     * These four no-argument factories share the EditionsListViewModel return type, so which
     * edition list is produced is fixed by the method called, not by a parameter.
     */
    EditionsListViewModel archivesViewModel();
    EditionsListViewModel integralEditionsViewModel();
    EditionsListViewModel specialEditionsViewModel();
    EditionsListViewModel stripsHomeArchivesViewModel();
    DebugViewModel debugViewModel(NavigationListener listener);
    ImageComponent imageComponent(String url);
    ImageComponent imageComponentWithDefaultPlaceholder(String url);
    HomeViewModel homeViewModel();
    StripsHomeGamesViewModel stripsHomeGamesViewModel(Action action);
    EditionsListViewModel stripsHomeSpecialEditionsViewModel();
    LiveModeViewModel liveModeViewModel(LiveNewsType type);
    LiveModeViewModel liveModeViewModel();
    SettingsViewModel settingsViewModel(NavigationListener listener);

    HeaderViewModel noVisualHeaderViewModel();

    /**
     * Create MetadataViewModel from a KITMetadata
     *
     * @param metadata Metadata to convert
     * @return A new MetadataViewModel instance
     */
    MetadataViewModel metadataViewModel(KITMetadata metadata);

    /**
     * Create HomeAccountHeaderViewModel object.
     *
     * @return A new HomeAccountHeaderViewModel instance
     */
    HomeAccountHeaderViewModel homeAccountHeaderViewModel(NavigationDelegate delegate);

    /**
     * Create AccountLoginDialogViewModel object.
     *
     * @return A new AccountLoginDialogViewModel instance
     */
    AccountLoginDialogViewModel accountLoginDialogViewModel();

    /**
     * Create AccountSubscriptionDialogViewModel object.
     *
     * @return A new AccountSubscriptionDialogViewModel instance
     */
    AccountSubscriptionDialogViewModel accountSubscriptionDialogViewModel();

    /**
     * Overload of the method above that also takes the access level the subscription dialog
     * targets. Unlike that method, it has no doc promising a new instance.
     */
    AccountSubscriptionDialogViewModel accountSubscriptionDialogViewModel(EditionAccessLevel targetAccessLevel);

    /**
     * Create AccountForgotPasswordDialogViewModel object.
     *
     * @param email Email to fill the field with if needed
     *
     * @return A new AccountForgotPasswordDialogViewModel instance
     */
    AccountForgotPasswordDialogViewModel accountForgotPasswordDialogViewModel(String email);

    /**
     * Create AccountRetrieveAccountDialogViewModel to retrieve account details.
     *
     * @return A new AccountRetrieveAccountDialogViewModel instance
     */
    AccountRetrieveAccountDialogViewModel accountRetrieveAccountDialogViewModel();

    /**
     * Create AccountProfileDialogViewModel.
     *
     * @return A new AccountProfileDialogViewModel instance
     */
    AccountProfileDialogViewModel accountProfileDialogViewModel();

    @Nonnull
    DebugViewPasswordScreenViewModel debugViewPasswordScreenViewModel();

    @Nonnull
    EditionPurchaseCallToActionViewModel editionPurchaseCallToActionViewModel(EditionAccessLevel accessLevel, NavigationDelegate navigationDelegate);

    /**
     * html must not be null, per its annotation; sectionColor carries no annotation.
     */
    @Nonnull
    FullScreenHtmlViewModel fullScreenHtmlViewModel(@Nonnull String html, ComponentRGBColor sectionColor);

    @Nonnull
    StripsHomeCurrentWeatherDetailsViewModel stripsHomeCurrentWeatherDetailsViewModel(Action action);

    SlideshowVisualViewModel slideshowVisualViewModel(KITVisual visual);

    BreakingNewsViewModel breakingNewsViewModel(LiveNewsType type);

    /**
     * pageViewModel results may be null, and this parameter has no nullability annotation, so what
     * a null argument does is up to the implementation. Check the value before passing it.
     */
    SelectableArticleViewModel selectableArticle(PageViewModel pageViewModel);
}

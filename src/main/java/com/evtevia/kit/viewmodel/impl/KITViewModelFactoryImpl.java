/*
 * Builds the view models, components and dialogs that the app's screens show, so screens ask this
 * one object for their presentation objects. Each factory method wires in services kept from the
 * constructor or, for several services, looked up from KITCoreScope at the moment of the call.
 * Most view models built here also receive this factory, so they can request their own children
 * from it: pages get chapters, and chapters get images, videos, slideshows and media info.
 * pageViewModel picks a page type by first asking an optional custom factory and then checking the
 * excerpt's content type, with an article page as the fallback. Nothing built here is cached in a
 * field, and only the home, debug and settings view models have load() called before they are
 * returned.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.LayoutHelper;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.api.QuestionService;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.navigation.FirstHomeButtonHandler;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.evtevia.VideoComponent;
import com.evtevia.kit.layout.evtevia.VideoComponentImpl;
import com.evtevia.kit.layout.evtevia.VideoVmapConfigImpl;
import com.evtevia.kit.layout.evtevia.ZoomableImageComponent;
import com.evtevia.kit.layout.evtevia.ZoomableImageComponentImpl;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITAuthor;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.model.KITMetadata;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITVisual;
import com.evtevia.kit.model.VideoType;
import com.evtevia.kit.model.cinema.KITMovie;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.AdConfigService;
import com.evtevia.kit.service.CinemaService;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.IntegralEditionsService;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.EvteviaCleanerService;
import com.evtevia.kit.service.PushNotificationService;
import com.evtevia.kit.service.ReadingSizeService;
import com.evtevia.kit.service.RuntimeConfigService;
import com.evtevia.kit.service.SettingService;
import com.evtevia.kit.service.SingleInAppPurchaseService;
import com.evtevia.kit.service.SpecialEditionsService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.WeatherForecastService;
import com.evtevia.kit.service.WeatherService;
import com.evtevia.kit.service.telemetry.TelemetryService;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.util.DebugViewPasswordValidator;
import com.evtevia.kit.viewmodel.ArticleNavigationViewModel;
import com.evtevia.kit.viewmodel.ArticleWithSplashViewModel;
import com.evtevia.kit.viewmodel.ArticleWithSplashViewModelImpl;
import com.evtevia.kit.viewmodel.AuthorDialogViewModel;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.BreakingNewsViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModelBase;
import com.evtevia.kit.viewmodel.ContentListItemViewModel;
import com.evtevia.kit.viewmodel.CustomPageViewModelFactory;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.EditionPurchaseCallToActionViewModel;
import com.evtevia.kit.viewmodel.EditionViewModel;
import com.evtevia.kit.viewmodel.HeaderStyleViewModel;
import com.evtevia.kit.viewmodel.HeaderStyleViewModelImpl;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.HeaderViewModelImpl;
import com.evtevia.kit.viewmodel.HeadlineViewModel;
import com.evtevia.kit.viewmodel.ImagePageViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.LiveModeViewModel;
import com.evtevia.kit.viewmodel.MediaInfoPageViewModel;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.MediaInfoViewModelImpl;
import com.evtevia.kit.viewmodel.MessageDialogViewModel;
import com.evtevia.kit.viewmodel.MetadataViewModel;
import com.evtevia.kit.viewmodel.MetadataViewModelBase;
import com.evtevia.kit.viewmodel.NoContentViewModel;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.SectionViewModel;
import com.evtevia.kit.viewmodel.SelectableArticleViewModel;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.SlideshowVisualViewModel;
import com.evtevia.kit.viewmodel.SlideshowVisualViewModelImpl;
import com.evtevia.kit.viewmodel.account.AccountForgotPasswordDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountForgotPasswordDialogViewModelImpl;
import com.evtevia.kit.viewmodel.account.AccountLoginDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountLoginDialogViewModelImpl;
import com.evtevia.kit.viewmodel.account.AccountProfileDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountProfileDialogViewModelImpl;
import com.evtevia.kit.viewmodel.account.AccountRetrieveAccountDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountRetrieveAccountDialogViewModelImpl;
import com.evtevia.kit.viewmodel.account.AccountSubscriptionDialogViewModel;
import com.evtevia.kit.viewmodel.account.AccountSubscriptionDialogViewModelImpl;
import com.evtevia.kit.viewmodel.account.HomeAccountHeaderViewModel;
import com.evtevia.kit.viewmodel.account.HomeAccountHeaderViewModelImpl;
import com.evtevia.kit.viewmodel.ad.AdPageViewModelImpl;
import com.evtevia.kit.viewmodel.calendar.CalendarEventPageViewModel;
import com.evtevia.kit.viewmodel.calendar.CalendarEventPageViewModelImpl;
import com.evtevia.kit.viewmodel.calendar.CalendarEventViewModel;
import com.evtevia.kit.viewmodel.calendar.CalendarEventViewModelImpl;
import com.evtevia.kit.viewmodel.calendar.CalendarPageViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.CinemaMovieDetailsViewModel;
import com.evtevia.kit.viewmodel.cinema.CinemaMovieDetailsViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.CinemaPageViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.CinemaSelectorDialogViewModel;
import com.evtevia.kit.viewmodel.cinema.CinemaSelectorDialogViewModelImpl;
import com.evtevia.kit.viewmodel.cinema.MovieDetailsHelper;
import com.evtevia.kit.viewmodel.debug.DebugViewModel;
import com.evtevia.kit.viewmodel.debug.DebugViewModelImpl;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModel;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModelImpl;
import com.evtevia.kit.viewmodel.editionslist.EditionsListViewModel;
import com.evtevia.kit.viewmodel.editionslist.EditionsListViewModelImpl;
import com.evtevia.kit.viewmodel.home.classic.HomeViewModel;
import com.evtevia.kit.viewmodel.home.classic.impl.HomeViewModelImpl;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeCurrentWeatherDetailsViewModel;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeGamesViewModel;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeViewModel;
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeCurrentWeatherDetailsViewModelImpl;
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeGamesViewModelImpl;
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeViewModelImpl;
import com.evtevia.kit.viewmodel.html.FullScreenHtmlViewModel;
import com.evtevia.kit.viewmodel.html.FullScreenHtmlViewModelImpl;
import com.evtevia.kit.viewmodel.html.HtmlOfflineChapterViewModel;
import com.evtevia.kit.viewmodel.impl.edition.EditionViewModelImpl;
import com.evtevia.kit.viewmodel.productcompare.ProductCompareChapterViewModel;
import com.evtevia.kit.viewmodel.question.impl.QuestionPageViewModelImpl;
import com.evtevia.kit.viewmodel.settings.AutoDeleteEditionsSettingDialogViewModel;
import com.evtevia.kit.viewmodel.settings.AutoDeleteEditionsSettingDialogViewModelImpl;
import com.evtevia.kit.viewmodel.settings.DebugViewPasswordScreenViewModel;
import com.evtevia.kit.viewmodel.settings.DebugViewPasswordScreenViewModelImpl;
import com.evtevia.kit.viewmodel.settings.SettingsViewModel;
import com.evtevia.kit.viewmodel.settings.SettingsViewModelImpl;
import com.evtevia.kit.viewmodel.weather.WeatherPageViewModelImpl;
import com.evtevia.temp.service.device.DeviceService;
import com.evtevia.temp.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Its only non-final state is the two nullable fields below. Every other reference is fixed by the
 * constructor.
 */
public class KITViewModelFactoryImpl implements KITViewModelFactory {
    /**
     * This is the format for a video's external link. The first %s receives the video URL and the
     * second the localized link title. videoExternalLink fills it only for YouTube videos.
     */
    private final static String VIDEO_EXTERNAL_ANCHOR_FORMAT = "<a href=\"%s\">%s</a>";

    /**
     * The pattern is compiled once and shared, and each videoId call creates its own Matcher. The
     * leading .* is greedy, so the last v= in the URL is used. The id is the run of letters,
     * digits, underscores and hyphens after it: for example, a query ?v=Ab_3-x&t=10 yields Ab_3-x.
     */
    private final static Pattern youtubeIdPattern = Pattern.compile("^.*v=([a-zA-Z0-9_-]+).*$");
    /**
     * This captures the digits, underscores and hyphens right after a com/ segment, so a path
     * ending in .com/76979871 yields 76979871. If the URL's only com/ is followed by a letter,
     * there is no match, and videoId returns an empty string.
     */
    private final static Pattern vimeoIdPattern = Pattern.compile("^.*com/([0-9_-]+).*$");

    /**
     * These services come in through the constructor and are handed on, as needed, to the view
     * models built in this class.
     */
    private final KITProviderFactory providerFactory;
    private final KITLayoutFactory layoutFactory;
    private final StringService stringService;
    private final ReadingSizeService readingSizeService;
    private final SCRATCHTimer.Factory timerFactory;
    private final KITApplicationConfig applicationConfig;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final DeviceService deviceService;
    private final CinemaService cinemaService;
    private final WeatherService weatherService;
    private final WeatherForecastService weatherForecastService;
    private final LiveNewsService liveNewsService;
    private final KITReadingPositionService readingPositionService;
    private final ItchPropertyResolver propertyResolver;
    private final SettingService settingService;
    private final PurchaseService purchaseService;
    private final PushNotificationService pushNotificationService;
    private final QuestionService questionService;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SCRATCHConnectivityService connectivityService;
    private final AdConfigService adConfigService;
    private final SCRATCHApplicationState applicationState;
    private final MediaConstProvider mediaConstProvider;
    private final EvteviaCleanerService evteviaCleanerService;
    private final DateUtil dateUtil;
    private final TelemetryService telemetryService;
    private final ApiUrlHelper apiUrlHelper;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final SCRATCHDateProvider dateProvider;
    private final CacheValidatorFactory cacheValidatorFactory;
    private final PreviewState previewState;
    private final DebugViewPasswordValidator debugViewPasswordValidator;
    private final RuntimeConfigService runtimeConfigService;
    /**
     * This factory is built in the constructor from the string, connectivity and layout services.
     * pageViewModel uses it only for excerpts of the specialized type.
     */
    private final SpecializedContentPageViewModelFactory specializedContentPageViewModelFactory;
    /**
     * This is an optional hook set after construction. When present, pageViewModel asks it first
     * whether it can handle a page. When it is null, all pages go through the built-in
     * content-type routing.
     */
    @Nullable
    private CustomPageViewModelFactory customPageViewModelFactory;
    @Nullable
    private ArticleNavigationBlocker articleNavigationBlocker;

    /**
     * The constructor stores each argument as given, with no null checks. The specialized page
     * factory is the only object it creates.
     */
    public KITViewModelFactoryImpl(KITProviderFactory providerFactory, KITLayoutFactory layoutFactory,
                                   StringService stringService, ReadingSizeService readingSizeService, SCRATCHTimer.Factory timerFactory,
                                   KITApplicationConfig applicationConfig, SCRATCHDispatchQueue dispatchQueue,
                                   DeviceService deviceService, CinemaService cinemaService, WeatherService weatherService,
                                   WeatherForecastService weatherForecastService, LiveNewsService liveNewsService,
                                   KITReadingPositionService readingPositionService, ItchPropertyResolver propertyResolver,
                                   SettingService settingService, PurchaseService purchaseService,
                                   PushNotificationService pushNotificationService, QuestionService questionService,
                                   SCRATCHKeyValueStorage keyValueStorage, SCRATCHConnectivityService connectivityService,
                                   AdConfigService adConfigService, SCRATCHApplicationState applicationState,
                                   MediaConstProvider mediaConstProvider, EvteviaCleanerService evteviaCleanerService,
                                   DateUtil dateUtil, TelemetryService telemetryService, ApiUrlHelper apiUrlHelper,
                                   FileDescriptorBuilder fileDescriptorBuilder, SCRATCHDateProvider dateProvider,
                                   CacheValidatorFactory cacheValidatorFactory, PreviewState previewState,
                                   DebugViewPasswordValidator debugViewPasswordValidator,
                                   RuntimeConfigService runtimeConfigService) {
        this.providerFactory = providerFactory;
        this.layoutFactory = layoutFactory;
        this.stringService = stringService;
        this.readingSizeService = readingSizeService;
        this.timerFactory = timerFactory;
        this.applicationConfig = applicationConfig;
        this.dispatchQueue = dispatchQueue;
        this.deviceService = deviceService;
        this.cinemaService = cinemaService;
        this.weatherService = weatherService;
        this.weatherForecastService = weatherForecastService;
        this.liveNewsService = liveNewsService;
        this.readingPositionService = readingPositionService;
        this.propertyResolver = propertyResolver;
        this.settingService = settingService;
        this.purchaseService = purchaseService;
        this.pushNotificationService = pushNotificationService;
        this.questionService = questionService;
        this.keyValueStorage = keyValueStorage;
        this.connectivityService = connectivityService;
        this.adConfigService = adConfigService;
        this.applicationState = applicationState;
        this.mediaConstProvider = mediaConstProvider;
        this.evteviaCleanerService = evteviaCleanerService;
        this.dateUtil = dateUtil;
        this.telemetryService = telemetryService;
        this.apiUrlHelper = apiUrlHelper;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.dateProvider = dateProvider;
        this.cacheValidatorFactory = cacheValidatorFactory;
        this.previewState = previewState;
        this.debugViewPasswordValidator = debugViewPasswordValidator;
        this.runtimeConfigService = runtimeConfigService;

        specializedContentPageViewModelFactory = new SpecializedContentPageViewModelFactory(stringService, connectivityService, layoutFactory);
    }

    /**
     * This may be called at any time, including with null to remove the hook. pageViewModel reads
     * the field on each call, so a change affects only pages built afterwards.
     */
    public void setCustomPageViewModelFactory(@Nullable CustomPageViewModelFactory customPageViewModelFactory) {
        this.customPageViewModelFactory = customPageViewModelFactory;
    }

    @Override
    public HomeViewModel homeViewModel() {
        // The edition, special edition and integral edition services and the first-home-button
        // handler are fetched from KITCoreScope at this moment, not at construction.
        HomeViewModelImpl viewModel = new HomeViewModelImpl(this, getEditionsService(), getSpecialEditionsService(),
                getIntegralEditionsService(), getFirstHomeButtonHandler(), layoutFactory, stringService, dispatchQueue, deviceService, applicationConfig, mediaConstProvider, previewState);
        // load() is called before the view model is returned. stripsHomeViewModel below returns
        // its view model without calling load().
        viewModel.load();
        return viewModel;
    }

    @Override
    public StripsHomeViewModel stripsHomeViewModel() {
        return new StripsHomeViewModelImpl(layoutFactory, stringService, getEditionsService(),
                applicationConfig, liveNewsService, runtimeConfigService, getIntegralEditionsService(),
                getSpecialEditionsService(), deviceService, mediaConstProvider, this);
    }

    @Override
    public EditionsListViewModel archivesViewModel() {
        // The archives list and the strips-home editions row share one implementation over the
        // regular editions service. Only the localized title key differs.
        return new EditionsListViewModelImpl(getEditionsService(), this, LocalizedString.ARCHIVE_SECTION_NAME,
                stringService, layoutFactory, dispatchQueue);
    }

    @Override
    public EditionsListViewModel stripsHomeArchivesViewModel() {
        return new EditionsListViewModelImpl(getEditionsService(), this, LocalizedString.STRIPS_HOME_EDITIONS_ROW_TITLE,
                stringService, layoutFactory, dispatchQueue);
    }

    @Override
    public EditionsListViewModel specialEditionsViewModel() {
        // This is the same list implementation over the special editions service. The strips-home
        // variant below differs only in its title key.
        return new EditionsListViewModelImpl(getSpecialEditionsService(), this,
                LocalizedString.SPECIAL_SECTION_NAME, stringService, layoutFactory, dispatchQueue);
    }

    @Override
    public EditionsListViewModel stripsHomeSpecialEditionsViewModel() {
        return new EditionsListViewModelImpl(getSpecialEditionsService(), this,
                LocalizedString.STRIPS_HOME_SPECIAL_EDITIONS_ROW_TITLE, stringService, layoutFactory, dispatchQueue);
    }

    @Override
    public EditionsListViewModel integralEditionsViewModel() {
        // The integral editions list is the only list given an extra string argument, passed ahead
        // of this factory.
        return new EditionsListViewModelImpl(getIntegralEditionsService(), "integral_editions_archives",
                this, LocalizedString.STRIPS_HOME_INTEGRAL_EDITIONS_ROW_TITLE, stringService, layoutFactory, dispatchQueue);
    }

    @Override
    public BreakingNewsViewModel breakingNewsViewModel(LiveNewsType liveNewsType) {
        // Each breaking-news view model gets its own new Random instance, together with the
        // live-news and ad-config services.
        return new BreakingNewsViewModelImpl(liveNewsType, this, layoutFactory, liveNewsService, adConfigService,
                stringService, deviceService, new Random());
    }

    @Override
    public EditionViewModel editionViewModel(EditionManager editionManager) {
        return new EditionViewModelImpl(editionManager, this, stringService, deviceService, dateUtil,
                applicationState, connectivityService, inAppPurchaseService(),
                editionAccessLevelProviderFactory());
    }

    @Override
    public LiveModeViewModel liveModeViewModel() {
        // There are two live mode variants: this one is built from the live news service, and the
        // overload below from a single live news type. Both get the same layout, string and
        // dispatch services.
        return new LiveModeViewModelImpl(liveNewsService, this, layoutFactory, stringService, dispatchQueue);
    }

    @Override
    public LiveModeViewModel liveModeViewModel(LiveNewsType type) {
        return new LiveModeViewModelImpl(type, this, layoutFactory, stringService, dispatchQueue);
    }

    @Override
    public CalendarEventViewModel calendarEventViewModel(KITCalendarEvent event, ComponentRGBColor sectionColor, StringService stringService, Action action) {
        // compact defaults to false. Here and in the overload below, the view model receives the
        // stringService parameter, which shadows the field.
        return calendarEventViewModel(event, sectionColor, stringService, action, false);
    }

    @Override
    public CalendarEventViewModel calendarEventViewModel(KITCalendarEvent event, ComponentRGBColor sectionColor, StringService stringService, Action action, boolean compact) {
        return new CalendarEventViewModelImpl(event, sectionColor, this, stringService, dateUtil, action, compact);
    }

    @Override
    public CalendarEventPageViewModel calendarEventPage(KITCalendarEvent event, String templateName, ComponentRGBColor sectionColor, String sectionKey, String calendarId) {
        // The section key and calendar id are passed through unchanged alongside the template name
        // and color.
        return new CalendarEventPageViewModelImpl(event, templateName, sectionColor, sectionKey, calendarId, this, layoutFactory, stringService, dateUtil);
    }

    @Override
    public SectionViewModel sectionViewModel(KITSectionExcerpt excerpt, EditionAccessLevelProvider editionAccessLevelProvider) {
        // The caller supplies the access level provider, because this factory holds none of its
        // own.
        return new SectionViewModelImpl(
                excerpt,
                providerFactory,
                this,
                stringService,
                editionAccessLevelProvider
        );
    }

    @Override
    public SectionViewModel headlineSectionViewModel(KITSectionExcerpt section, KITSectionExcerpt headline, Date date, EditionAccessLevelProvider editionAccessLevelProvider) {
        // This is the headline variant of the same class, with the headline excerpt and date added
        // to the section.
        return new SectionViewModelImpl(section, headline, date, providerFactory, this, stringService, editionAccessLevelProvider);
    }

    @Nullable
    @Override
    public PageViewModel pageViewModel(KITSectionExcerpt section, KITPageExcerpt page, String templateName) {
        // This passes a null access level provider, which reaches the page view model unchanged.
        return pageViewModel(section, page, templateName, null);
    }

    @Nullable
    @Override
    public PageViewModel pageViewModel(KITSectionExcerpt section, KITPageExcerpt page, String templateName, EditionAccessLevelProvider editionAccessLevelProvider) {
        // This uses the factory's own string service as the localization service.
        return pageViewModel(section, page, templateName, stringService, editionAccessLevelProvider);
    }

    @Nullable
    @Override
    public PageViewModel pageViewModel(KITSectionExcerpt section, KITPageExcerpt excerpt, String templateName, StringService localizationService, EditionAccessLevelProvider editionAccessLevelProvider) {
        // The custom factory is asked for a view model only when it claims the page. If it claims
        // the page but returns null, the content-type checks below are skipped and the excerpt
        // falls through to an article page whatever its type. For example, a claimed dossier
        // excerpt with a null custom result becomes an ArticlePageViewModelImpl.
        if (customPageViewModelFactory != null && customPageViewModelFactory.canHandlePage(section, excerpt, templateName)) {
            final PageViewModel viewModel = customPageViewModelFactory.pageViewModel(section, excerpt, templateName, localizationService);
            if (viewModel != null) {
                return viewModel;
            }
        } else if (excerpt.type() == ContentType.dossier) {
            // Dossier pages take nearly the same dependencies as articles but get no template name
            // and no telemetry service. The article navigation blocker is fetched from
            // KITCoreScope on every build.
            return new DossierPageViewModelImpl(
                    section,
                    excerpt,
                    providerFactory,
                    this,
                    layoutFactory,
                    localizationService,
                    readingSizeService,
                    dateUtil,
                    applicationConfig,
                    deviceService,
                    adConfigService,
                    editionAccessLevelProvider,
                    cacheValidatorFactory,
                    KITCoreScope.get().get(ArticleNavigationBlocker.class)
            );
        } else if (excerpt.type() == ContentType.weather) {
            // Weather pages get only the section. The excerpt and the template name are not passed
            // to them.
            return new WeatherPageViewModelImpl(
                    section,
                    layoutFactory,
                    this,
                    localizationService,
                    weatherService,
                    weatherForecastService,
                    dateProvider);
        } else if (excerpt.type() == ContentType.calendar) {
            // Calendar pages get the excerpt, the template name and the cache validator factory,
            // in addition to the section.
            return new CalendarPageViewModelImpl(
                    section,
                    excerpt,
                    templateName,
                    providerFactory,
                    this,
                    layoutFactory,
                    localizationService,
                    dateUtil,
                    cacheValidatorFactory
            );
        } else if (excerpt.type() == ContentType.cinema) {
            // Cinema pages are built from the section and the cinema service, plus layout and
            // localization.
            return new CinemaPageViewModelImpl(
                    cinemaService,
                    section,
                    layoutFactory,
                    this,
                    localizationService
            );
        } else if (excerpt.type() == ContentType.question) {
            // Question pages get key-value storage, the timer factory, the property resolver and
            // the API URL helper, in addition to the excerpt and template name.
            return new QuestionPageViewModelImpl(
                    layoutFactory,
                    section,
                    excerpt,
                    templateName,
                    localizationService,
                    questionService,
                    propertyResolver,
                    keyValueStorage,
                    timerFactory,
                    apiUrlHelper
            );
        } else if (excerpt.type() == ContentType.ad) {
            // Ad pages need only the excerpt and the device service, besides layout and
            // localization.
            return new AdPageViewModelImpl(
                    excerpt,
                    layoutFactory,
                    deviceService,
                    localizationService
            );
        } else if (excerpt.type() == ContentType.specialized) {
            // This delegates to the factory built in the constructor. That factory receives only
            // the excerpt and holds the string service given at construction, so the
            // localizationService argument does not reach it.
            return specializedContentPageViewModelFactory.viewModel(excerpt);
        }

        // This is the default page for any excerpt not routed above, and for any excerpt the
        // custom factory claimed but returned null for. Unlike the dossier branch, it also
        // receives the template name and the telemetry service.
        return new ArticlePageViewModelImpl(
                section,
                excerpt,
                templateName,
                providerFactory,
                this,
                layoutFactory,
                localizationService,
                readingSizeService,
                dateUtil,
                applicationConfig,
                deviceService,
                adConfigService,
                editionAccessLevelProvider,
                cacheValidatorFactory,
                KITCoreScope.get().get(ArticleNavigationBlocker.class),
                telemetryService
        );
    }

    @Override
    public HeadlineViewModel headlineViewModel(KITSectionExcerpt section, List<KITPageExcerpt> excerpts, String templateName, Date date) {
        // The headline view model gets the whole list of excerpts and the date, plus the media
        // constants used elsewhere for colors.
        return new HeadlineViewModelImpl(layoutFactory, this, stringService, section, excerpts, templateName, date, mediaConstProvider, dateUtil);
    }

    @Override
    public EditionNavigationViewModel editionNavigationViewModel(EditionContentViewModel contentViewModel, int position, EditionManager editionManager) {
        // position is passed through unchanged, and no range check against the content view model
        // happens here.
        return new EditionNavigationViewModelImpl(contentViewModel, position, layoutFactory, stringService, readingPositionService, timerFactory, editionManager, connectivityService, deviceService);
    }

    public ArticleNavigationViewModel articleNavigationViewModel(KITPageExcerpt pageExcerpt) {
        // This wraps a single excerpt in an immutable one-element list at position 0, so the list
        // holds only that page.
        return this.articleNavigationViewModel(Collections.singletonList(pageExcerpt), 0);
    }

    public ArticleNavigationViewModel articleNavigationViewModel(List<KITPageExcerpt> sectionPages, int articlePosition) {
        // articlePosition is not checked against sectionPages here. The overload below differs
        // only in passing a template name.
        return new ArticleNavigationViewModelImpl(sectionPages, articlePosition, this, layoutFactory, readingPositionService);
    }

    public ArticleNavigationViewModel articleNavigationViewModel(List<KITPageExcerpt> sectionPages, int articlePosition, String templateName) {
        return new ArticleNavigationViewModelImpl(sectionPages, articlePosition, this, layoutFactory, templateName, readingPositionService);
    }

    @Override
    public ArticleWithSplashViewModel articleWithSplashViewModel(SCRATCHObservable<SCRATCHStateData<KITPage>> articleStateObservable) {
        // The splash view model receives the observable itself and this factory, and does no
        // subscription here.
        return new ArticleWithSplashViewModelImpl(articleStateObservable, this);
    }

    @Override
    public AuthorViewModel authorViewModel(KITAuthor author, NavigationDelegate navigationDelegate, ComponentRGBColor color) {
        return new AuthorViewModelImpl(author, navigationDelegate, color, this, stringService);
    }

    @Override
    public AuthorViewModel authorViewModel(KITAuthor author, boolean removeLeftPadding, boolean removeRightPadding,
                                           NavigationDelegate navigationDelegate, ComponentRGBColor color) {
        // This overload adds the two padding flags, and the other overload omits them.
        return new AuthorViewModelImpl(author, removeLeftPadding, removeRightPadding, navigationDelegate,
                color, this, stringService);
    }

    @Override
    public AuthorDialogViewModel authorDialogViewModel(KITAuthor author, ComponentRGBColor color) {
        return new AuthorDialogViewModelImpl(author, color, layoutFactory, this);
    }

    @Override
    public ChapterViewModel chapterViewModel(KITChapter chapter, ComponentRGBColor sectionColor, String sectionKey, KITPage page, boolean onlyProductCompare, PageViewModelHelper.PageViewModelHelperCallback pageViewModelHelperCallback) {
        // page may be null, in which case the template check is false. When page is non-null,
        // page.templateName() must also be non-null, because equals is called on it.
        boolean hasProductCompareTemplate = page != null && page.templateName().equals("article_product_compare");

        // In product-compare-only mode, any chapter of a page without the product-compare template
        // yields null whatever its type, so callers must accept null results.
        if (onlyProductCompare && !hasProductCompareTemplate) {
            return null;
        }

        // html_offline chapters bypass the builder entirely. They get a dedicated view model,
        // which is the product-compare subclass when the page uses that template, and the callback
        // sees it before it is returned.
        if (chapter.type() == ContentType.html_offline) {
            HtmlOfflineChapterViewModel htmlOfflineChapterViewModel;

            if (hasProductCompareTemplate) {
                htmlOfflineChapterViewModel = new ProductCompareChapterViewModel(
                        chapter,
                        sectionColor,
                        page,
                        onlyProductCompare,
                        stringService,
                        fileDescriptorBuilder,
                        connectivityService
                );
            } else {
                htmlOfflineChapterViewModel = new HtmlOfflineChapterViewModel(chapter, stringService, fileDescriptorBuilder, connectivityService);
            }

            if (pageViewModelHelperCallback != null) {
                pageViewModelHelperCallback.updateChapter(htmlOfflineChapterViewModel, chapter);
            }

            return htmlOfflineChapterViewModel;
        }

        // For all other chapter types, a base view model is filled through one transaction. The
        // builder collects the values, and apply() is called once near the end.
        ChapterViewModelBase chapterViewModel = new ChapterViewModelBase();

        ChapterViewModelBase.TransactionBuilder builder = chapterViewModel.startTransaction();
        builder.thumbnailUrl(chapter.thumbnailUrl())
                .url(chapter.url())
                .author(stringService.stringFromLocalizedEntry(chapter.author()))
                .html(stringService.stringFromLocalizedEntry(chapter.html()))
                .color(sectionColor);

        // The text is resolved once up front, and only the paragraph and quote cases use it.
        String text = stringService.stringFromLocalizedEntry(chapter.text());

        // With a null type, the method returns right after the builder has been filled with the
        // common values. apply() is not called on this path and the callback is not invoked.
        if (chapter.type() == null) {
            return chapterViewModel;
        } else switch (chapter.type()) {
            case photo:
                // A photo chapter needs a non-empty URL. Without one no template name is set, but
                // media info is still applied below.
                if (SCRATCHStringUtils.isNotEmpty(chapter.url())) {
                    builder.templateName("chapters/chapter_image")
                            .thumbnail(imageComponentWithDefaultPlaceholder(chapter.url()));
                }
                break;
            case slideshow:
                // Without photos, neither a template nor a slideshow is set.
                if (SCRATCHCollectionUtils.isNotEmpty(chapter.photos())) {
                    builder.templateName("chapters/chapter_slideshow")
                            .slideshow(slideshowViewModel(chapter.photos(), sectionColor));
                }
                break;
            case video:
                // Calls page.id(), so a video chapter needs a non-null page. page.id() goes to the
                // vmap content id and sectionKey to its section key.
                if (SCRATCHStringUtils.isNotEmpty(chapter.url()) && SCRATCHStringUtils.isNotEmpty(chapter.thumbnailUrl())) {
                    // This is reached only when both the video URL and the thumbnail URL are
                    // non-empty. Otherwise the chapter keeps no template name.
                    builder.templateName("chapters/chapter_video")
                            .video(videoComponent(chapter.thumbnailUrl(), chapter.url(), chapter.contentType(),
                                    sectionColor, chapter.monetizationEnabled(), page.id(), sectionKey));
                }
                break;
            case paragraph:
                // Paragraphs use the localized text without StringUtil.stripTags, unlike quotes.
                builder.templateName("chapters/chapter_paragraph")
                        .text(text);
                break;
            case html:
                // HTML chapters rely on the html value already put on the builder above.
                builder.templateName("chapters/chapter_html");
                break;
            case quote:
                // The text is passed through StringUtil.stripTags and framed by guillemets with
                // non-breaking spaces inside. For example, a text of Hello becomes «, a
                // non-breaking space, Hello, a non-breaking space and ».
                builder.templateName("chapters/chapter_quote")
                        .text("«\u00A0" + StringUtil.stripTags(text) + "\u00A0»");
                break;
            case content_block:
                // More than one item picks the block template, and one item or none picks the
                // single template. For example, 3 contents give chapters/chapter_content_block,
                // while 1 or 0 give chapters/chapter_content_block_single.
                final List<ViewModel> contents = getContents(chapter, sectionColor);
                builder.templateName(contents.size() > 1 ? "chapters/chapter_content_block" : "chapters/chapter_content_block_single")
                        .contents(contents);
                break;
        }

        // This runs for every chapter with a non-null type, including types that have no case
        // above, so caption and credits reach those view models too.
        builder.mediaInfo(mediaInfoViewModel(
                stringService.stringFromLocalizedEntry(chapter.caption()),
                stringService.stringFromLocalizedEntry(chapter.credits()),
                sectionColor
        )).apply();

        // The callback sees the chapter only after apply(), so it observes the applied values.
        if (pageViewModelHelperCallback != null) {
            pageViewModelHelperCallback.updateChapter(chapterViewModel, chapter);
        }

        return chapterViewModel;
    }

    @Override
    public MetadataViewModel metadataViewModel(KITMetadata metadata) {
        // Null metadata gives a null view model rather than an empty one.
        if (metadata == null) {
            return null;
        }

        MetadataViewModelBase metadataViewModel = new MetadataViewModelBase();

        metadataViewModel
                .startTransaction()
                .price(metadata.price())
                .scoreImage(imageComponent(metadata.scoreImage()))
                .scorePercentage(metadata.scorePercentage())
                .isScorePercentageHidden(SCRATCHStringUtils.isNullOrEmpty(metadata.scorePercentage()))
                .apply();

        return metadataViewModel;
    }

    @Nonnull
    @Override
    public FullScreenHtmlViewModel fullScreenHtmlViewModel(@Nonnull String html, ComponentRGBColor color) {
        return new FullScreenHtmlViewModelImpl(html, color, layoutFactory, keyValueStorage);
    }

    @Nonnull
    @Override
    public DebugViewPasswordScreenViewModel debugViewPasswordScreenViewModel() {
        // The message service is fetched from KITCoreScope when the screen is built.
        return new DebugViewPasswordScreenViewModelImpl(
                layoutFactory,
                this,
                debugViewPasswordValidator,
                stringService,
                messageService());
    }

    @Nonnull
    @Override
    public StripsHomeCurrentWeatherDetailsViewModel stripsHomeCurrentWeatherDetailsViewModel(Action action) {
        // The weather details view model uses the shared weather service and the caller's action.
        return new StripsHomeCurrentWeatherDetailsViewModelImpl(weatherService, stringService, layoutFactory, action);
    }

    @Override
    public StripsHomeGamesViewModel stripsHomeGamesViewModel(Action action) {
        return new StripsHomeGamesViewModelImpl(layoutFactory, action);
    }

    @Override
    public ImageComponent imageComponentWithDefaultPlaceholder(String url) {
        // Images built here load through the provider factory. This variant adds the shared
        // placeholder image, while imageComponent below leaves the placeholder unset.
        EvteviaImageComponentImpl imageComponent = new EvteviaImageComponentImpl(url, providerFactory);
        imageComponent.setPlaceholder(ImageResources.IMAGE_PLACEHOLDER);
        return imageComponent;
    }

    @Override
    public ImageComponent imageComponent(String url) {
        return new EvteviaImageComponentImpl(url, providerFactory);
    }

    private ZoomableImageComponent zoomableImageComponent(String url) {
        // In this class only slideshow visuals use this zoomable variant.
        return new ZoomableImageComponentImpl(url, providerFactory);
    }

    @Override
    public HeaderViewModel visualHeaderViewModel(KITVisual visual, ComponentRGBColor color, String sectionKey, String pageId) {
        // A null visual gives a null header. visual.type() is switched on directly, so it must be
        // non-null, because switching on a null enum throws NullPointerException.
        if (visual == null) {
            return null;
        }

        // Visual headers pass an empty suffix to buildHeaderStyle, and noVisualHeaderViewModel
        // passes NoVisual.
        final HeaderViewModelImpl.Builder builder = HeaderViewModelImpl.builder()
                .contentType(visual.type())
                .style(buildHeaderStyle(""));

        // Types other than photo, slideshow and video get a header with only the content type and
        // the style, and no visual.
        switch (visual.type()) {
            case photo:
                if (SCRATCHStringUtils.isNotEmpty(visual.mainUrl())) {
                    builder.visual(imageComponentWithDefaultPlaceholder(visual.mainUrl()));
                }
                break;
            case slideshow:
                if (SCRATCHCollectionUtils.isNotEmpty(visual.photos())) {
                    // The slideshow's thumbnail also serves as the header visual, so the header
                    // shows it until the slideshow opens.
                    final SlideshowViewModel slideshowViewModel = slideshowViewModel(visual.photos(), color);
                    builder.slideshow(slideshowViewModel)
                            .visual(slideshowViewModel.getThumbnail());
                }
                break;
            case video:
                if (SCRATCHStringUtils.isNotEmpty(visual.thumbnailUrl()) && SCRATCHStringUtils.isNotEmpty(visual.videoUrl())) {
                    // pageId goes to the vmap content id and sectionKey to the section key.
                    builder.visual(videoComponent(visual.thumbnailUrl(), visual.videoUrl(), visual.contentType(), color,
                            visual.monetizationEnabled(), pageId, sectionKey));
                    // The info button appears only for a playable video that also has a caption or
                    // credits.
                    if (visual.hasCaption() || visual.hasCredits()) {
                        builder.infoButton(ButtonComponentImpl.builder()
                                .imageResource(ImageResources.VIDEO_INFO_BUTTON)
                                .build());
                    }
                }
                break;
        }

        return builder.build();
    }

    @Override
    public HeaderViewModel noVisualHeaderViewModel() {
        // No content type is set on this header, unlike visual headers.
        return HeaderViewModelImpl.builder()
                .visual(noVisualHeaderComponent())
                .style(buildHeaderStyle("NoVisual"))
                .build();
    }

    /**
     * StyleHelper builds each of the three style values from a base name plus the suffix.
     */
    private HeaderStyleViewModel buildHeaderStyle(String suffix) {
        return HeaderStyleViewModelImpl.builder()
                .height(StyleHelper.buildStyle("visualHeaderHeight", suffix))
                .floatingBoxOffset(StyleHelper.buildStyle("visualHeaderFloatingBoxOffset", suffix))
                .behavior(StyleHelper.buildStyle("visualHeaderVisualBehavior", suffix))
                .build();
    }

    @Override
    public Component noVisualHeaderComponent() {
        // This is built from the fixed widgets/no_visual_header layout, with null as the second
        // argument.
        return layoutFactory.createRootComponent("widgets/no_visual_header", null);
    }

    @Override
    public SelectableArticleViewModel selectableArticle(PageViewModel article) {
        return new SelectableArticleViewModelImpl(article);
    }

    /**
     * contentId and sectionId end up only in the VMAP config, together with the monetization flag.
     * The video id and the external link are derived from the URL and the type by the helpers at
     * the bottom of the class.
     */
    private VideoComponent videoComponent(String thumbnailUrl, String videoUrl, VideoType videoType, ComponentRGBColor color, boolean isMonetizationEnabled, String contentId, String sectionId) {
        // The cast holds because imageComponentWithDefaultPlaceholder always returns an
        // EvteviaImageComponentImpl.
        final EvteviaImageComponentImpl thumbnail = (EvteviaImageComponentImpl) imageComponentWithDefaultPlaceholder(thumbnailUrl);

        thumbnail.setPlaceholder(ImageResources.IMAGE_PLACEHOLDER);

        return VideoComponentImpl.builder()
                .thumbnail(thumbnail)
                .thumbnailRemoteUrl(thumbnailUrl)
                .videoUrl(videoUrl)
                .videoType(videoType)
                .videoId(videoId(videoType, videoUrl))
                .viewId(LayoutHelper.getUniqueViewId()) // unique viewID for each videoComponent
                .videoExternalLink(videoExternalLink(videoType, videoUrl))
                .sectionColor(color)
                .vmapConfig(
                        VideoVmapConfigImpl.builder()
                                .contentId(contentId)
                                .sectionKey(sectionId)
                                .isMonetizationEnabled(isMonetizationEnabled)
                                .build()
                )
                .build();
    }

    @Override
    public SlideshowViewModel slideshowViewModel(List<KITVisual> visuals, ComponentRGBColor sectionColor) {
        // This slideshow is built from a list of visuals. The excerpt-based overload below also
        // receives the provider factory.
        return new SlideshowViewModelImpl(visuals, sectionColor, mediaConstProvider, this, layoutFactory);
    }

    @Override
    public SlideshowViewModel slideshowViewModel(KITPageExcerpt excerpt, ComponentRGBColor sectionColor) {
        return new SlideshowFromPageViewModelImpl(excerpt, sectionColor, mediaConstProvider, this, providerFactory, layoutFactory);
    }

    @Override
    public ImagePageViewModel imagePageViewModel(ImageComponent image, MediaInfoViewModel mediaInfo, ComponentRGBColor sectionColor) {
        // The image page wraps an image component that has already been built, together with its
        // media info.
        return new ImagePageViewModelImpl(image, mediaInfo, layoutFactory, sectionColor);
    }

    /**
     * This uses the three-string media info overload, so slideshow info carries a combined
     * caption-and-credits text and no section color.
     */
    @Override
    public SlideshowVisualViewModel slideshowVisualViewModel(KITVisual visual) {
        // Slideshow visuals use the zoomable image component. Other images use
        // EvteviaImageComponentImpl.
        return SlideshowVisualViewModelImpl.builder()
                .image(zoomableImageComponent(visual.url()))
                .mediaInfo(mediaInfoViewModel(
                        stringService.stringFromLocalizedEntry(visual.caption()),
                        stringService.stringFromLocalizedEntry(visual.credits()),
                        stringService.stringFromLocalizedEntry(visual.captionAndCredits())
                ))
                .build();
    }

    @Override
    public MediaInfoPageViewModel mediaInfoPageViewModel(MediaInfoViewModel mediaInfo, ComponentRGBColor sectionColor) {
        return new MediaInfoPageViewModelImpl(mediaInfo, sectionColor, layoutFactory);
    }

    @Override
    public MediaInfoViewModel mediaInfoViewModel(String caption, String credits, ComponentRGBColor sectionColor) {
        // The view is hidden when both caption and credits are blank, and the separator flag from
        // the builder uses the same test. For example, caption X with blank credits keeps both
        // visible.
        return createMediaInfoViewModelBuilder(caption, credits, sectionColor)
                .isHidden(SCRATCHStringUtils.isBlank(caption) && SCRATCHStringUtils.isBlank(credits))
                .build();
    }

    @Override
    public MediaInfoViewModel mediaInfoViewModel(String caption, String credits, String captionAndCredits) {
        // This passes a null color. isHidden also considers captionAndCredits, but the separator
        // flag still looks only at caption and credits. For example, blank caption and credits
        // with captionAndCredits X give a visible view with a hidden separator.
        return createMediaInfoViewModelBuilder(caption, credits, null)
                .captionAndCredits(captionAndCredits)
                .isHidden(SCRATCHStringUtils.isBlank(caption) && SCRATCHStringUtils.isBlank(credits) && SCRATCHStringUtils.isBlank(captionAndCredits))
                .build();
    }

    @Override
    public DebugViewModel debugViewModel(NavigationListener navigationListener) {
        // FeatureService and MessageService are fetched from KITCoreScope now. The
        // navigationListener parameter is not passed to the debug view model.
        DebugViewModelImpl viewModel = new DebugViewModelImpl(
                layoutFactory,
                stringService,
                providerFactory,
                this,
                settingService,
                deviceService,
                evteviaCleanerService,
                telemetryService,
                purchaseService,
                messageService(),
                dateUtil,
                KITCoreScope.get().get(FeatureService.class),
                previewState,
                applicationConfig);
        // load() runs before the view model is returned, as it does for the settings and home view
        // models.
        viewModel.load();
        return viewModel;
    }

    @Override
    public SettingsViewModel settingsViewModel(NavigationListener navigationListener) {
        // Unlike debugViewModel, this view model receives the navigationListener, and the account
        // service comes from KITCoreScope.
        SettingsViewModelImpl settingsViewModel = new SettingsViewModelImpl(navigationListener,
                stringService, layoutFactory, deviceService, settingService, pushNotificationService,
                accountService(), purchaseService, applicationConfig, timerFactory, this);

        settingsViewModel.load();
        return settingsViewModel;
    }

    @Override
    public ContentListItemViewModel contentListItemViewModel(KITPageExcerpt content, Action action) {
        // Defaults: no template, black as the section color, and not the single list mode.
        return contentListItemViewModel(content, null, action, new ComponentRGBColor("#000000"), false);
    }

    @Override
    public ContentListItemViewModel contentListItemViewModel(KITPageExcerpt content, String templateName, Action action,
                                                             ComponentRGBColor sectionColor, boolean listModeSingle) {
        // When content.section() is non-null, its color is preferred over the caller's color. When
        // content.section() is null, the sectionColor argument is used.
        ComponentRGBColor newSectionColor = SCRATCHOptional.ofNullable(content.section())
                .map(KITSectionExcerpt::color)
                .map(ComponentRGBColor::new)
                .orElse(sectionColor);

        final ContentListItemViewModelImpl contentListItemViewModel = new ContentListItemViewModelImpl(
                content,
                newSectionColor,
                action,
                listModeSingle,
                this,
                stringService,
                dateUtil);

        // setTemplateName is skipped for a null or empty name.
        if (SCRATCHStringUtils.isNotEmpty(templateName)) {
            contentListItemViewModel.setTemplateName(templateName);
        }

        return contentListItemViewModel;
    }

    @Override
    public MessageDialogViewModel noConnectionViewModel(ComponentRGBColor sectionColor) {
        // The title and message are read from the string service's source on each call.
        final String title = stringService.source().get(LocalizedString.NO_INTERNET_CONNECTION_TITLE);
        final String message = stringService.source().get(LocalizedString.NO_INTERNET_CONNECTION_MESSAGE);

        return new MessageDialogViewModelImpl(title, message, sectionColor, layoutFactory);
    }

    @Override
    public MessageDialogViewModel messageDialogViewModel(String title,String message) {
        // The fallback color is the media constant named color.
        ComponentRGBColor defaultColor = mediaConstProvider.colorForName("color");
        return messageDialogViewModel(title, message, defaultColor);
    }

    @Override
    public MessageDialogViewModel messageDialogViewModel(String title,String message, ComponentRGBColor sectionColor) {
        return new MessageDialogViewModelImpl(title, message, sectionColor, layoutFactory);
    }

    @Override
    public AutoDeleteEditionsSettingDialogViewModel autoDeleteEditionsSettingViewModel(SettingService settingService) {
        // This uses the settingService argument, not the field of the same name.
        return new AutoDeleteEditionsSettingDialogViewModelImpl(settingService, layoutFactory, stringService);
    }

    @Override
    public CinemaSelectorDialogViewModel cinemaSelectorDialogViewModel(ComponentRGBColor sectionColor) {
        // The cinema selector shares the injected cinema service with the cinema pages.
        return new CinemaSelectorDialogViewModelImpl(cinemaService, sectionColor, layoutFactory, stringService);
    }

    @Override
    public CinemaMovieDetailsViewModel cinemaMovieDetailsViewModel(KITMovie movie, MovieDetailsHelper movieDetailsHelper, ComponentRGBColor sectionColor) {
        return new CinemaMovieDetailsViewModelImpl(movie, movieDetailsHelper, sectionColor, layoutFactory, this, stringService, deviceService);
    }

    /**
     * MessageService is looked up on each call instead of being injected.
     */
    private MessageService messageService() {
        return KITCoreScope.get().get(MessageService.class);
    }

    @Override
    public NoContentViewModel noContentViewModel(ComponentRGBColor sectionColor, boolean showIconOnly) {
        // This uses the default no-data icon. The overloads differ only in the image and in an
        // optional action.
        return noContentViewModel(ImageResources.NO_DATA_DEFAULT_ICON, sectionColor, showIconOnly);
    }

    @Override
    public NoContentViewModel noContentViewModel(ImageResource image, ComponentRGBColor sectionColor, boolean showIconOnly) {
        return new NoContentViewModelImpl(image, sectionColor, showIconOnly, layoutFactory, stringService, connectivityService);
    }

    @Override
    public NoContentViewModel noContentViewModel(ImageResource image, ComponentRGBColor sectionColor, boolean showIconOnly, Action action) {
        return new NoContentViewModelImpl(image, sectionColor, showIconOnly, action, layoutFactory, stringService, connectivityService);
    }

    @Override
    public HomeAccountHeaderViewModel homeAccountHeaderViewModel(NavigationDelegate navigationDelegate) {
        // The subscription end date provider is fetched from KITCoreScope when the header is
        // built.
        return new HomeAccountHeaderViewModelImpl(subscriptionEndDateProvider(), this, navigationDelegate);
    }

    @Override
    public AccountLoginDialogViewModel accountLoginDialogViewModel() {
        return new AccountLoginDialogViewModelImpl(accountService(), purchaseService, deviceService, layoutFactory, this, stringService, mediaConstProvider, applicationConfig);
    }

    @Override
    public AccountProfileDialogViewModel accountProfileDialogViewModel() {
        return new AccountProfileDialogViewModelImpl(accountService(), subscriptionEndDateProvider(), layoutFactory, this, stringService, dateUtil);
    }

    @Override
    public AccountSubscriptionDialogViewModel accountSubscriptionDialogViewModel() {
        return accountSubscriptionDialogViewModel(null);
    }

    @Override
    public AccountSubscriptionDialogViewModel accountSubscriptionDialogViewModel(EditionAccessLevel offerEditionAccessLevel) {
        // offerEditionAccessLevel may be null, as the no-argument overload passes it.
        return new AccountSubscriptionDialogViewModelImpl(purchaseService, mediaConstProvider, stringService,
                deviceService, keyValueStorage, applicationConfig, layoutFactory, offerEditionAccessLevel);
    }

    @Override
    public AccountForgotPasswordDialogViewModel accountForgotPasswordDialogViewModel(String email) {
        return new AccountForgotPasswordDialogViewModelImpl(accountService(), layoutFactory, email);
    }

    @Override
    public AccountRetrieveAccountDialogViewModel accountRetrieveAccountDialogViewModel() {
        return new AccountRetrieveAccountDialogViewModelImpl(applicationConfig, purchaseService,
                deviceService, stringService, mediaConstProvider, layoutFactory, this);
    }

    /**
     * These lookups run on every call, so each view model receives whatever instance KITCoreScope
     * holds at that moment, and none is kept in a field.
     */
    private AccountService accountService() {
        return KITCoreScope.get().get(AccountService.class);
    }

    private SubscriptionEndDateProvider subscriptionEndDateProvider() {
        return KITCoreScope.get().get(SubscriptionEndDateProvider.class);
    }

    private SingleInAppPurchaseService inAppPurchaseService() {
        return KITCoreScope.get().get(SingleInAppPurchaseService.class);
    }

    private EditionAccessLevelProviderFactory editionAccessLevelProviderFactory() {
        return KITCoreScope.get().get(EditionAccessLevelProviderFactory.class);
    }

    private SpecialEditionsService getSpecialEditionsService() {
        return KITCoreScope.get().get(SpecialEditionsService.class);
    }

    private EditionsService getEditionsService() {
        return KITCoreScope.get().get(EditionsService.class);
    }

    private IntegralEditionsService getIntegralEditionsService() {
        return KITCoreScope.get().get(IntegralEditionsService.class);
    }

    private FirstHomeButtonHandler getFirstHomeButtonHandler() {
        return KITCoreScope.get().get(FirstHomeButtonHandler.class);
    }

    /**
     * This returns an empty list when the chapter has no contents. chapterViewModel then picks the
     * single-item template.
     */
    private List<ViewModel> getContents(KITChapter chapter, ComponentRGBColor sectionColor) {
        final List<ViewModel> contents = new ArrayList<>();

        if (chapter.contents() != null) {
            for (KITPageExcerpt content : chapter.contents()) {
                // listModeSingle is true only when the chapter has exactly one content.
                // createContentItem can return null, and that null is added as-is, so it still
                // counts in the size used to pick the template.
                contents.add(createContentItem(content, sectionColor, chapter.contents().size() == 1));
            }
        }

        return contents;
    }

    private ViewModel createContentItem(KITPageExcerpt content, ComponentRGBColor sectionColor, boolean listModeSingle) {
        // The list template depends on the content type, the content's own template name and
        // whether it has a visual, and content.type() must be non-null. An empty template name
        // makes this method return null instead of an item.
        final String templateName = content.type().listItemTemplateName(content.templateName(), content.visual() != null);

        if (SCRATCHStringUtils.isNotEmpty(templateName)) {
            // No action is attached to the items built for content blocks.
            return contentListItemViewModel(content, templateName, null, sectionColor, listModeSingle);
        }

        return null;
    }

    private MediaInfoViewModelImpl.Builder createMediaInfoViewModelBuilder(String caption, String credits, ComponentRGBColor sectionColor) {
        // The separator is hidden exactly when both caption and credits are blank. For example, an
        // empty caption with credits X keeps it visible.
        boolean mediaInfoIsEmpty = SCRATCHStringUtils.isBlank(caption) && SCRATCHStringUtils.isBlank(credits);

        // Each media info view model gets a fresh unique view id.
        return MediaInfoViewModelImpl.builder()
                .viewId(LayoutHelper.getUniqueViewId())
                .caption(caption)
                .credits(credits)
                .color(sectionColor)
                .mediaFooterSeparatorIsHidden(mediaInfoIsEmpty);
    }

    private String videoId(VideoType videoType, String videoUrl) {
        // A null URL gives an empty id without reading videoType.
        if (videoUrl == null)
            return "";

        Matcher videoIdMatcher = null;
        // Only youtube and vimeo have patterns, so any other type leaves the matcher null and
        // gives an empty id. videoType must be non-null here, because switching on a null enum
        // throws NullPointerException.
        switch (videoType) {
            case youtube:
                videoIdMatcher = youtubeIdPattern.matcher(videoUrl);
                break;
            case vimeo:
                videoIdMatcher = vimeoIdPattern.matcher(videoUrl);
                break;
        }

        // matches() requires the whole URL to fit the pattern, and group 1 is the captured id.
        if (videoIdMatcher != null && videoIdMatcher.matches()) {
            return videoIdMatcher.group(1);
        }

        return "";
    }

    private String videoExternalLink(VideoType videoType, String url) {
        // Only YouTube videos with a non-empty URL get a link, so a vimeo video returns null. The
        // URL becomes the href, and the localized watch-on-YouTube title becomes the link text.
        if (videoType == VideoType.youtube && !SCRATCHStringUtils.isNullOrEmpty(url)) {
            return String.format(VIDEO_EXTERNAL_ANCHOR_FORMAT, url, stringService.source().get(LocalizedString.WATCH_ON_YOUTUBE_TITLE));
        }

        return null;
    }

    @Nonnull
    @Override
    public EditionPurchaseCallToActionViewModel editionPurchaseCallToActionViewModel(EditionAccessLevel editionAccessLevel, NavigationDelegate navigationDelegate) {
        // The account service is fetched from KITCoreScope when the call-to-action view model is
        // built.
        return new EditionPurchaseCallToActionViewModelImpl(editionAccessLevel, navigationDelegate, layoutFactory, this, stringService, accountService());
    }
}

/*
 * Builds the display state of one page for a view through an abstract callback, first from a
 * lightweight page excerpt and then from the full page once it loads. load() subscribes to the
 * reader's edition access level and to a page provider; each new page or access change queues a
 * SetPageExcerptTask on a serial queue, and that task runs setPageExcerpt. setPageExcerpt pushes
 * title, authors, dates, visual, chapters, photos, ads, buttons and a purchase prompt to the
 * callback between startTransaction and applyTransaction. Every subscription, the page provider
 * and the cache validator are registered with one subscription manager, so cancel() stops all of
 * them together.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.viewmodel.components.control.action.ActionImpl;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.cache.PageCacheValidator;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITAdTemplate;
import com.evtevia.kit.model.KITAdTemplateImpl;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITAuthor;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITVisual;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.AdConfigService;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.ReadingSizeService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelImpl;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModelBase;
import com.evtevia.kit.viewmodel.EditionPurchaseCallToActionViewModel;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.MetadataViewModel;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.ad.AdHelper;
import com.evtevia.kit.viewmodel.editionnavigation.ReaderModeAction;
import com.evtevia.kit.viewmodel.editionnavigation.ShareTapAction;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PageViewModelHelper implements SCRATCHCancelable {

    /**
     * Collects the cache validator, the page provider and every subscription made here, so that
     * one cancel() ends them all.
     */
    @Nonnull
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Every re-render goes through this queue as a SetPageExcerptTask: first page load, later page
     * changes, access level changes and text size taps.
     */
    @Nonnull
    private final SCRATCHExecutionQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
    @Nonnull
    private final PageViewModelHelperCallback callback;
    @Nonnull
    private final KITPageExcerpt pageExcerpt;
    @Nonnull
    private final KITSectionExcerpt sectionExcerpt;
    @Nonnull
    private final KITProviderFactory providerFactory;
    @Nonnull
    private final KITViewModelFactory viewModelFactory;
    @Nonnull
    private final KITApplicationConfig applicationConfig;
    @Nonnull
    private final NavigationDelegate navigationDelegate;
    @Nonnull
    private final StringService stringService;
    @Nonnull
    private final ReadingSizeService readingSizeService;
    @Nonnull
    private final KITLayoutFactory layoutFactory;
    @Nonnull
    private final DateUtil dateUtil;
    @Nonnull
    private final PageCacheValidator cacheValidator;
    @Nullable
    private final EditionAccessLevelProvider editionAccessLevelProvider;

    @Nullable
    private final DeviceService deviceService;
    /**
     * Created lazily by createPageProvider, from either load() or refresh(), and then reused for
     * the helper's lifetime.
     */
    @Nullable
    private KITProvider<KITPage> pageProvider;
    @Nullable
    private final AdConfigService adConfigService;
    /**
     * Last full page received. It stays null until the first page arrives, and updatePage, the
     * error handler and the re-render triggers all check it.
     */
    @Nullable
    private KITPage page;
    /**
     * Kept so the previous purchase prompt can be cancelled before a new one replaces it on each
     * render.
     */
    @Nullable
    private EditionPurchaseCallToActionViewModel editionPurchaseCallToActionViewModel;

    /**
     * Starts at full access, so that with no access level provider canOnlySeePreview is always
     * false and chapters are never cut to a preview.
     */
    @Nonnull
    private EditionAccessLevel editionAccessLevel = EditionAccessLevelImpl.builder()
            .scope(EditionAccessLevel.Scope.FULL)
            .build();

    public PageViewModelHelper(@Nonnull final KITSectionExcerpt sectionExcerpt,
                               @Nonnull final KITPageExcerpt pageExcerpt,
                               @Nonnull final KITProviderFactory providerFactory,
                               @Nonnull final KITViewModelFactory viewModelFactory,
                               @Nonnull final StringService stringService,
                               @Nonnull final ReadingSizeService readingSizeService,
                               @Nonnull final DateUtil dateUtil,
                               @Nonnull final NavigationDelegate navigationDelegate,
                               @Nonnull final PageViewModelHelperCallback callback,
                               @Nonnull final KITApplicationConfig applicationConfig,
                               @Nonnull final KITLayoutFactory layoutFactory,
                               @Nonnull final CacheValidatorFactory cacheValidatorFactory,
                               @Nullable final DeviceService deviceService,
                               @Nullable final AdConfigService adConfigService,
                               @Nullable final EditionAccessLevelProvider editionAccessLevelProvider) {
        this.layoutFactory = layoutFactory;
        this.deviceService = deviceService;
        this.sectionExcerpt = sectionExcerpt;
        this.viewModelFactory = viewModelFactory;
        this.providerFactory = providerFactory;
        this.stringService = stringService;
        this.readingSizeService = readingSizeService;
        this.callback = callback;
        this.pageExcerpt = pageExcerpt;
        this.navigationDelegate = navigationDelegate;
        this.applicationConfig = applicationConfig;
        this.adConfigService = adConfigService;
        this.dateUtil = dateUtil;
        this.editionAccessLevelProvider = editionAccessLevelProvider;

        // The validator is built for this page's excerpt and is registered so cancel() also stops
        // any validation in progress.
        this.cacheValidator = cacheValidatorFactory.pageCacheValidator(pageExcerpt);
        this.subscriptionManager.add(cacheValidator);

        // Lets the callback show excerpt data right away, before load() is called or any page has
        // arrived.
        callback.setInitialProperties(pageExcerpt);
    }

    @SuppressWarnings("ConstantConditions")
    public PageViewModelHelper(@Nonnull final KITSectionExcerpt sectionExcerpt,
                               @Nonnull final KITPageExcerpt pageExcerpt,
                               @Nonnull final KITProviderFactory providerFactory,
                               @Nonnull final KITViewModelFactory viewModelFactory,
                               @Nonnull final StringService stringService,
                               @Nonnull final ReadingSizeService readingSizeService,
                               @Nonnull final DateUtil dateUtil,
                               @Nonnull final NavigationDelegate navigationDelegate,
                               @Nonnull final PageViewModelHelperCallback callback,
                               @Nonnull final KITApplicationConfig applicationConfig,
                               @Nonnull final KITLayoutFactory layoutFactory,
                               @Nonnull final CacheValidatorFactory factory) {
        // Passes null for the device service and the ad config service. Without an ad config
        // service, getInlineAdComponent always returns null.
        this(sectionExcerpt, pageExcerpt, providerFactory, viewModelFactory, stringService, readingSizeService,
                dateUtil, navigationDelegate, callback, applicationConfig, layoutFactory, factory, null, null);
    }

    @SuppressWarnings("ConstantConditions")
    public PageViewModelHelper(@Nonnull final KITSectionExcerpt sectionExcerpt,
                               @Nonnull final KITPageExcerpt pageExcerpt,
                               @Nonnull final KITProviderFactory providerFactory,
                               @Nonnull final KITViewModelFactory viewModelFactory,
                               @Nonnull final StringService stringService,
                               @Nonnull final ReadingSizeService readingSizeService,
                               @Nonnull final DateUtil dateUtil,
                               @Nonnull final NavigationDelegate navigationDelegate,
                               @Nonnull final PageViewModelHelperCallback callback,
                               @Nonnull final KITApplicationConfig applicationConfig,
                               @Nonnull final KITLayoutFactory layoutFactory,
                               @Nonnull final CacheValidatorFactory cacheValidatorFactory,
                               @Nullable final DeviceService deviceService,
                               @Nullable final AdConfigService adConfigService) {
        // Passes null for the access level provider, so observeEditionAccessLevel does nothing and
        // the access level stays full.
        this(sectionExcerpt, pageExcerpt, providerFactory, viewModelFactory, stringService,
                readingSizeService, dateUtil, navigationDelegate, callback, applicationConfig,
                layoutFactory, cacheValidatorFactory, deviceService, adConfigService, null);
    }

    /**
     * Access level is observed before the page. If a level arrives first, the first page render
     * already uses it; if it arrives later, updateEditionAccessLevel renders the page again.
     */
    public void load() {
        observeEditionAccessLevel();
        observePage();
    }

    @Override
    public void cancel() {
        this.subscriptionManager.cancel();
    }

    /**
     * Without a provider, the default full access level stays in place for good.
     */
    private void observeEditionAccessLevel() {
        if (editionAccessLevelProvider == null) return;

        editionAccessLevelProvider
                .editionAccessLevel()
                .subscribe(subscriptionManager, this,
                        (editionAccessLevel, pageViewModelHelper) -> pageViewModelHelper.updateEditionAccessLevel(editionAccessLevel));
    }

    /**
     * A level that arrives before any page is only stored, and the first page render picks it up.
     * Once a page exists, the page is queued for a full render so the chapters and the purchase
     * prompt reflect the new scope.
     */
    private void updateEditionAccessLevel(@Nullable EditionAccessLevel editionAccessLevel) {
        this.editionAccessLevel = editionAccessLevel;
        if (page != null) {
            serialQueue.add(new SetPageExcerptTask(page, this));
        }
    }

    /**
     * The page provider must exist before its observable is read, which is why createPageProvider
     * runs first.
     */
    private void observePage() {
        createPageProvider();

        pageProvider.observable()
                .subscribe(new SCRATCHObservableStateDataWithWeakParent<KITPage, PageViewModelHelper>(
                        subscriptionManager, this) {
                    @Override
                    protected void onData(KITPage data, PageViewModelHelper parent) {
                        parent.updatePage(data);
                    }

                    @Override
                    protected void onError(SCRATCHOperationError error, PageViewModelHelper parent) {
                        // An error only surfaces when nothing has loaded yet. Once a page is
                        // shown, later errors leave that content on screen.
                        if (parent.page == null) {
                            parent.callback.displayError();
                        }
                    }
                });
    }

    /**
     * An equal page is dropped, so repeated emissions of the same data cause no re-render. Only
     * the first page differing from null starts a cache check, and it runs before the field is
     * set, so later updates skip it.
     */
    private void updatePage(KITPage page) {
        if (Objects.equals(this.page, page)) {
            return;
        }

        if (this.page == null) {
            validatePage();
        }

        this.page = page;
        this.serialQueue.add(new SetPageExcerptTask(page, this));
    }

    /**
     * When the validator reports the cached page as invalid, the provider is refreshed and the
     * fresh page comes back through the page observable into updatePage.
     */
    private void validatePage() {
        cacheValidator
                .validate()
                .subscribe(subscriptionManager, this,
                        (valid, pageViewModelHelper) -> {
                            if (!valid) {
                                pageViewModelHelper.refresh();
                            }
                        });
    }

    /**
     * Synchronized so that load() and refresh() arriving together still create and register only
     * one provider.
     */
    @SuppressWarnings("ConstantConditions")
    private synchronized void createPageProvider() {
        if (pageProvider == null) {
            // The metadata marks the download as being for page display and is passed to the
            // provider factory with the excerpt.
            DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder()
                    .type(MetadataType.PAGE_DISPLAY)
                    .build();

            pageProvider = providerFactory.pageProvider(pageExcerpt, metadata);
            subscriptionManager.add(pageProvider);
        }
    }

    /**
     * May run before load(). The provider is then created here, but its data is only delivered to
     * updatePage once observePage subscribes.
     */
    public void refresh() {
        createPageProvider();
        pageProvider.refresh();
    }

    /**
     * Renders a page or an excerpt. A null argument returns before startTransaction, so no empty
     * transaction reaches the callback. Every setter call sits between startTransaction and
     * applyTransaction for the same excerpt.
     */
    public void setPageExcerpt(KITPageExcerpt pageExcerpt) {
        if (pageExcerpt == null) {
            return;
        }

        callback.startTransaction(pageExcerpt);

        callback.setTitle(stringService.stringFromLocalizedEntry(pageExcerpt.title()));
        callback.setLead(stringService.stringFromLocalizedEntry(pageExcerpt.lead()));
        callback.setChannel(stringService.stringFromLocalizedEntry(pageExcerpt.channel()));
        callback.setSectionColor(sectionColor());
        callback.setSectionName(stringService.stringFromLocalizedEntry(sectionExcerpt.name()));
        callback.setContentType(pageExcerpt.type());
        callback.setTemplateName(pageExcerpt.templateName());
        callback.setBadge(viewModelFactory.imageComponent(pageExcerpt.badgeUrl()));
        callback.setMetadata(viewModelFactory.metadataViewModel(pageExcerpt.metadata()));

        // The first author becomes the main author and the rest become other authors. For example,
        // three authors give one main author and a list of two. With one author setOtherAuthors is
        // not called, and with none neither setter is called.
        List<AuthorViewModel> authors = authors(pageExcerpt);

        if (authors.size() > 0) {
            AuthorViewModel mainAuthor = authors.get(0);
            callback.setMainAuthor(mainAuthor);

            if (authors.size() > 1) {
                // The list is new on each call from authors(), so removing the main author here
                // changes nothing outside this method.
                authors.remove(0);
                callback.setOtherAuthors(authors);
            }
        }

        // A missing date is passed to the callback as null instead of being skipped. Creation and
        // modification dates use different formats.
        String creationDate = pageExcerpt.creationDate() != null ? dateUtil.formatDate(pageExcerpt.creationDate(), DateUtil.Format.ARTICLE_PUBLICATION_DATE) : null;
        callback.setCreationDate(creationDate);

        String modificationDate = pageExcerpt.modificationDate() != null ? dateUtil.formatDate(pageExcerpt.modificationDate(), DateUtil.Format.ARTICLE_MODIFICATION_DATE) : null;
        callback.setModificationDate(modificationDate);

        // The sponsored label is shown in upper case and is only set when the excerpt is
        // sponsored; otherwise the setter is not called.
        if (this.pageExcerpt.isSponsored()) {
            String sponsoredMessage = stringService.source().get(LocalizedString.SPONSORED_MESSAGE).toUpperCase();
            callback.setSponsoredMessage(sponsoredMessage);
        }

        createVisual(pageExcerpt, callback);

        // Chapters, photos, the purchase prompt and nested articles exist only on a full page. A
        // plain excerpt gets only the header fields, ads and action buttons. Queued tasks from
        // updatePage always pass a full page.
        if (pageExcerpt instanceof KITPage) {
            setPage((KITPage) pageExcerpt);

            List<PageViewModel> contentsViewModels = getContents(pageExcerpt);
            callback.setArticles(contentsViewModels, pageExcerpt.contents());
        }

        // getAdComponents may also call setInlineAdComponent on the callback while building this
        // list.
        List<AdComponent> adComponents = getAdComponents();
        callback.setAdComponents(adComponents);

        callback.setActions(actions(pageExcerpt));

        callback.applyTransaction(pageExcerpt);
    }

    /**
     * One of three header outcomes: a real visual with media info when the visual has a type; a
     * placeholder header with no media info for plain articles; otherwise both values cleared with
     * nulls.
     */
    @SuppressWarnings("ConstantConditions")
    private void createVisual(@Nonnull KITPageExcerpt pageExcerpt, @Nonnull PageViewModelHelperCallback callback) {
        if (pageExcerpt.visual() != null && pageExcerpt.visual().type() != null) {
            KITVisual visual = pageExcerpt.visual();
            String caption = stringService.stringFromLocalizedEntry(visual.caption());
            String credits = stringService.stringFromLocalizedEntry(visual.credits());
            ComponentRGBColor sectionColor = new ComponentRGBColor(sectionExcerpt.color());
            // Cartoons caption their media info with the page title; other pages use the visual's
            // own caption.
            String title = pageExcerpt.isCartoon() ? stringService.stringFromLocalizedEntry(pageExcerpt.title()) : caption;

            HeaderViewModel headerViewModel = viewModelFactory.visualHeaderViewModel(pageExcerpt.visual(), sectionColor(),
                    sectionExcerpt.key(), pageExcerpt.id());
            MediaInfoViewModel mediaInfoViewModel = viewModelFactory.mediaInfoViewModel(title, credits, sectionColor);

            callback.setVisual(
                    headerViewModel,
                    mediaInfoViewModel);
        } else if (shouldShowPlaceholderVisual(pageExcerpt)) {
            HeaderViewModel headerViewModel = viewModelFactory.noVisualHeaderViewModel();
            callback.setVisual(headerViewModel, null);
        } else {
            callback.setVisual(null, null);
        }
    }

    /**
     * Only articles that are neither columns nor cartoons get a placeholder when they have no
     * visual.
     */
    private boolean shouldShowPlaceholderVisual(@Nonnull KITPageExcerpt pageExcerpt) {
        return pageExcerpt.type() == ContentType.article
                && !pageExcerpt.isColumnist()
                && !pageExcerpt.isCartoon();
    }

    /**
     * Each nested content excerpt becomes a page view model using the template name the callback
     * picks for the parent page. Null view models are skipped, so the list can be shorter than the
     * excerpt list sent with it to setArticles.
     */
    private List<PageViewModel> getContents(KITPageExcerpt pageExcerpt) {
        List<PageViewModel> contentsViewModels = new ArrayList<>();

        if (pageExcerpt.contents() != null) {
            for (KITPageExcerpt content : pageExcerpt.contents()) {
                PageViewModel viewModel = viewModelFactory.pageViewModel(sectionExcerpt, content, callback.contentTemplateName(pageExcerpt), editionAccessLevelProvider);

                if (viewModel != null) {
                    contentsViewModels.add(viewModel);
                }
            }
        }

        return contentsViewModels;
    }

    /**
     * Returns one ad component per ad template found for the device. The inline ad goes to the
     * callback separately and is not part of the returned list.
     */
    @SuppressWarnings("ConstantConditions")
    private List<AdComponent> getAdComponents() {
        List<KITAdTemplate> adTemplates = AdHelper.findAdTemplatesForDeviceType(this.pageExcerpt, this.deviceService);
        List<AdComponent> components = new ArrayList<>();

        if (SCRATCHCollectionUtils.isNotEmpty(adTemplates)) {
            for (KITAdTemplate adTemplate : adTemplates) {
                components.add(AdHelper.createAdComponentForDeviceSize(adTemplate, layoutFactory, this.deviceService, stringService));
            }
        }

        // The inline ad is tried when no template ads were built or when the template check
        // against them returns false; a null inline ad leaves the callback untouched.
        if (components.isEmpty() || !AdHelper.templateWithAdsExists(this.pageExcerpt.templateName(), components, layoutFactory, deviceService)) {
            AdComponent inlineAdComponent = getInlineAdComponent();
            if (inlineAdComponent != null) {
                callback.setInlineAdComponent(inlineAdComponent);
            }
        }

        return components;
    }

    /**
     * Returns null unless the ad config service has a last result with an article dynamic entry.
     * The inline template is built from that entry's ad unit id only.
     */
    private AdComponent getInlineAdComponent() {
        AdComponent component = null;

        if (adConfigService != null && adConfigService.adConfig() != null) {
            KITAdConfig kitAdConfig = adConfigService.adConfig().getLastResult();
            if (kitAdConfig != null && kitAdConfig.articleDynamic() != null) {
                KITAdTemplate adTemplate = KITAdTemplateImpl.builder()
                        .adUnitId(kitAdConfig.articleDynamic().adUnitId())
                        .build();
                component = AdHelper.createAdComponentForInline(adTemplate, sectionExcerpt, pageExcerpt, layoutFactory, stringService, applicationConfig);
            }
        }

        return component;
    }

    /**
     * A new color object is built from the section color on each call.
     */
    private ComponentRGBColor sectionColor() {
        return new ComponentRGBColor(sectionExcerpt.color());
    }

    /**
     * Buttons are added in a fixed order: text size, share, reader mode. For example, a
     * non-cartoon article with a sharing URL and reader mode enabled gets all three, while a
     * slideshow gets at most the share button.
     */
    private List<ButtonComponent> actions(@Nonnull KITPageExcerpt pageExcerpt) {
        List<ButtonComponent> actions = new ArrayList<>();

        if (pageExcerpt.type() != ContentType.slideshow && !pageExcerpt.isCartoon()) {
            ButtonComponent textSizeButton = createTextSizeButton();
            actions.add(textSizeButton);
        }

        ButtonComponent shareButton = createShareButton(pageExcerpt);
        if (shareButton != null) {
            actions.add(shareButton);
        }

        if (applicationConfig.readerModeEnabled() && pageExcerpt.type() == ContentType.article && !pageExcerpt.isCartoon()) {
            ButtonComponent readerModeButton = createReaderModeButton(pageExcerpt, sectionExcerpt);
            actions.add(readerModeButton);
        }

        return actions;
    }

    /**
     * The tap changes the reading size through the service and then queues the stored page for a
     * fresh render.
     */
    @SuppressWarnings("ConstantConditions")
    private ButtonComponentBase createTextSizeButton() {
        ButtonComponentBase buttonComponent = ButtonComponentImpl.builder()
                .imageResource(ImageResources.TEXT_SIZE_BUTTON)
                .highlightedColor(sectionColor())
                .isHighlightBorderless(true)
                .build();

        // The action gets the helper as its input, so perform reaches the helper's fields through
        // that parameter.
        buttonComponent.setOnTap(new ActionImpl<PageViewModelHelper>(this) {
            @Override
            protected void perform(@Nonnull PageViewModelHelper input) {
                input.readingSizeService.changeSize();
                // The page is laid out again, its text in the new size.
                if (input.page != null) {
                    input.serialQueue.add(new SetPageExcerptTask(input.page, input));
                }
            }
        });

        return buttonComponent;
    }

    /**
     * Returns null when the share action has no sharing URL, and actions() then leaves the share
     * button out.
     */
    @SuppressWarnings("ConstantConditions")
    private ButtonComponentBase createShareButton(KITPageExcerpt pageExcerpt) {
        ShareTapAction action = new ShareTapAction(navigationDelegate, pageExcerpt, stringService, applicationConfig);

        if (action.hasSharingUrl()) {
            ButtonComponentBase buttonComponent = ButtonComponentImpl.builder()
                    .imageResource(ImageResources.SHARE_BUTTON)
                    .highlightedColor(sectionColor())
                    .isHighlightBorderless(true)
                    .build();

            buttonComponent.setOnTap(action);
            return buttonComponent;
        }

        return null;
    }

    /**
     * The button's tap runs the reader mode action built from the given section and page.
     */
    @SuppressWarnings("ConstantConditions")
    private ButtonComponentBase createReaderModeButton(KITPageExcerpt pageExcerpt, KITSectionExcerpt sectionExcerpt) {
        ReaderModeAction action = new ReaderModeAction(navigationDelegate, sectionExcerpt, pageExcerpt, viewModelFactory);

        ButtonComponentBase buttonComponent = ButtonComponentImpl.builder()
                .imageResource(ImageResources.READER_MODE_BUTTON)
                .highlightedColor(sectionColor())
                .isHighlightBorderless(true)
                .build();

        buttonComponent.setOnTap(action);

        return buttonComponent;
    }

    /**
     * Author view models are built in the page's order. The first pass checks whether any author
     * has an image and whether any has a cover, and stops once both are found. For example, with
     * authors having an image only, then a cover only, then both, the scan stops before the third.
     * Both flags are passed to every author view model, so all authors share one layout.
     */
    @SuppressWarnings("ConstantConditions")
    private List<AuthorViewModel> authors(KITPageExcerpt pageExcerpt) {
        List<AuthorViewModel> authors = new ArrayList<>();

        if (pageExcerpt.authors() != null) {
            boolean hasPictures = false;
            boolean hasCovers = false;

            for (KITAuthor author : pageExcerpt.authors()) {
                if (hasPictures && hasCovers) {
                    break;
                }

                if (SCRATCHStringUtils.isNotEmpty(author.imageUrl())) {
                    hasPictures = true;
                }

                if (SCRATCHStringUtils.isNotEmpty(author.coverUrl())) {
                    hasCovers = true;
                }
            }

            for (KITAuthor author : pageExcerpt.authors()) {
                AuthorViewModel viewModel = viewModelFactory.authorViewModel(author, hasPictures, hasCovers, navigationDelegate, sectionColor());
                authors.add(viewModel);
            }

            return authors;
        }

        return authors;
    }

    /**
     * Called only for full pages. The purchase prompt runs last, after the chapters have been
     * built with the same preview decision.
     */
    private void setPage(final KITPage page) {
        setChapters(page);
        setPhotos(page);
        setPurchaseCallToAction(page);
    }

    /**
     * Any earlier prompt is cancelled before being replaced. When full content is visible, the
     * callback receives null so a prompt shown before goes away.
     */
    private void setPurchaseCallToAction(final KITPage page) {
        if (editionPurchaseCallToActionViewModel != null) {
            editionPurchaseCallToActionViewModel.cancel();
        }

        final Component component;
        if (canOnlySeePreview(page)) {
            editionPurchaseCallToActionViewModel = viewModelFactory.editionPurchaseCallToActionViewModel(editionAccessLevel, navigationDelegate);
            component = editionPurchaseCallToActionViewModel.getRootComponent();
        } else {
            component = null;
        }

        callback.setPurchaseCallToAction(component);
    }

    /**
     * True only when access is not full and the page is not free. Free pages and full access
     * always show everything.
     */
    private boolean canOnlySeePreview(final KITPage page) {
        return editionAccessLevel.scope() != EditionAccessLevel.Scope.FULL && !page.free();
    }

    /**
     * Without photos the callback is not called, so a slideshow set by an earlier render is left
     * as it was.
     */
    private void setPhotos(final KITPage page) {
        if (!SCRATCHCollectionUtils.isNotEmpty(page.photos())) {
            return;
        }

        final SlideshowViewModel slideshow = viewModelFactory.slideshowViewModel(page.photos(),
                new ComponentRGBColor(sectionExcerpt.color()));

        final ButtonComponent openSlideshowButton = ButtonComponentImpl.builder()
                .text(stringService.source().get(LocalizedString.ACTION_SLIDESHOW))
                .build();


        callback.setSlideshow(slideshow, openSlideshowButton);
    }

    /**
     * Each chapter gets the preview flag and the callback. Null chapter view models are dropped.
     * With no chapter list, setChapters is not called at all.
     */
    @SuppressWarnings("ConstantConditions")
    private void setChapters(KITPage page) {
        final boolean onlySeeingPreview = canOnlySeePreview(page);
        List<ChapterViewModel> chapterViewModels = new ArrayList<>();

        final PageViewModelHelperCallback callback = this.callback;
        if (page.chapters() != null) {
            for (KITChapter chapter : page.chapters()) {
                ChapterViewModel viewModel = viewModelFactory.chapterViewModel(chapter, sectionColor(),
                        sectionExcerpt.key(), page, onlySeeingPreview, callback);

                if (viewModel != null) {
                    chapterViewModels.add(viewModel);
                }
            }

            callback.setChapters(chapterViewModels);
        }
    }

    /**
     * A queued render of one excerpt. run receives the helper from the weak-parent base class and
     * hands the excerpt to setPageExcerpt.
     */
    private static class SetPageExcerptTask extends SCRATCHQueueTaskWithWeakParent<PageViewModelHelper> {

        @Nonnull
        private final KITPageExcerpt pageExcerpt;

        SetPageExcerptTask(@Nonnull KITPageExcerpt pageExcerpt, @Nonnull PageViewModelHelper parent) {
            super(parent);
            this.pageExcerpt = pageExcerpt;
        }

        @Override
        protected void run(PageViewModelHelper parent) {
            parent.setPageExcerpt(pageExcerpt);
        }
    }

    /**
     * Only the transaction bracket and displayError must be implemented. Every other hook defaults
     * to doing nothing, so a view overrides just the fields it shows.
     */
    public static abstract class PageViewModelHelperCallback {
        public abstract void startTransaction(KITPageExcerpt pageExcerpt);

        public abstract void applyTransaction(KITPageExcerpt pageExcerpt);

        public void setInitialProperties(KITPageExcerpt pageExcerpt) {
        }

        public void setTitle(String title) {
        }

        public void setLead(String lead) {
        }

        public void setChannel(String channel) {
        }

        public void setSectionColor(ComponentRGBColor sectionColor) {
        }

        public void setSectionName(String sectionName) {
        }

        public void setContentType(ContentType contentType) {
        }

        public void setTemplateName(String templateName) {
        }

        public void setBadge(ImageComponent badge) {
        }

        public void setVisual(HeaderViewModel headerViewModel, MediaInfoViewModel mediaInfoViewModel) {
        }

        public void setArticles(List<PageViewModel> articleViewModels, List<KITPageExcerpt> pageExcerpts) {
        }

        /**
         * Gives the template name used for the nested content view models built in getContents.
         */
        public String contentTemplateName(KITPageExcerpt pageExcerpt) {
            return "";
        }

        public void setAdComponents(List<AdComponent> adComponents) {
        }

        public void setInlineAdComponent(AdComponent inlineAdComponent) {
        }

        public void setActions(List<ButtonComponent> actions) {
        }

        public void setChapters(List<ChapterViewModel> chapterViewModels) {
        }

        public void setMainAuthor(AuthorViewModel mainAuthor) {
        }

        public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
        }

        public void setMetadata(MetadataViewModel metadataViewModel) {
        }

        public void setCreationDate(String dateString) {
        }

        public void setModificationDate(String dateString) {
        }

        public abstract void displayError();

        public void setPurchaseCallToAction(Component component) {
        }

        public void setSlideshow(SlideshowViewModel slideshow, ButtonComponent openSlideshowButton) {
        }

        public void setSponsoredMessage(String sponsoredMessage) {
        }

        /**
         * Not called by this helper itself. It is handed to chapter view models through
         * setChapters, which may call it.
         */
        public void updateChapter(ChapterViewModelBase viewModel, KITChapter chapter) {
        }
    }
}

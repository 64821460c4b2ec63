/*
 * Article page view model that hands loading, refreshing and cancelling to a PageViewModelHelper
 * and gets the results back through an ArticlePageCallback. The callback stages property values on
 * a TransactionBuilder opened by startTransaction, and commits them in applyTransaction. For a
 * full KITPage, applyTransaction also builds the root component from the template, adding ads on
 * tablets. The callback holds the page weakly and stops early once it has been cleared. Tap
 * actions are attached to header, chapter and slideshow components, and all of them route through
 * one shared NavigationDelegate.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.layout.evtevia.VideoComponent;
import com.evtevia.kit.layout.evtevia.VideoComponentMeta;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.AdConfigService;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.ReadingSizeService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.telemetry.TelemetryService;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModelBase;
import com.evtevia.kit.viewmodel.ChapterViewModelMeta;
import com.evtevia.kit.viewmodel.ContentListItemViewModelMeta;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.MetadataViewModel;
import com.evtevia.kit.viewmodel.NoContentViewModel;
import com.evtevia.kit.viewmodel.PageViewModelBase;
import com.evtevia.kit.viewmodel.PageViewModelMeta;
import com.evtevia.kit.viewmodel.Refreshable;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.ad.AdHelper;
import com.evtevia.kit.viewmodel.editionnavigation.ContentTapAction;
import com.evtevia.kit.viewmodel.editionnavigation.FullScreenHtmlTapAction;
import com.evtevia.kit.viewmodel.editionnavigation.ImageTapAction;
import com.evtevia.kit.viewmodel.editionnavigation.MediaInfoTapAction;
import com.evtevia.kit.viewmodel.editionnavigation.SlideshowTapAction;
import com.evtevia.kit.viewmodel.editionnavigation.VideoTapAction;
import com.evtevia.temp.service.device.DeviceService;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ArticlePageViewModelImpl extends PageViewModelBase implements RootComponent, Refreshable {
    /**
     * Created lazily on the first displayError and reused by later errors, so repeated failures
     * keep showing the same no-content view model.
     */
    private NoContentViewModel noContentViewModel;

    private final KITLayoutFactory layoutFactory;
    private final String templateName;
    private final KITViewModelFactory viewModelFactory;
    private final DeviceService deviceService;
    private final ArticleNavigationBlocker articleNavigationBlocker;
    private final NavigationDelegate navigationDelegate;
    private final PageViewModelHelper pageViewModelHelper;
    /**
     * Built once from the section excerpt's color. It tints opened URLs and the image and
     * media-info tap actions.
     */
    private final ComponentRGBColor sectionColor;

    public ArticlePageViewModelImpl(final KITSectionExcerpt sectionExcerpt,
                                    final KITPageExcerpt pageExcerpt,
                                    final String templateName,
                                    final KITProviderFactory providerFactory,
                                    final KITViewModelFactory viewModelFactory,
                                    final KITLayoutFactory layoutFactory,
                                    final StringService stringService,
                                    final ReadingSizeService readingSizeService,
                                    final DateUtil dateUtil,
                                    final KITApplicationConfig applicationConfig,
                                    final DeviceService deviceService,
                                    final AdConfigService adConfigService,
                                    final EditionAccessLevelProvider editionAccessLevelProvider,
                                    final CacheValidatorFactory cacheValidatorFactory,
                                    final ArticleNavigationBlocker articleNavigationBlocker,
                                    final TelemetryService telemetryService) {
        this.layoutFactory = layoutFactory;
        this.templateName = templateName;
        this.viewModelFactory = viewModelFactory;
        this.deviceService = deviceService;
        this.articleNavigationBlocker = articleNavigationBlocker;
        // One delegate is shared by the helper and every tap action created here.
        // setNavigationListener only swaps its listener, so actions created before a listener is
        // set still navigate through it.
        navigationDelegate = new NavigationDelegate();
        // The helper gets a callback that holds this page weakly. The callback only reads fields
        // such as sectionColor when the helper invokes it, which does not happen in this
        // constructor.
        pageViewModelHelper = new PageViewModelHelper(sectionExcerpt, pageExcerpt, providerFactory, viewModelFactory, stringService,
                readingSizeService, dateUtil, navigationDelegate, new ArticlePageCallback(this, telemetryService),
                applicationConfig, layoutFactory, cacheValidatorFactory, deviceService, adConfigService, editionAccessLevelProvider);

        sectionColor = new ComponentRGBColor(sectionExcerpt.color());
    }

    @Override
    public void load() {
        // Results do not come back from this call; they arrive through the ArticlePageCallback's
        // startTransaction, setters and applyTransaction.
        pageViewModelHelper.load();
    }

    @Override
    public void cancel() {
        // The base class is cancelled first, then the helper's own work.
        super.cancel();

        pageViewModelHelper.cancel();
    }

    @Override
    public void refresh() {
        pageViewModelHelper.refresh();
    }

    @Override
    public PropertyField<Component> componentField() {
        // The root component lives in the PageViewModelMeta.rootComponent property, which
        // applyTransaction and displayError replace.
        return PageViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(final NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    /**
     * Opens links tapped inside paragraph, html and video chapters. It receives the page as the
     * parent argument of openURL.
     */
    private static class ChapterURLAction extends URLActionWithWeakParent<ArticlePageViewModelImpl> {
        ChapterURLAction(final ArticlePageViewModelImpl parent) {
            super(parent);
        }

        @Override
        public void openURL(final String URL, final ArticlePageViewModelImpl parent) {
            if (URL.startsWith("mailto:")) {
                parent.navigationDelegate.openEmailClient(URL.replace("mailto:", ""));
            } else {
                parent.navigationDelegate.openURL(URL, parent.sectionColor);
            }
        }
    }

    /**
     * Receives the helper's results and turns them into staged page properties and tap actions.
     * Most setters only write to the current builder; the rest also read the page through the weak
     * reference.
     */
    private static class ArticlePageCallback extends PageViewModelHelper.PageViewModelHelperCallback {
        /**
         * Weak so the helper holding this callback does not keep the page alive. Each method that
         * needs the page returns early once the reference is cleared.
         */
        private final SCRATCHWeakReference<ArticlePageViewModelImpl> weakArticlePageViewModel;
        private final TelemetryService telemetryService;
        /**
         * Null until the first startTransaction, and replaced by each later one. applyTransaction
         * does not clear it, so setters called after apply still write to the builder that was
         * already applied.
         */
        @Nullable
        private TransactionBuilder transactionBuilder;
        /**
         * Used only in the log message written when a setter runs without a builder.
         */
        @Nullable
        private String articleId;


        ArticlePageCallback(final ArticlePageViewModelImpl articlePageViewModel, final TelemetryService telemetryService) {
            this.weakArticlePageViewModel = new SCRATCHWeakReference<>(articlePageViewModel);
            this.telemetryService = telemetryService;
        }

        @Override
        public void startTransaction(final KITPageExcerpt pageExcerpt) {
            // If the page is gone, neither the id nor a new builder is recorded. Any builder from
            // an earlier start stays in place.
            final ArticlePageViewModelImpl viewModel = weakArticlePageViewModel.get();
            if (viewModel == null) {
                return;
            }
            articleId = pageExcerpt.id();

            transactionBuilder = viewModel.startTransaction();
        }

        @Override
        public void applyTransaction(final KITPageExcerpt pageExcerpt) {
            final ArticlePageViewModelImpl viewModel = weakArticlePageViewModel.get();
            // The field is read once into a local, so the null check and apply act on the same
            // builder.
            final TransactionBuilder _transactionBuilder = transactionBuilder;
            if (viewModel == null || _transactionBuilder == null) {
                return;
            }
            // Staged values are applied before the root component is chosen, so the root is
            // created only after the page properties have been set.
            _transactionBuilder.apply();

            // Only a full KITPage rebuilds the root; for a plain excerpt the staged values are
            // just applied. On tablets the template name comes from AdHelper with the page's ad
            // components; on other devices the constructor's template is used unchanged.
            if (pageExcerpt instanceof KITPage) {
                final String defaultTemplate = viewModel.templateName;
                final String augmentedTemplateName = viewModel.deviceService.isTablet() ?
                        AdHelper.getTemplateNameWithAds(defaultTemplate, viewModel.getAdComponents(), viewModel.layoutFactory) : defaultTemplate;
                viewModel.setRootComponent(viewModel.layoutFactory.createRootComponent(augmentedTemplateName, viewModel));
            }
        }

        @Override
        public void setTitle(@Nullable final String title) {
            // Like the other plain setters, this stages the value on the current builder through
            // assignOnTransactionBuilder, which logs and drops the value when no builder exists.
            assignOnTransactionBuilder(TransactionBuilder::title, title);
        }

        @Override
        public void setLead(@Nullable final String lead) {
            assignOnTransactionBuilder(TransactionBuilder::lead, lead);
        }

        @Override
        public void setMainAuthor(@Nullable final AuthorViewModel mainAuthor) {
            assignOnTransactionBuilder(TransactionBuilder::mainAuthor, mainAuthor);
        }

        @Override
        public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
            assignOnTransactionBuilder(TransactionBuilder::otherAuthors, otherAuthors);
        }

        @Override
        public void setInitialProperties(final KITPageExcerpt pageExcerpt) {
            // Uses its own transaction, applied at once and separate from the transactionBuilder
            // field. It sets the id, the content type and a close action even when no
            // startTransaction has run.
            final ArticlePageViewModelImpl viewModel = weakArticlePageViewModel.get();
            if (viewModel == null) {
                return;
            }
            viewModel.startTransaction()
                    .id(pageExcerpt.id())
                    .contentType(pageExcerpt.type())
                    .closeAction(new CloseAction(viewModel.navigationDelegate))
                    .apply();
        }

        @Override
        public void setTemplateName(final String templateName) {
            assignOnTransactionBuilder(TransactionBuilder::templateName, templateName);
        }

        @Override
        public void setSectionColor(final ComponentRGBColor sectionColor) {
            assignOnTransactionBuilder(TransactionBuilder::sectionColor, sectionColor);
        }

        @Override
        public void setSectionName(final String sectionName) {
            assignOnTransactionBuilder(TransactionBuilder::sectionName, sectionName);
        }

        @Override
        public void setChannel(final String channel) {
            assignOnTransactionBuilder(TransactionBuilder::channel, channel);
        }

        @Override
        public void setCreationDate(final String creationDate) {
            assignOnTransactionBuilder(TransactionBuilder::creationDate, creationDate);
        }

        @Override
        public void setModificationDate(final String modificationDate) {
            assignOnTransactionBuilder(TransactionBuilder::modificationDate, modificationDate);
        }

        @Override
        public void setActions(List<ButtonComponent> actions) {
            assignOnTransactionBuilder(TransactionBuilder::actions, actions);
        }

        @Override
        public void setContentType(ContentType contentType) {
            assignOnTransactionBuilder(TransactionBuilder::contentType, contentType);
        }

        @Override
        public void setAdComponents(final List<AdComponent> adComponents) {
            assignOnTransactionBuilder(TransactionBuilder::adComponents, adComponents);
        }

        @Override
        public void setInlineAdComponent(final AdComponent inlineAd) {
            assignOnTransactionBuilder(TransactionBuilder::inlineAdComponent, inlineAd);
        }

        @Override
        public void displayError() {
            final ArticlePageViewModelImpl viewModel = weakArticlePageViewModel.get();
            if (viewModel == null) {
                return;
            }
            // The no-content view model is created once with a white color and the flag false,
            // then kept on the page.
            if (viewModel.noContentViewModel == null) {
                viewModel.noContentViewModel = viewModel.viewModelFactory.noContentViewModel(new ComponentRGBColor("#FFFFFF"),
                        false);
            }
            // Replaces whatever root the page has with the error view's root.
            viewModel.setRootComponent(viewModel.noContentViewModel.getRootComponent());
        }

        @Override
        public void setSlideshow(final SlideshowViewModel slideshow, final ButtonComponent button) {
            final ArticlePageViewModelImpl viewModel = weakArticlePageViewModel.get();
            if (viewModel == null) {
                return;
            }
            // The thumbnail and the button share one action instance, so both open the same
            // slideshow.
            final SlideshowTapAction action = new SlideshowTapAction(viewModel.navigationDelegate, slideshow);
            slideshow.getThumbnail().updateField(ImageComponentMeta.onTap, action);
            button.updateField(ButtonComponentMeta.onTap, action);
            assignOnTransactionBuilder(TransactionBuilder::slideshow, slideshow);
            assignOnTransactionBuilder(TransactionBuilder::slideshowButton, button);
        }

        @Override
        public void setSponsoredMessage(final String sponsoredMessage) {
            assignOnTransactionBuilder(TransactionBuilder::sponsoredMessage, sponsoredMessage);
        }

        @Override
        public void setVisual(final HeaderViewModel headerViewModel, final MediaInfoViewModel mediaInfoViewModel) {
            // The page may be gone here, but the two flags are still staged. They are always
            // opposite: a null header gives hasVisualHeader false and hasVisualPlaceholder true,
            // and visualHeader and visualFooter are not staged at all.
            final ArticlePageViewModelImpl viewModel = weakArticlePageViewModel.get();
            final boolean hasVisualHeader = headerViewModel != null;
            assignOnTransactionBuilder(TransactionBuilder::hasVisualHeader, hasVisualHeader);
            assignOnTransactionBuilder(TransactionBuilder::hasVisualPlaceholder, !hasVisualHeader);

            if (viewModel != null && hasVisualHeader) {
                final Component visual = headerViewModel.visual();
                // The header's content type decides which tap field is set. The photo case casts
                // the visual to ImageComponent and the video case to VideoComponent, so those
                // headers must carry components of those types.
                if (visual != null && headerViewModel.contentType() != null) {
                    switch (headerViewModel.contentType()) {
                        case photo:
                            visual.updateField(ImageComponentMeta.onTap,
                                    new ImageTapAction(viewModel.navigationDelegate, (ImageComponent)visual, mediaInfoViewModel,
                                            viewModel.viewModelFactory, viewModel.sectionColor));
                            break;
                        case video:
                            visual.updateField(VideoComponentMeta.onTap,
                                    new VideoTapAction(viewModel.navigationDelegate, (VideoComponent) visual));

                            // The info button is optional; when present it opens the media info in
                            // the section color.
                            if (headerViewModel.infoButton() != null) {
                                headerViewModel.infoButton().updateField(ButtonComponentMeta.onTap,
                                        new MediaInfoTapAction(viewModel.navigationDelegate, mediaInfoViewModel,
                                                viewModel.sectionColor, viewModel.viewModelFactory));
                            }
                            break;
                        case slideshow:
                            // A slideshow header sets its tap on the ImageComponentMeta.onTap
                            // field, using the header's own slideshow.
                            final SlideshowTapAction action = new SlideshowTapAction(viewModel.navigationDelegate, headerViewModel.slideshow());
                            visual.updateField(ImageComponentMeta.onTap, action);
                            break;
                        default:
                            break;
                    }
                }

                // The header and footer are staged only when the page is still alive and a header
                // exists.
                assignOnTransactionBuilder(TransactionBuilder::visualHeader, headerViewModel);
                assignOnTransactionBuilder(TransactionBuilder::visualFooter, mediaInfoViewModel);
            }

        }

        @Override
        public void setChapters(final List<ChapterViewModel> chapters) {
            assignOnTransactionBuilder(TransactionBuilder::chapterViewModels, chapters);
        }

        @Override
        public void updateChapter(final ChapterViewModelBase chapterViewModel, final KITChapter chapter) {
            final ArticlePageViewModelImpl viewModel = weakArticlePageViewModel.get();
            if (viewModel == null) {
                return;
            }
            // The base update runs first, and tap actions are then attached according to the
            // chapter's type. Types not listed below get no action.
            super.updateChapter(chapterViewModel, chapter);

            final ContentType contentType = chapter.type();
            if (contentType == ContentType.photo) {
                final ImageComponent imageComponent = chapterViewModel.getThumbnail();
                final MediaInfoViewModel mediaInfoViewModel = chapterViewModel.getMediaInfo();

                if (imageComponent != null && mediaInfoViewModel != null) {
                    imageComponent.updateField(ImageComponentMeta.onTap,
                            new ImageTapAction(viewModel.navigationDelegate, imageComponent,
                                    mediaInfoViewModel, viewModel.viewModelFactory, viewModel.sectionColor));
                }

            } else if (contentType == ContentType.video) {
                // Video chapters get both a link action for tapped URLs and, when a video
                // component exists, a tap action that plays it.
                chapterViewModel.updateField(ChapterViewModelMeta.onTapURL, new ChapterURLAction(viewModel));

                final VideoComponent videoComponent = chapterViewModel.getVideo();
                if (videoComponent != null) {
                    videoComponent.updateField(VideoComponentMeta.onTap,
                            new VideoTapAction(viewModel.navigationDelegate, videoComponent));
                }
            } else if (contentType == ContentType.paragraph || contentType == ContentType.html) {
                chapterViewModel.updateField(ChapterViewModelMeta.onTapURL, new ChapterURLAction((viewModel)));
            } else if (contentType == ContentType.slideshow) {
                // getSlideshow is not null-checked, so slideshow chapters must carry one.
                final SlideshowViewModel slideshow = chapterViewModel.getSlideshow();
                slideshow.getThumbnail().updateField(ImageComponentMeta.onTap,
                        new SlideshowTapAction(viewModel.navigationDelegate, slideshow));
            } else if (contentType == ContentType.content_block) {
                // nullSafe turns a null content list into an empty loop. Only
                // ContentListItemViewModelImpl items get a tap action; any other item is skipped.
                for (final ViewModel contentItem: SCRATCHCollectionUtils.nullSafe(chapterViewModel.getContents())) {
                    if (contentItem instanceof ContentListItemViewModelImpl) {
                        final ContentListItemViewModelImpl viewModelImpl = (ContentListItemViewModelImpl) contentItem;
                        final KITPageExcerpt content = viewModelImpl.getPageExcerpt();
                        // The content tap also receives the navigation blocker along with the
                        // item's own page excerpt.
                        viewModelImpl.updateField(ContentListItemViewModelMeta.tapAction,
                                new ContentTapAction(viewModel.navigationDelegate, content,
                                        viewModel.viewModelFactory, viewModel.articleNavigationBlocker));
                    }
                }
            } else if (contentType == ContentType.html_offline) {
                // Offline html uses the chapter's onTap field, which opens it full screen, rather
                // than onTapURL.
                chapterViewModel.updateField(ChapterViewModelMeta.onTap,
                        new FullScreenHtmlTapAction(viewModel.navigationDelegate, viewModel.viewModelFactory,
                                chapterViewModel));
            }
        }

        @Override
        public void setPurchaseCallToAction(Component purchaseCallToAction) {
            assignOnTransactionBuilder(TransactionBuilder::purchaseCallToAction, purchaseCallToAction);
        }

        @Override
        public void setBadge(@Nullable ImageComponent badge){
            assignOnTransactionBuilder(TransactionBuilder::badge, badge);
        }

        @Override
        public void setMetadata(final MetadataViewModel metadata) {
            assignOnTransactionBuilder(TransactionBuilder::metadata, metadata);
        }

        /**
         * Every plain setter passes through here with a builder method reference. Without a
         * builder, the value is dropped and a non-fatal error is logged. The message formats value
         * and articleId with %s, so nulls print as "null", and a new NullPointerException is
         * attached to carry a stack trace.
         */
        private <T> void assignOnTransactionBuilder(@Nonnull SCRATCHConsumer2<TransactionBuilder, T> builderBiConsumer, @Nullable T value) {
            // The field is read into a local once, so the check and the write use the same
            // builder.
            TransactionBuilder _transactionBuilder = transactionBuilder;
            if(_transactionBuilder == null) {
                telemetryService.logNonFatalError(String.format("transactionBuilder null when trying to set value %s for article %s", value, articleId),
                        new NullPointerException());
                return;
            }

            builderBiConsumer.accept(_transactionBuilder, value);
        }
    }

}

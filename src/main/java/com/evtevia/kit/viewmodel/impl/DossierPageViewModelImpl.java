/*
 * Builds a dossier page from a page excerpt and lists its sub-articles, each of which opens an
 * article slideshow when tapped. The constructor hands a PageViewModelHelper a
 * DossierPageCallBack, and load and refresh simply delegate to that helper. The helper then calls
 * back in a fixed order: startTransaction, the property setters and setArticles, and finally
 * applyTransaction. applyTransaction commits the properties and starts every sub-article. Once all
 * sub-articles have a component, it fills the article container, wires the tap actions and builds
 * the root component. The callback, tap actions and navigation callback hold the page only through
 * weak references.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.filter.SCRATCHFilter;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.NavigationTransition;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.AdConfigService;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.ReadingSizeService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.tomovetoscratch.ActionWithWeakParent;
import com.evtevia.kit.tomovetoscratch.SCRATCHConsumerWithWeakParent;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.DossierPageViewModelBase;
import com.evtevia.kit.viewmodel.DossierPageViewModelMeta;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.NoContentViewModel;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.Refreshable;
import com.evtevia.kit.viewmodel.SelectableArticleViewModel;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DossierPageViewModelImpl extends DossierPageViewModelBase implements RootComponent, Refreshable{

    /**
     * Shared with the helper and with every sub-article in loadSubArticles, so all their
     * navigation requests reach the listener given to setNavigationListener.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();

    /**
     * Registered once in the constructor and refilled with the sub-articles' components each time
     * loadSubArticles completes.
     */
    private final LinearComponentImpl articleContainer = LinearComponentImpl.builder().build();

    /**
     * Both lists are assigned together by DossierPageCallBack.setArticles and stay null until the
     * helper first calls it; contents goes to the slideshow, articles holds the sub-article view
     * models.
     */
    private List<KITPageExcerpt> contents;
    private List<PageViewModel> articles;

    private final KITLayoutFactory layoutFactory;
    private final KITViewModelFactory viewModelFactory;
    private final String templateName;
    private final boolean isSponsored;
    private final StringService stringService;
    private final EditionAccessLevelProvider editionAccessLevelProvider;
    private final ArticleNavigationBlocker articleNavigationBlocker;

    private final PageViewModelHelper pageViewModelHelper;

    /**
     * Created on the first displayError and reused on later errors.
     */
    private NoContentViewModel noContentViewModel;

    public DossierPageViewModelImpl(final KITSectionExcerpt sectionExcerpt,
                                    final KITPageExcerpt pageExcerpt,
                                    final KITProviderFactory providerFactory,
                                    final KITViewModelFactory viewModelFactory,
                                    final KITLayoutFactory layoutFactory,
                                    final StringService stringService,
                                    final ReadingSizeService readingSizeService,
                                    final DateUtil dateUtil,
                                    final KITApplicationConfig kitApplicationConfig,
                                    final DeviceService deviceService,
                                    final AdConfigService adConfigService,
                                    final EditionAccessLevelProvider editionAccessLevelProvider,
                                    final CacheValidatorFactory cacheValidatorFactory,
                                    final ArticleNavigationBlocker articleNavigationBlocker) {
        this.layoutFactory = layoutFactory;
        this.viewModelFactory = viewModelFactory;
        templateName = pageExcerpt.templateName();
        isSponsored = pageExcerpt.isSponsored();
        this.stringService = stringService;
        this.editionAccessLevelProvider = editionAccessLevelProvider;
        this.articleNavigationBlocker = articleNavigationBlocker;
        // Set before any load so the exposed container property is the same instance that
        // loadSubArticles later fills with children.
        setArticleContainer(articleContainer);
        // The callback keeps only a weak reference to this page, so its methods return early or do
        // nothing once the page has been collected.
        pageViewModelHelper = new PageViewModelHelper(sectionExcerpt,
                pageExcerpt,
                providerFactory,
                viewModelFactory,
                stringService,
                readingSizeService,
                dateUtil,
                navigationDelegate,
                new DossierPageCallBack(this),
                kitApplicationConfig,
                layoutFactory,
                cacheValidatorFactory,
                deviceService,
                adConfigService,
                editionAccessLevelProvider);
    }

    /**
     * Tapping sub-article index runs this; the slideshow opens only if the blocker's
     * attemptToNavigate result reaches CanNavigateCallback with true.
     */
    private void openArticleSlideshowAtIndex(final int index) {
        articleNavigationBlocker.attemptToNavigate().onSuccess(new CanNavigateCallback(this, index));
    }

    private void navigateToArticleSlideshowAtIndex(final int index) {
        // Title and section colour are read at navigation time, and the full contents list is
        // passed with the tapped index as the starting position.
        ArticleSlideshowViewModelImpl articleSlideshowViewModel = new ArticleSlideshowViewModelImpl(getTitle(), contents, index, getSectionColor(), layoutFactory, stringService, viewModelFactory, editionAccessLevelProvider);
        navigationDelegate.presentView(articleSlideshowViewModel, Collections.singletonList(new NavigationTransition(0, "article_slideshow_transition")));
    }

    @Override
    public void load() {
        pageViewModelHelper.load();
    }

    @Override
    public void cancel() {
        // Cancels the base first, then every current sub-article, then the helper's own loading.
        super.cancel();
        cancelSubArticles();
        pageViewModelHelper.cancel();
    }

    private void cancelSubArticles() {
        // Nothing to cancel before setArticles has supplied sub-articles.
        if (SCRATCHCollectionUtils.isNotEmpty(articles)) {
            for (PageViewModel pageViewModel : articles) {
                pageViewModel.cancel();
            }
        }
    }

    @Override
    public PropertyField<Component> componentField() {
        return DossierPageViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    private void updateRootComponent() {
        // Called only after every sub-article component is in the container, so the layout built
        // from the template name sees the filled container.
        setRootComponent(layoutFactory.createRootComponent(templateName, this));
    }

    @Override
    public void refresh() {
        pageViewModelHelper.refresh();
    }

    /**
     * Tap action for sub-article index; it holds the page weakly and forwards the index to
     * openArticleSlideshowAtIndex.
     */
    private static class OpenArticleAction extends ActionWithWeakParent<DossierPageViewModelImpl> {

        private final int index;

        OpenArticleAction(final int index, final DossierPageViewModelImpl impl) {
            super(impl);
            this.index = index;
        }

        @Override
        public void perform(final DossierPageViewModelImpl impl) {
            impl.openArticleSlideshowAtIndex(index);
        }
    }

    /**
     * Adapts the helper's callbacks to the page's generated transaction builder. The property
     * setters write into transactionBuilder without checks, so they rely on startTransaction
     * having stored a builder earlier in the same cycle.
     */
    private static class DossierPageCallBack extends PageViewModelHelper.PageViewModelHelperCallback {

        /**
         * Builder from the latest startTransaction, committed by applyTransaction.
         */
        private TransactionBuilder transactionBuilder;

        private final SCRATCHWeakReference<DossierPageViewModelImpl> weakDossierPageViewModel;

        private DossierPageCallBack(DossierPageViewModelImpl dossierPageViewModel){
            weakDossierPageViewModel = new SCRATCHWeakReference<DossierPageViewModelImpl>(dossierPageViewModel);
        }

        @Override
        public void startTransaction(KITPageExcerpt pageExcerpt) {
            DossierPageViewModelImpl impl = weakDossierPageViewModel.get();
            if (impl == null) {
                return;
            }
            transactionBuilder = impl.startTransaction();
        }

        @Override
        public void applyTransaction(KITPageExcerpt pageExcerpt) {
            // Commits the page properties first, then starts the sub-articles whose components are
            // combined asynchronously.
            transactionBuilder.apply();
            loadSubArticles();
        }

        @Override
        public void setTitle(String title) {
            transactionBuilder.title(title);
        }

        @Override
        public void setLead(String lead) {
            transactionBuilder.lead(lead);
        }

        @Override
        public void setMainAuthor(AuthorViewModel mainAuthor) {
            transactionBuilder.mainAuthor(mainAuthor);
        }

        @Override
        public void setOtherAuthors(List<AuthorViewModel> otherAuthors) {
            transactionBuilder.otherAuthors(otherAuthors);
        }

        @Override
        public void setInitialProperties(KITPageExcerpt pageExcerpt) {
            DossierPageViewModelImpl impl = weakDossierPageViewModel.get();
            if (impl == null) {
                return;
            }
            // Uses its own short transaction, committed immediately, so id and content type are
            // set independently of the shared transactionBuilder.
            impl.startTransaction()
                    .id(pageExcerpt.id())
                    .contentType(pageExcerpt.type())
                    .apply();
        }

        @Override
        public void setTemplateName(String templateName) {
            transactionBuilder.templateName(templateName);
        }

        @Override
        public void setSectionColor(ComponentRGBColor sectionColor) {
            transactionBuilder.sectionColor(sectionColor);
        }

        @Override
        public void setSectionName(String sectionName) {
            transactionBuilder.sectionName(sectionName);
        }

        @Override
        public void setChannel(String channel) {
            transactionBuilder.channel(channel);
        }

        @Override
        public void setCreationDate(String creationDate) {
            transactionBuilder.creationDate(creationDate);
        }

        @Override
        public void setModificationDate(String modificationDate) {
            transactionBuilder.modificationDate(modificationDate);
        }

        @Override
        public void setSponsoredMessage(String sponsoredMessage) {
            transactionBuilder.sponsoredMessage(sponsoredMessage);
        }

        @Override
        public void setVisual(HeaderViewModel visualHeader, MediaInfoViewModel visualFooter) {
            transactionBuilder.visualHeader(visualHeader).visualFooter(visualFooter);
        }

        @Override
        public void setArticles(List<PageViewModel> articles, List<KITPageExcerpt> contents) {
            DossierPageViewModelImpl dossierPageViewModelImpl = weakDossierPageViewModel.get();
            if (dossierPageViewModelImpl == null) {
                return;
            }
            // Previous sub-articles are cancelled before being replaced, so a refresh does not
            // leave the old ones loading.
            dossierPageViewModelImpl.cancelSubArticles();
            dossierPageViewModelImpl.contents = contents;
            dossierPageViewModelImpl.articles = articles;
        }

        @Override
        public void setActions(List<ButtonComponent> actions) {
            transactionBuilder.actions(actions);
        }

        @Override
        public void setAdComponents(List<AdComponent> adComponents) {
            transactionBuilder.adComponents(adComponents);
        }

        private void loadSubArticles() {
            DossierPageViewModelImpl dossierPageViewModelImpl = weakDossierPageViewModel.get();
            if (dossierPageViewModelImpl == null) {
                return;
            }
            // Captured once; the subscriber below indexes this same list even if setArticles
            // replaces the field meanwhile.
            final List<PageViewModel> subArticles = dossierPageViewModelImpl.articles;

            SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

            for (PageViewModel pageViewModel : subArticles) {
                // Each sub-article must also be a RootComponent, otherwise this cast throws
                // ClassCastException.
                RootComponent rootComponent = (RootComponent) pageViewModel;
                rootComponent.load();
                // Navigation requested by a sub-article is forwarded through the dossier's
                // delegate.
                rootComponent.setNavigationListener(dossierPageViewModelImpl.navigationDelegate);

                // Observables are added in list order, so position i of the combined array belongs
                // to subArticles.get(i).
                SCRATCHObservable<Component> component = pageViewModel.observeOne(rootComponent.componentField());
                builder.addObservable(component);
            }

            SCRATCHObservable<Object[]> observableCombineLatest = builder.build();
            observableCombineLatest
                    .filter(new SCRATCHFilter<Object[]>() {
                        @Override
                        public boolean passesFilter(Object[] object) {
                            for (Object o : object) {
                                if (o == null) return false;
                            }
                            return true;
                        }
                    })
                    .first()
                    .subscribe(dossierPageViewModelImpl.subscriptionManager(), dossierPageViewModelImpl, new SCRATCHConsumer2<Object[], DossierPageViewModelImpl>() {
                        @Override
                        public void accept(Object[] object, DossierPageViewModelImpl dossierPageViewModel) {
                            final List<Component> childComponents = new ArrayList<>();
                            final List<SelectableArticleViewModel> selectableArticleViewModels = new ArrayList<>();
                            for (int i = 0; i < object.length; i++) {
                                childComponents.add((Component) object[i]);
                                final PageViewModel pageViewModel = subArticles.get(i);
                                // Cast to the implementation type because setTapAction is called
                                // on it; the tap action gets position i so the slideshow opens on
                                // that article.
                                final SelectableArticleViewModelImpl selectableArticleViewModel = (SelectableArticleViewModelImpl) dossierPageViewModel.viewModelFactory.selectableArticle(pageViewModel);
                                selectableArticleViewModel.setTapAction(new OpenArticleAction(i, dossierPageViewModel));
                                selectableArticleViewModels.add(selectableArticleViewModel);
                                dossierPageViewModel.setSelectableArticles(selectableArticleViewModels);
                            }
                            // Children are set before the root component is rebuilt from the
                            // template.
                            dossierPageViewModel.articleContainer.setChildComponents(childComponents);
                            dossierPageViewModel.updateRootComponent();
                        }
                    });
        }

        /**
         * Sponsored pages get "content_page_sponsored", all others "content_page"; if the page has
         * been collected, the plain name is returned.
         */
        @Override
        public String contentTemplateName(KITPageExcerpt pageExcerpt) {
            DossierPageViewModelImpl impl = weakDossierPageViewModel.get();
            String name = "content_page";
            if (impl != null && impl.isSponsored) {
                name = name + "_sponsored";
            }
            return name;
        }

        @Override
        public void displayError() {
            DossierPageViewModelImpl impl = weakDossierPageViewModel.get();
            if (impl == null) {
                return;
            }
            if (impl.noContentViewModel == null) {
                impl.noContentViewModel = impl.viewModelFactory.noContentViewModel(new ComponentRGBColor("#FFFFFF"), false);
            }
            // Replaces the page's root component with the no-content view's root component.
            impl.setRootComponent(impl.noContentViewModel.getRootComponent());
        }
    }

    /**
     * Receives the navigation blocker's answer and opens the slideshow at the stored index only
     * when it is true.
     */
    @FieldsAndParametersAreNonnullByDefault
    private static class CanNavigateCallback extends SCRATCHConsumerWithWeakParent<Boolean, DossierPageViewModelImpl> {

        private final int index;

        public CanNavigateCallback(final DossierPageViewModelImpl dossierPageViewModelImpl, final int index) {
            super(dossierPageViewModelImpl);
            this.index = index;
        }

        @Override
        public void accept(final Boolean accepted, final DossierPageViewModelImpl parent) {
            if (accepted) {
                parent.navigateToArticleSlideshowAtIndex(index);
            }
        }
    }
}

/*
 * Builds the page list for a section screen: the constructor renders the excerpt at once, then
 * subscribes to the full section data and renders again when it arrives. When a home excerpt is
 * given, the main and home streams are combined, and nothing is rendered until both carry data.
 * Without one, each main emission renders with no home section. setSection rebuilds every page
 * view model in one transaction, in this order: an optional headline from the home section's first
 * block, the section's headline blocks, then one page per content entry. Each provider and view
 * model it creates is added to subscriptionManager(), and refresh() asks the factory for providers
 * using the same excerpt and metadata.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITBlock;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.tomovetoscratch.SCRATCHObservableStateDataWithWeakParent;
import com.evtevia.kit.viewmodel.HeadlineViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.Refreshable;
import com.evtevia.kit.viewmodel.SectionViewModelBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SectionViewModelImpl extends SectionViewModelBase implements Refreshable
{
    /**
     * Handed to every headline view model that setSection creates. It is null when the short
     * constructor is used.
     */
    private final Date mediaDate;
    private final StringService stringService;
    private final KITViewModelFactory viewModelFactory;
    private final KITProviderFactory providerFactory;
    private final KITSectionExcerpt sectionExcerpt;
    /**
     * May be null. It decides which observation path the constructor takes and whether refresh()
     * touches a second provider.
     */
    private final KITSectionExcerpt homeSectionExcerpt;
    private final EditionAccessLevelProvider editionAccessLevelProvider;

    /**
     * Passes no home section and no media date, so only the main-section path runs and no leading
     * home headline is built.
     */
    public SectionViewModelImpl(KITSectionExcerpt sectionExcerpt,
                                KITProviderFactory providerFactory,
                                KITViewModelFactory viewModelFactory,
                                StringService stringService,
                                EditionAccessLevelProvider editionAccessLevelProvider) {
        this(sectionExcerpt, null, null, providerFactory, viewModelFactory, stringService, editionAccessLevelProvider);
    }

    public SectionViewModelImpl(KITSectionExcerpt sectionExcerpt,
                                KITSectionExcerpt homeSectionExcerpt,
                                Date mediaDate,
                                KITProviderFactory providerFactory,
                                KITViewModelFactory viewModelFactory,
                                StringService stringService,
                                EditionAccessLevelProvider editionAccessLevelProvider)
    {
        this.mediaDate = mediaDate;
        this.stringService = stringService;
        this.viewModelFactory = viewModelFactory;
        this.providerFactory = providerFactory;
        this.sectionExcerpt = sectionExcerpt;
        this.homeSectionExcerpt = homeSectionExcerpt;
        this.editionAccessLevelProvider = editionAccessLevelProvider;


        // Show excerpt quickly
        setSection(sectionExcerpt, homeSectionExcerpt);

        setPageCount(0);

        // With a home excerpt, both full sections must load before the excerpt pages are replaced.
        // Otherwise the main section alone drives updates.
        if (homeSectionExcerpt != null)
        {
            observeForHomeAndMainSection(sectionExcerpt, homeSectionExcerpt, providerFactory);
        }
        else
        {
            observeForMainSection(sectionExcerpt, providerFactory);
        }
    }

    private void observeForMainSection(KITSectionExcerpt sectionExcerpt, KITProviderFactory providerFactory)
    {
        // The metadata marks a section display keyed by the excerpt's url. refresh() rebuilds
        // exactly this metadata to request the matching provider.
        KITProvider<KITSection> sectionFullProvider = providerFactory.sectionProvider(sectionExcerpt, DownloaderMetadataImpl.builder()
                .type(MetadataType.SECTION_DISPLAY)
                .sectionId(sectionExcerpt.url())
                .build());
        // Registering the provider ties its lifetime to this view model's subscription manager.
        subscriptionManager().add(sectionFullProvider);

        // The callback receives the view model as its value argument instead of capturing it, and
        // new section data reaches setSection through it.
        sectionFullProvider.observable().subscribe(new SCRATCHObservableStateDataWithWeakParent<KITSection, SectionViewModelImpl>(subscriptionManager(), this)
        {
            @Override
            protected void onData(KITSection data, SectionViewModelImpl value)
            {
                // A null home means no leading home headline. The full section's blocks and
                // contents replace the excerpt's pages.
                value.setSection(data, null);
            }
        });
    }

    private void observeForHomeAndMainSection(KITSectionExcerpt sectionExcerpt, KITSectionExcerpt homeSectionExcerpt, KITProviderFactory providerFactory)
    {
        // Each observable added to the combine-latest builder gets a typed slot, used later to
        // read its latest value out of the emitted array.
        final SCRATCHObservableCombineLatest.Builder observableBuilder = new SCRATCHObservableCombineLatest.Builder();
        KITProvider<KITSection> sectionFullProvider = providerFactory.sectionProvider(sectionExcerpt, DownloaderMetadataImpl.builder().type(MetadataType.SECTION_DISPLAY).sectionId(sectionExcerpt.url()).build());
        KITProvider<KITSection> sectionHomeFullProvider = providerFactory.sectionProvider(homeSectionExcerpt, DownloaderMetadataImpl.builder().type(MetadataType.SECTION_DISPLAY).sectionId(homeSectionExcerpt.url()).build());

        subscriptionManager().add(sectionFullProvider);
        subscriptionManager().add(sectionHomeFullProvider);

        // These handles pick each stream's value out of the Object[] given to onEvent, so no array
        // index has to be tracked by hand.
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHStateData<KITSection>> mainSection = observableBuilder.addObservable(sectionFullProvider.observable());
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHStateData<KITSection>> homeSection = observableBuilder.addObservable(sectionHomeFullProvider.observable());

        observableBuilder.build().subscribe(new SCRATCHObservableCallbackWithWeakParent<Object[], SectionViewModelImpl>(subscriptionManager(), this) {
            @Override
            protected void onEvent(Object[] data, SectionViewModelImpl value) {
                // Either entry may be null or hold no data yet, for example when the main section
                // has loaded and the home section is still downloading.
                SCRATCHStateData<KITSection> stateData = mainSection.getFromArray(data);
                SCRATCHStateData<KITSection> homeStateData = homeSection.getFromArray(data);

                // True only when both the main and home data are present. Until then, the
                // excerpt pages stay shown.
                boolean bothSectionsLoaded = stateData != null
                                                      && stateData.getData() != null
                                                      && homeStateData != null
                                                      && homeStateData.getData() != null;

                if (bothSectionsLoaded)
                {
                    value.setSection(stateData.getData(), homeStateData.getData());
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Uses the same type and sectionId as observeForMainSection, so the factory is asked for
        // the provider of the same excerpt and metadata.
        DownloaderMetadataImpl metadata = DownloaderMetadataImpl.builder()
                .type(MetadataType.SECTION_DISPLAY)
                .sectionId(sectionExcerpt.url())
                .build();

        providerFactory.sectionProvider(sectionExcerpt, metadata).refresh();

        // The home section is refreshed only when one was given at construction.
        if (homeSectionExcerpt != null) {
            DownloaderMetadataImpl homeMetadata = DownloaderMetadataImpl.builder()
                    .type(MetadataType.SECTION_DISPLAY)
                    .sectionId(homeSectionExcerpt.url())
                    .build();
            providerFactory.sectionProvider(homeSectionExcerpt, homeMetadata).refresh();
        }
    }

    /**
     * Accepts an excerpt or a full KITSection, and publishes pages, count, color, name and section
     * together on apply(). For example, a home with three blocks, section blocks [HEADLINE, other,
     * HEADLINE], and four contents of which the factory rejects one gives 1 + 2 + 3 = 6 pages and
     * a pageCount of 6.
     */
    private void setSection(KITSectionExcerpt sectionExcerpt, KITSectionExcerpt sectionHome)
    {
        TransactionBuilder transaction = startTransaction();
        List<PageViewModel> pages = new ArrayList<>();

        // In case if we have a sectionHome build HeadlineViewModel
        if(sectionHome != null && SCRATCHCollectionUtils.isNotEmpty(sectionHome.blocks()))
        {
            // Only the first home block is used. Its contents and template feed a headline built
            // against the main section excerpt, not the home one.
            KITBlock homeBlock = sectionHome.blocks().get(0);
            HeadlineViewModel headlineViewModel = viewModelFactory.headlineViewModel(sectionExcerpt, homeBlock.contents(), homeBlock.templateName(), mediaDate);
            pages.add(headlineViewModel);
            subscriptionManager().add(headlineViewModel);
        }

        if(SCRATCHCollectionUtils.isNotEmpty(sectionExcerpt.blocks()))
        {
            for(KITBlock block : sectionExcerpt.blocks())
            {
                // Blocks of any other type add no page here.
                if(block.type() == ContentType.HEADLINE)
                {
                    HeadlineViewModel headline = viewModelFactory.headlineViewModel(sectionExcerpt, block.contents(), block.templateName(), mediaDate);
                    pages.add(headline);
                    subscriptionManager().add(headline);
                }
            }
        }
        if (SCRATCHCollectionUtils.isNotEmpty(sectionExcerpt.contents())) {

            for (KITPageExcerpt page : sectionExcerpt.contents()) {
                PageViewModel pageVM = viewModelFactory.pageViewModel(sectionExcerpt, page, page.templateName(), editionAccessLevelProvider);
                // The factory can return null for a page it cannot build. Such pages are dropped,
                // so the page count can be lower than the number of contents.
                if(pageVM != null) {
                    pages.add(pageVM);
                    subscriptionManager().add(pageVM);
                }
            }
        }
        transaction.pageCount(pages.size());
        transaction.pages(pages);
        // Color and name always come from the main section excerpt, even when a home section
        // contributes the first page.
        transaction.color(new ComponentRGBColor(sectionExcerpt.color()));
        transaction.name(stringService.stringFromLocalizedEntry(sectionExcerpt.name()));
        transaction.section(sectionExcerpt);

        transaction.apply();
    }
}

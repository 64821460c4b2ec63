/*
 * Builds the content view model for one edition: it first seeds an empty section list, the edition
 * date and a mirrored screenshot, then forwards download progress and, for non-PDF editions,
 * creates one section view model per section excerpt. When the first section is keyed "home" and a
 * second section exists, those two are merged into a single headline section view model. The page
 * lists of all section view models are combined, and once every section has a non-empty list they
 * are concatenated in section order into the edition's pages and page count, a single time.
 */
package com.evtevia.kit.viewmodel.impl.edition;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.viewmodel.EditionContentViewModelBase;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.SectionViewModel;
import com.evtevia.kit.viewmodel.SectionViewModelMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@FieldsAndParametersAreNonnullByDefault
class EditionContentViewModelImpl extends EditionContentViewModelBase {

    private final EditionManager editionManager;
    private final KITEdition edition;
    private final EditionAccessLevelProvider editionAccessLevelProvider;
    private final KITViewModelFactory viewModelFactory;

    EditionContentViewModelImpl(EditionManager editionManager,
                                KITEdition edition,
                                EditionAccessLevelProvider editionAccessLevelProvider,
                                ImageComponent screenshot,
                                KITViewModelFactory viewModelFactory) {
        this.editionManager = editionManager;
        this.edition = edition;
        this.editionAccessLevelProvider = editionAccessLevelProvider;
        this.viewModelFactory = viewModelFactory;

        // The initial transaction runs before any observer or loading, so a PDF edition, or one
        // with no sections, still ends up with a date, a screenshot and an empty section list.
        startTransaction()
                .sections(Collections.emptyList())
                .editionDate(edition.date())
                .screenshot(bridgeScreenshot(screenshot))
                .apply();

        observeStates();
        loadContents();
    }

    /**
     * Mirrors the given screenshot into a new image component. It subscribes to later transactions
     * first and then copies every property field once, so the copy holds current values from the
     * start. The subscription lives in the copy's own subscription manager.
     */
    private ImageComponentBase bridgeScreenshot(ImageComponent screenshot) {
        final ImageComponentBase screenshotBase = ImageComponentImpl.builder().build();

        screenshot.observeAll().subscribe(screenshotBase.subscriptionManager(), fields -> {
            for (FieldInterface field : fields.getTransactionFields()) {
                screenshotBase.updateField(field, screenshot.getField(field));
            }
        });
        for (PropertyField field : ImageComponentMeta.propertyFields) {
            screenshotBase.updateField(field, screenshot.getField(field));
        }

        return screenshotBase;
    }

    private void observeStates() {
        // Passing this as the subscriber argument hands the view model to the lambda as a
        // parameter instead of capturing it.
        editionManager.downloadProgress().subscribe(subscriptionManager(), this, (progress, viewModel) -> viewModel.setProgress(progress));
    }

    /**
     * PDF editions get no section view models, so their sections stay the empty list set in the
     * constructor.
     */
    private synchronized void loadContents() {
        if (!edition.isPdf()) {
            loadAllSections();
        }
    }

    private void loadAllSections() {
        final List<KITSectionExcerpt> sections = edition.sections();
        if (sections.isEmpty()) {
            return;
        }

        // Create the list of section view model combining pages of all the sections
        final SCRATCHObservableCombineLatest.Builder sectionPagesBuilder = new SCRATCHObservableCombineLatest.Builder();
        List<SectionViewModel> sectionViewModels = new ArrayList<>();

        int firstSectionIndex = 0;
        if (handleFirstSection(sections, sectionViewModels, sectionPagesBuilder)) {
            // Index 2 skips both the home section and the second section, because both were
            // consumed by the headline view model. For example, [home, news, sports] yields
            // headline(news, home) followed by sports.
            firstSectionIndex = 2;
        }

        for (int i = firstSectionIndex; i < sections.size(); i++) {
            final KITSectionExcerpt section = sections.get(i);

            // Create the section view model
            final SectionViewModel viewModel = viewModelFactory.sectionViewModel(section, editionAccessLevelProvider);
            // Registering the section view model ties its lifetime to this view model's
            // subscription manager.
            subscriptionManager().add(viewModel);
            sectionViewModels.add(viewModel);
            // Observables are added in the same order as sectionViewModels, so the combined pages
            // keep section order.
            sectionPagesBuilder.addObservable(viewModel.observeOne(SectionViewModelMeta.pages));
        }

        // Set edition pages
        handlePageUpdates(sectionPagesBuilder);

        setSections(sectionViewModels);
    }

    private boolean handleFirstSection(List<KITSectionExcerpt> sections, List<SectionViewModel> sectionViewModels, SCRATCHObservableCombineLatest.Builder sectionPagesBuilder) {
        final KITSectionExcerpt firstSection = sections.get(0);
        // At least two sections are required. A lone "home" section is built in the regular loop
        // as an ordinary section.
        if (firstSection.key().equals("home") && sections.size() > 1) {
            final SectionViewModel viewModel = viewModelFactory.headlineSectionViewModel(
                    sections.get(1),
                    firstSection,
                    edition.headlineDate(),
                    editionAccessLevelProvider
            );
            subscriptionManager().add(viewModel);
            sectionViewModels.add(viewModel);
            sectionPagesBuilder.addObservable(viewModel.observeOne(SectionViewModelMeta.pages));
            return true;
        }

        return false;
    }

    private void handlePageUpdates(SCRATCHObservableCombineLatest.Builder sectionPagesBuilder) {
        // The filter rejects any combination in which a section's pages are null or empty. first()
        // then takes only the first complete combination, so later page changes never reach this
        // view model.
        sectionPagesBuilder.build()
                .filter(combinedPages -> {
                    for (Object pages : combinedPages) {
                        if (SCRATCHCollectionUtils.isNullOrEmpty((List) pages)) {
                            return false;
                        }
                    }
                    return true;
                })
                .first()
                .subscribe(subscriptionManager(), this, (combinedPages, viewModel) -> {
                    // Pages are concatenated in section order. For example, sections with 3 and 2
                    // pages give 5 pages, with the first section's pages first.
                    final List<PageViewModel> pages = new ArrayList<>();
                    for (Object newPages : combinedPages) {
                        pages.addAll((List<PageViewModel>) newPages);
                    }

                    for (PageViewModel page : pages) {
                        // Each page is added to this view model's subscription manager, which
                        // binds its lifetime to the edition view model.
                        viewModel.subscriptionManager().add(page);
                    }

                    viewModel.setPageCount(pages.size());
                    viewModel.setPages(pages);
                });
    }
}

/*
 * Builds a photo slideshow screen around a swipeable page component. Its datasource reads the
 * slide list through a weak reference and makes a "modals/slideshow_visual" component for each
 * page on request. setVisuals replaces the slides, publishes new page ids, sets the thumbnail from
 * the first visual and resets the label and caption to the first slide. Swipes call showSlide(),
 * which updates the position label and the media info. The layout factory builds the outer
 * "modals/slideshow" tree only in load().
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.layout.evtevia.UncancelableSwipeablePageComponent;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITVisual;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.SlideshowViewModelMeta;
import com.evtevia.kit.viewmodel.SlideshowVisualViewModelImpl;
import com.evtevia.kit.viewmodel.SlideshowViewModelBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Photo slideshow: one swipeable page per photo ("modals/slideshow_visual"), the position label
 * ("2/5") and the caption of the current photo. The thumbnail (the first photo) is what pages show
 * for the slideshow.
 */
public class SlideshowViewModelImpl extends SlideshowViewModelBase implements RootComponent {
    protected final NavigationDelegate navigationDelegate = new NavigationDelegate();
    protected final KITLayoutFactory layoutFactory;
    private final KITViewModelFactory viewModelFactory;
    /**
     * Owned by this view model: it is added to the subscription manager in the constructor.
     */
    private final SwipeablePageComponentImpl swipeablePageComponent = new SwipeablePageComponentImpl();
    private final EvteviaLabelComponentImpl positionLabel = new EvteviaLabelComponentImpl();
    /**
     * Page ids are pushed through this observable each time setVisuals runs, so the swipe
     * component can follow list changes.
     */
    private final SCRATCHObservableImpl<List<String>> pageIds = new SCRATCHObservableImpl<>(true);
    /**
     * Starts empty, so the datasource reports zero pages until setVisuals.
     */
    private List<SlideshowVisualViewModelImpl> slides = Collections.emptyList();

    public SlideshowViewModelImpl(List<KITVisual> visuals, ComponentRGBColor sectionColor, MediaConstProvider mediaConstProvider,
                                  KITViewModelFactory viewModelFactory, KITLayoutFactory layoutFactory) {
        // The other constructor runs first, so the datasource and fields exist before the visuals
        // are set.
        this(sectionColor, mediaConstProvider, viewModelFactory, layoutFactory);
        setVisuals(visuals);
    }

    /**
     * Without photos until setVisuals.
     */
    public SlideshowViewModelImpl(ComponentRGBColor sectionColor, MediaConstProvider mediaConstProvider,
                                  KITViewModelFactory viewModelFactory, KITLayoutFactory layoutFactory) {
        this.layoutFactory = layoutFactory;
        this.viewModelFactory = viewModelFactory;
        // The datasource holds this view model weakly, and the index starts at 0 before any slides
        // exist.
        swipeablePageComponent.startTransaction()
                .datasource(new SlidesDatasource(this))
                .currentIndex(0)
                .apply();
        subscriptionManager().add(swipeablePageComponent);
        startTransaction()
                .slideshow(new UncancelableSwipeablePageComponent(swipeablePageComponent))
                .positionLabel(positionLabel)
                .closeButton(ButtonComponentImpl.builder()
                        .imageResource(ImageResources.MODAL_CLOSE_BUTTON)
                        .onTap(new CloseAction(navigationDelegate))
                        .build())
                .sectionColor(sectionColor)
                .presentationStyle(PagePresentationStyle.FULLSCREEN)
                .apply();
    }

    /**
     * A null list is handled like an empty one: no slides, a null thumbnail, empty ids, and a
     * blank label and caption.
     */
    public void setVisuals(@Nullable List<KITVisual> visuals) {
        List<SlideshowVisualViewModelImpl> newSlides = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (visuals != null) {
            for (KITVisual visual : visuals) {
                newSlides.add((SlideshowVisualViewModelImpl) viewModelFactory.slideshowVisualViewModel(visual));
                // A visual without a url gets its position as id, because ids.size() is read
                // before the add. For example, visuals with urls "u1" and null give ids ["u1",
                // "1"].
                ids.add(visual.url() != null ? visual.url() : String.valueOf(ids.size()));
            }
        }
        // slides is replaced before the ids are announced, so a datasource call made in reaction
        // to the event sees the new page count.
        slides = newSlides;
        setThumbnail(visuals == null || visuals.isEmpty() ? null : viewModelFactory.imageComponentWithDefaultPlaceholder(visuals.get(0).url()));
        pageIds.notifyEvent(ids);
        // Resets the label and caption to the first slide. The swipe component's own index is not
        // changed here.
        showSlide(0);
    }

    /**
     * With 5 slides, index 1 shows "2/5" and that slide's media info. With no slides the label is
     * blanked and the media info cleared. An index past the end of a non-empty list leaves both
     * unchanged.
     */
    private void showSlide(int index) {
        // Read once into a local, so the size check and the get use the same list even if
        // setVisuals swaps slides in between.
        List<SlideshowVisualViewModelImpl> currentSlides = slides;
        if (index < currentSlides.size()) {
            positionLabel.setText((index + 1) + "/" + currentSlides.size());
            setMediaInfo(currentSlides.get(index).getMediaInfo());
        } else if (currentSlides.isEmpty()) {
            positionLabel.setText("");
            setMediaInfo(null);
        }
    }

    @Override
    public PropertyField<Component> componentField() {
        // The root lives in the generated meta's field rather than SimpleRootViewModel's, because
        // this class extends SlideshowViewModelBase.
        return SlideshowViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    @Override
    public void load() {
        // Each call builds a new outer tree. The pages inside come from the datasource, not from
        // this template.
        setRootComponent(layoutFactory.createRootComponent("modals/slideshow", this));
    }

    /**
     * Holds the slideshow weakly, like the other swipe datasources.
     */
    private static class SlidesDatasource implements SwipeablePageDatasource {
        private final SCRATCHWeakReference<SlideshowViewModelImpl> weakSlideshow;

        SlidesDatasource(SlideshowViewModelImpl slideshow) {
            weakSlideshow = new SCRATCHWeakReference<>(slideshow);
        }

        /**
         * Swipes after the view model is gone are ignored.
         */
        @Override
        public void didSwipeToPageAtIndex(int index, double percentage) {
            SlideshowViewModelImpl slideshow = weakSlideshow.get();
            if (slideshow != null) {
                slideshow.showSlide(index);
            }
        }

        /**
         * Reports 0 once the slideshow has been collected, so the component shows no pages.
         */
        @Override
        public Integer pageCount() {
            SlideshowViewModelImpl slideshow = weakSlideshow.get();
            return slideshow != null ? slideshow.slides.size() : 0;
        }

        @Nullable
        @Override
        public Component pageAtIndex(int index) {
            SlideshowViewModelImpl slideshow = weakSlideshow.get();
            if (slideshow == null || index >= slideshow.slides.size()) {
                return null;
            }
            return slideshow.layoutFactory.createRootComponent("modals/slideshow_visual", slideshow.slides.get(index));
        }

        @Nullable
        @Override
        public SCRATCHObservable<List<String>> pageIds() {
            SlideshowViewModelImpl slideshow = weakSlideshow.get();
            return slideshow != null ? slideshow.pageIds : null;
        }
    }
}

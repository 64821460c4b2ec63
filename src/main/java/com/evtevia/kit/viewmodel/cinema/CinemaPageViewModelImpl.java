/*
 * Drives the cinema page from two CinemaService observables. The constructor fixes the page
 * properties and creates the cinema button and an empty movie container. load() subscribes to the
 * cinema data paired with the selected cinema id, and each emission runs show(), which relabels
 * the button and replaces the movie cells. refresh() only asks the service to reload, so new data
 * arrives through that same subscription. Taps on the button or on a movie are routed through one
 * NavigationDelegate, whose listener comes from setNavigationListener.
 */
package com.evtevia.kit.viewmodel.cinema;

import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.model.cinema.KITMovie;
import com.evtevia.kit.service.CinemaService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModelBase;
import com.evtevia.kit.viewmodel.PageViewModelMeta;
import com.evtevia.kit.viewmodel.Refreshable;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The cinema page ("cinema"): the movies playing in the selected cinema (in every cinema when none
 * is selected), one "cinema_movie_list_item" each with its screenings; a tap shows the movie. The
 * cinema button opens the cinema selector.
 */
public class CinemaPageViewModelImpl extends PageViewModelBase implements RootComponent, Refreshable {
    public static final PropertyField<ButtonComponent> cinemaButton = new PropertyField<>("cinemaButton", "getCinemaButton", "setCinemaButton", ButtonComponent.class);
    public static final PropertyField<Component> movies = new PropertyField<>("movies", "getMovies", "setMovies", Component.class);

    /**
     * Created with the page, so the tap lambdas built in the constructor and in MovieCell can
     * capture it before any listener is set.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    private final ButtonComponentImpl cinemaButtonComponent;
    /**
     * One container for the page's lifetime. show() swaps its children rather than the container
     * itself, so the movies field set in the constructor keeps pointing at it.
     */
    private final LinearComponentImpl moviesComponent = LinearComponentImpl.builder().build();
    private final CinemaService cinemaService;
    private final KITLayoutFactory layoutFactory;
    private final KITViewModelFactory viewModelFactory;
    private final StringService stringService;
    private final ComponentRGBColor sectionColor;

    public CinemaPageViewModelImpl(CinemaService cinemaService, KITSectionExcerpt section, KITLayoutFactory layoutFactory,
                                   KITViewModelFactory viewModelFactory, StringService stringService) {
        this.cinemaService = cinemaService;
        this.layoutFactory = layoutFactory;
        this.viewModelFactory = viewModelFactory;
        this.stringService = stringService;
        this.sectionColor = new ComponentRGBColor(section.color());
        // Each tap builds a new selector dialog from the factory, tinted with the section color.
        cinemaButtonComponent = ButtonComponentImpl.builder()
                .onTap(() -> navigationDelegate.presentView((RootComponent) viewModelFactory.cinemaSelectorDialogViewModel(sectionColor), Collections.emptyList()))
                .build();
        // A section without a name leaves both the title and the section name null.
        String sectionName = section.name() != null ? stringService.stringFromLocalizedEntry(section.name()) : null;
        startTransaction()
                .contentType(ContentType.cinema)
                .templateName("cinema")
                .title(sectionName)
                .sectionName(sectionName)
                .sectionColor(sectionColor)
                .apply();
        updateField(cinemaButton, cinemaButtonComponent);
        updateField(movies, moviesComponent);
    }

    @Override
    public void load() {
        // The page is passed in and handed back as viewModel, so the lambda calls show on that
        // argument instead of capturing this. The subscription is registered with
        // subscriptionManager().
        new SCRATCHObservableCombinePair<>(cinemaService.cinemaInfo(), cinemaService.selectedCinemaId())
                .subscribe(subscriptionManager(), this, (pair, viewModel) -> viewModel.show(pair.first(), pair.second()));
        setRootComponent(layoutFactory.createRootComponent("cinema", this));
    }

    @Override
    public void refresh() {
        cinemaService.refresh();
    }

    /**
     * A state without data returns early, leaving the previous button text and movie cells in
     * place.
     */
    private void show(SCRATCHStateData<KITCinemaInfo> state, SCRATCHOptional<String> selectedCinemaId) {
        KITCinemaInfo cinemaInfo = state.getData();
        if (cinemaInfo == null) {
            return;
        }
        // An empty selection becomes null, meaning all cinemas; the button then shows ALL_CINEMAS
        // instead of a cinema name.
        String cinemaId = selectedCinemaId.orElse(null);
        // Only a current locale equal to "fr" picks Canadian French. Any other value, including a
        // regional tag such as "fr-CA", falls back to English.
        Locale locale = "fr".equals(stringService.source().getCurrentLocale()) ? Locale.CANADA_FRENCH : Locale.ENGLISH;
        // One helper is made per emission and shared by every cell and by the details pages their
        // taps open.
        MovieDetailsHelper helper = new MovieDetailsHelper(cinemaInfo, cinemaId, locale);
        cinemaButtonComponent.updateField(ButtonComponentMeta.text, cinemaId == null ? stringService.source().get(LocalizedString.ALL_CINEMAS) : helper.cinemaName(cinemaId));

        List<Component> cells = new ArrayList<>();
        // A null movie list yields no cells, which empties the container.
        if (cinemaInfo.movies() != null) {
            for (KITMovie movie : cinemaInfo.movies()) {
                List<String> showtimes = helper.showtimeLines(movie);
                // Movies without a showtime line are skipped: three movies of which one has no
                // screenings give two cells.
                if (!showtimes.isEmpty()) {
                    cells.add(layoutFactory.createRootComponent("cinema_movie_list_item", new MovieCell(movie, showtimes, this, helper)));
                }
            }
        }
        // Replaces all children at once, so cells from the previous emission are dropped.
        moviesComponent.setChildComponents(cells);
    }

    @Override
    public PropertyField<Component> componentField() {
        return PageViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        // The button and every cell tap use this delegate, so this one call sets the listener for
        // all of them.
        navigationDelegate.setNavigationListener(navigationListener);
    }

    /**
     * One movie of the list.
     */
    static class MovieCell extends SimpleBaseViewModel {
        static final PropertyField<String> title = field("title", String.class);
        static final PropertyField<String> genre = field("genre", String.class);
        static final PropertyField<ImageComponent> image = field("image", ImageComponent.class);
        static final PropertyField<String> showtimes = field("showtimes", String.class);
        static final PropertyField<Action> tapAction = field("tapAction", Action.class);

        /**
         * As a nested class, MovieCell can read the page's private viewModelFactory,
         * navigationDelegate and sectionColor. The showtime lines arrive already computed by
         * show(). The tap builds a details page with the same helper, so it reflects the selection
         * and locale in effect when the cell was made.
         */
        MovieCell(KITMovie movie, List<String> showtimeLines, CinemaPageViewModelImpl page, MovieDetailsHelper helper) {
            updateFields()
                    .put(title, movie.title())
                    .put(genre, movie.genre())
                    .put(image, movie.thumbnailUrl() != null ? page.viewModelFactory.imageComponent(movie.thumbnailUrl()) : null)
                    .put(showtimes, String.join("\n", showtimeLines))
                    .put(tapAction, () -> page.navigationDelegate.presentView(
                            (RootComponent) page.viewModelFactory.cinemaMovieDetailsViewModel(movie, helper, page.sectionColor), Collections.emptyList()))
                    .apply();
        }
    }
}

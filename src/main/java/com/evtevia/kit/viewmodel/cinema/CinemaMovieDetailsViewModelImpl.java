/*
 * Builds the movie details page, bound to the cinema_movie_details layout through the
 * SimpleRootViewModel constructor. It fills every field once from the KITMovie and the
 * MovieDetailsHelper. The trailer and close actions both go through the navigationDelegate
 * inherited from the base class, and the page always asks to be shown as a form sheet.
 */
package com.evtevia.kit.viewmodel.cinema;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.model.cinema.KITMovie;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.temp.service.device.DeviceService;

/**
 * One movie ("cinema_movie_details"): poster, synopsis, data sheet and screenings; the trailer
 * opens in the browser.
 */
public class CinemaMovieDetailsViewModelImpl extends SimpleRootViewModel implements CinemaMovieDetailsViewModel {
    public static final PropertyField<String> title = field("title", String.class);
    public static final PropertyField<ImageComponent> poster = field("poster", ImageComponent.class);
    public static final PropertyField<String> synopsis = field("synopsis", String.class);
    public static final PropertyField<String> genre = field("genre", String.class);
    public static final PropertyField<String> duration = field("duration", String.class);
    public static final PropertyField<String> classification = field("classification", String.class);
    public static final PropertyField<String> director = field("director", String.class);
    public static final PropertyField<String> cast = field("cast", String.class);
    public static final PropertyField<String> showtimes = field("showtimes", String.class);
    public static final PropertyField<Action> trailerAction = field("trailerAction", Action.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    /**
     * When the page is opened from the cinema list, the helper is the one that built that list, so
     * the showtimes here are computed the same way as in the cell that was tapped.
     */
    public CinemaMovieDetailsViewModelImpl(KITMovie movie, MovieDetailsHelper helper, ComponentRGBColor sectionColor, KITLayoutFactory layoutFactory,
                                           KITViewModelFactory viewModelFactory, StringService stringService, DeviceService deviceService) {
        super(layoutFactory, "cinema_movie_details");
        // The poster falls back to the thumbnail URL when there is no poster image; with neither,
        // the poster field is null.
        String posterUrl = movie.posterImage() != null ? movie.posterImage() : movie.thumbnailUrl();
        // Values are formatted here: a duration of 95 becomes "95 min", a cast of two names
        // becomes "A, B", and showtime lines are joined by newlines, with an empty list giving "".
        // The trailer lambda reads navigationDelegate and the URL only when tapped, and it is null
        // when the movie has no trailer URL. sectionColor is qualified because the parameter hides
        // the static field.
        updateFields()
                .put(title, movie.title())
                .put(poster, posterUrl != null ? viewModelFactory.imageComponent(posterUrl) : null)
                .put(synopsis, movie.synopsis())
                .put(genre, movie.genre())
                .put(duration, movie.duration() != null ? movie.duration() + " min" : null)
                .put(classification, movie.classification())
                .put(director, movie.director())
                .put(cast, movie.cast() != null ? String.join(", ", movie.cast()) : null)
                .put(showtimes, String.join("\n", helper.showtimeLines(movie)))
                .put(trailerAction, movie.trailerUrl() != null ? () -> navigationDelegate.openURL(movie.trailerUrl(), sectionColor) : null)
                .put(CinemaMovieDetailsViewModelImpl.sectionColor, sectionColor)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}

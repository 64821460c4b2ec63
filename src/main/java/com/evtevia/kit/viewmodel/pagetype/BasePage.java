package com.evtevia.kit.viewmodel.pagetype;

import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.CalendarType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.AuthorViewModel;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;
import com.evtevia.kit.viewmodel.MetadataViewModel;
import com.evtevia.kit.viewmodel.SlideshowViewModel;
import com.evtevia.kit.viewmodel.impl.CloseAction;

import java.util.List;

/**
 * Read-only contract for a page. QuestionPageViewModelMeta names these getters by string,
 * including actions, sponsoredMessage, hasVisualHeader and hasVisualPlaceholder, which have no get
 * prefix. The compiler does not check those strings, so a rename here must be repeated there by
 * hand.
 */
public interface BasePage {
    /**
     * The page ID.
     */
    String getId();

    /**
     * The title of the page.
     */
    String getTitle();

    /**
     * The lead text of the page.
     */
    String getLead();

    /**
     * The channel name this page is on.
     */
    String getChannel();

    /**
     * The date the page was created.
     */
    String getCreationDate();

    /**
     * The date the page was modified the last time.
     */
    String getModificationDate();

    /**
     * The date the page was published the last time.
     */
    String getPublicationDate();

    /**
     * Identification of the base template that must be used to render this page.
     */
    String getTemplateName();

    /**
     * Expected color to be used by the page.
     */
    ComponentRGBColor getSectionColor();

    /**
     * Name of the section.
     */
    String getSectionName();

    /**
     * Image to represent the section.
     */
    ImageComponent getSectionImage();

    /**
     * Main author of the page. See getOtherAuthors() if there is more than one author.
     */
    AuthorViewModel getMainAuthor();

    /**
     * If multiple authors are associated to this page, this list contains the additional authors.
     */
    List<AuthorViewModel> getOtherAuthors();

    /**
     * Header image information.
     */
    HeaderViewModel getVisualHeader();

    /**
     * Whether the header visual should be used on this page.
     */
    Boolean hasVisualHeader();

    /**
     * Whether the content should begin with the same layout space as on a normal header visual but no visual is available.
     */
    Boolean hasVisualPlaceholder();

    /**
     * Footer visual information.
     */
    MediaInfoViewModel getVisualFooter();

    /**
     * The chapters of this page.
     */
    List<ChapterViewModel> getChapterViewModels();

    /**
     * Action to run when the close button is pressed.
     */
    CloseAction getCloseAction();

    /**
     * Action buttons that must be added on the top of the page layout.
     */
    List<ButtonComponent> actions();

    /**
     * Slideshow attached to the page.
     */
    SlideshowViewModel getSlideshow();

    /**
     * Button for the page slideshow attached to this page.
     */
    ButtonComponent getSlideshowButton();

    /**
     * The sponsored message that should be displayed on the footer.
     */
    String sponsoredMessage();

    /**
     * Type of content being rendered currently.
     */
    ContentType getContentType();

    /**
     * Type of the calendar used for the date.
     */
    CalendarType getCalendarType();

    /**
     * Locale to be used for the formatting of the date.
     */
    String getLocale();

    /**
     * List of all the ads associated to this page.
     */
    List<AdComponent> getAdComponents();

    /**
     * Ad displayed inline in the page.
     */
    AdComponent getInlineAdComponent();

    /**
     * Call to action component for purchasing.
     */
    Component getPurchaseCallToAction();

    /**
     * The getter strings "getBadge" and "getMetadata" appear verbatim in
     * QuestionPageViewModelMeta. hasVisualHeader() and hasVisualPlaceholder() above return a boxed
     * Boolean, so using a null result directly in a condition throws NullPointerException.
     */
    ImageComponent getBadge();

    MetadataViewModel getMetadata();
}

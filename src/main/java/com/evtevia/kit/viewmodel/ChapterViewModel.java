/*
 * Read-only contract for a chapter's view data: text, HTML, author, colour, template name, URLs,
 * video and thumbnail components, slideshow, tap actions, media info and a list of child view
 * models. Only getters are declared here; ChapterViewModelBase stores each value and adds the
 * setters.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.evtevia.VideoComponent;

import java.util.List;

public interface ChapterViewModel extends BaseViewModel {

    Integer getViewId();

    String getText();

    String getHtml();

    String getAuthor();

    ComponentRGBColor getColor();

    String getTemplateName();

    String getThumbnailUrl();

    String getUrl();

    String getVideoId();

    VideoComponent getVideo();

    ImageComponent getThumbnail();

    SlideshowViewModel getSlideshow();

    Action onTap();

    URLAction onTapURL();

    MediaInfoViewModel getMediaInfo();

    List<ViewModel> getContents();

}

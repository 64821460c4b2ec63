package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

/**
 * A video shown by its thumbnail; tapping it plays the video.
 */
public interface VideoComponent extends Component {
    ImageComponent getThumbnail();

    String getVideoUrl();

    VideoVmapConfigImpl getVmapConfig();
}

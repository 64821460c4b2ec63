/*
 * Opens the tapped video's URL with its section colour through the navigation listener, reading
 * both from the video component at tap time.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.evtevia.kit.layout.evtevia.VideoComponent;
import com.evtevia.kit.layout.evtevia.VideoComponentMeta;
import com.evtevia.kit.layout.navigation.NavigationListener;

/**
 * Plays the tapped video.
 */
public class VideoTapAction extends BaseAction {
    private final VideoComponent video;

    public VideoTapAction(NavigationListener navigationListener, VideoComponent video) {
        super(navigationListener);
        this.video = video;
    }

    @Override
    public void perform() {
        String videoUrl = video.getField(VideoComponentMeta.videoUrl);
        // A video with no URL set yet does nothing on tap.
        if (videoUrl != null) {
            navigationListener.openURL(videoUrl, video.getField(VideoComponentMeta.sectionColor));
        }
    }
}

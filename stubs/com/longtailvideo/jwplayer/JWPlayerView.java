// Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer), not served anywhere: called members only.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.license.LicenseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The player view. Its set-up, on the next main-thread turn, checks the licence first; the
 * stand-in licence check refuses every key, so the set-up ends with an error event, the view shows
 * the error message, and nothing plays (no play, pause or complete event is ever sent).
 */
public class JWPlayerView extends FrameLayout {
    private final List<VideoPlayerEvents.OnErrorListener> errorListeners = new ArrayList<>();
    private final PlayerConfig config;
    private boolean fullscreen;

    public JWPlayerView(Context context, PlayerConfig config) {
        super(context);
        this.config = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            ErrorEvent error = new ErrorEvent(LicenseUtil.getLicenseError());
            // As the player does, the view shows the error message
            TextView message = new TextView(getContext());
            message.setText(error.getMessage());
            addView(message);
            for (VideoPlayerEvents.OnErrorListener listener : new ArrayList<>(errorListeners)) {
                listener.onError(error);
            }
        });
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean state, boolean allowRotation) {
        fullscreen = state;
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListener listener) {
        errorListeners.add(listener);
    }
}

/*
 * Clicks a video component in a plain Robolectric activity and takes the intent the click started.
 * It then builds JWPlayerActivity from that intent and waits for its player view and for the
 * keep-screen-on flag to be cleared. The intent is the only thing passed between the two
 * activities.
 */
package com.quatador.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.evtevia.editions.AppRig;
import com.evtevia.kit.layout.evtevia.VideoComponentImpl;
import com.evtevia.kit.layout.evtevia.VideoVmapConfigImpl;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.license.LicenseUtil;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video tap opens the player with the runtime config's VMAP ads; the licence check refuses the
 * config's key and the player's error releases the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class JWPlayerActivityTest {

    @Test
    public void videoTapPlaysWithVmapAdsUntilTheLicenceIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Monetization is on, so the VMAP config is expected to become an ad tag; contentId a1 and
        // sectionKey news come back as query parameters in the tag asserted below.
        VideoComponentImpl video = VideoComponentImpl.builder().videoUrl("https://videos.example.com/clip.mp4")
                .vmapConfig(VideoVmapConfigImpl.builder().isMonetizationEnabled(true).contentId("a1").sectionKey("news").build())
                .build();
        ComponentViewFactory.createView(activity, video, new SCRATCHSubscriptionManager()).performClick();
        // The click must start an activity rather than play in place, or there is no intent to
        // hand on.
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // Built but not yet set up, so the window flag is in place before the activity's lifecycle
        // runs.
        ActivityController<JWPlayerActivity> controller = Robolectric.buildActivity(JWPlayerActivity.class, intent);
        // As if playback had kept the screen on: the player's error must release it.
        controller.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup content = controller.setup().get().findViewById(android.R.id.content);
        // This wait is the only check that the player's error releases the screen; no later
        // assertion looks at the flag.
        AppRig.waitFor(() -> content.getChildCount() > 0
                && (controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);

        // The player view is expected to be the first child of the content frame.
        JWPlayerView player = (JWPlayerView) content.getChildAt(0);
        assertEquals(video.getVideoUrl(), player.getConfig().getFile());
        assertEquals("https://ads.example.com/vmap/demo.xml?contentId=a1&sectionKey=news",
                ((VMAPAdvertising) player.getConfig().getAdvertising()).getTag());
        // Read after the wait, once the flag has been cleared by the player's error.
        assertEquals("Invalid license key", LicenseUtil.getLicenseError());
    }
}

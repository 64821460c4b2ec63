/*
 * Wires the app's and the kit's component types to Android views, and symbolic image keys to
 * drawables. register() must run before ComponentViewFactory builds its first view. It maps images
 * first, then sets the link opener, then registers one builder per component class. The HTML page
 * and video builders are kept here. The other builders wrap custom views through bindComponentView
 * or delegate to CrosswordView and CalendarDayPickerView.
 */
package com.evtevia.editions.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewResourceProvider;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewSyncDispatchQueue;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.editions.R;
import com.evtevia.editions.component.CrosswordComponent;
import com.evtevia.editions.component.SohoStatsComponent;
import com.evtevia.editions.pages.templates.SohoStatsView;
import com.evtevia.kit.ResourcesMapperKt;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.layout.evtevia.CalendarComponent;
import com.evtevia.kit.layout.evtevia.HtmlLabelComponent;
import com.evtevia.kit.layout.evtevia.HtmlPageComponentImpl;
import com.evtevia.kit.layout.evtevia.VideoComponent;
import com.evtevia.kit.layout.evtevia.VideoVmapConfigImpl;
import com.evtevia.kit.viewmodel.URLAction;
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeMenuComponent;
import com.quatador.android.activity.JWPlayerActivity;
import com.quatador.android.component.AdComponentView;
import com.quatador.android.component.StripsHomeMenuComponentView;

import java.util.Arrays;

/**
 * Registers, at start (once, before the first screen), the views of the kit's and the
 * application's own components with the ComponentViewFactory, and the drawable of every
 * ImageResources key.
 */
public final class EditionsComponentViews {

    private EditionsComponentViews() {
    }

    public static void register() {
        // Loads the mapping from ResourcesMapper.kt; the lines below add the keys it lacks.
        ResourcesMapperKt.registerImageResources();
        // Keys the kit's view models use that ResourcesMapper.kt does not map.
        ComponentViewResourceProvider.registerImageResource(ImageResources.NO_DATA_DEFAULT_ICON, R.drawable.icn_no_data);
        ComponentViewResourceProvider.registerImageResource(ImageResources.NO_DATA_WEATHER_ICON, R.drawable.icn_no_data_weather);
        ComponentViewResourceProvider.registerImageResource(ImageResources.POSITION_ICON, R.drawable.icn_position);
        ComponentViewResourceProvider.registerImageResource(ImageResources.READER_MODE_BUTTON, R.drawable.icn_reader_mode);
        ComponentViewResourceProvider.registerImageResource(ImageResources.SHARE_BUTTON, R.drawable.icn_share);
        ComponentViewResourceProvider.registerImageResource(ImageResources.TEXT_SIZE_BUTTON, R.drawable.icn_text_size);
        ComponentViewResourceProvider.registerImageResource(ImageResources.VIDEO_PLAY_BUTTON, R.drawable.icn_video_play);

        ComponentViewFactory.register(HtmlLabelComponent.class, ComponentViewFactory::htmlLabel);
        // The factory's link callback hands each url to the component's URLAction; the first
        // argument must be a URLAction, or the cast throws.
        ComponentViewFactory.setLinkOpener((urlAction, url) -> ((URLAction) urlAction).openURL(url));
        ComponentViewFactory.register(HtmlPageComponentImpl.class, EditionsComponentViews::htmlPage);
        ComponentViewFactory.register(VideoComponent.class, EditionsComponentViews::video);
        ComponentViewFactory.register(AdComponent.class,
                (context, component, sm) -> ComponentViewFactory.bindComponentView(new AdComponentView(context), component, sm));
        ComponentViewFactory.register(StripsHomeMenuComponent.class,
                (context, component, sm) -> ComponentViewFactory.bindComponentView(new StripsHomeMenuComponentView(context), component, sm));
        ComponentViewFactory.register(SohoStatsComponent.class,
                (context, component, sm) -> ComponentViewFactory.bindComponentView(new SohoStatsView(context), component, sm));
        ComponentViewFactory.register(CrosswordComponent.class, CrosswordView::create);
        ComponentViewFactory.register(CalendarComponent.class, CalendarDayPickerView::create);
    }

    /**
     * A web page: the component's url, else its html; links open in the same view.
     */
    private static View htmlPage(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final WebView webView = new WebView(context);
        // JavaScript is enabled so scripted pages can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Binds the shared properties before the content subscription starts.
        ComponentViewFactory.bindCommonProperties(webView, component, subscriptionManager);
        component.observe(Arrays.asList(HtmlPageComponentImpl.url, HtmlPageComponentImpl.html)).observeOn(new ComponentViewSyncDispatchQueue())
                .subscribe(subscriptionManager, fields -> {
                    String url = fields.get(HtmlPageComponentImpl.url);
                    String html = fields.get(HtmlPageComponentImpl.html);
                    // When both fields are set, url wins and html is ignored. When both are null,
                    // the view keeps whatever it last loaded.
                    if (url != null) {
                        webView.loadUrl(url);
                    } else if (html != null) {
                        // A null base URL means relative links in the html do not resolve to a
                        // site.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                });
        return webView;
    }

    /**
     * The video's thumbnail; a tap plays the video in JWPlayerActivity.
     */
    private static View video(final Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final VideoComponent video = (VideoComponent) component;
        FrameLayout frame = new FrameLayout(context);
        // A video without a thumbnail gets an empty frame that still responds to taps.
        if (video.getThumbnail() != null) {
            frame.addView(ComponentViewFactory.createView(context, video.getThumbnail(), subscriptionManager));
        }
        // The common properties first: the component's onTap must not replace the player's listener
        ComponentViewFactory.bindCommonProperties(frame, component, subscriptionManager);
        frame.setOnClickListener(view -> {
            // A tap does nothing until the component has a video url.
            if (video.getVideoUrl() == null) {
                return;
            }
            VideoVmapConfigImpl vmap = video.getVmapConfig();
            // Monetization is on only when a vmap config exists and enables it. A missing config
            // or content id becomes "", and a missing config gives a null section key.
            Intent intent = JWPlayerActivity.Companion.intent(context, video.getVideoUrl(),
                    vmap != null && vmap.isMonetizationEnabled(),
                    vmap == null || vmap.getContentId() == null ? "" : vmap.getContentId(),
                    vmap == null ? null : vmap.getSectionKey());
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
        return frame;
    }
}

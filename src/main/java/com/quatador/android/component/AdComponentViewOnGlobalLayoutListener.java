package com.quatador.android.component;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Keeps a loaded ad inside its AdComponentView: after each layout, an ad larger than the view is
 * scaled down about its centre, keeping its proportions, to fit; one that fits is shown at full size.
 */
public class AdComponentViewOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final AdComponentView adComponentView;
    private final int adWidth;
    private final int adHeight;

    /**
     * @param adWidth  the ad's width in px
     * @param adHeight the ad's height in px
     */
    public AdComponentViewOnGlobalLayoutListener(AdComponentView adComponentView, int adWidth, int adHeight) {
        this.adComponentView = adComponentView;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    @Override
    public void onGlobalLayout() {
        int width = adComponentView.getWidth();
        int height = adComponentView.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(width / (float) adWidth, height / (float) adHeight));
        for (int i = 0; i < adComponentView.getChildCount(); i++) {
            View child = adComponentView.getChildAt(i);
            if (child instanceof PublisherAdView && child.getScaleX() != scale) {
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }
}

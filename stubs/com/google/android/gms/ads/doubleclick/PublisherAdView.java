// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.doubleclick.PublisherAdView): called members
// only. No ad network is reachable, so a loaded ad is a plain placeholder: a solid grey view of the first ad size.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends ViewGroup {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId;
    private boolean manualImpressionsEnabled;
    private AdListener adListener;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    /** The size of the ad shown (the first of the sizes set), or null before any is set. */
    public AdSize getAdSize() {
        return adSizes.length == 0 ? null : adSizes[0];
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isManualImpressionsEnabled() {
        return manualImpressionsEnabled;
    }

    public void setManualImpressionsEnabled(boolean manualImpressionsEnabled) {
        this.manualImpressionsEnabled = manualImpressionsEnabled;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads later on the main thread, as the real view does: the placeholder ad replaces any
     * previous one and the listener set by then hears onAdLoaded.
     */
    public void loadAd(PublisherAdRequest request) {
        mainHandler.post(() -> {
            AdSize size = getAdSize();
            if (destroyed || size == null) {
                return;
            }
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.LTGRAY);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(ad, new LayoutParams(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** There is no ad server to report the impression to. */
    public void recordManualImpression() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View ad = getChildAt(0);
            ad.measure(MeasureSpec.makeMeasureSpec(ad.getLayoutParams().width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ad.getLayoutParams().height, MeasureSpec.EXACTLY));
            width = ad.getMeasuredWidth();
            height = ad.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            View ad = getChildAt(0);
            ad.layout(0, 0, ad.getMeasuredWidth(), ad.getMeasuredHeight());
        }
    }
}

/*
 * A Soho stats button: a centred, multi-line, padded grey TextView showing an item's name.
 * setSohoItemViewData binds an item and enables taps only when the item has a stats URL. A tap
 * sends a VIEW intent for that URL, and the case where no app can open it is logged.
 */
package com.evtevia.editions.pages.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.evtevia.editions.model.SohoItem;

/**
 * One soho stat: shows the item's name; a tap opens its stats page in the browser.
 */
public class SohoStatsButton extends TextView {
    private static final String TAG = "SohoStatsButton";

    public SohoStatsButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(false);
        // Converts 12 density-independent pixels to pixels, truncated by the int cast. At density
        // 2.0 this gives 24 pixels, and at 1.5 it gives 18.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        setTextColor(Color.BLACK);
    }

    public void setSohoItemViewData(SohoItem item) {
        setText(item.name());
        final String statsUrl = item.statsUrl();
        // Clickable is set before the listener, so a null URL leaves the view unclickable with no
        // listener. A previously bound listener is also cleared when the view is rebound to an
        // item without a URL.
        setClickable(statsUrl != null);
        setOnClickListener(statsUrl == null ? null : view -> openUrl(statsUrl));
    }

    private void openUrl(String url) {
        // FLAG_ACTIVITY_NEW_TASK is needed so startActivity also works when the view's context is
        // not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No application opens " + url, e);
        }
    }
}

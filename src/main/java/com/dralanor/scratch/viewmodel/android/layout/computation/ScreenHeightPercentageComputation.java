package com.dralanor.scratch.viewmodel.android.layout.computation;

import android.view.View;

/**
 * The given percentage of the screen height: "40" gives 40% of it, "150" one and a half screens.
 */
public class ScreenHeightPercentageComputation implements Computation {
    @Override
    public double compute(View view, String params) {
        return view.getResources().getDisplayMetrics().heightPixels * Double.parseDouble(params.trim()) / 100;
    }
}

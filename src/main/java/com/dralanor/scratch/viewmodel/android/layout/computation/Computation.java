package com.dralanor.scratch.viewmodel.android.layout.computation;

import android.view.View;

/**
 * A length a layout expression "#:name(params)" computes for a view (see ComputationRegistry), in
 * pixels.
 */
public interface Computation {
    double compute(View view, String params);
}

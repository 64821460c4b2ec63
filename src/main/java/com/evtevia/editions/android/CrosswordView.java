/*
 * Draws a CrosswordComponent's crosswordViewData and redraws it on every change. Each of the
 * crossword's rows becomes a horizontal LinearLayout of fixed-size squares. A square is white
 * where letterAt gives a letter and black where it gives null. The grid is followed by one
 * TextView per clue, across before down, each in the crossword's list order. A null view-data
 * value leaves the view empty.
 */
package com.evtevia.editions.android;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewSyncDispatchQueue;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.editions.component.CrosswordComponentMeta;
import com.evtevia.editions.model.Crossword;
import com.evtevia.editions.viewdata.CrosswordViewData;

/**
 * The view of a CrosswordComponent: the grid of its crosswordViewData (columns × rows; a letter
 * cell white, a block black), then the across clues ("→ ") and the down clues ("↓ ") as text.
 */
public final class CrosswordView {

    /**
     * Side of one grid square in dp, converted to pixels in show().
     */
    private static final int CELL_DP = 32;

    private CrosswordView() {
    }

    public static View create(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        ComponentViewFactory.bindCommonProperties(view, component, subscriptionManager);
        component.observeOne(CrosswordComponentMeta.crosswordViewData).observeOn(new ComponentViewSyncDispatchQueue())
                .subscribe(subscriptionManager, data -> show(view, data));
        return view;
    }

    private static void show(LinearLayout view, CrosswordViewData data) {
        view.removeAllViews();
        if (data == null) {
            return;
        }
        Context context = view.getContext();
        Crossword crossword = data.crossword();
        // For example, at density 2 the 32 dp side becomes 64 px; the cast truncates any fraction.
        int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_DP, context.getResources().getDisplayMetrics());
        for (int y = 0; y < crossword.rows(); y++) {
            LinearLayout row = new LinearLayout(context);
            for (int x = 0; x < crossword.columns(); x++) {
                View square = new View(context);
                // A null letter marks a blocked cell.
                square.setBackgroundColor(data.letterAt(x, y) != null ? Color.WHITE : Color.BLACK);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cell, cell);
                // The 1 px gaps let the row's gray background show between squares as grid lines.
                params.setMargins(1, 1, 1, 1);
                row.addView(square, params);
            }
            row.setBackgroundColor(Color.GRAY);
            // Each row wraps its squares, so the grid is columns × (cell + 2) px wide.
            view.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Clue order follows the crossword's lists; the arrow prefix is the only thing telling
        // across clues from down clues.
        for (Crossword.Clue clue : crossword.horizontalClues()) {
            addClue(view, "→ " + clue.value());
        }
        for (Crossword.Clue clue : crossword.verticalClues()) {
            addClue(view, "↓ " + clue.value());
        }
    }

    private static void addClue(LinearLayout view, String text) {
        TextView label = new TextView(view.getContext());
        label.setText(text);
        view.addView(label);
    }
}

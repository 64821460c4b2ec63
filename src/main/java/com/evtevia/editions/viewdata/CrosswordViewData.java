package com.evtevia.editions.viewdata;

import com.evtevia.editions.model.Crossword;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * What a crossword view shows: the crossword, its solution grid, and the opened edition it belongs
 * to (whose URL keys the player's progress).
 */
public interface CrosswordViewData {
    Crossword crossword();

    String editionUrl();

    Date editionDate();

    /**
     * The solution letter of the cell at column x, row y (0-based); null for a black cell.
     */
    @Nullable
    Character letterAt(int x, int y);
}

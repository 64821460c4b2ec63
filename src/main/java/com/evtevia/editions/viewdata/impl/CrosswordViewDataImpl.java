/*
 * Precomputes the solution grid once in the constructor, so letterAt() is only a bounds-checked
 * array read. The other accessors return the constructor's arguments unchanged. The grid is
 * indexed row first, as grid[y][x], and sized rows by columns.
 */
package com.evtevia.editions.viewdata.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.evtevia.editions.model.Crossword;
import com.evtevia.editions.viewdata.CrosswordViewData;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class CrosswordViewDataImpl implements CrosswordViewData {
    private final Crossword crossword;
    private final String editionUrl;
    private final Date editionDate;
    private final Character[][] grid;

    public CrosswordViewDataImpl(Crossword crossword, String editionUrl, Date editionDate) {
        this.crossword = crossword;
        this.editionUrl = editionUrl;
        this.editionDate = editionDate;
        this.grid = new Character[crossword.rows()][crossword.columns()];
        // Each word puts its i-th letter on its i-th coordinate; cells no word covers stay black.
        for (Crossword.Word word : SCRATCHCollectionUtils.nullSafe(crossword.words())) {
            List<Crossword.Coordinate> coordinates = SCRATCHCollectionUtils.nullSafe(word.coordinates());
            String letters = word.word() != null ? word.word() : "";
            // A null word counts as empty, and the loop stops at the shorter of the coordinates
            // and the letters. For example, a five-letter word with four coordinates fills only
            // four cells.
            for (int i = 0; i < coordinates.size() && i < letters.length(); i++) {
                Crossword.Coordinate coordinate = coordinates.get(i);
                // Off-grid coordinates are skipped. grid[0].length is the column count. With zero
                // rows the y test fails first, so grid[0] is never read.
                if (coordinate.y() >= 0 && coordinate.y() < grid.length && coordinate.x() >= 0 && coordinate.x() < grid[0].length) {
                    // Letters are stored upper-cased, and where words cross, the later word
                    // overwrites the earlier letter.
                    grid[coordinate.y()][coordinate.x()] = Character.toUpperCase(letters.charAt(i));
                }
            }
        }
    }

    @Override
    public Crossword crossword() {
        return crossword;
    }

    @Override
    public String editionUrl() {
        return editionUrl;
    }

    @Override
    public Date editionDate() {
        return editionDate;
    }

    @Nullable
    @Override
    public Character letterAt(int x, int y) {
        // Out-of-range cells give null, the same answer as a black cell.
        return y >= 0 && y < grid.length && x >= 0 && x < grid[y].length ? grid[y][x] : null;
    }
}

/*
 * Glyph buffer that adds vertical runs of i entries, spaced laneWidth apart and centred on
 * lineOffset, with every entry in a run at the same x. addColumn keeps the current lineX, while
 * addRow and addZigzag first advance it by lineXStep. addZigzag alternates between two ids down
 * the run.
 */
package com.allalia.gkzwxb.text.layout;

import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.actor.FishSpecies;

public final class ZigzagLayout extends GlyphBuffer {

    public ZigzagLayout(final int len) {
        allocate(len);
    }

    public final void addColumn(final int columnId, final FishSpawner spawner, final int i, final float laneWidth) {
        final FishSpecies species = spawner.getSpecies(columnId);
        // The local copy shadows the field, so the field is left unchanged; with i = 3 and
        // laneWidth 10, the offsets are +10, 0 and -10 around lineOffset.
        float lineOffset = this.lineOffset + 0.5f * ((i - 1) * laneWidth);
        // When i is zero or negative, nothing is added.
        for (int j = 0; j < i; j++, lineOffset -= laneWidth) {
            addGlyph(lineX, lineOffset, columnId, species.getRectLeft());
        }
    }

    public final void addRow(final int rowId, final FishSpawner spawner, final int i, final float laneWidth, final float lineXStep) {
        lineX += lineXStep;
        final FishSpecies species = spawner.getSpecies(rowId);
        float lineOffset = this.lineOffset + 0.5f * ((i - 1) * laneWidth);
        for (int j = 0; j < i; j++, lineOffset -= laneWidth) {
            addGlyph(lineX, lineOffset, rowId, species.getRectLeft());
        }
    }

    // Alternates between the two ids, starting with evenColumnId
    public final void addZigzag(final int evenColumnId, final int oddColumnId, final FishSpawner spawner, final int i, final float laneWidth, final float lineXStep) {
        lineX += lineXStep;
        final FishSpecies evenSpecies = spawner.getSpecies(evenColumnId);
        final FishSpecies oddSpecies = spawner.getSpecies(oddColumnId);
        float lineOffset = this.lineOffset + 0.5f * ((i - 1) * laneWidth);
        // isEven flips on every step, so i = 3 gives even, odd, even, and the first and last
        // entries use evenColumnId.
        for (int j = 0, isEven = 1; j < i; j++, lineOffset -= laneWidth, isEven = ((isEven != 0) ? 0 : 1)) {
            if (isEven != 0) {
                addGlyph(lineX, lineOffset, evenColumnId, evenSpecies.getRectLeft());
            } else {
                addGlyph(lineX, lineOffset, oddColumnId, oddSpecies.getRectLeft());
            }
        }
    }
}

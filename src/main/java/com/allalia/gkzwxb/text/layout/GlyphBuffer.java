/*
 * Growable store of glyph entries held in parallel arrays: an atlas id, an x and y pair packed two
 * floats per entry in glyphPositions, and an advance. Layout subclasses append entries with
 * addGlyph while moving lineX. placeGlyph then spawns one actor per entry from a FishSpawner,
 * offset by baseX and baseZ and shifted by the accumulated scrollX, and counts each placement in
 * drawn. allocate must run before addGlyph, because the arrays start out null.
 */
package com.allalia.gkzwxb.text.layout;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;

public class GlyphBuffer {

    public int count;
    public int capacity;
    public int drawn;
    public int[] glyphIds;
    public float[] glyphPositions;
    public float[] glyphAdvances;
    public float lineOffset;
    public float lineX;
    public float baseZ;
    public float baseX;
    public int lineIndex;
    public float scrollX;
    public final void scroll(final float dx) {
        scrollX += dx;
    }
    public final void addGlyph(final float glyphId, final float positionOnLine, final int atlasIndex, final float laneWidth) {
        // Grow all parallel arrays by 8 entries when full
        if (count == capacity) {
            // Positions take two floats per entry, so capacity 5 grows to 13 entries, which is 26
            // floats, and the 10 floats in use are copied across.
            final float[] reallocPositions = new float[(this.capacity + 8) * 2];
            System.arraycopy(glyphPositions, 0, reallocPositions, 0, (this.capacity * 2));
            glyphPositions = reallocPositions;

            final int[] reallocGlyphIds = new int[this.capacity + 8];
            System.arraycopy(glyphIds, 0, reallocGlyphIds, 0, this.capacity);
            glyphIds = reallocGlyphIds;

            final float[] reallocGlyphAdvances = new float[this.capacity + 8];
            System.arraycopy(glyphAdvances, 0, reallocGlyphAdvances, 0, this.capacity);
            glyphAdvances = reallocGlyphAdvances;

            this.capacity += 8;
        }
        glyphIds[count] = atlasIndex;
        // Despite its name, glyphId is stored as the x value; entry k uses slots 2k and 2k + 1.
        glyphPositions[count << 1] = glyphId;
        glyphPositions[(count << 1) + 1] = positionOnLine;
        glyphAdvances[count] = laneWidth;
        count++;
    }
    public final void allocate(final int capacity) {
        glyphIds = new int[capacity];
        glyphPositions = new float[capacity << 1];
        glyphAdvances = new float[capacity];

        this.capacity = capacity;
        this.count = 0;
    }
    public final void setLine(final int glyphArrayIndex, final FishSpawner spawner) {
        // A new line starts at the species' rect left, with the vertical offset reset to 0.
        lineX = spawner.getSpecies(glyphArrayIndex).getRectLeft();

        lineOffset = 0.0f;
    }
    public final void setBaseX(final float f) {
        baseX = f;
        // Setting baseX always resets baseZ to 0.
        baseZ = 0;
    }
    public final boolean isOffscreen(final int i) {
        final float left = glyphPositions[i << 1] - glyphAdvances[i];
        // With x = 30, advance 10, baseX 0 and scrollX 25, the left edge is 20, which is less than
        // 25, so the entry counts as offscreen.
        return left + baseX < scrollX;
    }
    public final Actor placeGlyph(final FishSpawner spawner, final int i, final float x, final boolean alignRight) {
        final Actor actor = spawner.spawnFish(glyphIds[i]);
        // With baseX 0, stored x 30, scrollX 10 and x 5, the normal x is 25 and the mirrored x is
        // -15; y is the same in both cases.
        if (alignRight) {
            actor.setPosition(-(baseX + glyphPositions[i << 1] - scrollX - x), baseZ + glyphPositions[(i << 1) + 1]);
        } else {
            actor.setPosition(baseX + glyphPositions[i << 1] - scrollX + x, baseZ + glyphPositions[(i << 1) + 1]);
        }

        // Nothing in this class resets drawn.
        drawn++;
        return actor;
    }
}

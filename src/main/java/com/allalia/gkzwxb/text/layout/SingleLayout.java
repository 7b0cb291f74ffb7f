/*
 * Glyph buffer that starts with room for five entries and adds one entry per call to addSingle.
 * Each call first advances lineX by lineXStep, so every glyph sits one step further along the
 * line.
 */
package com.allalia.gkzwxb.text.layout;

import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.actor.FishSpecies;

public final class SingleLayout extends GlyphBuffer {

    public SingleLayout() {
        allocate(5);
    }
    public final void addSingle(final int k, final FishSpawner spawner, final float lineXStep) {
        lineX += lineXStep;
        final FishSpecies species = spawner.getSpecies(k);
        addGlyph(lineX, lineOffset, k, species.getRectLeft());
    }
}

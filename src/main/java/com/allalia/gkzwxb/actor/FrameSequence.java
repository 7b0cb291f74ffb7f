/*
 * Path whose segments and extra frame quads come from one list, the first half segments and the
 * second half frames; drawing an index draws its frame first, then its segment over it.
 */
package com.allalia.gkzwxb.actor;

import java.util.ArrayList;
import java.util.Arrays;

import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class FrameSequence extends Path {
    protected TexturedQuad[] frames;
    public FrameSequence(ArrayList parts) {
        // split list into segments and sprites, the first half are the segments
        // the rest are sprites.
        int n = parts.size()/2;
        TexturedQuad[] segs = new TexturedQuad[n];
        for (int i = 0; i < n; i++) {
            segs[i] = (TexturedQuad)parts.get(i + 0);
        }
        frames = new TexturedQuad[n];
        for (int i = 0; i < n; i++) {
            frames[i] = (TexturedQuad)parts.get(n + i);
        }
        // Every length is 1; the array is sized by the whole list, not by n.
        float lengths[] = new float[parts.size()];
        Arrays.fill(lengths, 1.f);
        setSegments(segs, lengths);
    }

    @Override
    public final void drawSegment(int i, GL10 gl){
        frames[i].draw(gl);
        segments[i].draw(gl );
    }
}

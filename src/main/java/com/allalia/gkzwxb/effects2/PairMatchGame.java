package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.effects.base.Effect;
import com.allalia.gkzwxb.path.LinePath;
import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.util.RandomUtils;
import com.allalia.gkzwxb.wheel.OptionGrid;

import javax.microedition.khronos.opengles.GL10;

/**
 * Effect that plays a chain of swaps between options on an OptionGrid, animating one swap per
 * duration.
 */
public final class PairMatchGame extends Effect implements Drawable {
    /**
     * Scratch buffer for path points, shared by every instance.
     */
    private static final float[] scratch = new float[4];
    
    private int[] pairs;
    private MotionCurve curve;
    private LinePath path;
    private int index;

    private OptionGrid board;

    public PairMatchGame(OptionGrid board) {
        this.curve = new MotionCurve((byte)0);
        this.index = 0;
        this.path = new LinePath();
        this.duration = 4.0f;
        this.board = board;
        // 20 ints hold 10 swaps stored as consecutive pairs.
        this.pairs = new int[20];
    }
    
    /**
     * Applies every stored swap, in order, to the given option.
     * @param source the option to follow.
     * @return the option that source ends up at after all swaps.
     */
    public final int findMatch(int source) {
        int[] pairs = this.pairs;
        int count = pairs.length;
        // Each swap exchanges its two options, so a tracked option follows it. After swaps (0,2)
        // and (2,3), option 0 ends at 3.
        for (int i = 0; i < count; i += 2) {
            if (source == pairs[i]) {
                source = pairs[i + 1];
            } else if (source == pairs[i + 1]) {
                source = pairs[i];
            }
        }
        return source;
    }
    
    @Override
    public final void reset() {
        super.reset();
        
        int[] pairs = this.pairs;
        int count = pairs.length;
        // first is in 0..3. second is drawn from 0..2 and bumped past first, so the two always
        // differ: first 2 with a draw of 2 gives 3.
        int first = RandomUtils.randomInt(4);
        for (int i = 0; i < count; i += 2) {
            // pick a second option that differs from the first
            int second = RandomUtils.randomInt(3);
            if (second >= first) ++ second;
            pairs[i    ] = first;
            pairs[i + 1] = second;
            // the next pair either starts from this pair's second option or keeps the same first option
            first = i < count - 2 && RandomUtils.randomBoolean() ? second : first;
        }
        this.index = 0;
        this.board.restoreDefaults();
        // The first swap's path is built here so that update can animate it before any advance.
        OptionGrid.drawEdge(this.path, this.pairs[this.index], this.pairs[this.index + 1]);
    }

    @Override
    public final void update(float elapsed) {
        // The first option moves forward along the edge and the second moves back from the far end
        // by the same distance, so the two trade places.
        float offset = this.curve.positionAt(4.0f * elapsed) / 200.0f * this.path.getLength();
        this.path.stepInto(offset, scratch);
        this.board.setOffset(this.pairs[this.index], scratch[0], scratch[1]);
        this.path.stepInto(this.path.getLength() - offset, scratch);
        this.board.setOffset(this.pairs[this.index + 1], scratch[0], scratch[1]);
    }
    
    /**
     * Left empty because this effect shows itself through the board rather than a host node.
     */
    @Override
    public final void apply(DrawableNode host) {
    }

    @Override
    public final void draw(GL10 gl) {
        if (this.index < this.pairs.length) {
            this.board.drawWithOffsets(gl, this.pairs[this.index]);
        } else {
            this.board.drawWithOffsets(gl, -1);
        }
    }

    @Override
    public final void advance(float elapsed) {
        if (this.isFinished()) return;
        this.time += elapsed;
        if (this.time >= this.duration) {
            // Board offsets are cleared at the end of every swap before the next one starts.
            this.board.reset();
            
            // The last swap settles at progress 1 and finishes. Otherwise the surplus time carries
            // into the next swap: duration 4 and time 4.5 start it at 0.5.
            if (this.index + 2 >= this.pairs.length) {
                this.update(1.0f);
                this.finished = true;
            } else {
                this.index += 2;
                this.time -= this.duration;
                OptionGrid.drawEdge(this.path, this.pairs[this.index], this.pairs[this.index + 1]);
                this.update(this.time / this.duration);
            }
        } else {
            this.update(this.time / this.duration);
        }
    }
}

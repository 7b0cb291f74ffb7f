/*
 * Runs a gun-finding round over the game layer, with one phase per stage value. tick moves through
 * the timed phases: a 40-unit view of the gun tile, 6 units of tiles, then the match game until it
 * finishes, recording winIndex from findMatch. Only onTouch leaves stage 3, when a tile is hit,
 * starting the pointer move. After a 6-unit countdown a win or lose sprite plays, then 600 or 200
 * is credited and play resumes. enterSpin calls requestRestart, onEnter and onShow, in that order.
 */
package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.effects2.PairMatchGame;
import com.allalia.gkzwxb.effects2.ScaleFade;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects.base.ParallelGroup;
import com.allalia.gkzwxb.effects.base.SequenceGroup;
import com.allalia.gkzwxb.animation.TargetAnimation;
import com.allalia.gkzwxb.animation.ValueAnimation;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.RandomUtils;
import com.allalia.gkzwxb.wheel.FloatingIcon;
import com.allalia.gkzwxb.wheel.OptionGrid;

import javax.microedition.khronos.opengles.GL10;

/**
 * Layer-9 round with phases in stage: 0 shows the gun, 1 shows tiles, 2 runs the match, 3
 * waits for a tile tap, 4 moves the pointer, 5 counts down, 6 plays the reward and 7 is done.
 */
public final class SpinSelectState extends CountedScene implements ButtonListener {
    private TexturedQuad board;
    private TexturedQuad header;
    private TexturedQuad frame;
    private FloatingIcon icon;
    private TexturedQuad pointer;
    private TexturedQuad caption;
    private TexturedQuad gunSprite;
    private OptionGrid grid;
    private PairMatchGame matchGame;
    private TargetAnimation targetAnim;
    private ParallelGroup moveGroup;
    private SequenceGroup sequence;
    /**
     * Counted down by the time scale each tick; onShow sets startTimer to 40 and showTimer to 6.
     */
    private float startTimer;
    private float showTimer;
    /**
     * The tile the player tapped; the round is won when it equals winIndex.
     */
    private int selectedIndex;
    private int gunIndex;
    private int winIndex;
    private float spinTimer;
    /**
     * Set by requestRestart and consumed by onShow.
     */
    private boolean restartRequested;

    public SpinSelectState(ShootingScene parent, StateListener listener) {
        super(parent, 9, listener);
        this.board = parent.getRegion(558);
        this.header = parent.getRegion(553);
        this.frame = parent.getRegion(410);
        this.caption = parent.getRegion(627);
        this.icon = new FloatingIcon(parent);
        this.pointer = parent.getRegion(93);
        this.grid = new OptionGrid(parent);
        this.matchGame = new PairMatchGame(this.grid);
        this.targetAnim = new TargetAnimation();
        // The ShapeNode and targetAnim run together on the pointer; onTouch fills targetAnim
        // through grid.fillCorner for each tapped tile.
        this.moveGroup = new ParallelGroup(this.pointer);
        this.moveGroup.add(new ShapeNode(0.7f, 1.0f, 10.0f));
        this.moveGroup.add(this.targetAnim);
        // The first target is region 98, but stage 5 retargets the sequence to the win or lose
        // sprite.
        this.sequence = new SequenceGroup(parent.getRegion(98));
        ScaleFade scale = new ScaleFade();
        // The ScaleFade range is fixed here, unlike the wheel scene, which sets it for each
        // reward.
        scale.start(127.0f, 327.0f);
        this.sequence.add(scale);
        this.sequence.add(new ShapeNode(1.0f, 1.4f, 2.0f));
        this.sequence.add(new ShapeNode(1.4f, 1.0f, 2.0f));
        this.sequence.add(new ValueAnimation(8.0f));
        parent.initLayout();
        parent.initHud();
        this.header.setPosition(13.0f, -27.0f);
        this.icon.setPosition(448.0f, -31.0f);
        Alignment.alignNodes(this.frame, this.board, 0.0f, 1.0f);
        this.caption.setPosition(114.0f, 346.0f);
        this.grid.reset();
        ShootingScene.drawCentered(this.board);
    }

    @Override
    public final void tick(ShootingScene game) {
        this.icon.tick(game);
        switch (this.stage) {
            case 0:
                // At time scale 1.0 stage 0 lasts 40 ticks; at 2.0 it lasts 20.
                this.startTimer -= game.getTimeScale();
                if (this.startTimer <= 0.0f) {
                    this.stage = 1;
                    return;
                }
                return;
            case 1:
                this.showTimer -= game.getTimeScale();
                if (this.showTimer <= 0.0f) {
                    this.matchGame.reset();
                    // The match game is reset, and winIndex is taken, before stage 2 first
                    // advances it.
                    this.winIndex = this.matchGame.findMatch(this.gunIndex);
                    this.stage = 2;
                    return;
                }
                return;
            case 2:
                this.matchGame.advance(game.getTimeScale());
                if (this.matchGame.isFinished()) {
                    this.stage = 3;
                    return;
                }
                return;
            // Stage 3 has no case: it waits for onTouch.
            case 4:
                this.moveGroup.advance(game.getTimeScale());
                float fade = this.moveGroup.getProgress();
                // The grid fades as the pointer moves: progress 0.25 gives alpha 0.75.
                this.grid.setAlpha(1.0f - fade);
                if (this.moveGroup.isFinished()) {
                    this.stage = 5;
                    return;
                }
                return;
            case 5:
                // Counts down the 6 units set in onTouch.
                this.spinTimer -= game.getTimeScale();
                if (this.spinTimer <= 0) {
                    // Region 596 marks a win and 595 a loss; the choice is made here and again
                    // when paying in stage 6.
                    if (this.selectedIndex == this.winIndex) {
                        this.gunSprite = ((ShootingScene) this.parentScene).getRegion(596);
                    } else {
                        this.gunSprite = ((ShootingScene) this.parentScene).getRegion(595);
                    }
                    this.gunSprite.visible = true;
                    this.gunSprite.positionX = 237.5f;
                    this.sequence.setTarget(this.gunSprite);
                    this.sequence.reset();
                    ((ShootingScene) this.parentScene).playEffect(13);
                    this.stage = 6;
                    return;
                }
                return;
            case 6:
                this.sequence.advance(game.getTimeScale());
                // stage moves to 7 before paying, so the reward is paid once per round.
                if (this.sequence.isFinished()) {
                    // stage moves to 7 before paying, so a later tick skips this case.
                    this.stage = 7;
                    if (this.selectedIndex == this.winIndex) {
                        ((ShootingScene) this.parentScene).addStat(600);
                        ((ShootingScene) this.parentScene).getCoins().addCoinStock(600);
                        ((ShootingScene) this.parentScene).getLevelProgress().addPoints(600);
                    } else {
                        ((ShootingScene) this.parentScene).addStat(200);
                        ((ShootingScene) this.parentScene).getCoins().addCoinStock(200);
                        ((ShootingScene) this.parentScene).getLevelProgress().addPoints(200);
                    }
                    ((ShootingScene) this.parentScene).getPanel().enterPlayFromMenu();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onTouch(float localX, float localY, MotionEvent event) {
        // Taps count only in stage 3; hitTest returns -1 for a miss, which leaves the stage
        // unchanged. Every touch is consumed.
        if (this.stage == 3) {
            localX = this.board.toLocalX(localX);
            localY = this.board.toLocalY(localY);
            int index = this.grid.hitTest(localX, localY);
            if (index != -1) {
                this.selectedIndex = index;
                // targetAnim is filled before moveGroup.reset, so the move heads for the tapped
                // tile.
                this.grid.fillCorner(this.targetAnim, this.selectedIndex);
                this.moveGroup.reset();
                this.spinTimer = 6;
                this.stage = 4;
            }
        }
        return true;
    }

    /**
     * Empty: this scene registers no widgets and handles taps in onTouch.
     */
    @Override
    public final void onButtonClick(SpriteBase sprite) {
    }

    public final void requestRestart() {
        this.restartRequested = true;
    }

    @Override
    public final void draw(GL10 gl) {
        drawChild(gl);
        this.board.applyTransform(gl);
        this.board.drawContent(gl);
        this.caption.draw(gl);
        this.icon.draw(gl);
        this.frame.draw(gl);
        // The header appears from the countdown stage onward.
        if (this.stage >= 5) {
            this.header.draw(gl);
        }
        switch (this.stage) {
            case 0:
                this.grid.drawHighlighted(gl, this.gunIndex);
                break;
            case 1:
                this.grid.drawTiles(gl);
                break;
            case 2:
            case 3:
                this.matchGame.draw(gl);
                break;
            case 4:
                this.grid.drawOthers(gl, this.selectedIndex);
                this.pointer.draw(gl);
                break;
            case 5:
                this.grid.drawToggle(gl, this.selectedIndex == this.winIndex);
                break;
            case 6:
            // gunSprite is assigned in stage 5 before stage 6 is reached, so it is set whenever
            // these stages draw.
            case 7:
                this.grid.drawToggle(gl, this.selectedIndex == this.winIndex);
                this.gunSprite.draw(gl);
                break;
            default:
                break;
        }
        gl.glPopMatrix();
        tickFrame();
    }

    @Override
    public final void onShow() {
        super.onShow();
        // onEnter has already set stage 1; a requested restart replaces it with stage 0, restores
        // the grid, resets both timers and picks a new random gun tile.
        if (this.restartRequested) {
            this.restartRequested = false;
            this.grid.restoreDefaults();
            this.startTimer = 40.0f;
            this.showTimer = 6.0f;
            this.gunIndex = RandomUtils.randomInt(4);
            this.stage = 0;
        }
    }
}

package com.galvilin.scene;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.animation.SpringMotion;
import com.allalia.gkzwxb.battle.trigger.ContactTrigger;
import com.allalia.gkzwxb.battle.trigger.ProximityTrigger;
import com.allalia.gkzwxb.battle.trigger.RangeTrigger;
import com.allalia.gkzwxb.buffer.ArrayPair;
import com.allalia.gkzwxb.collection.ObjectList;
import com.game.shooter.combat.ParticleSystem;
import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.render.buffer.NumberLabel;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.render.shape.PolygonFan;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene2.ActorUpdater;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.widget.Widget;
import com.allalia.gkzwxb.util.CollisionUtils;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.wheel.anim.FrameAnimation;

import java.util.Comparator;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Slot bar for the three launchable effects. Handles dragging an effect out of a slot,
 * keeps the active effects updated and checks them against the targets, and draws the slots.
 */
public final class BattleScreen extends CompositeNode implements SceneComponent, ActorUpdater, Comparator {
    /**
     * Set once in the constructor; also supplies the sound, texture and quad factories.
     */
    ShootingScene engine;

    // Slot data.
    private GunManager slotStore;
    /**
     * Filled by getSlotCounts; entry i is the number shown on slotLabels[i].
     */
    private int[] slotCounts;

    // Particle effect data: rendering arrays, pools, and tracking.
    Drawable[] cannonFrames;
    private TexturedQuad[] frames;
    Drawable[] rings;
    TexturedQuad[] primaryFrames, secondaryFrames;
    private TexturedQuad background;
    private ObjectList activeEffects, pendingEffects;
    private a.a.a.a.a.ItemPool turretPool, cannonPool, pendulumPool, homingPool, bombPool;
    private SpringMotion phaseTimer;
    /**
     * 0 idle (only phase that takes touches and checks collisions), 1 hiding, 2 hidden, 3
     * returning.
     */
    private int phase;
    private PolygonFan rangeRing;
    private float[] launchRanges, launchScales;

    // UI display data.
    private float[] slotPositions;
    private TexturedQuad[] slotIcons;
    private NumberLabel[] slotLabels;

    // Interaction drag data.
    private float downX, downY;
    private float anchorX, anchorY;
    private float dragX, dragY;
    /**
     * Result of the last press: 3 when it hit no available slot, otherwise 2; picks the release
     * result.
     */
    private int touchMode;

    // Selection/slot state.
    private int pressedSlot;
    /**
     * Slot whose drag visuals are drawn at dragX/dragY; -1 draws nothing.
     */
    private int hoverSlot;
    /**
     * Slot picked on press; it becomes pressedSlot only once the move passes both distance checks.
     */
    private int selectedSlot;

    // Last seen store sequence; the slot counters are reloaded when it changes.
    protected long lastSeq;

    public BattleScreen(ShootingScene engine) {
        int i = 0;

        this.engine = engine;
        this.slotStore = this.engine.getStore();
        this.slotCounts = new int[3];

        // Configure particle effect sprites and rings.
        Drawable[] cannonFrames = new Drawable[10];
        boolean tiltRight = true;
        // Quads 0, 2 and 4 get +5 and quads 1 and 3 get -5, so neighbours turn opposite ways.
        for (i = 0; i < 5; i++) {
            TexturedQuad s = engine.getRegion(364);
            if (tiltRight) {
                s.rotation = 5.0F;
            } else {
                s.rotation = -5.0F;
            }
            cannonFrames[i] = s;
            if (tiltRight) {
                tiltRight = false;
            } else {
                tiltRight = true;
            }
        }

        // After five toggles tiltRight is false, so this quad gets -5 and keeps the alternation at
        // index 5.
        TexturedQuad lastQuad = engine.getRegion(364);
        if (tiltRight) {
            lastQuad.rotation = 5.0F;
        } else {
            lastQuad.rotation = -5.0F;
        }

        cannonFrames[5] = CompositeNode.combine(lastQuad, engine.getRegion(645));
        cannonFrames[6] = engine.getRegion(646);
        cannonFrames[7] = new PolygonFan(engine.getTextureInfo(647), 8);
        cannonFrames[8] = new PolygonFan(engine.getTextureInfo(648), 8);
        cannonFrames[9] = new PolygonFan(engine.getTextureInfo(649), 10);

        this.cannonFrames = cannonFrames;
        this.frames = engine.getTextureRegions(650, 3);

        Drawable[] ringArray = new Drawable[5];
        ringArray[0] = CompositeNode.combine(new PolygonFan(engine.getTextureInfo(77), 7), engine.getRegion(82));
        ringArray[1] = CompositeNode.combine(new PolygonFan(engine.getTextureInfo(78), 8), engine.getRegion(83));
        ringArray[2] = CompositeNode.combine(new PolygonFan(engine.getTextureInfo(79), 8), engine.getRegion(84));
        ringArray[3] = CompositeNode.combine(new PolygonFan(engine.getTextureInfo(80), 10), engine.getRegion(85));
        ringArray[4] = CompositeNode.combine(new PolygonFan(engine.getTextureInfo(81), 10), engine.getRegion(86));
        this.rings = ringArray;

        TexturedQuad[] pendulumStarts = new TexturedQuad[5];
        pendulumStarts[0] = engine.getRegion(30);
        pendulumStarts[1] = engine.getRegion(30);
        pendulumStarts[1].setUniformScale(1.1f);
        pendulumStarts[2] = engine.getRegion(30);
        pendulumStarts[2].setUniformScale(1.3f);
        pendulumStarts[2].rotation = -10.0f;
        pendulumStarts[3] = engine.getRegion(30);
        pendulumStarts[3].setUniformScale(1.3f);
        pendulumStarts[3].rotation = -5.0f;

        // Index 4 reuses the quad at index 1, so changing one changes the other.
        pendulumStarts[4] = pendulumStarts[1];
        this.primaryFrames = pendulumStarts;

        this.secondaryFrames = engine.getTextureRegions(638, 5);

        this.background = engine.getRegion(643);
        // Capacity 16 matches the limit of 16 active effects checked before every launch.
        this.activeEffects = new ObjectList(new Effect[16]);
        this.pendingEffects = new ObjectList(new Effect[16]);
        this.turretPool = new ShotPool(this);
        this.cannonPool = new BlastPool(this);
        this.pendulumPool = new ComboPool(this);
        this.homingPool = new PointPool(this);
        this.bombPool = new TrailPool(this);
        this.phaseTimer = new SpringMotion(100.0f);
        this.phase = 0;
        this.rangeRing = new PolygonFan(engine.getTextureInfo(637), 32);

        this.launchRanges = new float[]{120.0f, 150.0f, 150.0f};
        this.launchScales = new float[this.launchRanges.length];
        // For example, a font size of 60 gives 2.0 for slot 0 and 2.5 for slots 1 and 2, so the
        // drag ring is drawn at the launch range.
        for (i = 0; i < this.launchRanges.length; i ++)
            this.launchScales[i] = this.launchRanges[i] / this.rangeRing.getRadius();

        this.slotPositions = new float[6];
        this.slotIcons = new TexturedQuad[3];
        this.slotLabels = new NumberLabel[3];

        this.slotIcons[0] = loadIcon(644);
        this.slotIcons[1] = loadIcon(30);
        this.slotIcons[2] = loadIcon(364);

        Sprite digitSprite = engine.getTextureInfo(653);
        float slotX = 40.0f;
        for (i = 0; i < this.slotIcons.length; i++) {
            // Pairs are (x, y) per slot: (40,40), (120,40), (200,40); the bar is 240 wide at x =
            // 80.
            this.slotPositions[i << 1] = slotX;
            this.slotPositions[(i << 1) + 1] = 40.0f;
            this.slotLabels[i] = new NumberLabel(digitSprite, -5.0f, 10);
            this.slotLabels[i].setScale(0.5f, 0.5f);
            this.slotLabels[i].setOffset(22.0f, -22.0f);
            slotX += 80.0f;
        }

        this.pressedSlot = -1;
        this.hoverSlot = -1;
        this.width = 80.0f * this.slotIcons.length;
        // One slot high, so the bar hung from the screen's top shows its slots (y 40) inside it.
        this.height = 80.0f;

        this.slotStore.getSlotCounts(this.slotCounts);
        for (i = 0; i < 3; i++) {
            this.slotLabels[i].setInt(this.slotCounts[i]);
        }

        this.selectedSlot = -1;
        this.pressedSlot = -1;
    }

    private TexturedQuad loadIcon(int regionIndex) {
        TexturedQuad icon = this.engine.getRegion(regionIndex);
        float iconWidth = icon.getWidth();
        float iconHeight = icon.getHeight();
        // Centres the icon, then moves it 1 right and 4 up; a 40x40 icon gets offset (-19, -24).
        icon.setOffset(-iconWidth * 0.5F + 1.0F, -iconHeight * 0.5F - 4.0F);
        return icon;
    }

    private void spawnEffect(float touchX, float touchY, int slot) {
        // Same lock as updateEffects, which walks and prunes this list.
        synchronized (this.activeEffects) {
            // At 16 active effects the launch is dropped without a sound.
            if (this.activeEffects.size() < 16) {
                Effect effect = null;
                // Slot 0 gives Turret, slot 1 Pendulum, slot 2 Cannon; any other slot leaves
                // effect null and adds nothing.
                switch (slot) {
                    case 0:
                        effect = (Effect) this.turretPool.take();
                        this.engine.playEffect(14);
                        break;
                    case 2:
                        effect = (Effect) this.cannonPool.take();
                        this.engine.playEffect(15);
                        break;
                    case 1:
                        effect = (Effect) this.pendulumPool.take();
                        this.engine.playEffect(16);
                        break;
                }
                if (effect != null) {
                    effect.setRange(this.launchRanges[slot]);
                    effect.setPosition(touchX, touchY);
                    this.activeEffects.add(effect);
                }
            }
        }
    }

    private void beginDrag(int slot, float touchX, float touchY) {
        this.dragX = touchX;
        this.dragY = touchY;
        this.hoverSlot = slot;
    }

    /**
    Handles touch input: picks a slot on press, starts dragging it once the touch has moved far enough
    and the store allows it, and launches the dragged effect on release.
    @param screenX the touch x coordinate
    @param screenY the touch y coordinate
    @param action the touch action (0 press, 1 or 3 release, 2 move)
    @return the gesture result (0 when the touch is ignored)
    **/
    public final int handleTouch(float screenX, float screenY, int action) {
        int result = 0;

        if (isIdle()) {
            float touchX = toLocalX(screenX);
            float touchY = toLocalY(screenY);
            // Outside the bar, touches still count while a slot is selected or dragged; there is
            // no upper y bound.
            if (pressedSlot != -1 || selectedSlot != -1 || (!(touchX < 0) && !(touchX > width) && !(touchY < 0))) {
                result = 2;
                switch (action) {
                    case 0: {
                        downX = touchX;
                        downY = touchY;
                        hoverSlot = -1;
                        int slot = -1;
                        // The first slot whose box holds the touch ends the search even when the
                        // store has none for it.
                        for (int i = 0; i < slotIcons.length; i += 1) {
                            if (CollisionUtils.isWithinBox(slotPositions[i * 2], slotPositions[i * 2 + 1],
                            touchX, touchY, 40, 40)) {
                                if (slotStore.hasSlotItem(i)) {
                                    slot = i;
                                    anchorX = slotPositions[i * 2]; // remember the slot position
                                    anchorY = slotPositions[i * 2 + 1];
                                }
                                break;
                            }
                        }
                        selectedSlot = slot;
                        // 3 marks a press that missed every available slot.
                        result = (selectedSlot == -1) ? 3 : 2;
                        touchMode = result;
                        break;
                    }
                    case 1:
                    case 3: // released or cancelled
                        if (pressedSlot != -1) {
                            // The effect starts at the raw screen coordinates, not the local ones.
                            spawnEffect(screenX, screenY, pressedSlot);
                            pressedSlot = -1;
                            selectedSlot = -1;
                        } else {
                            // Release without a drag: 5 if the press missed every slot, otherwise
                            // 4.
                            result = (touchMode == 3) ? 5 : 4;
                        }
                        hoverSlot = -1;
                        break;
                    case 2:
                        if (pressedSlot == -1) {
                            int slot = selectedSlot;
                            if (slot != -1) {
                                // A drag starts only after moving at least 20 from both the press
                                // point and the slot centre.
                                if (GeomUtils.distance(touchX, touchY, downX, downY) < 20) {
                                    break;
                                }
                                if (GeomUtils.distance(touchX, touchY, anchorX, anchorY) < 20) {
                                    break;
                                }
                                // The store charge is taken when the drag starts, not on release;
                                // if refused, later moves try again.
                                if (slotStore.consumeSlot(slot)) {
                                    pressedSlot = slot;
                                    beginDrag(slot, touchX, touchY);
                                }
                            }
                        } else {
                            beginDrag(pressedSlot, touchX, touchY);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return result;
    }

    /**
    Obtains a Homing instance from its pool.
    @return the pooled Homing
    **/
    public final Homing obtainHoming() {
        return (Homing) homingPool.take();
    }

    /**
    Obtains a Bomb instance from its pool.
    @return the pooled Bomb
    **/
    public final Bomb obtainBomb() {
        return (Bomb) bombPool.take();
    }

    /**
    Passes a slot index on to the slot store.
    @param slot slot index
    **/
    public final void addSlotItem(int slot) {
        slotStore.addToSlot(slot);
    }

    /**
    Moves the widget to the screen position of the slot matching its type.
    @param widget the widget to move
    **/
    public final void placeWidget(Widget widget) {
        // Type 3 maps to slot 1, type 4 to slot 2, every other type to slot 0.
        switch (widget.zOrder - 2) {
            case 1:
                // getWorldX/getWorldY turn the local slot position into a screen position.
                widget.setTouchPosition(getWorldX(slotPositions[2]), getWorldY(slotPositions[3]));
                break;
            case 2:
                widget.setTouchPosition(getWorldX(slotPositions[4]), getWorldY(slotPositions[5]));
                break;
            default:
                widget.setTouchPosition(getWorldX(slotPositions[0]), getWorldY(slotPositions[1]));
                break;
        }
    }

    // OpenGL draw helpers.
    @Override
    protected final void drawShape(GL10 gl) {
        int i;

        // Draw slot icons.
        if (!(this.phase == 2)) {
            for (i = 0; i < slotPositions.length; i += 2) {
                gl.glPushMatrix();
                if (isIdle()) {
                    gl.glTranslatef(this.slotPositions[i], this.slotPositions[i + 1], 0.0f);
                } else {
                    gl.glTranslatef(this.slotPositions[i], this.slotPositions[i + 1] - phaseTimer.getPosition(), 0.0f);
                }
                background.draw(gl);
                gl.glPushMatrix();
                gl.glScalef(0.8f, 0.8f, 1.0f);
                // i >> 1 turns the pair index into the slot index; only the icon is drawn at 0.8
                // scale.
                slotIcons[i >> 1].draw(gl);
                gl.glPopMatrix();
                slotLabels[i >> 1].draw(gl);
                gl.glPopMatrix();
            }
        }

        // Draw the hovered slot's drag visuals.
        int hover = this.hoverSlot;
        if (hover != -1) {
            gl.glPushMatrix();
            gl.glTranslatef(this.dragX, this.dragY, 0.0f);
            gl.glPushMatrix();
            // Scales the fan so its size matches the slot's launch range.
            gl.glScalef(this.launchScales[hover], this.launchScales[hover], 1.0f);
            rangeRing.draw(gl);
            gl.glPopMatrix();
            gl.glPushMatrix();
            slotIcons[hover].draw(gl);
            gl.glPopMatrix();
            gl.glPopMatrix();
        }
    }

    /**
    Updates one target actor according to its mode; stops it when its mode is -1
    or when it is locked in state 0 or 2.
    @param actor the actor to update
    @param scene the game engine
    **/
    @Override
    public final void updateActor(Actor actor, ShootingScene scene) {
        float delta = scene.getTimeScale();
        if (actor.mode == -1) {
            actor.stopMoving();
            return;
        }
        switch (actor.mode) {
            case 1:
                // Walk or run runs before the lock check, so a locked actor still moves one step
                // before stopping.
                actor.updateWalk(scene);
                break;
            case 2:
                actor.updateRun(scene);
                FrameAnimation.updateScroll(actor.hitBox, delta);
                break;
        }
        int state = actor.getState();
        if (actor.isLocked() && (state == 0 || state == 2)) {
            actor.stopMoving();
            return;
        }
        switch (actor.mode) {
            case 2:
                // Mode 2 actors that are not stopped get a second scroll step with the same delta
                // in this call.
                FrameAnimation.updateScroll(actor.hitBox, delta);
                break;
        }
    }

    /**
    Implements Comparator; compares effects by kind for sorting.
    @param obj1 first object
    @param obj2 second object
    @return -1, 1, or 0
    **/
    @Override
    public final int compare(Object obj1, Object obj2) {
        Effect sprite1 = (Effect) obj1;
        Effect sprite2 = (Effect) obj2;

        // If kinds are different, use simple priority rule
        if (sprite1.kind != sprite2.kind) {
            if (sprite1.kind == 0) return -1;  // Type 0 sorts first
            if (sprite2.kind == 0) return 1;
            if (sprite1.kind == 2) return -1;  // Type 2 sorts earlier
            if (sprite2.kind == 2) return 1;
        }
        return 0;
    }

    /**
    Returns true if the scene is in the idle phase.
    @return true when the phase is 0
    **/
    private boolean isIdle() {
        return this.phase == 0;
    }

    /**
    Reloads the slot counters when the store's sequence differs from {@link #lastSeq}.
    **/
    public final void refreshSlots() {
        if (slotStore.isDifferent(lastSeq)) {
            lastSeq = slotStore.getTimestamp();
            slotStore.getSlotCounts(slotCounts);
            for (int i = 0; i < 3; i++) {
                slotLabels[i].setInt(slotCounts[i]);
            }
        }
    }

    /**
    Advances the active effects and removes finished ones. While idle, finished persistent effects are kept,
    the active effects are copied into the pending list and the pending effects are checked against the targets.
    @param layer the game layer passed on to collisions
    @param game the game engine
    @param targets the target list
    **/
    public final void updateEffects(GameLayer layer, ShootingScene game, ObjectList targets) {
        Effect particle;
        // While not idle every finished effect is recycled, persistent or not, and the pending
        // list is neither refreshed nor checked.
        if (phase != 0) {
            synchronized (activeEffects) {
                Iterator iter = activeEffects.iterator();
                while (iter.hasNext()) {
                    particle = (Effect) iter.next();
                    particle.step(game);
                    if (particle.isTriggered()) {
                        // Removed before recycling so a reused instance is never still in the
                        // list.
                        iter.remove();
                        particle.recycle();
                    }
                }
            }
        } else {
            synchronized (activeEffects) {
                Iterator iter = activeEffects.iterator();
                while (iter.hasNext()) {
                    particle = (Effect) iter.next();
                    particle.step(game);
                    if (particle.isTriggered()) {
                        if (!particle.isPersistent()) {
                            iter.remove();
                            particle.recycle();
                        }
                    }
                }
                // The snapshot lets collision checks and drawing walk pendingEffects outside the
                // lock while touches add effects.
                activeEffects.copyTo(pendingEffects);
            }

            Iterator iter = pendingEffects.iterator();
            while (iter.hasNext()) {
                particle = (Effect) iter.next();
                if (particle.isDone()) {
                    Iterator targetIter = targets.iterator();
                    while (targetIter.hasNext()) {
                        Actor target = (Actor) targetIter.next();
                        if (particle.canAffect(target)) {
                            // Targets in mode -1 always take a collision, whatever the effect
                            // kind.
                            if (target.mode == -1) {
                                particle.collide(layer, engine.intersector, this, target);
                            } else {
                                float distance = 0;
                                // Ranks kind against mode with the same order as compare: 0 first,
                                // then 2, then the rest.
                                int typeDiff = particle.kind - target.mode;
                                if (typeDiff != 0) {
                                    if (particle.kind == 0) distance = -1;
                                    else if (target.mode == 0) distance = 1;
                                    else if (particle.kind == 2) distance = -1;
                                    else if (target.mode == 2) distance = 1;
                                }
                                
                                // Negative: the effect outranks the target and collides. Zero:
                                // same or unranked pair, so it affects. Positive: nothing happens.
                                // Kind 0 on mode 1 collides, kind 1 on mode 2 is skipped, kind 1
                                // on mode 3 affects.
                                if (distance < 0) {
                                    particle.collide(layer, engine.intersector, this, target);
                                } else if (distance == 0) {
                                    particle.affect(layer, engine.intersector, this, target);
                                }
                            }
                        }
                    }
                    // Runs once per active effect after all targets are checked.
                    particle.update();
                }
            }
        }
    }

    /**
    Draws the frame selected by the batch's first index when the mode is 2.
    @param pair the indexed batch
    @param mode the mode index
    @param gl the OpenGL renderer
    **/
    public final void drawFrame(ArrayPair pair, int mode, GL10 gl) {
        switch (mode) {
            case 2:
                // frames holds 3 quads, so indices[0] must be 0 to 2.
                int i = pair.indices[0];
                frames[i].draw(gl);
                break;
        }
    }

    /**
    Draws the pending effects, then the node itself.
    **/
    @Override
    public final void draw(GL10 gl) {
        // Pending effects are drawn first, so whatever super.draw renders lies over them.
        Iterator iter = pendingEffects.iterator();
        while (iter.hasNext()) {
            Effect particle = (Effect) iter.next();
            particle.draw(gl);
        }
        super.draw(gl);
    }

    /**
    Starts the slot bar's hide animation (phase 1), restarts the timer and ends any drag.
    **/
    public final void startHiding() {
        // Already hidden: the timer is not restarted.
        if (phase != 2) {
            phase = 1;
            phaseTimer.start();
            // A slot being dragged is launched at its last drag position, not thrown away.
            cancelPress();
        }
    }
    
    /**
    Handles scene updates for the SceneComponent interface.
    @param sh the scene
    **/
    @Override
    public final void step(Scene sh) {
        update((ShootingScene)sh);
    }

    /**
    Refreshes the slot counters and advances the phase animation; phase 1 ends in phase 2, phase 3 in phase 0.
    @param scene the game engine supplying the time delta
    **/
    public final void update(ShootingScene scene) {
        refreshSlots();
        switch (phase) {
            case 1:
                phaseTimer.update(scene.getTimeScale());
                if (this.phaseTimer.isRebounding()) {
                    // Any drag still held is launched when the hide reaches its rebound.
                    cancelPress();
                    phase = 2;
                }
                break;
            case 3:
                phaseTimer.update(scene.getTimeScale());
                if (this.phaseTimer.isIdle()) {
                    phase = 0;
                }
                break;
        }
    }

    /**
    Starts the slot bar's return animation (phase 3) when it is not idle.
    **/
    public final void startReturning() {
        // Also valid in phase 1, turning an unfinished hide into a return.
        if (phase != 0) {
            phase = 3;
            phaseTimer.launch();
        }
    }

    // Launches the dragged slot's effect at the drag position and clears the drag state.
    public final void cancelPress() {
        int slot = this.pressedSlot;
        if (slot != -1) {
            spawnEffect(getWorldX(this.dragX), getWorldY(this.dragY), slot);
            this.pressedSlot = -1;
        }
        this.hoverSlot = -1;
    }

    /**
    Handles touch input with slot availability decided by the widget; creates the dragged effect on release.
    @param touchX the touch x coordinate
    @param touchY the touch y coordinate
    @param action the touch action (0 press, 1 or 3 release, 2 move)
    @param widget the widget deciding slot availability
    @return true while a slot is being dragged
    **/
    public final boolean onTouchEvent(float touchX, float touchY, int action, Widget widget) {
        boolean consumed = false;
        if (isIdle()) {
            float localX = toLocalX(touchX);
            float localY = toLocalY(touchY);
            if (pressedSlot != -1 || selectedSlot != -1 || (!(localX < 0) && !(localX > width) && !(localY < 0))) {
                switch (action) {
                    case 0: {
                        downX = localX;
                        downY = localY;
                        hoverSlot = -1;
                        int slot = -1;
                        for (int i = 0; i < slotIcons.length; i += 1) {
                            if (CollisionUtils.isWithinBox(slotPositions[i * 2], slotPositions[i * 2 + 1],
                            localX, localY, 40, 40)) {
                                // The widget decides availability; this path never consumes a
                                // store charge.
                                if (widget.canDragSlot(i)) {
                                    slot = i;
                                    anchorX = slotPositions[i * 2];
                                    anchorY = slotPositions[i * 2 + 1];
                                }
                                break;
                            }
                        }
                        selectedSlot = slot;
                        break;
                    }
                    case 1:
                    case 3:
                        if (pressedSlot != -1) {
                            int slot = pressedSlot;
                            synchronized (activeEffects) {
                                if (activeEffects.size() < 16) {
                                    Effect effect = null;
                                    switch (slot) {
                                        case 0:
                                            // Release builds a new trigger each time, bound to the
                                            // widget, and launches it at the raw touch point.
                                            effect = new ContactTrigger(rings, widget);
                                            engine.playEffect(14);
                                            break;
                                        case 2:
                                            effect = new RangeTrigger(cannonFrames, widget);
                                            engine.playEffect(15);
                                            break;
                                        case 1:
                                            effect = new ProximityTrigger(engine, primaryFrames, secondaryFrames, widget);
                                            engine.playEffect(16);
                                            break;
                                    }
                                    if (effect != null) {
                                        effect.setRange(launchRanges[slot]);
                                        effect.setPosition(touchX, touchY);
                                        activeEffects.add(effect);
                                    }
                                }
                            }
                            pressedSlot = -1;
                            selectedSlot = -1;
                        }
                        hoverSlot = -1;
                        break;
                    case 2:
                        if (pressedSlot == -1) {
                            int slot = selectedSlot;
                            if (slot != -1) {
                                if (GeomUtils.distance(localX, localY, downX, downY) < 20) {
                                    break;
                                }
                                if (GeomUtils.distance(localX, localY, anchorX, anchorY) < 20) {
                                    break;
                                }
                                // Only slots 0 to 2 can start a drag.
                                if (slot >= 0 && slot < 3) {
                                    pressedSlot = slot;
                                    beginDrag(slot, localX, localY);
                                }
                            }
                        } else {
                            beginDrag(pressedSlot, localX, localY);
                        }
                        break;
                }

                // Checked after the action, so a release returns false and a move that starts a
                // drag returns true.
                if (pressedSlot != -1) {
                    consumed = true;
                }
            }
        }

        return consumed;
    }

    /**
    Spawns a flash from the given point towards a ready slot's screen position.
    @param slot the slot index
    @param x the start x coordinate
    @param y the start y coordinate
    @param particles the particle system for visual effects
    @return false only when the slot index is in range but the slot is not ready
    **/
    public final boolean flyToSlot(int slot, float x, float y, ParticleSystem particles) {
        // Check if the slot index is in range
        if (slot >= 0 && slot <= 3) {
            if (!slotStore.canIncrementSlot(slot)) {
                return false;
            }

            switch (slot) {
                case 1:
                    particles.spawnFlash(1, x, y, getWorldX(slotPositions[2]), getWorldY(slotPositions[3]));
                    break;
                case 2:
                    particles.spawnFlash(2, x, y, getWorldX(slotPositions[4]), getWorldY(slotPositions[5]));
                    break;
                default:
                    particles.spawnFlash(0, x, y, getWorldX(slotPositions[0]), getWorldY(slotPositions[1]));
                    break;
            }
        }
        return true;
    }
}

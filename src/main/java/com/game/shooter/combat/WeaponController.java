/*
 * Aims and fires the turret and advances its projectiles against a list of actors. addAimPoint
 * collects touch points in a PointBuffer. aimAndFire swaps that buffer and either fires a beam
 * toward the first point or launches one paid net for each point pair while ammo lasts.
 * spawnTargets launches unpaid ClickableSprite targets the same way. Each update ticks
 * projectiles: in state 2 they are tested against actors and the hits are reported to the game
 * layer, and in state 4 they are deactivated and dropped. updateWithTurret also catches actors
 * crossing the aim line while the beam fires.
 */
package com.game.shooter.combat;

import android.util.FloatMath;

import com.mitevik.shooter.GameHooks;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects2.SelectorCycle;
import com.allalia.gkzwxb.geometry.Body;
import com.allalia.gkzwxb.collision.GjkIntersector;
import com.allalia.gkzwxb.scene.Camera;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.util.CollisionUtils;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.util.PointBuffer;
import com.allalia.gkzwxb.util.RandomUtils;
import com.allalia.gkzwxb.wheel.ClickableSprite;
import com.allalia.gkzwxb.wheel.Entity;
import com.allalia.gkzwxb.wheel.RollingPointer;
import com.allalia.gkzwxb.wheel.TierSprites;
import com.allalia.gkzwxb.widget.Widget;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class WeaponController extends Entity {
    private SelectorCycle turret; //炮台
    private Camera aimLine;
    private GjkIntersector intersector;
    private PointBuffer aimPath; //瞄准路径
    private float minAimY; //最低瞄准Y
    TierSprites tierSprites;
    EffectLayer effectLayer;
    private GameLayer hitHandler;
    private a.a.a.a.a.ItemPool projectilePool; //炮弹池
    private ObjectList liveProjectiles; //活动炮弹
    private float maxAimDistance;
    private float aimStep;

    public WeaponController(final ShootingScene pScene, final GameLayer pHandler) {
        super(pScene);
        this.hitHandler = pHandler;
        this.aimPath = new PointBuffer();
        // Touch points at or below this y, 45 beyond the converted zero, are rejected by
        // addAimPoint.
        this.minAimY = 45.0F + ShootingScene.toScreenY(0.0F);
        this.maxAimDistance = ShootingScene.toScaledX(1.0F);
        this.aimStep = ShootingScene.getScaleY();
        this.turret = new SelectorCycle(pScene, this.hitHandler);
        // Places the turret at 0.5 of the second coordinate through the scene's drawAt helper.
        ShootingScene.drawAt(this.turret, 0.0F, 0.5F, 0.0F);
        this.aimLine = new Camera();
        this.intersector = pScene.intersector;
        this.tierSprites = new TierSprites(pScene);
        this.effectLayer = new EffectLayer();
        this.projectilePool = new ObjectPool(this);
        this.liveProjectiles = new ObjectList(new RollingPointer[32]);
    }

    private void updateProjectiles(final ShootingScene pScene, final ObjectList pEnemies) {
        Iterator projectiles = this.liveProjectiles.iterator();

        while (projectiles.hasNext()) {
            RollingPointer projectile = (RollingPointer) projectiles.next();
            // tick advances the projectile's state; the hit test below runs only while it is in
            // state 2.
            projectile.tick(pScene);
            if (projectile.state == 2) {
                // Each enemy able to turn left gets a 30% chance per tick to be placed with the
                // projectile when inside an octagon of radius 1.5 times hitRadius.
                if (projectile.state >= 2 && projectile.positionX > 0.5F) {
                    Iterator enemies = pEnemies.iterator();

                    while (enemies.hasNext()) {
                        Actor enemy = (Actor) enemies.next();
                        if (enemy.canTurnLeft() && RandomUtils.chance(0.3F)) {
                            float radius = 1.5F * projectile.hitRadius;
                            if (CollisionUtils.isWithinOctagon(enemy.positionX, enemy.positionY,
                                    projectile.positionX, projectile.positionY, radius)) {
                                this.hitHandler.placeEntity(enemy, projectile);
                            }
                        }
                    }
                }

                // Hits are cleared, gathered across all targets, then handed over together with
                // the projectile through catchHits, so one projectile can catch several actors in
                // a single tick.
                this.hitHandler.clearHits();
                Iterator targets = pEnemies.iterator();
                int hits = 0;

                while (targets.hasNext()) {
                    Actor target = (Actor) targets.next();
                    // 顺带移除已失效的目标
                    if (!target.isAlive()) {
                        // Removal goes through the caller's list iterator, so dead actors are
                        // dropped from pEnemies itself.
                        targets.remove();
                        continue;
                    }

                    // collidesWith is tried first, and the GJK checkHit runs only for targets that
                    // pass it.
                    if (target.collidesWith(projectile) && projectile.checkHit(this.intersector, target)) {
                        this.hitHandler.addHit(target);
                        ++hits;
                    }
                }

                this.hitHandler.catchHits(projectile);
                if (hits > 0) {
                    projectile.state = 3;
                }
            }

            // Checked in the same pass after the hit test, so a projectile that reaches state 4 is
            // deactivated and unlinked at once.
            if (projectile.state == 4) {
                projectile.deactivate();
                projectiles.remove();
            }
        }
    }

    public final int aimAndFire(final int pAmmo, final GameHooks pPlayer) {
        this.aimPath.swap();
        // The count is in floats with x and y interleaved, so 2 means one point and points are
        // read in pairs.
        int count = this.aimPath.getCopiedCount();
        if (count >= 2) {
            float[] points = this.aimPath.getOutput();
            if (this.turret.isBeamReady()) {
                float targetX = points[0];
                float targetY = points[1];
                float dx = targetX - this.turret.positionX;
                // The aim vector runs from the turret to the first point, with the turret y offset
                // by 20.
                float dy = targetY - this.turret.positionY - 20.0F;
                float angle = (float) GeomUtils.angleOfVector(dx, dy, (float) Math.sqrt(
                        Math.pow(dx, 2.0D) + Math.pow(dy, 2.0D)));
                float absCos = Math.abs(FloatMath.cos(angle));
                float absSin = Math.abs(FloatMath.sin(angle));
                float length;
                // 按方向把瞄准线长度限制在可用范围内
                if (absCos > absSin) {
                    length = this.aimStep / absCos;
                    if (length * absSin > this.maxAimDistance * 0.5F) {
                        length = this.maxAimDistance * 0.5F / absSin;
                    }

                    this.aimLine.setLine(this.turret.positionX, this.turret.positionY, angle, length);
                } else {
                    length = this.maxAimDistance * 0.5F / absSin;
                    if (length * absCos > this.aimStep) {
                        length = this.aimStep / absCos;
                    }

                    this.aimLine.setLine(this.turret.positionX, this.turret.positionY, angle, length);
                }

                // The beam takes its angle in degrees while aimLine keeps radians; a beam shot
                // spends no ammo.
                this.turret.startBeam((float) Math.toDegrees(angle), length);
                this.context.resetOverlay();
                return 0;
            }

            if (this.turret.isIdle()) {
                int cost = this.turret.getNetCost();
                int index = 0;
                int remaining = pAmmo;

                // Each net costs the turret's net cost. With 25 ammo, cost 10 and three points,
                // two nets fly, 5 ammo remains and index stops at 4 of 6.
                for (; index < count && remaining >= cost; index += 2, remaining -= cost) {
                    RollingPointer projectile = (RollingPointer) this.projectilePool.take();
                    projectile.speed = 0.07F;
                    this.turret.launchPaidNet(points[index], points[index + 1], projectile, cost);
                    this.liveProjectiles.add(projectile);
                }

                // 弹药不足以覆盖全部点时，转向最后一个点
                if (index < count) {
                    pPlayer.onEmptyShot();
                    this.turret.aimAt(points[count - 2], points[count - 1]);
                }

                // Returns the ammo actually spent, 20 in the example above.
                return pAmmo - remaining;
            }
        }

        return 0;
    }

    public final void swapAim() {
        this.aimPath.swap();
    }

    public final void addAimPoint(final float pX, final float pY, final int pId) {
        // Only pointer id 0 adds points, so extra fingers never aim.
        if (pY > this.minAimY && pId == 0) {
            this.aimPath.addPoint(pX, pY);
        }

    }

    public final void setSelected(final int pGunType) {
        this.turret.setSelected(pGunType);
    }

    public final void update(final ShootingScene pScene) {
        // This overload moves only the turret and effect layer; projectiles advance through the
        // overloads that take an actor list.
        this.turret.tick(pScene);
        this.effectLayer.update(pScene);
    }

    public final void update(final ShootingScene pScene, final ObjectList pActors) {
        this.updateProjectiles(pScene, pActors);
    }

    public final void spawnTargets(final Widget pListener) {
        this.aimPath.swap();
        int count = this.aimPath.getCopiedCount();
        float[] points = this.aimPath.getOutput();
        int index = 0;

        while (index < count) {
            // Targets are built fresh on every call and cost no ammo, unlike pooled paid nets.
            RollingPointer target = new ClickableSprite(this.tierSprites,
                    this.effectLayer, pListener);
            target.speed = 0.07F;
            this.turret.launchNet(points[index], points[index + 1], target);
            this.liveProjectiles.add(target);
            index += 2;
        }

    }

    public final void draw(final GL10 pGl) {
        // Projectiles are drawn first, then the effect layer, then the turret on top.
        Iterator iterator = this.liveProjectiles.iterator();

        while (iterator.hasNext()) {
            ((RollingPointer) iterator.next()).draw(pGl);
        }

        this.effectLayer.draw(pGl);
        this.turret.draw(pGl);
    }

    public final int getSelected() {
        return this.turret.getSelected();
    }

    public final void updateWithTurret(final ShootingScene pScene,
                                       final ObjectList pActors) {
        if (this.turret.isBeamFiring()) {
            Iterator iterator = pActors.iterator();

            while (iterator.hasNext()) {
                Actor actor = (Actor) iterator.next();
                // isVisible screens actors before the costlier GJK intersection test against the
                // aim line.
                if (this.aimLine.isVisible(actor)) {
                    Body body = actor.getBody();
                    if (this.intersector.intersects(body, this.aimLine)) {
                        this.hitHandler.catchActor(actor);
                        // Caught actors leave the list before projectiles update, so they cannot
                        // also be hit by a net in the same frame.
                        iterator.remove();
                    }
                }
            }
        }

        this.updateProjectiles(pScene, pActors);
    }

    public final void prevTurret() {
        this.turret.prev();
    }

    public final void nextTurret() {
        this.turret.next();
    }

    public final void returnTurret() {
        this.turret.beginReturn();
    }

    public final void syncTurret() {
        // Reselects the turret from the value the scene's store reports.
        this.turret.setSelected(this.context.getStore());
    }
}

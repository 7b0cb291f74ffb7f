/*
 * Turns the glyphs of a TextBlock formation into moving actors. Each line scrolls, and every glyph
 * that has gone offscreen is placed as an actor and attached to this stage as its mover. Lines
 * with index 0 send actors rightward from leftEdge at forwardSpeed, and all other lines send them
 * leftward from rightEdge at backwardSpeed. updateActor stops each actor once it passes the
 * opposite edge. The stage finishes once every line is used up and primaryFishes is empty, while
 * the background scene keeps stepping and drawing throughout.
 */
package com.allalia.gkzwxb.scene2;

import com.mitevik.shooter.ScreenConfig;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects.EffectManager;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.StatsCounter;
import com.allalia.gkzwxb.text.layout.TextBlock;
import com.allalia.gkzwxb.text.layout.GlyphBuffer;
import com.allalia.gkzwxb.texture.TextureSheet;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public final class SpawnerStage extends StageBase
  implements ActorUpdater
{
  private TextBlock formation;

  public SpawnerStage(ShootingScene game, TextureSheet textures, FishSpawner spawner, StageScene scene, TextBlock formation)
  {
    super(game, textures, spawner, scene);
    this.formation = formation;
    formation.reset();
    resize(ScreenConfig.designWidth, ScreenConfig.designHeight);
  }

  private void emitActor(Actor actor, ObjectList list) {
    // About 1 actor in 40 gets a random pendingMode from randomInt(3) before it is attached.
    if (RandomUtils.chance(0.025F)) {
      actor.pendingMode = RandomUtils.randomInt(3);
    }

    actor.attachMover(this);
    actor.endMotion();
    list.add(actor);
  }

  @Override
  public final void resize(float width, float height) {
    // The background is re-clipped to the new width before the formation is reset.
    super.resize(width, height);
    scene.setViewWidth(width);
    formation.reset();
  }

  @Override
  public final void exit(GameLayer layer) {
    state = 0;
    scene.reset();
    layer.hideSlotBar();
  }

  @Override
  public final void updateActor(Actor actor, ShootingScene game)
  {
    actor.updateMove(game);
    boolean remove = false;
    float dt = game.getTimeScale();
    // Mode 0 moves forward by forwardSpeed and leaves past rightEdge. Other modes move back by
    // backwardSpeed and leave below leftEdge. Caught actors are never removed here.
    if (actor.variant == 0) {
      // With a forwardSpeed of 3 and a time scale of 1, an actor gains 3 units of x per update.
      actor.positionX += formation.forwardSpeed * dt;
      remove = (actor.positionX > formation.rightEdge) && (!actor.isPending());
    } else {
      actor.positionX -= formation.backwardSpeed * dt;
      remove = (actor.positionX < formation.leftEdge) && (!actor.isPending());
    }

    if (remove) {
      // A leaving actor gets a turn rate of twice its body radius and is stopped, not taken out of
      // the list here.
      actor.setTurnRate(2.0F * actor.getConfig().bodyRadius);
      actor.stopWithFlag();
    }
  }

  @Override
  public final void step(ShootingScene shootingScene, FishSpawner spawner, EffectManager manager, StatsCounter statsCounter, ObjectList primaryFishes, ObjectList secondaryFishes, int managerState)
  {
    // State 0 waits for managerState to reach 0, state 1 spawns lines, and state 2 is finished.
    // The background scene is ticked in every state.
    switch(state)
    {
      default:
        return;
      case 0:
        scene.step(shootingScene);
        // Spawning begins only once the manager reports state 0; until then the stage just ticks
        // the background.
        if (managerState == 0) {
          state = 1;
          return;
        }
        break;
      case 1:
        scene.step(shootingScene);

        if (formation.lineCount == 0)
        {
          // all lines spawned: finish once no actors are left
          if (primaryFishes.size() == 0)
          {
            state = 2;
            return;
          }
        }
        else
        {
          // Step sizes are computed once per tick and shared by all lines that scroll the same
          // way.
          float forwardStep = formation.forwardSpeed * shootingScene.getTimeScale();
          float backwardStep = formation.backwardSpeed * shootingScene.getTimeScale();

          for (int j = 0; j < formation.lineCount; j++) {
            GlyphBuffer textLine = formation.lines[j];
            int first = textLine.drawn;
            int count = textLine.count;
            if (textLine.lineIndex == 0) {
              textLine.scroll(forwardStep);
              // Spawns actors from the first undrawn index until one is no longer offscreen. Line
              // index 0 spawns at leftEdge heading 0; other lines spawn at rightEdge heading 180.
              for (int k = first; (k < count); k++) {
                if (!textLine.isOffscreen(k))
                {
                  break;
                }
                // Forward-line actors are placed with leftEdge, heading 0 and variant 0, so
                // updateActor moves them by forwardSpeed.
                Actor actor = textLine.placeGlyph(spawner, k, formation.leftEdge, true);
                actor.rotationDegrees = 0.0F;
                actor.setTurnRate(formation.forwardSpeed);
                actor.variant = 0;
                emitActor(actor, primaryFishes);
              }
            } else {
              textLine.scroll(backwardStep);
              for (int k = first; k < count; k++) {
                if (!textLine.isOffscreen(k))
                {
                  break;
                }
                Actor actor = textLine.placeGlyph(spawner, k, formation.rightEdge, false);
                actor.rotationDegrees = 180.0F;
                actor.setTurnRate(formation.backwardSpeed);
                // Any nonzero variant takes updateActor's backward branch; 2 is the value that
                // backward lines use.
                actor.variant = 2;
                emitActor(actor, primaryFishes);
              }
            }

            if (textLine.drawn != textLine.count) {
              continue;
            }
            // line exhausted: move it to the end and shrink the active count
            if (formation.lineCount - j - 1 > 0) {
              System.arraycopy(formation.lines, j + 1, formation.lines, j, formation.lineCount - j - 1);

              formation.lines[(formation.lineCount - 1)]= textLine;
            }

            formation.lineCount -=1;

            j -=1;
          }
        }
        break;
      case 2:
        scene.step(shootingScene);
    }
  }

  @Override
  public final boolean isFinished() {
    return state== 2;
  }

  @Override
  public final void draw(GL10 gl10) {
    scene.draw(gl10);
  }
}

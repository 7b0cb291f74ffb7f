package com.allalia.gkzwxb.scene2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects.EffectManager;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.StatsCounter;
import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.texture.TextureSheet;

import java.util.Comparator;

public abstract class StageBase
  implements Drawable, Comparator
{
  protected ShootingScene clock;
  protected TextureSheet textures;
  /**
   * Starts at 0, and exit returns it to 0.
   */
  protected int state = 0;
  protected FishSpawner particles;
  protected StageScene scene;

  public StageBase(ShootingScene clock, TextureSheet bar, FishSpawner fill, StageScene demoScene)
  {
    this.clock = clock;
    textures = bar;
    scene = demoScene;
    particles = fill;
  }

  /**
   * Default does nothing. Subclasses that depend on screen size override it.
   */
  public void resize(float width, float height)
  {
  }

  /**
   * Resets the state and clears the game's effects.
   */
  public void exit(GameLayer game) {
    state = 0;
    game.showSlotBar();
  }
  public abstract void step(ShootingScene shootingScene, FishSpawner fishSpawner, EffectManager effectManager, StatsCounter statsCounter, ObjectList objectList1, ObjectList objectList2, int pendingCount);

  public abstract boolean isFinished();

  public final TextureSheet getTextures()
  {
    return textures;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    Actor a1 = (Actor)lhs;
    Actor a2 = (Actor)rhs;
    float result = a1.speed - a2.speed;
    if (result > 0.0F) {
      return 1;
    }
    if (result < 0.0F) {
      return -1;
    }
    return 0;
  }
 
}

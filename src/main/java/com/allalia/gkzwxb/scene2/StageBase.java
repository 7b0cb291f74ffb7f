/*
 * Shared base for stages. It holds the game, textures, spawner, background scene and an integer
 * state that subclasses advance in step and test in isFinished. exit returns state to 0 and shows
 * the slot bar, and resize does nothing unless a subclass overrides it.
 */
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
  protected ShootingScene game;
  protected TextureSheet textures;
  protected int state = 0;
  protected FishSpawner spawner;
  protected StageScene scene;

  public StageBase(ShootingScene game, TextureSheet textures, FishSpawner spawner, StageScene scene)
  {
    this.game = game;
    this.textures = textures;
    this.scene = scene;
    this.spawner = spawner;
  }

  public void resize(float width, float height)
  {
  }

  public void exit(GameLayer game) {
    state = 0;
    game.showSlotBar();
  }
  public abstract void step(ShootingScene shootingScene, FishSpawner fishSpawner, EffectManager effectManager, StatsCounter statsCounter, ObjectList primaryFishes, ObjectList secondaryFishes, int managerState);

  public abstract boolean isFinished();

  public final TextureSheet getTextures()
  {
    return textures;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    // Orders actors by ascending speed and returns only the sign: speeds 2 and 5 give -1, and
    // equal speeds give 0.
    float result = ((Actor) lhs).speed - ((Actor) rhs).speed;
    if (result > 0.0F) {
      return 1;
    }
    if (result < 0.0F) {
      return -1;
    }
    return 0;
  }
 
}

/*
 * Alternates a sprite between visible and hidden periods of random length, counted in time-scale
 * units. While visible it steps a ScrollIndex on each update and draws the frame that index points
 * to. On hiding it calls the owner's applyRowEffect with its index, and on showing it calls
 * triggerRowEffect. setShowRange and setHideRange must run before start, which begins hidden so
 * the first frame appears after a random delay.
 */
package com.allalia.gkzwxb.scene2;

import com.mitevik.shooter.ScrollIndex;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.scene.chain.ChainScene;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public final class TimedSprite extends DrawableNode
  implements SceneComponent
{
  public TexturedQuad[] sprites;
  protected int spriteCount;
  protected float showTimer;
  protected float hideTimer;
  protected float maxShow;
  protected float maxHide;
  protected float minShow;
  protected float minHide;
  /**
   * State 0 is visible and animating, counting showTimer down. State 1 is hidden, counting hideTimer
   * down.
   */
  protected int state = 0;

  public int frame;
  public ScrollIndex cycler;
  private ChainScene owner;
  private int index;

  public TimedSprite(ChainScene owner, int index, TexturedQuad[] sprites)
  {
    this.sprites = sprites;
    spriteCount = sprites.length;
    frame = 0;
    // The first quad fixes the node's size, so the array must not be empty.
    width = sprites[0].getWidth();
    height = sprites[0].getHeight();
    cycler = new ScrollIndex(spriteCount - 1, 1.0F);
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void step(Scene scene) {
    update((ShootingScene)scene);
  }

  public final void start() {
    // A random first delay in [0, maxHide] staggers sprites. setHideRange must run first, or
    // maxHide is 0.
    hideTimer = RandomUtils.randomFloatInRange(0.0F, maxHide);
    state = 1;
  }

  public final void update(ShootingScene shootingScene)
  {
    switch (state) {
    case 0:
      showTimer -= shootingScene.getTimeScale();
      cycler.advance(shootingScene.getTimeScale());
      frame = cycler.getIndex();
      // Switches on the first update that takes the timer below 0. A timer of 45 with a time scale
      // of 1 reads exactly 0 after 45 updates and flips on the 46th.
      if (showTimer < 0.0F) {
        owner.applyRowEffect(index);
        // After setHideRange the hidden span is picked between 50 and 60, and after setShowRange
        // the shown span between 40 and 50.
        hideTimer = RandomUtils.randomFloatInRange(minHide, maxHide);
        state = 1;
      }
      break;
    case 1:
      hideTimer -= shootingScene.getTimeScale();
      if (hideTimer < 0.0F) {
        showTimer = RandomUtils.randomFloatInRange(minShow, maxShow);
        state = 0;
        owner.triggerRowEffect(index);
      }
    }
  }

  public final void setShowRange()
  {
    minShow = 40.0F;
    maxShow = 50.0F;
  }

  public final void setHideRange() {
    minHide = 50.0F;
    maxHide = 60.0F;
  }

  @Override
  public final void draw(GL10 gl10)
  {
    // A hidden sprite draws nothing, and the push and pop leave the caller's matrix unchanged.
    if (state != 1) {
      gl10.glPushMatrix();
      gl10.glTranslatef(positionX, positionY, 0.0F);
      if (rotation != 0.0F) {
        gl10.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
      }

      if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
        gl10.glScalef(scaleX, scaleY, 1.0F);
      }

      gl10.glTranslatef(pivotX, pivotY, 0.0F);
      sprites[frame].draw(gl10);
      gl10.glPopMatrix();
    }
  }
}

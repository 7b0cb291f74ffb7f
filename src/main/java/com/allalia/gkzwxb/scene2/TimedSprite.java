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
  protected float timerA;
  protected float timerB;
  protected float maxA;
  protected float maxB;
  protected float minA;
  protected float minB;
  /**
   * State 0 is visible and animating, counting timerA down. State 1 is hidden, counting timerB
   * down.
   */
  protected int state = 0;

  public int frame;
  public ScrollIndex cycler;
  private ChainScene owner;
  private int index;

  public TimedSprite(ChainScene chainScene, int i, TexturedQuad[] arrayOfTexturedQuad)
  {
    sprites = arrayOfTexturedQuad;
    spriteCount = arrayOfTexturedQuad.length;
    frame = 0;
    // Size comes from the first quad, so the array must not be empty.
    shearX = arrayOfTexturedQuad[0].getShearX();
    shearY = arrayOfTexturedQuad[0].getShearY();
    cycler = new ScrollIndex(spriteCount - 1, 1.0F);
    owner = chainScene;
    index = i;
  }

  @Override
  public final void onButtonClick(Scene scene) {
    update((ShootingScene)scene);
  }

  public final void start() {
    // A random first delay in [0, maxB] staggers sprites. setRangeB must run first, or maxB is 0.
    timerB = RandomUtils.randomFloatInRange(0.0F, maxB);
    state = 1;
  }

  public final void update(ShootingScene shootingScene)
  {
    switch (state) {
    case 0:
      timerA -= shootingScene.getTimeScale();
      cycler.advance(shootingScene.getTimeScale());
      frame = cycler.getIndex();
      if (timerA < 0.0F) {
        // Leaving state 0 calls applyRowEffect; leaving state 1 calls triggerRowEffect. Each
        // leaves with a new random timer in its range.
        owner.applyRowEffect(index);
        timerB = RandomUtils.randomFloatInRange(minB, maxB);
        state = 1;
      }
      break;
    case 1:
      timerB -= shootingScene.getTimeScale();
      if (timerB < 0.0F) {
        timerA = RandomUtils.randomFloatInRange(minA, maxA);
        state = 0;
        owner.triggerRowEffect(index);
      }
    }
  }

  public final void setRangeA()
  {
    // Visible for 40 to 50 units of delta.
    minA = 40.0F;
    maxA = 50.0F;
  }

  public final void setRangeB() {
    // Hidden for 50 to 60 units of delta.
    minB = 50.0F;
    maxB = 60.0F;
  }

  @Override
  public final void draw(GL10 gl10)
  {
    int i = frame;
    // Nothing is drawn while hidden. The order is translate, rotate, scale, then the pivot offset.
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
      sprites[i].draw(gl10);
      gl10.glPopMatrix();
    }
  }
}

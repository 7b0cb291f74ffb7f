/*
 * Contract for drawing two stages together during a switch and reporting when that switch is done.
 */
package com.allalia.gkzwxb.scene2;

import com.mitevik.shooter.ShootingScene;

import javax.microedition.khronos.opengles.GL10;

public abstract interface SceneTransition
{
  public abstract void drawPair(GL10 gl, StageBase from, StageBase to);

  public abstract boolean finished(ShootingScene shootingScene);
}

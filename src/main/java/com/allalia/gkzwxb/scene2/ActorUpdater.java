/*
 * Hook a stage implements to move each actor attached to it.
 */
package com.allalia.gkzwxb.scene2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;

public abstract interface ActorUpdater
{
  public abstract void updateActor(Actor actor, ShootingScene shootingScene);
}

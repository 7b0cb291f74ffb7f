package com.allalia.gkzwxb.collision;

/**
 * A common super class for the collision testers.
 */
public abstract class Collider{

}

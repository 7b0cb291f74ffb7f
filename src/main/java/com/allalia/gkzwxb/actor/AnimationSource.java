/*
 * Supplies the path a chained animator plays once its current path runs out.
 */
package com.allalia.gkzwxb.actor;

public interface AnimationSource {
	Path nextAnimation();
}

/*
 * Work that UpdateThread runs repeatedly, once per wake-up or ten-second wait.
 */
package com.mitevik.shooter;

public interface Updatable
{
	public void update();
}

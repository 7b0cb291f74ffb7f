/*
 * Empty interface, used as the type of each sound request's payload.
 */
package com.mitevik.shooter;

public interface Playable
{
}

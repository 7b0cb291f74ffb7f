/*
 * Abstract holder for an int index array that starts out null.
 */
package com.allalia.gkzwxb.render.buffer;

public abstract class IndexBuffer {
   protected int[] indices = null;
}

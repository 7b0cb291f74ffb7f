/*
 * Shared IndexBuffer whose indices array is left null, QuadBatch's default.
 */
package com.allalia.gkzwxb.render.buffer;

public final class EmptyIndices extends IndexBuffer {
   public static EmptyIndices EMPTY = new EmptyIndices();
}

/*
 * Uses the stencil buffer as a mask: drawStencil records a drawable's shape and leaves the stencil
 * test on for the draws that follow, and disableStencil turns the test off again.
 */
package com.allalia.gkzwxb.util;

import com.allalia.gkzwxb.sprite2.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class StencilUtils {
	// Marks the drawable's area in the stencil buffer so that later drawing skips it.
	public static void drawStencil(GL10 gl, Drawable drawable) {
		// Clearing resets every stencil value, so only this drawable's shape is marked.
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
		// Color writes are off, so the drawable changes only the stencil buffer and does not show
		// on screen.
		gl.glColorMask(false, false, false, false);
		gl.glEnable(GL10.GL_STENCIL_TEST);
		gl.glStencilFunc(GL10.GL_ALWAYS, 1, 1);
		gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_REPLACE);
		drawable.draw(gl);
		// From here on, fragments pass only where the stencil value is not 1, and KEEP leaves the
		// mask unchanged.
		gl.glStencilFunc(GL10.GL_NOTEQUAL, 1, 1);
		gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
		gl.glColorMask(true, true, true, true);
	}

	/**
	 * Call this after the masked drawing; the test stays enabled until then.
	 */
	public static void disableStencil(GL10 gl) {
		gl.glDisable(GL10.GL_STENCIL_TEST);
	}
}

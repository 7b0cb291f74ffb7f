/*
 * Texture sheet that passes 3 to its base constructor and always reports a count of 3.
 */
package com.mitevik.shooter;

import android.content.res.Resources;

import com.allalia.gkzwxb.texture.TextureSheet;

final public class TripleSlotLoader extends TextureSheet {
	public TripleSlotLoader(Resources res) {
		super(res, 3);
	}	
	
		
	@Override
	public final int count() {
		return 3;
	}
}

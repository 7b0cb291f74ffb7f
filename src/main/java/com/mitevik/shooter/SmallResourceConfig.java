package com.mitevik.shooter;

import android.content.res.Resources;

/**
 * Resource configuration for displays that lack resolution.
 */
final public class SmallResourceConfig extends GameSettings {

	public SmallResourceConfig(Resources res) {
		super(res);
	}

	
	/**
	 * Initialize resource configuration with default values.
	 */
	@Override
	public final void applyDefaults() {
		
		super.applyDefaults();
	}
}

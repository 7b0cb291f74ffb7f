/*
 * Holds the shop's shared text resources: twelve label styles reached by index, the English UI
 * strings, a money formatter and a font factory. The factory binds the family name used by every
 * style to a font file in the assets. Callers reach styles and strings by array position, so
 * reordering either array changes what each index-based caller shows.
 */
package com.allalia.gkzwxb.ui.screen;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;

import com.allalia.gkzwxb.text.TextFactory;
import com.allalia.gkzwxb.text.TextStyle;
import com.allalia.gkzwxb.texture.Sprite;

public final class Strings {

	private final static TextStyle[]
	   labelStyles                  = {
	      new TextStyle("arial", 30, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 22, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 28, Color.WHITE),
	      new TextStyle("arial", 25, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 40, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 18, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 19, Color.argb(255, 174, 95, 33)),
	      new TextStyle("arial", 19, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 20, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 19, Color.argb(255, 123, 66, 27)),
	      new TextStyle("arial", 18, Color.argb(255, 62, 29, 6)),
	      new TextStyle("arial", 24, Color.WHITE),
	   };

	/**
	 * Valid indexes are 0 to 11. Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static TextStyle getLabelStyle(int i) {
		return labelStyles[i];
	}

	/**
	 * Registers the asset typeface under "arial", the family named by every entry in labelStyles.
	 */
	public static TextFactory createFont(Sprite sp, AssetManager asset) {
		TextFactory font = new TextFactory(sp);
		font.putTypeface("arial", Typeface.createFromAsset(asset, "xuxudata/des_font.otf"));
		return font;
	}

	/**
	 * Uses Java's float-to-string conversion, so whole numbers keep a trailing ".0": 25f gives "$
	 * 25.0".
	 */
	public static String formatMoney(float item) {
		return "$ " + item;
	}

	/**
	 * Some entries hold "\n" line breaks, and others have leading or trailing spaces, such as "
	 * coins", that join onto neighbouring text when concatenated.
	 */
	public final static String[]
	   strings                      = {
	      "Your current coins",
	      "Your current shells",
	      "Upgrade",
	      "Power:",
	      "Speed:",
	      "Max Power",
	      "Max Speed",
	      "Cost:",
	      "Unlock",
	      "Buy",
	      "Explode the bomb to \ncatch fishes!",
	      "Place the bait to attract \nfishes nearby.",
	      "Freeze and stun fishes.",
	      "Current count:",
	      "You have finished all tasks!\nMore task will come soon!",
	      "Reward:",
	      "Catch ",
	      "Use ",
	      " coins",
	      " laser",
	      "Tap screen to capture fish",
	      "Carefully! Fishes can escape from the net.\nBut the hard-to-catch ones \ncertainly bring higher profits!",
	      "Click left or right button\nto switch cannon",
	      "Drag and drop a bomb",
	      "Current:",
	      "Next:",
	      "Increase",
	      "Max Coin Limit",
	      "Max Storage",
	      "Coins",
	      "Shells",
         "Coin regeneration Limit",
         "bomb",
         "bait",
         "electronic shock",
         "bombs",
         "baits",
         "electronic shocks",
   };

   /**
    * Valid indexes are 0 to 37. The panels here read 7, 9, 13, 26, 27, 28 and 31.
    */
   public static String getString(int index) {
      return strings[index];
   }
}

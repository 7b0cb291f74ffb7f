package com.mitevik.shooter;

import android.util.DisplayMetrics;

public class ScreenConfig
{

	public static int designWidth = 0;
	public static int designHeight = 0;
	/** Design width and height: the screen spans -width/2..width/2 and -height/2..height/2. */
	public static int width = 0;
	public static int height = 0;
	/** Design pixels per screen unit: 0..1 spans the whole width or height. */
	public static float scaleX = 0;
	public static float scaleY = 0;
	public static float aspectRatio = 1;
	public static float screenWidthPx = 800;
	public static float screenHeightPx = 480;
	public final static DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * The display scale factor, calculated by dividing the actual
	 * number of vertical pixels by the design height.
	 */
	public static float scaleFactor = 1.0f;

	/** Scaling from window pixels to design pixels */
	public static float inverseScale = 1.0f;
	public static int defaultAlpha = 255;
	public static String fontPath = "xuxudata/plok.ttf";

	/**
	 * Height is fitted to a 480-pixel design. Example: widthPx 1280, heightPx 720 gives scaleFactor
	 * 1.5, inverseScale about 0.667, designWidth 853 and aspectRatio about 1.78.
	 */
	public static void configure(int widthPx, int heightPx)
	{
		scaleFactor = heightPx / 480.0f;
		designHeight = 480;
		designWidth = (int) (widthPx / scaleFactor);
		inverseScale = (1.0f / scaleFactor);
		aspectRatio = (float) designWidth / designHeight;
		screenWidthPx = widthPx;
		screenHeightPx = heightPx;
		width = designWidth;
		ScreenConfig.height = designHeight;
		scaleX = width;
		scaleY = designHeight;
	}

	/**
	 * True only for 0.
	 */
	public static boolean isZero(int index)
	{
		boolean ret;
		switch (index)
		{
			case 0:
				ret = true;
				break;
			default:
				ret = false;
		}
		return ret;
	}
}

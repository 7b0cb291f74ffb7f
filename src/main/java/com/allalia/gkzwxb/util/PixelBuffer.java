/*
 * Holds a width×height image as packed int pixels. flipVertically swaps them into a new array with
 * the rows reversed.
 */
package com.allalia.gkzwxb.util;

public final class PixelBuffer {
	public int[] pixels;
	public int width;
	public int height;

	public PixelBuffer(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	// Flips the rows and swaps the red and blue channels of every pixel.
	public final void flipVertically() {
		int left = 0;
		int sourceCount = pixels.length;
		// Index of the first pixel of the last row.
		int right = sourceCount - width;
		int[] destPixels = new int[width * height];
		int x;
		int oldColor, newColor;

		while (left < right) {
			for (x = 0; x < width; x++) {
				oldColor = pixels[left];
				newColor = pixels[right];
				// Swaps bits 0-7 with bits 16-23 and keeps the other two channels in place.
				destPixels[left] = (newColor & 0x000000FF) << 16 | (newColor & 0x00FF0000) >> 16 | (newColor & 0xFF00FF00);
				destPixels[right] = (oldColor & 0x000000FF) << 16 | (oldColor & 0x00FF0000) >> 16 | (oldColor & 0xFF00FF00);
				left++;
				right++;
			}
			// Both indices moved forward one row inside the loop, so right goes back two rows to
			// land on the previous row.
			right -= width << 1;
		}

		// With an odd height the middle row is reached by both indices; it only needs its channels
		// swapped.
		if (left == right) {
			for (x = 0; x < width; x++) {
				oldColor = pixels[left];
				destPixels[left] = (oldColor & 0x000000FF) << 16 | (oldColor & 0x00FF0000) >> 16 | (oldColor & 0xFF00FF00);
				left++;
			}
		}

		pixels = destPixels;
	}
}

/*
 * Random-value helpers that share one static Random, which each method creates on first use.
 */
package com.allalia.gkzwxb.util;

import java.util.Random;

public final class RandomUtils {
	/**
	 * This field is public, so any code can replace it, for example with a seeded Random to get
	 * repeatable values.
	 */
	public static Random generator;

	public static final float randomFloat(float maxValue) {
		if (generator == null) {
			generator = new Random();
		}
		return generator.nextFloat() * maxValue;
	}

	public static final float randomFloatInRange(float minValue, float maxValue) {
		if (generator == null) {
			generator = new Random();
		}
		// Example: min 2 and max 5 give a value in [2, 5).
		return generator.nextFloat() * (maxValue - minValue) + minValue;
	}

	public static final float randomFloatSymmetric(float centerValue,
			float maxVariation) {
		if (generator == null) {
			generator = new Random();
		}
		// Example: center 10 and variation 2 give a value in [8, 12).
		return generator.nextFloat() * maxVariation * 2 + centerValue
				- maxVariation;
	}

	public static final boolean chance(float percentage) {
		if (generator == null) {
			generator = new Random();
		}
		// The percentage is a fraction from 0 to 1: a value of 0.25 returns true about a quarter
		// of the time.
		return generator.nextFloat() < percentage;
	}

	public static final int randomInt(int maxValue) {
		if (generator == null) {
			generator = new Random();
		}
		// Random.nextInt throws if maxValue is 0 or less.
		return generator.nextInt(maxValue);
	}

	public static final boolean randomBoolean() {
		if (generator == null) {
			generator = new Random();
		}
		return generator.nextFloat() > 0.5f;
	}

	public static final float randomUnit() {
		if (generator == null) {
			generator = new Random();
		}
		return generator.nextFloat();
	}

	public static final float randomFloatUpTo(float maxValue) {
		if (generator == null) {
			generator = new Random();
		}
		return generator.nextFloat() * maxValue;
	}
}

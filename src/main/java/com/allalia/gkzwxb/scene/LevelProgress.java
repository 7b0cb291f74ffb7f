/*
 * Derives a level from points, and a one-shot flag from progress measured against a rising
 * threshold. Mutators only add to the counters and mark the state dirty; recalculateLevel does the
 * work, and the ratio getters run it first when dirty. Score, points, progress and threshold are
 * saved in that order. Level is not saved: after a load, onLoaded clamps the values, snaps the
 * threshold onto the table and recalculates the level.
 */
package com.allalia.gkzwxb.scene;

import com.allalia.gkzwxb.p.TimestampSlot;
import com.allalia.gkzwxb.storage.SaveHandler;
import com.allalia.gkzwxb.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LevelProgress extends TimestampSlot implements SaveHandler {
	/**
	 * Points at which the current level ends; because it starts at 0, the first recalculation
	 * walks the table.
	 */
	private long levelEnd;
	private boolean dirty;
	private long score;
	private long points;
	private int progress;
	private boolean thresholdReached;
	private int level;
	private long levelBase;
	private int threshold;
	private static final long levelCostTotal;
	private static final long[] levelCosts;
	private static final int[] thresholds;
	private static final int maxThreshold;
	static {
		// Thresholds ascend. levelCosts holds the points needed for levels 1 to 9, which sum to
		// 22500.
		thresholds = new int[] { 3000, 3150, 3300, 3450, 3600, 3750 };
		maxThreshold = thresholds[thresholds.length - 1];
		levelCosts = new long[] { 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500 };
		int total = 0;
		for (int i = 0; i < 9; i++) {
			total += levelCosts[i];
		}
		levelCostTotal = total;
	}

	private void readState(InputStream stream) throws IOException {
		this.score = ByteUtils.readLong(stream);
		this.points = ByteUtils.readLong(stream);
		this.progress = ByteUtils.readInt(stream);
		this.threshold = ByteUtils.readInt(stream);
	}

	/**
	 * Moves to the smallest table entry above the current threshold: 0 becomes 3000, 3150 becomes
	 * 3300, and 3750 or more stays at 3750.
	 */
	private void raiseThreshold() {
		if (this.threshold < maxThreshold) {
			int current = maxThreshold;
			for (int i = thresholds.length - 1; i >= 0; i--) {
				if (thresholds[i] <= this.threshold)
					break;
				current = thresholds[i];
			}
			this.threshold = current;
		} else
			this.threshold = maxThreshold;
	}

	public final long getScore() {
		return score;
	}

	/**
	 * Score and progress grow together, while points grow separately through addPoints.
	 */
	public final void addScore(int amount) {
		this.score += amount;
		this.progress += amount;
		refresh();
	}

	@Override
	public final void readLegacy(InputStream stream) throws IOException {
		readState(stream);
	}

	@Override
	public final void readCurrent(InputStream stream) throws IOException {
		readState(stream);
	}

	@Override
	public final void write(OutputStream stream) throws IOException {
		ByteUtils.writeLong(this.score, stream);
		ByteUtils.writeLong(this.points, stream);
		ByteUtils.writeInt(this.progress, stream);
		ByteUtils.writeInt(this.threshold, stream);
	}

	public final int getLevel() {
		return level;
	}

	public LevelProgress() {
		this.index = 2;
		this.levelEnd = 0;
		this.level = 1;
		// With threshold still 0, this sets it to 3000.
		this.raiseThreshold();
	}

	public final void addPoints(int amount) {
		this.points += amount;
		refresh();
	}

	public final float getLevelProgress() {
		if (this.dirty)
			recalculateLevel();
		// Example: 700 points give base 500 and end 1500, so the ratio is 200 / 1000 = 0.2.
		return (float) (this.points - this.levelBase) / (this.levelEnd - levelBase);
	}

	@Override
	public final void onLoaded() {
		if (this.points < 0)
			this.points = 0;
		if (this.score < 0)
			this.score = 0;
		this.level = 1;
		this.thresholdReached = false;
		if (this.threshold <= 0)
			this.threshold = thresholds[0];
		if (this.threshold > maxThreshold)
			this.threshold = maxThreshold;
		else {
			// Rounds a stored threshold up to a table entry: 3200 becomes 3300, while 3150 stays
			// 3150.
			int current = thresholds[0];
			for (int i = thresholds.length - 1; i >= 0; i--) {
				if (thresholds[i] < this.threshold)
					break;
				current = thresholds[i];
			}
			this.threshold = current;
		}
		recalculateLevel();
		refresh();
	}

	@Override
	public final void refresh() {
		super.refresh();
		this.dirty = true;
	}

	public final void clearThresholdReached() {
		thresholdReached = false;
	}

	public final boolean isThresholdReached() {
		return this.thresholdReached;
	}

	public final float getScoreRatio() {
		if (this.dirty)
			recalculateLevel();
		return (float) this.progress / this.threshold;
	}

	public final void recalculateLevel() {
		// The level moves only once points reach levelEnd.
		if (this.points >= this.levelEnd) {
			// Below 22500 the walk always stops with i under 9, so levelCosts[i] is in range.
			if (this.points < levelCostTotal) {
				int i = 0;
				int length = levelCosts.length;
				long remaining = this.points;
				// Example: 3200 points pay 500, 1000 and 1500, leaving 200, which is below the
				// next cost of 2000; that gives base 3000, end 5000 and level 4.
				while (i < length && remaining >= levelCosts[i]) {
					remaining -= levelCosts[i];
					i++;
				}
				this.levelBase = this.points - remaining;
				this.levelEnd = this.levelBase + levelCosts[i];
				level = i + 1;
			} else {
				// Past 22500, every level costs 5000. For example, 30000 points give one extra
				// level, with base 27500, end 32500 and level 11.
				long extraLevels = (this.points - levelCostTotal) / 5000;
				this.levelBase = levelCostTotal + 5000 * extraLevels;
				this.levelEnd = this.levelBase + 5000;
				this.level = (int) (levelCosts.length + 1 + extraLevels);
			}
		}
		if (this.level >= 9999)
			this.level = 9999;
		// Reaching the threshold raises the flag, keeps the remainder and raises the threshold.
		// For example, progress 3100 against 3000 leaves 100, and the threshold moves to 3150.
		if (this.progress >= this.threshold) {
			this.thresholdReached = true;
			// A large jump still raises the threshold by only one step: progress 7000 against 3000
			// leaves 1000 and moves the threshold to 3150.
			this.progress %= this.threshold;
			this.raiseThreshold();
		}
		this.dirty = false;
	}
}

/*
 * Per-gun unlock price plus cost and multiplier tables indexed by level.
 */
package com.allalia.gkzwxb.sprite;

public final class UpgradeConfig {
    public int[] costs;
    public int[] speedCosts;
    public float[] powerMultipliers;
    public float[] speedMultipliers;
    public int price;
}

/*
 * Tracks a level from 0 to 12 that upgrade raises by one. getStep gives the fixed price of 10
 * while below 12, and getCost and getNextCost give 200 plus 25 per level.
 */
package com.allalia.gkzwxb.sprite;

public final class UpgradeLevel {
    private int level;

    private static int computeCost(int i) {
        // Example: level 4 gives 300 and level 12 gives 500.
        return (i * 25) + 200;
    }

    public final void setLevel(int i) {
        this.level = i;
    }

    public final boolean canUpgrade() {
        return this.level < 12;
    }

    /**
     * A negative level, such as one read from a save, is raised to 0 here.
     */
    public final int getStep() {
        if (this.level < 0) {
            this.level = 0;
        }
        return this.level < 12 ? 10 : -1;
    }

    public final int getCost() {
        if (this.level >= 12) {
            this.level = 12;
        }
        return computeCost(this.level);
    }

    public final int getNextCost() {
        int nextLevel = this.level + 1;
        if (nextLevel < 0) {
            nextLevel = 0;
        }
        if (nextLevel > 12) {
            nextLevel = 12;
        }
        return computeCost(nextLevel);
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * The clamp keeps the level within 0..12 even if setLevel stored something outside it.
     */
    public final void upgrade() {
        this.level++;
        if (this.level < 0) {
            this.level = 0;
        }
        if (this.level > 12) {
            this.level = 12;
        }
    }
}

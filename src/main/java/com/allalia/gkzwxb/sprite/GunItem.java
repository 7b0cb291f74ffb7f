/*
 * Holds one gun's shop state: ownership, visibility, position and height, plus a power level of 1
 * to 20 and a speed level of 1 to 10 priced from its UpgradeConfig tables. The level getters clamp
 * before returning, and the next-cost methods return -1 at the top level.
 */
package com.allalia.gkzwxb.sprite;

public final class GunItem {
    public boolean owned;
    public boolean visible;
    public int index;
    public float posX;
    public float posY;
    public float height;
    public int powerLevel = 0;
    public int speedLevel = 0;
    public UpgradeConfig config;
    public UpgradeTexts texts;

    public GunItem(float x, float y) {
        this.posX = x;
        this.height = 18.0f;
        this.posY = y;
        this.visible = true;
    }

    /**
     * Power is kept in 1..20 and speed in 1..10; zero or negative levels become 1.
     */
    public final void clampLevels() {
        if (this.speedLevel >= 10) {
            this.speedLevel = 10;
        } else if (this.speedLevel <= 1) {
            this.speedLevel = 1;
        }

        if (this.powerLevel >= 20) {
            this.powerLevel = 20;
        } else if (this.powerLevel <= 1) {
            this.powerLevel = 1;
        }
    }

    public final int nextPowerCost() {
        // The next level's cost sits at index level + 1, so costs needs 21 entries. Example: power
        // 3 reads costs[4].
        return this.powerLevel >= 20 ? -1 : this.config.costs[this.powerLevel + 1];
    }

    public final int getPowerLevel() {
        clampLevels();
        return this.powerLevel;
    }

    public final int nextSpeedCost() {
        // Same lookup as power with an 11-entry table; speed 9 reads speedCosts[10].
        return this.speedLevel >= 10 ? -1 : this.config.speedCosts[this.speedLevel + 1];
    }

    public final int getSpeedLevel() {
        clampLevels();
        return this.speedLevel;
    }

    public final boolean isMaxPower() {
        return this.powerLevel >= 20;
    }

    public final boolean isMaxSpeed() {
        if (this.speedLevel >= 10) {
            return true;
        } else {
            return false;
        }
    }
}

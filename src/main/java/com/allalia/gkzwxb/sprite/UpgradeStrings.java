/*
 * Fills one shared UpgradeTexts with format strings when the class loads. %1$s and %2$s are
 * positional String.format arguments, such as the coin cost and the target level.
 */
package com.allalia.gkzwxb.sprite;

public final class UpgradeStrings {
    public static final UpgradeTexts texts = new UpgradeTexts();

    static {
        texts.powerLabel = "Power: %1$s";
        texts.speedLabel = "Speed: %1$s";
        texts.powerUpgradeText = "Spend %1$s coins to upgrade \nPOWER to level %2$s";
        texts.speedUpgradeText = "Spend %1$s coins to upgrade \nSPEED to speed %2$s";
        texts.gunPriceText = "Spend %1$s coins to get \nthis gun.";
        texts.highestSpeed = "Highest Speed";
        texts.highestPower = "Highest Power";
    }
}

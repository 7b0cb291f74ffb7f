package com.allalia.gkzwxb.sprite;

/**
 * The upgrade texts of a gun, as String.format patterns (see UpgradeStrings).
 */
public final class UpgradeTexts {
    public String powerLabel;
    public String speedLabel;
    public String powerUpgradeText;
    public String speedUpgradeText;
    public String gunPriceText;
    public String highestSpeed;
    public String highestPower;
}

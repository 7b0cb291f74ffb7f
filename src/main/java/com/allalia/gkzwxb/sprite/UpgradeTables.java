/*
 * Builds nine UpgradeConfig objects at class load, one per gun, with the same multiplier tables
 * and costs scaled by gun number. GunManager gives gun i configs[i], and GunItem reads costs and
 * speedCosts at level + 1.
 */
package com.allalia.gkzwxb.sprite;

public final class UpgradeTables {
    public static final UpgradeConfig[] configs;

    static {
        configs = new UpgradeConfig[9];
        for (int i = 0; i < 9; i++) {
            UpgradeConfig config = new UpgradeConfig();
            // 21 entries for power levels 0 to 20, rising by 0.03 per level to 1.6.
            config.powerMultipliers = new float[]{
                1.0f,
                1.03f,
                1.06f,
                1.09f,
                1.12f,
                1.15f,
                1.18f,
                1.21f,
                1.24f,
                1.27f,
                1.3f,
                1.33f,
                1.36f,
                1.39f,
                1.42f,
                1.45f,
                1.48f,
                1.51f,
                1.54f,
                1.57f,
                1.6f
            };
            // 11 entries for speed levels 0 to 10, rising by 0.1 per level to 2.0.
            config.speedMultipliers = new float[]{
                1.0f,
                1.1f,
                1.2f,
                1.3f,
                1.4f,
                1.5f,
                1.6f,
                1.7f,
                1.8f,
                1.9f,
                2.0f
            };
            // Entries 0 and 1 are 0 because levels start at 1 and the next cost is read at level +
            // 1. From index 2 up, the cost is 150 × index × (i + 1). Example: gun 2 reaching power
            // 5 costs 750 × 3 = 2250.
            config.costs = new int[]{
                0,
                0,
                300 * (i + 1),
                450 * (i + 1),
                600 * (i + 1),
                750 * (i + 1),
                900 * (i + 1),
                1050 * (i + 1),
                1200 * (i + 1),
                1350 * (i + 1),
                1500 * (i + 1),
                1650 * (i + 1),
                1800 * (i + 1),
                1950 * (i + 1),
                2100 * (i + 1),
                2250 * (i + 1),
                2400 * (i + 1),
                2550 * (i + 1),
                2700 * (i + 1),
                2850 * (i + 1),
                3000 * (i + 1)
            };
            // Same pattern up to speed 10; gun 8 reaching top speed costs 1500 × 9 = 13500.
            config.speedCosts = new int[]{
                0,
                0,
                300 * (i + 1),
                450 * (i + 1),
                600 * (i + 1),
                750 * (i + 1),
                900 * (i + 1),
                1050 * (i + 1),
                1200 * (i + 1),
                1350 * (i + 1),
                1500 * (i + 1)
            };
            configs[i] = config;
        }
        // Only guns 7 and 8 get a price; the rest keep 0 and start owned.
        configs[7].price = 2400;
        configs[8].price = 6000;
    }
}

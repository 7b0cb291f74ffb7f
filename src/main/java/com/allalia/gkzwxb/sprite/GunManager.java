/*
 * Keeps the shop state for nine guns, three SlotCounter slots and one UpgradeLevel, and charges
 * purchases to a PlayerData. Each buy or use method runs under the manager's lock, checks the
 * index and state, asks PlayerData whether it can pay, spends, changes the item and refreshes.
 * Coin purchases first pass the cost to the scene's overlayAction. write and readState share one
 * byte layout, and onLoaded repairs values after a load.
 */
package com.allalia.gkzwxb.sprite;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.p.TimestampSlot;
import com.allalia.gkzwxb.storage.SaveHandler;
import com.allalia.gkzwxb.ui.screen.Strings;
import com.allalia.gkzwxb.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds nine guns, three SlotCounter slots and a level upgrader. Every change calls refresh.
 */
public final class GunManager extends TimestampSlot implements SaveHandler {
    /**
     * Filled with exactly nine guns in the constructor; loops elsewhere use the literal 9, so the
     * count must change everywhere together.
     */
    private List<GunItem> guns;
    /**
     * Indexed 0 to 2 by the buy, add, consume and query methods.
     */
    private SlotCounter[] upgradeSlots;
    private UpgradeLevel levelUpgrader;
    private ShootingScene game;

    public GunManager(ShootingScene parentScene) {
        this.game = parentScene;
        // Set to 3 here while PlayerData sets 1, so the two saved objects keep different values.
        this.index = 3;
        this.guns = new ArrayList<GunItem>();
        // x steps by 8.4 per gun while the y gaps narrow; the first seven guns start owned and the
        // last two must be bought.
        this.guns.add(createGun(134.40001f, 18.0f, true));
        this.guns.add(createGun(142.8f, 38.0f, true));
        this.guns.add(createGun(151.2f, 57.0f, true));
        this.guns.add(createGun(159.59999f, 75.0f, true));
        this.guns.add(createGun(168.0f, 92.0f, true));
        this.guns.add(createGun(176.4f, 108.0f, true));
        this.guns.add(createGun(184.8f, 123.0f, true));
        this.guns.add(createGun(193.2f, 137.0f, false));
        this.guns.add(createGun(201.6f, 149.0f, false));

        // Every gun starts at power 1 and speed 1 and takes the config at its own index, so gun
        // i's costs scale with i + 1.
        for (int i = 0; i < 9; i++) {
            GunItem item = this.guns.get(i);
            item.index = i;
            item.powerLevel = 1;
            item.speedLevel = 1;
            item.texts = UpgradeStrings.texts;
            item.config = UpgradeTables.configs[item.index];
        }

        this.upgradeSlots = new SlotCounter[3];
        this.upgradeSlots[0] = new SlotCounter(20, Strings.getString(10));
        this.upgradeSlots[1] = new SlotCounter(8, Strings.getString(11));
        this.upgradeSlots[2] = new SlotCounter(8, Strings.getString(12));
        this.levelUpgrader = new UpgradeLevel();
    }

    private static GunItem createGun(float posX, float posY, boolean owned) {
        GunItem item = new GunItem(posX, posY);
        item.owned = owned;
        return item;
    }

    /**
     * kind 0, 1 or 2 picks string 32, 33 or 34 when cost is 1 or less and 35, 36 or 37 when cost
     * is above 1; any other kind gives the empty string. Example: kind 1 with cost 5 gives
     * getString(36).
     */
    public static String getStatusText(int kind, int cost) {
        String text = "";
        int index = 0;
        if (cost > 1) {
            index = 3;
        }

        switch (kind) {
            case 0:
                text = Strings.getString(index + 32);
                break;
            case 1:
                text = Strings.getString(index + 33);
                break;
            case 2:
                text = Strings.getString(index + 34);
                break;
        }
        return text;
    }

    public static boolean isValid(int value) {
        return value != -1;
    }

    /**
     * Must read fields in the same order write writes them; a short or reordered stream shifts
     * every later field.
     */
    private void readState(InputStream stream) throws IOException {
        this.levelUpgrader.setLevel(ByteUtils.readInt(stream));
        for (int i = 0; i < 9; i++) {
            GunItem item = this.guns.get(i);
            // Any byte other than 1, including -1 at end of stream, reads as not owned.
            item.owned = stream.read() == 1;
            item.speedLevel = ByteUtils.readInt(stream);
            item.powerLevel = ByteUtils.readInt(stream);
        }
        this.upgradeSlots[0].load(stream);
        this.upgradeSlots[1].load(stream);
        this.upgradeSlots[2].load(stream);
    }

    // Purchase methods return 0 when the player cannot pay, 1 when nothing can be bought and 2 on success.
    public final int buyUpgrade(int slotIndex, PlayerData coins) {
        synchronized (this) {
            // An out-of-range index or a slot that refuses canIncrement returns 1 before coins are
            // checked.
            boolean valid = slotIndex >= 0 && slotIndex < 3 && this.upgradeSlots[slotIndex].canIncrement();
            if (valid) {
                // The price equals the slot's level and is paid in shells.
                int cost = this.upgradeSlots[slotIndex].level;
                boolean affordable = coins.canAffordShells(cost);
                if (!affordable) {
                    return 0;
                }
                coins.spendShells(cost);
                this.upgradeSlots[slotIndex].increment();
                refresh();
                return 2;
            }
            return 1;
        }
    }

    /**
     * Spends getStep() shells, which is 10, to raise the level upgrader. Returns 1 once it reaches
     * level 12.
     */
    public final int upgradeLevel(PlayerData coins) {
        synchronized (this) {
            // getStep is -1 at level 12, so the step check is a second guard after canUpgrade.
            boolean canUpgrade = this.levelUpgrader.canUpgrade();
            if (canUpgrade) {
                int step = this.levelUpgrader.getStep();
                if (step >= 0) {
                    boolean affordable = coins.canAffordShells(step);
                    if (!affordable) {
                        return 0;
                    }
                    coins.spendShells(step);
                    this.levelUpgrader.upgrade();
                    refresh();
                    // The sound plays only after the shells are spent and the state refreshed.
                    ShootingScene.playLevelUpSound();
                    return 2;
                }
            }
            return 1;
        }
    }

    public final UpgradeLevel getLevelUpgrader() {
        return this.levelUpgrader;
    }

    @Override
    public final void readCurrent(InputStream stream) throws IOException {
        readState(stream);
    }

    @Override
    public final void write(OutputStream stream) throws IOException {
        // Order: upgrader level, then for each of the nine guns an owned byte, speed and power,
        // then the three slots.
        ByteUtils.writeInt(this.levelUpgrader.getLevel(), stream);
        for (int i = 0; i < 9; i++) {
            GunItem item = this.guns.get(i);
            stream.write(item.owned ? 1 : 0);
            ByteUtils.writeInt(item.speedLevel, stream);
            ByteUtils.writeInt(item.powerLevel, stream);
        }
        this.upgradeSlots[0].save(stream);
        this.upgradeSlots[1].save(stream);
        this.upgradeSlots[2].save(stream);
    }

    /**
     * result needs at least three entries; each slot's count is copied in slot order.
     */
    public final void getSlotCounts(int[] result) {
        for (int i = 0; i < 3; i++) {
            result[i] = this.upgradeSlots[i].count;
        }
    }

    /**
     * Returns 1 for a bad index, an unowned gun or max power, 0 when the cost is negative or
     * unaffordable, and 2 after buying.
     */
    public final int upgradeGunPower(int slotIndex, PlayerData coins) {
        int result;

        synchronized (this) {
            boolean valid = slotIndex >= 0 && slotIndex < this.guns.size();
            if (!valid) {
                return 1;
            }

            GunItem item = this.guns.get(slotIndex);
            if (item.owned && !item.isMaxPower()) {
                int cost = item.nextPowerCost();
                if (cost < 0) {
                    return 0;
                }

                boolean affordable = coins.canAffordCoins(cost);
                if (!affordable) {
                    return 0;
                }
                // overlayAction receives the cost before the coins are taken.
                this.game.overlayAction(cost);
                coins.spendCoins(cost);
                // Example: gun 0 at power 3 costs costs[4] = 600 coins and moves to power 4.
                item.powerLevel++;
                if (item.powerLevel > 20) {
                    item.powerLevel = 20;
                }
                // Only power upgrades call saveUpgrade; the speed path does not.
                this.game.saveUpgrade(slotIndex);
                refresh();
                ShootingScene.playPowerSound();
                result = 2;
            } else {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public final void readLegacy(InputStream stream) throws IOException {
        readState(stream);
    }

    public final boolean canIncrementSlot(int slotIndex) {
        // No range check here, unlike hasSlotItem; an index outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        return this.upgradeSlots[slotIndex].canIncrement();
    }

    /**
     * Returns a new array holding the same GunItem objects, so callers can change items but not
     * the list.
     */
    public final GunItem[] getGunItems() {
        GunItem[] items = new GunItem[this.guns.size()];
        this.guns.toArray(items);
        return items;
    }

    /**
     * Same result codes as upgradeGunPower, with speed capped at 10. Example: gun 2 at speed 1
     * costs speedCosts[2] = 300 × 3 = 900 coins.
     */
    public final int upgradeGunSpeed(int slotIndex, PlayerData coins) {
        int result;

        synchronized (this) {
            boolean valid = slotIndex >= 0 && slotIndex < this.guns.size();
            if (valid) {
                GunItem item = this.guns.get(slotIndex);
                if (item.owned && !item.isMaxSpeed()) {
                    int cost = item.nextSpeedCost();
                    if (cost >= 0) {
                        boolean affordable = coins.canAffordCoins(cost);
                        if (affordable) {
                            this.game.overlayAction(cost);
                            coins.spendCoins(cost);
                            item.speedLevel++;
                            if (item.speedLevel > 10) {
                                item.speedLevel = 10;
                            }
                            refresh();
                            ShootingScene.playSpeedSound();
                            return 2;
                        }
                        return 0;
                    }
                    return 0;
                }
                return 1;
            }
            return 1;
        }
    }

    /**
     * Takes one item from a slot: true, plus the scene's overlayBonus, when the count was above
     * zero. An empty slot still refreshes but returns false.
     */
    public final boolean consumeSlot(int slotIndex) {
        synchronized (this) {
            boolean valid = slotIndex >= 0 && slotIndex < 3;
            if (valid) {
                SlotCounter slot = this.upgradeSlots[slotIndex];
                if (slot.count > 0) {
                    slot.count--;
                    refresh();
                    this.game.overlayBonus(slotIndex);
                    return true;
                }
                refresh();
                return false;
            }
            return false;
        }
    }

    /**
     * Buys a locked gun at its config price (2400 for gun 7, 6000 for gun 8); returns 1 for a bad
     * index or a gun already owned.
     */
    public final int unlockGun(int slotIndex, PlayerData coins) {
        int result;

        synchronized (this) {
            boolean valid = slotIndex >= 0 && slotIndex < this.guns.size();
            if (valid) {
                GunItem item = this.guns.get(slotIndex);
                if (!item.owned) {
                    int cost = item.config.price;
                    boolean affordable = coins.canAffordCoins(cost);
                    if (!affordable) {
                        return 0;
                    }
                    this.game.overlayAction(cost);
                    coins.spendCoins(cost);
                    item.owned = true;
                    // Gun 8 is shown only once gun 7 is owned; this runs after any unlock, so
                    // buying gun 7 reveals gun 8.
                    if (!this.guns.get(7).owned) {
                        this.guns.get(8).visible = false;
                    } else {
                        this.guns.get(8).visible = true;
                    }
                    refresh();
                    ShootingScene.playUnlockSound();
                    result = 2;
                } else {
                    result = 1;
                }
            } else {
                result = 1;
            }
        }
        return result;
    }

    public final boolean hasSlotItem(int slotIndex) {
        return slotIndex >= 0 && slotIndex < 3 && this.upgradeSlots[slotIndex].count > 0;
    }

    @Override
    public final void onLoaded() {
        // Clamps each gun's levels and forces the first seven owned whatever byte was saved.
        for (int i = 0; i < 9; i++) {
            this.guns.get(i).clampLevels();
            if (i < 7) {
                this.guns.get(i).owned = true;
            }
        }
        // Hides gun 8 while gun 7 is locked; it does not set it visible otherwise.
        if (!this.guns.get(7).owned) {
            this.guns.get(8).visible = false;
        }
        this.upgradeSlots[0].clampToZero();
        this.upgradeSlots[1].clampToZero();
        this.upgradeSlots[2].clampToZero();
        refresh();
    }

    /**
     * Adds one to a slot without charging; false for a bad index or when canIncrement refuses.
     */
    public final boolean addToSlot(int slotIndex) {
        synchronized (this) {
            boolean valid = slotIndex >= 0 && slotIndex < 3;
            if (valid) {
                SlotCounter slot = this.upgradeSlots[slotIndex];
                if (slot.canIncrement()) {
                    slot.increment();
                    refresh();
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    public final SlotCounter getSlot(int slotIndex) {
        return this.upgradeSlots[slotIndex];
    }
}

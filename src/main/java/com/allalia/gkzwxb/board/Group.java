package com.allalia.gkzwxb.board;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A stack of {@link Item} rows arranged vertically, with a reward that is
 * granted by {@link #activate}.
 */
public final class Group extends CompositeNode {

    private TexturedQuad background;
    private boolean dirty;
    private boolean paysCoins;
    private int coinReward;
    private Item[] items;
    private int shellReward;

    /** Default constructor; fields are restored by {@link #load}. */
    public Group(ShootingScene scene) {
        // One shared row background, re-placed and drawn once for each item.
        background = scene.getRegion(625);
        dirty = true;
    }

    /**
     * Full constructor.
     *
     * @param buttonRewardCoins Reward value, stored as the first value if
     *                          {@code isButtonTypeCoins} is true, else as the second.
     * @param isButtonTypeCoins Selects which reward {@link #activate} grants.
     * @param items Items of this group.
     */
    public Group(ShootingScene scene, int buttonRewardCoins, boolean isButtonTypeCoins, Item[] items) {
        // Only one reward field is set here; the other stays 0.
        this(scene);
        paysCoins = isButtonTypeCoins;
        if (isButtonTypeCoins) {
            coinReward = buttonRewardCoins;
        } else {
            shellReward = buttonRewardCoins;
        }
        this.items = items;
        // The back-references let items call markDirty when their count changes.
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].setGroup(this);
        }
        dirty = true;
    }

    public final int getCoinReward() { return coinReward; }

    /** Grants this group's reward through the scene. */
    public final void activate(ShootingScene scene) {
        // A group that pays coins runs addStat and adds coinReward as coins; any other group adds
        // shellReward as shells. The unused value is ignored.
        if (paysCoins) {
            scene.addStat(coinReward);
            scene.getCoins().addCoinStock(coinReward);
        } else {
            scene.getCoins().addShellStock(shellReward);
        }
    }

    public final void load(ShootingScene scene, ArrayList args) {
        // The layout is coinReward, shellReward, paysCoins, then for each item a type tag
        // followed by that item's own fields; save writes the same layout. Items are read until args is
        // empty, so args must hold only this group's data.
        coinReward = Integer.parseInt((String) args.remove(0));
        shellReward = Integer.parseInt((String) args.remove(0));
        paysCoins = Boolean.parseBoolean((String) args.remove(0));
        ArrayList itemList = new ArrayList();
        while (args.size() > 0) {
            int type = Integer.parseInt((String) args.remove(0));
            Item item;
            switch (type) {
                // Each item consumes its own fields, leaving the next type tag at the front of
                // args.
                case 0: item = new SlotItem(scene); item.load(scene, args); break;
                case 1: item = new CountItem(scene); item.load(scene, args); break;
                case 2: item = new LabelItem(scene); item.load(scene, args); break;
                case 5: item = new TokenItem(scene); item.load(scene, args); break;
                default: item = null; break;
            }
            itemList.add(item);
        }
        Item[] arr = new Item[itemList.size()];
        itemList.toArray(arr);
        for (int i = 0; i < arr.length; i++) {
            arr[i].setGroup(this);
        }
        items = arr;
    }

    public final void save(ArrayList list) {
        list.add(Integer.toString(coinReward));
        list.add(Integer.toString(shellReward));
        list.add(Boolean.toString(paysCoins));
        // Mirrors load: each item's type tag is written before its fields.
        int count = items.length;
        for (int i = 0; i < count; i++) {
            list.add(Integer.toString(items[i].getType()));
            items[i].save(list);
        }
    }

    @Override
    protected final void drawShape(GL10 gl) {
        int count = items.length;
        for (int i = 0; i < count; i++) {
            // The background sits 6 px left of each row and is drawn before the row, so it appears
            // beneath it.
            Alignment.placeAt(background, 1.0F, 0.5F, items[i].positionX - 6.0F, items[i].positionY);
            background.draw(gl);
            items[i].draw(gl);
        }
    }

    public final int getShellReward() { return shellReward; }
    public final Item[] getItems() { return items; }
    public final boolean paysCoins() { return paysCoins; }
    public final boolean isDirty() { return dirty; }

    /**
     * An empty group counts as complete, since 0 == 0.
     */
    public final boolean allComplete() {
        int count = items.length;
        int done = 0;
        for (int i = 0; i < count; i++) {
            if (items[i].isComplete()) done++;
        }
        return done == count;
    }

    /** Lays out all item rows in the group from top to bottom. */
    public final void layoutItems() {
        int i = 0;
        int count = items.length;
        float y = 0.0F;
        // Rows step down 35 px from y 0. Three rows sit at 0, -35 and -70, which leaves height at
        // -105 and originY at -122.5.
        while (i < count) {
            items[i].drawProgress();
            items[i].measure();
            items[i].setPosition(0.0F, y);
            y -= 35.0F;
            i++;
        }
        height = y;
        originY = height - 17.5F;
    }

    /**
     * Raised by items whenever their count changes.
     */
    public final void markDirty() {
        dirty = true;
    }

    /** Cleared by the owner once it has checked the change. */
    public final void clearDirty() {
        dirty = false;
    }
}

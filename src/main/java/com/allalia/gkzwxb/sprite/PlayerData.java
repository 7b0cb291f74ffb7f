/*
 * Holds coins and shells as two Counters, plus pending coins, a coin regeneration limit and a
 * timestamp. Purchases ask canAfford and then spend, which lowers max, current and cap together.
 * tick, called with frame time, lets each counter's current catch up to its cap and refreshes when
 * either moved. updateRegen turns wall-clock time since lastTime into coins, and most changes end
 * with super.refresh.
 */
package com.allalia.gkzwxb.sprite;

import com.allalia.gkzwxb.p.TimestampSlot;
import com.allalia.gkzwxb.storage.SaveHandler;
import com.allalia.gkzwxb.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saved as lastTime, coin max, shell max and pending coins, in that order. readState must keep
 * the same order.
 */
public final class PlayerData extends TimestampSlot implements SaveHandler {
    /**
     * Regeneration in updateRegen stops while current coins are at or above this limit.
     */
    private int limit = 200;
    /**
     * Starts at 500 coins and 10 shells.
     */
    private Counter coins = new Counter(500);
    private Counter shells = new Counter(10);
    private int pendingCoins;
    private long lastTime = System.currentTimeMillis();
    /**
     * Seconds left until the next regenerated coin, as getRegenTimer shows it; updateRegen keeps
     * it between 0 and 10.
     */
    private int regenTimer = 10;

    public PlayerData() {
        this.index = 1;
    }

    private void readState(InputStream inputStream) throws IOException {
        this.lastTime = ByteUtils.readLong(inputStream);
        int coinMax = ByteUtils.readInt(inputStream);
        // Only max is saved; reset sets max, current and cap to it, so a loaded counter has
        // nothing left to climb.
        this.coins.reset(coinMax);
        int shellMax = ByteUtils.readInt(inputStream);
        this.shells.reset(shellMax);
        this.pendingCoins = ByteUtils.readInt(inputStream);
        super.refresh();
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void tick(float delta) {
        int changed = 0;
        // Both advance calls run on every tick; changed counts them so refresh runs at most once.
        if (this.coins.advance(delta)) {
            changed = 1;
        }
        if (this.shells.advance(delta)) {
            changed++;
        }
        if (changed > 0) {
            super.refresh();
        }
    }

    /**
     * Raises max and cap but not current, so the new coins appear gradually through tick; add
     * would raise current at once.
     */
    public final void addCoinAmount(int amount) {
        synchronized (this) {
            Counter counter = this.coins;
            counter.max += amount;
            counter.cap += amount;
            if (counter.cap > counter.max) {
                counter.cap = counter.max;
            }
            super.refresh();
        }
    }

    public final void setLastTime(long time) {
        this.lastTime = time;
    }

    @Override
    public final void readCurrent(InputStream inputStream) throws IOException {
        readState(inputStream);
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        ByteUtils.writeLong(this.lastTime, outputStream);
        ByteUtils.writeInt(this.coins.max, outputStream);
        ByteUtils.writeInt(this.shells.max, outputStream);
        ByteUtils.writeInt(this.pendingCoins, outputStream);
    }

    public final int getPendingCoins() {
        return this.pendingCoins;
    }

    @Override
    public final void readLegacy(InputStream inputStream) throws IOException {
        readState(inputStream);
    }

    public final void addCoinStock(int amount) {
        synchronized (this) {
            this.coins.add(amount);
            super.refresh();
        }
    }

    // Adds one coin for every ten seconds passed, until the limit is reached.
    public final void updateRegen(long now) {
        if (this.coins.current < this.limit) {
            long elapsed = now - this.lastTime;
            // A clock that went backwards restarts the countdown from now instead of yielding
            // negative intervals.
            if (elapsed < 0) {
                this.regenTimer = 10;
                this.lastTime = now;
                return;
            }
            // Example: elapsed 25000 gives intervals 2 and overflow 30000 - 25000 = 5000. That
            // sets regenTimer to 5 and lastTime to now - 5000, so the partial 5 s carry into the
            // next cycle.
            int intervals = (int) (elapsed / 10000);
            if (elapsed > 10000) {
                long overflow = ((intervals + 1) * 10000L) - elapsed;
                this.regenTimer = (int) Math.ceil((((float) overflow) / 1000.0f));
                this.lastTime = (now + overflow) - 10000;
                // At most limit coins are granted in one call, however long the gap.
                if (intervals > this.limit) {
                    intervals = this.limit;
                }
                // add raises max, current and cap together, so regenerated coins appear at once.
                this.coins.add(intervals);
                return;
            }
            // Inside the first 10 s only the countdown changes and lastTime stays put, so the next
            // call measures from the same start. Example: elapsed 3400 shows ceil(6.6) = 7;
            // elapsed exactly 10000 lands here too, showing 0 with no coin.
            this.regenTimer = (int) Math.ceil((((float) (10000 - elapsed)) / 1000.0f));
            return;
        }
        // At or above the limit the clock follows now, so time spent full never earns coins later.
        this.lastTime = now;
        this.regenTimer = 10;
    }

    public final long getLastTime() {
        return this.lastTime;
    }

    public final void addShellStock(int amount) {
        synchronized (this) {
            this.shells.add(amount);
            super.refresh();
        }
    }

    public final int getCoinLevel() {
        return this.coins.max;
    }

    /**
     * Raises only the cap, no higher than max; current climbs to it through tick.
     */
    public final void restoreCoins(int amount) {
        this.coins.addCap(amount);
        super.refresh();
    }

    @Override
    public final void onLoaded() {
        // Negative saved values are reset: the time to now, a counter to zero through reset, and
        // pending coins to zero.
        if (this.lastTime < 0) {
            this.lastTime = System.currentTimeMillis();
        }
        if (this.coins.max < 0) {
            this.coins.reset(0);
        }
        if (this.shells.max < 0) {
            this.shells.reset(0);
        }
        if (this.pendingCoins < 0) {
            this.pendingCoins = 0;
        }
        super.refresh();
    }

    public final void spendCoins(int amount) {
        synchronized (this) {
            // Takes at most what is held, so a larger request empties the stock; zero or negative
            // amounts change nothing and skip refresh.
            int toSpend = Math.min(this.coins.current, amount);
            if (toSpend > 0) {
                this.coins.subtract(toSpend);
                super.refresh();
            }
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    public final void spendShells(int amount) {
        synchronized (this) {
            int toSpend = Math.min(this.shells.current, amount);
            if (toSpend > 0) {
                this.shells.subtract(toSpend);
                super.refresh();
            }
        }
    }

    public final int getShellLevel() {
        return this.shells.max;
    }

    public final void increaseCoinCapacity(int amount) {
        this.coins.addMax(amount);
    }

    public final int getCoinsCurrent() {
        return this.coins.current;
    }

    public final void increaseShellCapacity(int amount) {
        this.shells.addMax(amount);
    }

    public final int getShellsCurrent() {
        return this.shells.current;
    }

    /**
     * Compares against current, not cap, so coins still climbing through tick do not count yet.
     */
    public final boolean canAffordCoins(int amount) {
        boolean can;
        synchronized (this) {
            can = this.coins.current >= amount;
        }
        return can;
    }

    public final int getRegenTimer() {
        return this.regenTimer;
    }

    public final boolean canAffordShells(int amount) {
        boolean can;
        synchronized (this) {
            can = this.shells.current >= amount;
        }
        return can;
    }

    public final void flushPendingCoins() {
        synchronized (this) {
            // Pending coins go into the coin max only. Current and cap do not move until a reset,
            // such as a reload.
            this.coins.addMax(this.pendingCoins);
            this.pendingCoins = 0;
        }
    }

    public final void addPendingCoins(int amount) {
        // Adds to the saved pending total, which flushPendingCoins later moves into the coin max.
        this.pendingCoins += amount;
    }

    /**
     * When coins are already at the new limit, the countdown shows the full 10 seconds.
     */
    public final void setLimit(int limit) {
        this.limit = limit;
        if (this.coins.current >= this.limit) {
            this.regenTimer = 10;
        }
    }

    /**
     * Like restoreCoins but for shells: raises only the cap.
     */
    public final void addShellsCurrent(int amount) {
        this.shells.addCap(amount);
        super.refresh();
    }
}

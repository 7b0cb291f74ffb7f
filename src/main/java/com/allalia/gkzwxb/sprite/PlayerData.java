package com.allalia.gkzwxb.sprite;

import com.allalia.gkzwxb.p.TimestampSlot;
import com.allalia.gkzwxb.storage.SaveHandler;
import com.allalia.gkzwxb.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saved as lastTime, power max, speed max and pending coins, in that order. readState must keep
 * the same order.
 */
public final class PlayerData extends TimestampSlot implements SaveHandler {
    /**
     * Regeneration in updateRegen stops while power current is at or above this limit.
     */
    private int limit = 200;
    private Counter powerStat = new Counter(500);
    private Counter speedStat = new Counter(10);
    private int pendingCoins;
    private long lastTime = System.currentTimeMillis();
    private int regenTimer = 10;

    public PlayerData() {
        this.index = 1;
    }

    /**
     * Only max values are stored, so reset sets current and cap to the loaded max as well.
     */
    private void readState(InputStream inputStream) throws IOException {
        this.lastTime = ByteUtils.readLong(inputStream);
        int powerMax = ByteUtils.readInt(inputStream);
        this.powerStat.reset(powerMax);
        int speedMax = ByteUtils.readInt(inputStream);
        this.speedStat.reset(speedMax);
        this.pendingCoins = ByteUtils.readInt(inputStream);
        super.refresh();
    }

    public final int getLimit() {
        return this.limit;
    }

    /**
     * Refreshes only while at least one counter is still climbing toward its cap.
     */
    public final void tick(float f) {
        int changed = 0;
        if (this.powerStat.advance(f)) {
            changed = 0 + 1;
        }
        if (this.speedStat.advance(f)) {
            changed++;
        }
        if (changed > 0) {
            super.refresh();
        }
    }

    public final void addPowerAmount(int i) {
        synchronized (this) {
            Counter counter = this.powerStat;
            // Max and cap rise, with cap held at or below max. Current is left alone and catches
            // up through tick.
            counter.max += i;
            counter.cap += i;
            if (counter.cap > counter.max) {
                counter.cap = counter.max;
            }
            super.refresh();
        }
    }

    public final void setLastTime(long j) {
        this.lastTime = j;
    }

    @Override
    public final void readCurrent(InputStream inputStream) throws IOException {
        readState(inputStream);
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        ByteUtils.writeLong(this.lastTime, outputStream);
        ByteUtils.writeInt(this.powerStat.max, outputStream);
        ByteUtils.writeInt(this.speedStat.max, outputStream);
        ByteUtils.writeInt(this.pendingCoins, outputStream);
    }

    public final int getPendingCoins() {
        return this.pendingCoins;
    }

    @Override
    public final void readLegacy(InputStream inputStream) throws IOException {
        readState(inputStream);
    }

    public final void addPowerStock(int i) {
        synchronized (this) {
            this.powerStat.add(i);
            super.refresh();
        }
    }

    // Adds one unit of power for every ten seconds passed, until the limit is reached.
    public final void updateRegen(long j) {
        if (this.powerStat.current < this.limit) {
            // A negative gap means the clock went backwards; the ten-second cycle restarts from
            // now.
            long elapsed = j - this.lastTime;
            if (elapsed < 0) {
                this.regenTimer = 10;
                this.lastTime = j;
                return;
            }
            // Example: elapsed 25000 gives intervals 2 and overflow 30000 - 25000 = 5000. That
            // sets regenTimer to 5 and lastTime to j - 5000, so the partial 5 s carry into the
            // next cycle.
            int intervals = (int) (elapsed / 10000);
            // At exactly 10000 ms nothing is added and regenTimer becomes 0; the unit comes on the
            // next call past 10000.
            if (elapsed > 10000) {
                long overflow = ((intervals + 1) * 10000L) - elapsed;
                this.regenTimer = (int) Math.ceil((((float) overflow) / 1000.0f));
                this.lastTime = (j + overflow) - 10000;
                // One call adds at most limit units, however long the gap.
                if (intervals > this.limit) {
                    intervals = this.limit;
                }
                this.powerStat.add(intervals);
                return;
            }
            // regenTimer is the seconds left in the current cycle, rounded up.
            this.regenTimer = (int) Math.ceil((((float) (10000 - elapsed)) / 1000.0f));
            return;
        }
        // While at or above the limit the clock keeps tracking now, so no backlog builds up.
        this.lastTime = j;
        this.regenTimer = 10;
    }

    public final long getLastTime() {
        return this.lastTime;
    }

    public final void addSpeedStock(int i) {
        synchronized (this) {
            this.speedStat.add(i);
            super.refresh();
        }
    }

    public final int getPowerLevel() {
        return this.powerStat.max;
    }

    public final void restorePower(int i) {
        // Raises cap, never past max; current follows it through tick.
        this.powerStat.addCap(i);
        super.refresh();
    }

    @Override
    public final void onLoaded() {
        // Negative loaded values fall back to now for the clock and to 0 for counters and coins.
        if (this.lastTime < 0) {
            this.lastTime = System.currentTimeMillis();
        }
        if (this.powerStat.max < 0) {
            this.powerStat.reset(0);
        }
        if (this.speedStat.max < 0) {
            this.speedStat.reset(0);
        }
        if (this.pendingCoins < 0) {
            this.pendingCoins = 0;
        }
        super.refresh();
    }

    public final void spendPower(int i) {
        synchronized (this) {
            // Spends at most what is held; asking for more takes everything. Zero or negative
            // requests change nothing.
            int toSpend = Math.min(this.powerStat.current, i);
            if (toSpend > 0) {
                this.powerStat.subtract(toSpend);
                super.refresh();
            }
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    public final void spendSpeed(int i) {
        synchronized (this) {
            int toSpend = Math.min(this.speedStat.current, i);
            if (toSpend > 0) {
                this.speedStat.subtract(toSpend);
                super.refresh();
            }
        }
    }

    public final int getSpeedLevel() {
        return this.speedStat.max;
    }

    public final void increasePowerCapacity(int i) {
        this.powerStat.addMax(i);
    }

    public final int getPowerCurrent() {
        return this.powerStat.current;
    }

    public final void increaseSpeedCapacity(int i) {
        this.speedStat.addMax(i);
    }

    public final int getSpeedCurrent() {
        return this.speedStat.current;
    }

    public final boolean canAffordPower(int i) {
        boolean can;
        synchronized (this) {
            can = this.powerStat.current >= i;
        }
        return can;
    }

    public final int getRegenTimer() {
        return this.regenTimer;
    }

    public final boolean canAffordSpeed(int i) {
        boolean can;
        synchronized (this) {
            can = this.speedStat.current >= i;
        }
        return can;
    }

    public final void flushPendingCoins() {
        synchronized (this) {
            // Pending coins go into power max only. Current and cap do not move until a reset,
            // such as a reload.
            this.powerStat.addMax(this.pendingCoins);
            this.pendingCoins = 0;
        }
    }

    public final void addPendingCoins(int i) {
        this.pendingCoins += i;
    }

    /**
     * When power is already at the new limit, the countdown shows the full 10 seconds.
     */
    public final void setLimit(int i) {
        this.limit = i;
        if (this.powerStat.current >= this.limit) {
            this.regenTimer = 10;
        }
    }

    public final void addSpeedCurrent(int i) {
        this.speedStat.addCap(i);
        super.refresh();
    }
}

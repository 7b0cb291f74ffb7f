/*
 * Tallies the actors passed to record: how many there were, their summed score, a count per type
 * index, and how many had a special type (9 to 12). clear sets all of these back to zero.
 */
package com.allalia.gkzwxb.scene;

import com.allalia.gkzwxb.actor.Actor;

import java.util.Arrays;

public final class StatsCounter {
    /** 类型计数 */
    private int[] counts;
    private int sum;
    /** 特殊类型计数 */
    private int specialCount;
    /** 总计数 */
    private int total;

    public StatsCounter() {
        counts = new int[13];
    }

    /** 是否为特殊类型 */
    public static boolean isSpecial(int type) {
        return type == 11 || type == 10 || type == 12 || type == 9;
    }

    public final void record(Actor actor) {
        total++;
        sum += actor.getConfig().score;
        int type = actor.getConfig().index;
        // Type indices must be 0 to 12 to fit the 13 slots. Any other index throws
        // ArrayIndexOutOfBoundsException after total and sum have already been incremented.
        counts[type]++;
        if (isSpecial(type)) specialCount++;
    }

    public final int getSum() {
        return sum;
    }

    public final int getCount(int type) {
        return counts[type];
    }

    public final int getTotal() {
        return total;
    }

    public final int getSpecialCount() {
        return specialCount;
    }

    public final void clear() {
        total = 0;
        sum = 0;
        specialCount = 0;
        Arrays.fill(counts, 0);
    }


}

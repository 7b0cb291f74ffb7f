package com.mitevik.shooter;

import android.content.Context;

/**
 * Running total of the bonus coins won (task rewards, prize wheel, shell game), kept in the
 * preferences; it is written when the game saves.
 */
public final class GameStats {
    private final Context context;
    private int bonusTotal;

    public GameStats(Context context) {
        this.context = context;
        bonusTotal = Prefs.getInt(context, "STATS_BONUS_TOTAL", 0);
    }

    public void add(int value) {
        bonusTotal += value;
    }

    public void save() {
        Prefs.putInt(context, "STATS_BONUS_TOTAL", bonusTotal);
    }
}

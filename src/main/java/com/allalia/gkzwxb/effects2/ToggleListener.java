package com.allalia.gkzwxb.effects2;

/**
 * Receives the new state each time a ToggleSprite flips on a click.
 */
public interface ToggleListener {
    void onToggle(boolean on);
}

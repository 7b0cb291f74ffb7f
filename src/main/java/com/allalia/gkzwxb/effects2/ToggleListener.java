package com.allalia.gkzwxb.effects2;

/**
 * Receives the new enabled state each time a ToggleSprite flips on tick.
 */
public interface ToggleListener {
    void onToggle(boolean enabled);
}

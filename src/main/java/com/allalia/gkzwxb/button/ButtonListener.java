package com.allalia.gkzwxb.button;

import com.allalia.gkzwxb.effects2.SpriteBase;

/**
 * Called once per completed tap, after the tapped button's onClick.
 */
public interface ButtonListener {
    void onButtonClick(SpriteBase spriteBase);
}

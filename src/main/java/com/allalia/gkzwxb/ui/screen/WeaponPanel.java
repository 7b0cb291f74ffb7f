/*
 * Panel that shows either coins or shells, chosen by an index. Each view has its own icon, frame,
 * title and count. The constructor places all sprites at fixed positions. setWeapon chooses the
 * view and fills the texts, and layoutStats renders the two labels and places the count beside the
 * icon. createPurchaseButton builds a touch target matching the primary frame, which is placed
 * where the other view's frame also sits.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.effects2.LockableSprite;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one of two stock views. Index 0 shows coins and its frame; any other index shows shells
 * and the other frame.
 */
public final class WeaponPanel extends CompositeNode {

    /**
     * Zero selects the coins view; any other value selects the shells view.
     */
    private int weaponIndex;

    private TextLabel weaponStats;

    private TexturedQuad weaponIcon;

    private TexturedQuad weaponIconAlt;

    private TexturedQuad primaryFrame;

    private TexturedQuad secondaryFrame;

    private TextLabel weaponTitle;

    public WeaponPanel(ShootingScene context) {
        weaponIcon = context.getRegion(386);
        // The alternate icon is scaled to 0.58 and shares the main icon's position.
        weaponIconAlt = context.getRegion(552);
        weaponIconAlt.setUniformScale(0.58f);
        weaponTitle = context.createLabel(1, Strings.getString(0));
        weaponStats = context.createLabel(0, "0");
        primaryFrame = context.getRegion(603);
        secondaryFrame = context.getRegion(1);
        weaponIcon.setPosition(52f, 25f);
        weaponIconAlt.setPosition(52f, 25f);
        // The title's (0, 0) anchor is placed on the icon's (0, 1) point.
        Alignment.alignToNode(weaponTitle, 0.0f, 0.0f, weaponIcon, 0.0f, 1f);
        primaryFrame.setPosition(237f, 26f);
        // Both frames share one position because only one of them is drawn at a time.
        secondaryFrame.setPosition(237f, 26.0f);
    }

    public final SpriteBase createPurchaseButton() {
        // Index 16 with margin 10, sized and placed like the primary frame, so one button covers
        // the frame in either view.
        LockableSprite sprite = new LockableSprite(primaryFrame.getWidth(), primaryFrame.getHeight(), 16);
        sprite.setPosition(primaryFrame.positionX, primaryFrame.positionY);
        sprite.setMargin(10);
        return sprite;
    }

    public final void setWeapon(PlayerData stats, int index) {
        weaponIndex = index;
        // Any nonzero index falls through to the shells view.
        switch (weaponIndex) {
            case 0:
                weaponTitle.setText(Strings.getString(0));
                weaponStats.setText(Integer.toString(stats.getCoinsCurrent()));
                break;
            default:
                weaponTitle.setText(Strings.getString(1));
                weaponStats.setText(Integer.toString(stats.getShellsCurrent()));
                break;
        }
    }

    @Override
    protected final void drawShape(GL10 gl) {
        switch (weaponIndex) {
            case 0:
                weaponIcon.draw(gl);
                weaponTitle.draw(gl);
                weaponStats.draw(gl);
                primaryFrame.draw(gl);
                break;
            default:
                weaponIconAlt.draw(gl);
                weaponTitle.draw(gl);
                weaponStats.draw(gl);
                secondaryFrame.draw(gl);
                break;
        }
    }

    public final void layoutStats(GL10 gl) {
        // Renders both labels first so their sizes reflect the new text before alignment.
        weaponTitle.render(gl);
        weaponStats.render(gl);
        // The count's (0, 0.5) point is placed on the main icon's (1, 0.5) point, offset by 5 and
        // -2, in both views.
        Alignment.alignToNodeWithOffset(weaponStats, 0.0f, 0.5f, weaponIcon, 1.0f, 0.5f, 5.0f, -2f);
    }
}

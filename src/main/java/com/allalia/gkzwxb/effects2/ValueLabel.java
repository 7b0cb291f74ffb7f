/*
 * Draws a shop slot button from the product picture, the currency icon that DualIcon picks by slot
 * index, an amount and a price. setValue fills the two texts, and drawShape places them against
 * the button's size each time it draws.
 */
package com.allalia.gkzwxb.effects2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

/**
 * A product slot button: the product picture, then the currency icon with the amount and the
 * price below it.
 */
public final class ValueLabel extends SpriteBase {
    private DualIcon icons;
    private TexturedQuad product;
    private TextLabel amount;
    private TextLabel price;

    public ValueLabel(DualIcon icons, TexturedQuad product, ShootingScene scene, int index) {
        super(product.getWidth(), product.getHeight());
        this.icons = icons;
        this.product = product;
        this.index = index;
        amount = scene.createLabelNoText(1);
        // The amount hangs off its left middle so it runs rightwards from the icon; the price is
        // centred on its point.
        amount.setPivot(0f, 0.5f);
        price = scene.createLabelNoText(1);
        price.setPivot(0.5f, 0.5f);
    }

    public final void setValue(int amount, String price) {
        this.amount.setText(Integer.toString(amount));
        this.price.setText(price);
    }

    /**
     * Marks both texts to be rendered again.
     */
    public final void invalidateTexts() {
        amount.invalidate();
        price.invalidate();
    }

    public final void drawContents(GL10 gl) {
        amount.render(gl);
        price.render(gl);
    }

    @Override
    protected final void drawShape(GL10 gl) {
        product.draw(gl);
        float x = width * 0.5f;
        // With width 100 and height 80 the icon sits at (50, 52), the amount starts 4 past the
        // icon's right edge at height 52, and the price centres at (75, 24).
        float iconWidth = icons.draw(index, x, height * 0.65f, gl);
        amount.setPosition(x + iconWidth + 4f, height * 0.65f);
        price.setPosition(x + width * 0.25f, height * 0.3f);
        // Pressed slots show their texts dimmed.
        amount.alpha = price.alpha = pressed ? 0.6f : 1f;
        amount.draw(gl);
        price.draw(gl);
    }
}

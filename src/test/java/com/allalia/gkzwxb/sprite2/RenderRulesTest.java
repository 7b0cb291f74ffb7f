/*
 * Checks the low-level rules that nodes draw by. A text label's quads are laid out in separate
 * texture-coordinate and position buffers. A digit row maps each digit to its cell of a strip
 * image. Screen units from 0 to 1 span the configured 800x480 screen around a centred origin. A
 * glyph line scrolls by fractional steps. Only the first test starts a Host, because it needs the
 * game to create the label.
 */
package com.allalia.gkzwxb.sprite2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.render.buffer.NumberLabel;
import com.allalia.gkzwxb.text.layout.GlyphBuffer;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.texture.ImageFile;
import com.allalia.gkzwxb.texture.Sprite;
import com.mitevik.shooter.Host;
import com.mitevik.shooter.ScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The render rules the nodes rest on: quads of text and digit rows, screen mapping, formation scroll. */
@RunWith(RobolectricTestRunner.class)
public class RenderRulesTest {

    @Test
    public void labelQuadsGoIntoTheirOwnArrays() {
        Host host = new Host().start();
        TextLabel label = host.game().createLabel(2, "Shop 12");
        label.render(host.glStandIn.gl);

        // Each quad is two triangles of three vertices, so six vertices make one quad.
        int quads = label.vertexCount / 6;
        assertTrue(quads > 0);
        // Six UV pairs and six x,y,z positions a quad, each in its own buffer.
        assertEquals(48 * quads, label.texCoords.capacity());
        // The capacities are in bytes: 6 vertices × 2 floats × 4 bytes gives 48 per quad, and 6 ×
        // 3 × 4 gives 72.
        assertEquals(72 * quads, label.vertices.capacity());
        // Each quad holds 12 UV floats, read at byte offset 4*i; each one must fall inside the
        // texture.
        for (int i = 0; i < 12 * quads; i++) {
            float uv = label.texCoords.getFloat(4 * i);
            assertTrue("uv " + uv, uv >= 0f && uv <= 1f);
        }
        for (int v = 0; v < 6 * quads; v++) {
            // Vertices are 12 bytes apart, with x at offset 0 and z at offset 8; every z must be
            // 0.
            float x = label.vertices.getFloat(12 * v);
            assertTrue("x " + x, x >= 0f && x <= label.getWidth() + 1f);
            assertEquals(0f, label.vertices.getFloat(12 * v + 8), 0f);
        }
    }

    @Test
    public void digitRowShowsOneCellOfTheStripPerDigit() {
        // A one-row strip of ten 25x30 digits on a 256x32 image.
        Sprite strip = new Sprite(new ImageFile("digits", 256f, 32f), 0f, 0f, 250f, 30f, 10, 1);
        NumberLabel row = new NumberLabel(strip, 0f, 4);
        // The value 407 gives three digits, hence 18 vertices, or three quads.
        row.setInt(407);

        assertEquals(18, row.vertexCount);
        int[] digits = {4, 0, 7};
        for (int q = 0; q < 3; q++) {
            for (int v = 0; v < 6; v++) {
                // Quad q's UVs start at byte 48*q, vertex v adds 8*v, and t sits 4 bytes after u.
                // For example, digit 7 must have u between 175/256 ≈ 0.684 and 200/256 ≈ 0.781.
                float u = row.texCoords.getFloat(48 * q + 8 * v);
                float t = row.texCoords.getFloat(48 * q + 8 * v + 4);
                assertTrue("u " + u, u >= digits[q] * 25f / 256f - 1e-6f && u <= (digits[q] + 1) * 25f / 256f + 1e-6f);
                assertTrue("v " + t, t >= 0f && t <= 30f / 32f + 1e-6f);
                // Each digit is 25 wide, so quad q lies within [25q, 25(q+1)]; the middle digit,
                // 0, falls between 25 and 50.
                float x = row.vertices.getFloat(72 * q + 12 * v);
                assertTrue("x " + x, x >= 25f * q && x <= 25f * (q + 1));
            }
        }
    }

    @Test
    public void screenUnitsSpanTheWholeWideScreen() {
        // At 800x480 the half-widths are 400 and 240, so unit 0 maps to the negative edge and unit
        // 1 to the positive edge.
        ScreenConfig.configure(800, 480);
        assertEquals(-400f, Scene.toScreenX(0f), 0f);
        assertEquals(400f, Scene.toScreenX(1f), 0f);
        assertEquals(-240f, Scene.toScreenY(0f), 0f);
        assertEquals(240f, Scene.toScreenY(1f), 0f);
        // Point (1, 0) is the bottom-right corner, (400, -240).
        float[] corner = Scene.transformPoint(1f, 0f);
        assertEquals(400f, corner[0], 0f);
        assertEquals(-240f, corner[1], 0f);
    }

    @Test
    public void formationScrollsAtStepsBelowOne() {
        GlyphBuffer line = new GlyphBuffer();
        line.allocate(1);
        line.addGlyph(10f, 0f, 0, 0f);
        // Twenty steps of 0.5 add up to 10, the x given to addGlyph. The glyph is still on screen
        // there and goes off after one more step, so fractional steps must accumulate rather than
        // be rounded away.
        for (int i = 0; i < 20; i++) {
            line.scroll(0.5f);
        }
        assertFalse(line.isOffscreen(0));
        line.scroll(0.5f);
        assertTrue(line.isOffscreen(0));
    }
}

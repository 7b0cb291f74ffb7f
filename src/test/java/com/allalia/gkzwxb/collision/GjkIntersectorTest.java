package com.allalia.gkzwxb.collision;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.geometry.Body;
import com.allalia.gkzwxb.geometry.Circle;
import com.allalia.gkzwxb.geometry.Rectangle;
import com.allalia.gkzwxb.geometry.VectorPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hit test nets, items and fish rest on: circles, boxes and turned boxes. */
@RunWith(RobolectricTestRunner.class)
public class GjkIntersectorTest {

    private final GjkIntersector gjk = new GjkIntersector();

    /** Turns the body about its centre, then puts the centre at (x, y), as the fish and nets do. */
    private static <T extends Body> T at(T body, float radians, float x, float y) {
        body.reset();
        body.rotate(radians);
        body.translate(x, y);
        return body;
    }

    @Test
    public void circlesHitWhenCloserThanTheirRadii() {
        VectorPool.init();
        Circle a = at(new Circle(1f), 0f, 0f, 0f);
        assertTrue(gjk.intersects(a, at(new Circle(1f), 0f, 1.5f, 0f)));
        // Touching is not a hit.
        assertFalse(gjk.intersects(a, at(new Circle(1f), 0f, 2f, 0f)));
        assertFalse(gjk.intersects(a, at(new Circle(1f), 0f, 3f, 0f)));
    }

    @Test
    public void boxesAndCirclesHitOnlyWhereTheirShapesMeet() {
        VectorPool.init();
        Rectangle box = at(new Rectangle(2f, 2f), 0f, 0f, 0f);
        assertTrue(gjk.intersects(box, at(new Rectangle(2f, 2f), 0f, 1.5f, 0.5f)));
        assertFalse(gjk.intersects(box, at(new Rectangle(2f, 2f), 0f, 3f, 0f)));
        // A box turned 45 degrees beside the corner: the bounds overlap, the shapes do not.
        float quarter = (float) (Math.PI / 4);
        assertFalse(gjk.intersects(box, at(new Rectangle(2f, 2f), quarter, 2.3f, 2.3f)));
        assertTrue(gjk.intersects(box, at(new Rectangle(2f, 2f), quarter, 1.7f, 1.7f)));
        // A circle by the corner: inside the bounds, but further than its radius from the corner.
        assertTrue(gjk.intersects(at(new Circle(1f), 0f, 1.5f, 1.5f), box));
        assertFalse(gjk.intersects(at(new Circle(1f), 0f, 1.8f, 1.8f), box));
    }
}

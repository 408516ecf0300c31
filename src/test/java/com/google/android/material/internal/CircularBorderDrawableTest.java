package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The circular border drawable, drawn on a canvas over a bitmap (native graphics: real pixels).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CircularBorderDrawableTest {

    /**
     * The 100 × 100 bitmap matches the bounds the test sets.
     */
    private static Bitmap draw(CircularBorderDrawable border) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        border.draw(new Canvas(bitmap));
        return bitmap;
    }

    // each channel within 16 of the expected colour (the gradient blends a little at a pixel)
    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 take blue, green, red and alpha. The >>> keeps alpha's top bit
        // from spreading, so 0xff000000 gives 0xff.
        for (int shift = 0; shift < 32; shift += 8) {
            int e = (expected >>> shift) & 0xff, a = (actual >>> shift) & 0xff;
            assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), Math.abs(e - a) <= 16);
        }
    }

    @Test
    public void ringHasOuterColoursAtTopAndBottomAndTheTintInTheMiddle() {
        CircularBorderDrawable border = new CircularBorderDrawable();
        // With no bounds and no border width set yet, the drawable reports itself transparent.
        assertEquals(PixelFormat.TRANSPARENT, border.getOpacity());
        border.setGradientColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        border.setBorderWidth(30f); // a 40 px stroke: the ring runs 0..40 px in from the bounds
        border.setBounds(0, 0, 100, 100);
        assertEquals(PixelFormat.TRANSLUCENT, border.getOpacity());
        Rect padding = new Rect();
        assertTrue(border.getPadding(padding));
        assertEquals(new Rect(30, 30, 30, 30), padding);

        Bitmap plain = draw(border);
        assertNear(Color.RED, plain.getPixel(50, 1));       // outer start
        assertNear(Color.GREEN, plain.getPixel(50, 28));    // inner start
        assertNear(Color.YELLOW, plain.getPixel(50, 71));   // inner end
        assertNear(Color.BLUE, plain.getPixel(50, 98));     // outer end
        // At the middle of the ring's height the gradient is nearly clear.
        assertTrue(Color.alpha(plain.getPixel(5, 50)) < 16); // the clear band at the middle
        assertEquals(Color.TRANSPARENT, plain.getPixel(50, 50)); // inside the ring

        border.setBorderTint(ColorStateList.valueOf(Color.BLACK));
        // The tint fills that middle band.
        assertNear(Color.BLACK, draw(border).getPixel(5, 50));

        // Red, first drawn at the top, now appears at the right, and blue, first at the bottom, at
        // the left.
        border.setRotation(90f); // the top turns to the right
        Bitmap turned = draw(border);
        assertNear(Color.RED, turned.getPixel(98, 50));
        assertNear(Color.BLUE, turned.getPixel(1, 50));
    }
}

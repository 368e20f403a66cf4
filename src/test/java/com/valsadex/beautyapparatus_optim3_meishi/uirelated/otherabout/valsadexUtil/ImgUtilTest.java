/*
 * Checks ImgUtil's crop, round cut, rotations and mirroring on small generated pictures in which
 * every pixel encodes its own position. Each assertion names the source pixel expected at a point
 * of the result, and a transparent 0 marks a cleared pixel.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture rules that the camera programmes apply to each frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ImgUtilTest {

    /** A w x h picture whose pixel (x, y) holds cell(x, y). */
    static Bitmap grid(int w, int h) {
        // Alpha is opaque, x goes into the green byte and y into the blue byte, so positions stay
        // distinct only while both are below 256.
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = 0xFF000000 | (x << 8) | y;
            }
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    static int cell(int x, int y) {
        return 0xFF000000 | (x << 8) | y;
    }

    @Test
    public void cropKeepsTheCentredSquareAndRoundCutClearsOnlyOutsideTheCircle() {
        // An 8x4 picture loses (8 - 4) / 2 = 2 columns on each side, so its top-left pixel is
        // source (2, 0). A 4x8 picture loses two rows instead, giving (0, 2).
        Bitmap wide = ImgUtil.cropBitmap(grid(8, 4));
        assertEquals(4, wide.getWidth());
        assertEquals(4, wide.getHeight());
        assertEquals(cell(2, 0), wide.getPixel(0, 0));
        Bitmap tall = ImgUtil.cropBitmap(grid(4, 8));
        assertEquals(cell(0, 2), tall.getPixel(0, 0));
        Bitmap square = grid(6, 6);
        assertEquals(square, ImgUtil.cropBitmap(square));

        // The 12x10 picture is cut to its centred 10x10 square, one column off each side. Result
        // (5, 5) is therefore source (6, 5), the left edge point (0, 5) on the circle is source
        // (1, 5), and the corners outside the circle are 0.
        Bitmap round = ImgUtil.toRoundBitmap(grid(12, 10));
        assertEquals(10, round.getWidth());
        assertEquals(10, round.getHeight());
        assertEquals(0, round.getPixel(0, 0));
        assertEquals(0, round.getPixel(9, 9));
        assertEquals(cell(6, 5), round.getPixel(5, 5));
        assertEquals(cell(1, 5), round.getPixel(0, 5));
    }

    @Test
    public void rotateTurnsClockwiseAndGrowsWhileRotate2KeepsTheSize() {
        Bitmap src = grid(4, 2);
        // Clockwise by 90 degrees with a source height of 2, result (x, y) is source (y, 1 - x),
        // so (0, 0) comes from (0, 1) and (1, 3) from (3, 0). Width and height swap.
        Bitmap quarter = ImgUtil.rotateBitmap(src, 90);
        assertEquals(2, quarter.getWidth());
        assertEquals(4, quarter.getHeight());
        assertEquals(cell(0, 1), quarter.getPixel(0, 0));
        assertEquals(cell(0, 0), quarter.getPixel(1, 0));
        assertEquals(cell(3, 0), quarter.getPixel(1, 3));

        Bitmap half = ImgUtil.rotateBitmap(src, 180);
        assertEquals(4, half.getWidth());
        assertEquals(cell(3, 1), half.getPixel(0, 0));
        assertEquals(cell(0, 0), half.getPixel(3, 1));

        Bitmap square = grid(5, 5);
        // On a 5x5 square the turn keeps the size: (0, 0) comes from (0, 4) and the centre (2, 2)
        // stays put.
        Bitmap turned = ImgUtil.rotateBitmapKeepSize(square, 90);
        assertEquals(5, turned.getWidth());
        assertEquals(5, turned.getHeight());
        assertEquals(cell(0, 4), turned.getPixel(0, 0));
        assertEquals(cell(2, 2), turned.getPixel(2, 2));
        // a slanted turn keeps the size, leaves the centre and clears the corners it uncovers
        Bitmap slanted = ImgUtil.rotateBitmapKeepSize(grid(9, 9), 45);
        assertEquals(9, slanted.getWidth());
        assertEquals(cell(4, 4), slanted.getPixel(4, 4));
        assertEquals(0, slanted.getPixel(0, 0));
    }

    @Test
    public void mirrorFlipsEachAxisAsAsked() {
        Bitmap src = grid(3, 2);
        // On this 3x2 picture, horizontal mirroring maps x to 2 - x and vertical mirroring maps y
        // to 1 - y, so both together send source (2, 1) to (0, 0).
        Bitmap h = ImgUtil.mirrorBitmap(src, true, false);
        assertEquals(cell(2, 0), h.getPixel(0, 0));
        assertEquals(cell(0, 1), h.getPixel(2, 1));
        assertEquals(cell(0, 1), ImgUtil.mirrorBitmap(src, false, true).getPixel(0, 0));
        assertEquals(cell(2, 1), ImgUtil.mirrorBitmap(src, true, true).getPixel(0, 0));
    }
}

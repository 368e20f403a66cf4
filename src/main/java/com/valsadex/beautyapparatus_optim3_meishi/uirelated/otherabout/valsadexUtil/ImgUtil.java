package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture work on the camera frames. Rotation, mirror and the round cut move the pixels
 * themselves, so a frame comes out the same whoever draws it afterwards.
 */
public class ImgUtil {

    /**
     * Decodes one frame (JPEG from the device); null when the data are not a picture.
     */
    public static Bitmap byteToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The centred square of the frame: the part of the lens picture that the round view shows.
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == h) {
            return bitmap;
        }
        int side = Math.min(w, h);
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }

    /**
     * Turns the picture clockwise by degrees; the result grows to hold the whole turned picture
     * (90 or 270 swap width and height).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        return rotate(bitmap, degrees, false);
    }

    /**
     * Turns the picture clockwise by the device angle about its centre and keeps its size, so the
     * round view cut from it afterwards stays whole.
     */
    public static Bitmap rotateBitmapKeepSize(Bitmap bitmap, float angle) {
        return rotate(bitmap, angle, true);
    }

    /**
     * Mirror: horizontal swaps left and right, vertical swaps top and bottom.
     */
    public static Bitmap mirrorBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = vertical ? h - 1 - y : y;
            for (int x = 0; x < w; x++) {
                dst[y * w + x] = src[sy * w + (horizontal ? w - 1 - x : x)];
            }
        }
        return fromPixels(dst, w, h);
    }

    /**
     * The circle inscribed in the centred square of the picture; outside it is transparent.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        int[] px = new int[side * side];
        bitmap.getPixels(px, 0, side, (w - side) / 2, (h - side) / 2, side, side);
        double r = side / 2.0;
        for (int y = 0; y < side; y++) {
            double dy = y + 0.5 - r;
            for (int x = 0; x < side; x++) {
                double dx = x + 0.5 - r;
                if (dx * dx + dy * dy > r * r) {
                    px[y * side + x] = 0;
                }
            }
        }
        return fromPixels(px, side, side);
    }

    /**
     * A copy scaled to width x height; the source is left as it is (not recycled).
     */
    public static Bitmap zoomBitmapNoRecyled(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap rotate(Bitmap bitmap, float degrees, boolean keepSize) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        int nw = keepSize ? w : (int) Math.round(Math.abs(w * cos) + Math.abs(h * sin));
        int nh = keepSize ? h : (int) Math.round(Math.abs(w * sin) + Math.abs(h * cos));
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        int[] dst = new int[nw * nh];
        for (int y = 0; y < nh; y++) {
            double oy = y + 0.5 - nh / 2.0;
            for (int x = 0; x < nw; x++) {
                double ox = x + 0.5 - nw / 2.0;
                // each pixel of the result is taken from where the turn brought it from
                int sx = (int) Math.floor(ox * cos + oy * sin + w / 2.0);
                int sy = (int) Math.floor(-ox * sin + oy * cos + h / 2.0);
                if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                    dst[y * nw + x] = src[sy * w + sx];
                }
            }
        }
        return fromPixels(dst, nw, nh);
    }

    private static Bitmap fromPixels(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}

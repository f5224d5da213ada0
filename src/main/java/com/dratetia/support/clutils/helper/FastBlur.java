/*
 * Blurs a bitmap cheaply by first scaling it down by SCALE and then running a box blur over the
 * small copy. The blur is a horizontal averaging pass followed by a vertical one, and each ARGB
 * channel is averaged on its own. The result keeps the small size.
 */
package com.dratetia.support.clutils.helper;

import android.graphics.Bitmap;

/**
 * @description 快速模糊 (box blur of a scaled-down copy)
 */
public class FastBlur {

    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /** A blurred copy of the bitmap at 1/8 of its size; null for null. */
    public static Bitmap sacleBlur(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Integer division gives 0 for sides shorter than SCALE, which createScaledBitmap rejects;
        // clamping keeps at least one pixel, so a 5x100 source becomes 1x12.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // The copy is mutable and ARGB_8888, which setPixels needs and which matches the int ARGB
        // layout the passes assume.
        return blur(small.copy(Bitmap.Config.ARGB_8888, true), RADIUS);
    }

    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pass(pixels, w, h, radius, true), w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // One box pass, horizontal or vertical
    private static int[] pass(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually summed,
                // so with radius 4, index 0 averages indices 0..4 (n = 5) rather than 9 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make an
                    // opaque alpha negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}

package com.dalsavia.app.util;

import android.graphics.Bitmap;
import android.util.Patterns;

public class Constant {

    /**
     * Amounts sent for the nominal picked in the spinners; same order and length as the string
     * arrays nominal_infaq (TarikTunaiFragment) and nominal_arrays (TransferFragment).
     */
    public static final String[] NOMINALS = {"10000", "20000", "50000", "100000", "200000", "500000", "1000000"};

    private Constant() {
    }

    public static boolean validEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Returns a new, blurred copy of the bitmap (two rounds of a horizontal and vertical box blur). */
    public static Bitmap fastblur(Bitmap src) {
        Bitmap bmp = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bmp.getWidth(), h = bmp.getHeight(), radius = 6;
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 4; pass++) px = boxBlur(px, w, h, radius, pass % 2 == 0);
        bmp.setPixels(px, 0, w, 0, 0, w, h);
        return bmp;
    }

    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int len = horizontal ? w : h, lines = horizontal ? h : w;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = in[horizontal ? l * w + k : k * w + l];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}

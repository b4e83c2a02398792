/*
 * Draws a captcha picture for a given code on a fixed 200 by 70 bitmap and keeps that code in a
 * shared singleton, so a later getCode() can be checked against what the user typed. Each
 * createBitmap call replaces the stored code, so getCode always answers for the most recently
 * drawn picture.
 */
package com.tortevel.news.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a captcha code as a picture and remembers the last code drawn.
 */
public class CodeUtil {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 40;
    private static final int LINE_COUNT = 4;

    private static CodeUtil instance;

    private final Random random = new Random();
    private String code;

    private CodeUtil() {
    }

    public static synchronized CodeUtil getInstance() {
        if (instance == null) {
            instance = new CodeUtil();
        }
        return instance;
    }

    /** The code on a light background, each character in its own colour and place, with noise lines. */
    public Bitmap createBitmap(String code) {
        this.code = code;
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // The width is split into code.length()+1 slots; for a 4-character code the step is 40, so
        // character i lands at x = 40i + 20 plus up to 20 more, e.g. 20 to 40 for the first.
        int step = WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            float x = step * i + step / 2 + random.nextInt(step / 2 + 1);
            // The baseline falls between 40 and 69, so a 40-pixel glyph stays inside the 70-pixel
            // height.
            float y = FONT_SIZE + random.nextInt(HEIGHT - FONT_SIZE);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    /** A darkish colour that reads on the light background. */
    private int randomColor() {
        // Each channel is 0 to 159.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}

/*
 * Builds a 200×80 picture of a random four-character code and keeps that code in one shared
 * instance, so a screen can show the bitmap and later compare user input with getCode(). Each call
 * to createBitmap replaces the stored code, so the check always compares against the bitmap
 * created last.
 */
package com.brameto.Android2020.GUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机 4 位字母数字画在图片上
 */
public class CodeUtils {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static CodeUtils instance;
    private final Random random = new Random();
    private String code;

    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    /** 生成新验证码并画出图片 */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters are placed 42 px apart from x=20, so the fourth one starts at 146; each
            // baseline falls between 55 and 64, which shifts the characters up and down at random.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 42, 55 + random.nextInt(10), paint);
        }
        // The three random lines reuse the paint, so they take the colour of the last character.
        for (int i = 0; i < 3; i++) {
            paint.setStrokeWidth(2);
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * Returns null until createBitmap has been called once.
     */
    public String getCode() {
        return code;
    }
}

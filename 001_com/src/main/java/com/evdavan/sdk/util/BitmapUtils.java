/*
 * Bitmap helpers for avatars and pictures: masking a picture to a circle or a rounded rectangle,
 * decoding a file at a reduced sample size, reading and applying the EXIF rotation, and writing
 * JPEG files. The masked shapes draw the shape first and then the picture with SRC_IN, so only
 * pixels inside the shape are kept.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Decoding, shaping and saving of avatars and message or forum pictures. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The avatar cut to a circle. */
    public static Bitmap createHeadBitmap(Context context, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The circle uses the shorter side and the picture is centred on it: a 200 x 100 source is
        // drawn at x -50, so its left and right ends are cut off.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return out;
    }

    /** A message picture with rounded corners (the bubble's shape). */
    public static Bitmap createMessageBitmap(Context context, Bitmap source, boolean meToOther) {
        if (source == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Corner radius of 8 dp.
        float r = DensityUtil.dpToPx(context, 8);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return out;
    }

    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        // Doubles the sample while half the current size still meets both targets: a 4000 x 3000
        // picture for 1000 x 1000 stops at 2, giving 2000 x 1500.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The picture at path, sampled down to about width x height. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only: this fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        // Must be reset, or the second decode would again read only the bounds and return null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap decodeFile(File file, int width, int height) {
        return decodeSampledBitmap(file.getPath(), width, height);
    }

    /** How far a camera picture is turned, from its EXIF data. */
    public static int getRotationDegree(String path) {
        try {
            // Only the three plain rotations map to degrees; every other orientation value, and a
            // file whose EXIF cannot be read, gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotate(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the turned pixels; at 90 or 270 the result's width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves as JPEG; false when the file could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked: if the folder cannot be made, the stream
            // constructor throws and the method returns false.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; false also when the encoder fails, and the stream is closed on
            // every path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean save(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path);
    }
}

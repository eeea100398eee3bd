/*
 * Decodes a Base64.DEFAULT string into a mutable Bitmap. It returns null when the input is null,
 * when the Base64 is invalid or when the bytes are not a decodable image.
 */
package com.obrevo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class WLCGStringToBitmapUtils {


    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length,options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}

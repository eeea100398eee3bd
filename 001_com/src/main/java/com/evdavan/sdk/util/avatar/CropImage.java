package com.evdavan.sdk.util.avatar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.evdavan.sdk.util.BitmapUtils;

/**
 * Crops the picture at "image-path" to the middle square scaled to outputX x outputY and saves it
 * at "save-path"; the result is RESULT_OK, or RESULT_CANCELED when the picture cannot be read.
 */
public class CropImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image-path");
        String savePath = getIntent().getStringExtra("save-path");
        int outX = getIntent().getIntExtra("outputX", 96);
        int outY = getIntent().getIntExtra("outputY", 96);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null || savePath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        BitmapUtils.saveBitmap(Bitmap.createScaledBitmap(square, outX, outY, true), savePath);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}

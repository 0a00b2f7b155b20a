/*
 * decodeBitmap turns bytes into a Bitmap. toCircleBitmap crops a Bitmap to its centred square and
 * masks it to a circle. saveBitmap PNG-encodes a Bitmap and hands the bytes to saveImageData,
 * which writes them to the cache path followed by the key's hashCode. Null or empty input gives
 * null or false rather than an exception.
 */
package com.welvetor.torrevia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.model.pojo.ImageType;

import java.io.ByteArrayOutputStream;

/**
 * Decodes downloaded images, makes round ones, and saves them under the picture cache
 * (FileConstants.CACHE_PICTURE_DOWNLOAD_PATH), one file per image key.
 */
public class ImageUtil {

    public static Bitmap decodeBitmap(ImageType imageType, byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The shorter side sets the square: a 300x200 bitmap gives a 200x200 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps source pixels only where the circle was already drawn, so everything
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // These offsets centre the crop: for 300x200, left is (300-200)/2 = 50 and top is 0, so
        // the source rect 50..250 by 0..200 fills the output.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static boolean saveBitmap(Bitmap bitmap, String key, int quality) {
        if (bitmap == null || key == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        return saveImageData(out.toByteArray(), key);
    }

    public static boolean saveImageData(byte[] data, String key) {
        if (data == null || key == null) {
            return false;
        }
        // The file name comes from key.hashCode(), so the same key always maps to the same file.
        return FileUtil.writeFile(FileConstants.CACHE_PICTURE_DOWNLOAD_PATH + key.hashCode(), data);
    }
}

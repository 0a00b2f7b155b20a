/*
 * Shrinks in two passes: a power-of-two subsample during decoding, then an exact scale to fit the
 * bounds. The output is written under the source file's name.
 */
package com.welvetor.torrevia.entity.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before upload: scales it down to fit 612 x 816 and writes it as a JPEG of
 * quality 80 into the cache folder "images".
 */
public class Compressor {

    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    private static final int QUALITY = 80;

    private final Context context;

    public Compressor(Context context) {
        this.context = context;
    }

    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this reads only the size into outWidth and outHeight,
        // without allocating pixels.
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample while halving again still leaves both sides at or above the bounds.
        // For example, 4000 x 3000 gives sample 2, since sample 4 would give 1000 x 750, below the
        // 816 height.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH && options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        // Continuing the example, the 2000 x 1500 decode scales by 612/2000 to 612 x 459. The
        // factor is capped at 1, so small images are never enlarged.
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Reuses the source file name, so a later photo with the same name overwrites the earlier
        // output.
        File out = new File(dir, imageFile.getName());
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            stream.flush();
        } finally {
            // Closing and recycling run even if compress throws, so the stream and the pixel
            // memory are released either way.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}

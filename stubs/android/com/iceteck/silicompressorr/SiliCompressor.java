// Stand-in for SiliCompressor (not served): writes a smaller JPEG copy of an image (at most
// 1280 pixels on its longer side) into a folder and returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SiliCompressor {
    private static final int MAX_SIDE = 1280;

    /**
     * The context goes unused, while SiliCompressor keeps it for reading images.
     */
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compress(String imagePath, File destination) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE)
            options.inSampleSize = Math.max(2, options.inSampleSize * 2);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        destination.mkdirs();
        File out = new File(destination, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream))
                return null;
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}

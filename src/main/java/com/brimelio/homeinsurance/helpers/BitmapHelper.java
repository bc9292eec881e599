package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

    /**
     * Loads the image shrunk to about 1,200,000 pixels; I/O failure returns null.
     */
    public static Bitmap getLargeBitmap(final Context CONTECT, final String PATH) {
        final Uri FILE_URI = getFileUri(CONTECT, new File(PATH));

        InputStream input = null;
        try {
            input = CONTECT.getContentResolver().openInputStream(FILE_URI);

            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            // The first pass reads only the dimensions. That consumes the stream, so it is
            // reopened for the real decode.
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            if (input != null) {
                input.close();
            }

            int scaledDownBy = 1;
            final int MAX_WIDTH_HEIGHT = 1200;
            // Finds the smallest divisor whose square brings the pixel count to 1,200,000 or less.
            // For 4000x3000 (12,000,000 pixels), 3 leaves 1,333,333 and 4 leaves 750,000, so the
            // loop stops at 4.
            while ((onlyBoundsOptions.outWidth * onlyBoundsOptions.outHeight) * (1 / Math.pow(scaledDownBy, 2))
                    > MAX_WIDTH_HEIGHT * 1000) {
                scaledDownBy++;
            }

            BitmapFactory.Options bitmapOptions;
            input = CONTECT.getContentResolver().openInputStream(FILE_URI);

            Bitmap resultBitmap;
            if (scaledDownBy > 1) {
                // Stepping back one keeps the subsampled bitmap above the target, so
                // createScaledBitmap only shrinks it. The decoder may round inSampleSize down to a
                // power of two.
                scaledDownBy--;
                //The bitmap is too large, so decode it subsampled and scale it down
                bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inSampleSize = scaledDownBy;
                Bitmap scaledBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
                if (scaledBitmap == null) {
                    return null;
                }

                //Re-calculate the actual height and width
                int height = scaledBitmap.getHeight();
                int width = scaledBitmap.getWidth();

                //Try scaling the bitmap so the new Bitmap is only as large as it needs to be.
                double y = Math.sqrt(MAX_WIDTH_HEIGHT * 1000 / (((double) width) / height));
                double x = (y / height) * width;
                resultBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) x, (int) y, true);

                //Free the memory of the intermediate bitmap
                scaledBitmap.recycle();
                System.gc();
            } else {
                //If the original bitmap is small enough to draw to scale, do so.
                resultBitmap = BitmapFactory.decodeStream(input);
            }
            if (input != null) {
                input.close();
            }
            return resultBitmap;
        } catch (IOException e) {
            //We weren't able to load it, so return null
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static Uri getFileUri(Context context, File file) {
        Uri fileUri;
        // From Android N a FileProvider Uri is used. The provider with authority
        // "<package>.provider" must cover the file's directory, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    file
            );
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }
}

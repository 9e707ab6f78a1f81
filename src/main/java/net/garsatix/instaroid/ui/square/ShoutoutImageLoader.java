/*
 * Loads a picked image from a content Uri off the main thread, scales it down, turns it upright,
 * saves a JPEG copy in the app cache and then shows it in an ImageView. doInBackground runs
 * loadBitmap, which fills fileName, savedFile and error as it goes. onPostExecute hands the result
 * to showBitmap on the main thread, which either logs error or shows the bitmap and notifies the
 * activity. getFileName and getSavedFile only hold values after the background step has run.
 */
package net.garsatix.instaroid.ui.square;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.garsatix.instaroid.AppLog;

class ShoutoutImageLoader extends AsyncTask<Void, Void, Bitmap> {

    final ShoutoutFormActivity activity;
    private Uri uri;
    private final ContentResolver resolver;
    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * Set by the step in loadBitmap that fails, which then returns null. showBitmap checks it
     * before the result, so a set error keeps anything from being shown.
     */
    private Exception error;
    private String fileName;
    /**
     * The JPEG copy written by loadBitmap. It stays null if decoding gave no bitmap or any write
     * step failed.
     */
    private File savedFile;

    public ShoutoutImageLoader(ShoutoutFormActivity activity, Uri uri, ImageView imageView) {
        this.activity = activity;
        this.uri = uri;
        this.imageView = imageView;
        // The resolver is taken from the view's context, so imageView must not be null.
        this.resolver = imageView.getContext().getContentResolver();
    }

    // Power-of-two downsampling factor, starting at 2 once the image exceeds the target size
    private int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        AppLog.debug("image w: " + width + ", h: " + height);
        if (height > targetHeight || width > targetWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            inSampleSize = 2;
            // Both halved sides must stay above the target for the factor to double again.
            // Example: an 8000x6000 image has halves 4000 and 3000; at factor 2 the height gives
            // 3000/2 = 1500, which is not above 1500, so the factor stays 2 and the image decodes
            // at 4000x3000.
            while ((halfHeight / inSampleSize) > targetHeight
                    && (halfWidth / inSampleSize) > targetWidth) {
                inSampleSize *= 2;
            }
        }
        AppLog.debug("inSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    protected Bitmap loadBitmap(Void... params) {
        // Load Bitmap from Uri
        int rotation = 0;
        Cursor c = null;
        String[] projection = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION };
        try {
            c = resolver.query(uri, projection, null,
                    null, null);
            // A null or empty cursor leaves no name and no rotation; a provider such as a
            // FileProvider may leave out the orientation column.
            if (c != null && c.moveToFirst()) {
                fileName = c.getString(0);
                int orientationIndex = c.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                if (orientationIndex >= 0) rotation = c.getInt(orientationIndex);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight, so no pixel memory
        // is allocated. That decode consumes the stream, which is why the Uri is opened a second
        // time below.
        opts.inJustDecodeBounds = true;
        InputStream istream = null;
        try {
            istream = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(istream, null, opts);
        } catch (FileNotFoundException e) {
            error = e;
            return null;
        } finally {
            close(istream);
        }

        opts.inSampleSize = calculateSampleSize(opts, 1500, 1500);
        // Without this reset the second decode would also return only bounds and no bitmap.
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try {
            istream = resolver.openInputStream(uri);
            // decodeStream returns null for data it cannot decode. No error is set in that case,
            // so nothing is saved and showBitmap does nothing.
            bitmap = BitmapFactory.decodeStream(istream, null, opts);
        } catch (FileNotFoundException e) {
            error = e;
            return null;
        } finally {
            close(istream);
        }

        if (bitmap != null && rotation != 0) {
            Matrix mat = new Matrix();
            mat.postRotate(rotation);
            // For a 90 or 270 degree turn the width and height swap. The filter flag smooths the
            // resampled pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        }

        if (bitmap != null) {
            File tmpRoot = new File(activity.getCacheDir(), "/tmp/shoutout/");
            if (tmpRoot.exists()) {
                tmpRoot.delete();
            }
            tmpRoot.mkdirs();

            // Only the last part of the name is used, so the file stays in tmpRoot.
            File dest = new File(tmpRoot,
                    fileName == null ? "shoutout.jpg" : new File(fileName).getName());
            if (!dest.exists()) {
                try {
                    dest.createNewFile();
                } catch (IOException e) {
                    this.error = e;
                    return null;
                }
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dest);
                // The saved copy holds the scaled and rotated pixels, not the source file's bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                error = e;
                return null;
            } finally {
                // A failed close also returns null, which drops an image that was already decoded.
                // savedFile then stays null.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        error = e;
                        return null;
                    }
                }
            }

            // Set only after a complete write, so getSavedFile returns null until a copy exists.
            savedFile = dest;
        }

        return bitmap;
    }

    private static void close(InputStream istream) {
        if (istream != null) {
            try {
                istream.close();
            } catch (IOException e) {
                // the image was read already; nothing is lost
            }
        }
    }

    public File getSavedFile() {
        return savedFile;
    }

    protected void showBitmap(Bitmap result) {
        super.onPostExecute(result);

        if (error != null) {
            AppLog.logError(error);
        } else if (result != null) {
            this.bitmap = result;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(result);
            // The activity is told the image is ready and is then asked to rebuild its options
            // menu.
            activity.onImageLoaded();
            activity.supportInvalidateOptionsMenu();
        }
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}

/*
 * Classifies URLs by extension into integer type codes, maps codes to labels and extensions, and
 * works with copies in the external cache directory. getFileName links a URL to its cache file in
 * both isCached and getCachedFileUri. The save methods write downscaled JPEGs there and return the
 * target File even when writing failed.
 */
package com.sylano.events.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MediaUtils {

    public static Bitmap decodeSampledBitmap(String filePath, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth != -1 && options.outHeight == -1) {
        }
        int originalSize = options.outHeight > options.outWidth ? options.outHeight
                : options.outWidth;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // The subsample factor comes from integer division on the longer side, e.g. 4000 px with
        // reqSize 1000 gives 4, decoding at a quarter of the width and height; a reqSize of zero
        // throws ArithmeticException.
        decodeOptions.inSampleSize = originalSize / reqSize;
        return BitmapFactory.decodeFile(filePath, decodeOptions);
    }

    // Type codes: 0 image, 1 video, 2 pdf, 3 no url, 4 map, -1 unknown extension
    public static int getMediaType(String url) {
        if (TextUtils.isEmpty(url)) {
            return 3;
        } else {
            String filename = URLUtil.guessFileName(url, null, null);
            // The extension is the text after the last dot of the guessed name, so "photo.PNG"
            // yields "PNG" and code 0.
            String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
            
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")) {
                return 0;
            } else if (extension.equalsIgnoreCase("mp4")) {
                return 1;
            } else if (extension.equalsIgnoreCase("pdf")) {
                return 2;
            } else if (extension.equalsIgnoreCase("map")) {
                return 4;
            } else {
                return -1;
            }
        }
    }

    public static boolean isMapMedia(String url) {
        return !TextUtils.isEmpty(url) && getMediaType(url) == 4;
    }

    public static String formatFileSize(long fileSize) {
        String out;
        // The Kb figure uses long division and drops the remainder; from 1,024,000 bytes the size
        // shows in Mb, e.g. 2,500,000 bytes gives 2500 / 1024 = "2.44 Mb".
        double tmp = fileSize / 1000;
        if (tmp >= 1024) {
            double tmp1 = tmp / 1024;
            out = String.format("%.2f", tmp1) + " Mb";
        } else {
            out = fileSize / 1000 + " Kb";
        }
        return out;
    }

    public static String typeLabel(int type) {
        String typeDesc;
        // Any code other than 0, 1 or 4, including 3 and -1, is labelled "PDF".
        switch (type) {
            case 0:
                typeDesc = "\uD83D\uDDBC Imagen";
                break;
            case 1:
                typeDesc = "\uD83C\uDFA5 Vídeo";
                break;
            case 4:
                typeDesc = "\uD83D\uDCCD Ubicación";
                break;
            default:
                typeDesc = "PDF";
        }
        return typeDesc;
    }

    public static String typeExtension(int type) {
        // Reverses getMediaType for codes 0, 1 and 4; every other code falls back to "pdf".
        switch (type) {
            case 0:
                return "jpg";
            case 1:
                return "mp4";
            case 4:
                return "map";
            default:
                return "pdf";
        }
    }

    public static boolean isCached(Context context, String url) {
        // A null cache directory counts as not cached, and so does an existing file of zero
        // length.
        if (context.getExternalCacheDir() != null) {
            File file = new File(context.getExternalCacheDir() + File.separator + getFileName(url));
            return file.exists() && file.length() > 0;
        } else {
            return false;
        }
    }

    public static String getCachedFileUri(Context context, String url) {
        // This builds the same path that isCached checks but does not check that the file exists.
        return "file://" + context.getExternalCacheDir() + File.separator + getFileName(url);
    }

    public static ParcelFileDescriptor openFileDescriptor(File file) {
        ParcelFileDescriptor descriptor;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            descriptor = null;
        }
        return descriptor;
    }

    public static String stripExtension(String fileName) {
        int pos = fileName.lastIndexOf(".");
        // pos > 0 keeps names that start with a dot whole, so ".nomedia" is unchanged while
        // "a.tar.gz" becomes "a.tar".
        if (pos > 0) {
            return fileName.substring(0, pos);
        } else {
            return fileName;
        }
    }

    public static String getFileName(String path) {
        int lastSlash = path.lastIndexOf('/');
        // A slash at index 0 is not stripped, so "/x.jpg" comes back unchanged.
        if (lastSlash > 0) {
            path = path.substring(lastSlash + 1, path.length());
        }
        return path;
    }

    public static File saveCompressedImage(Context context, String fileName, String filePath, int requiredSize, int compression) {
        File file = new File(context.getExternalCacheDir(), fileName + ".jpg");
        try {
            file.createNewFile();

            // Converting image to byte array
            Bitmap bitmap = decodeSampledBitmap(filePath, requiredSize);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // compression is the JPEG quality from 0 to 100; if decoding failed, the null bitmap
            // throws here and the catch leaves the file unwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, compression, bos);
            byte[] bitmapdata = bos.toByteArray();

            // Writing to file
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapdata);
                fos.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    public static File saveVideoPreview(Context context, String videoPath, String filename) {
        File file = new File(context.getExternalCacheDir(), filename + "_PREVIEW.jpg");
        try {
            // If no thumbnail can be made, the null bitmap throws and the catch leaves
            // <filename>_PREVIEW.jpg unwritten.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            byte[] bitmapdata = bos.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapdata);
                fos.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }
}

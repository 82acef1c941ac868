package com.sylano.events.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.sylano.events.beans.callback.TransferCallback;
import com.sylano.events.beans.callback.UploadStatusListener;
import com.sylano.events.util.MediaUtils;
import com.sylano.events.util.S3Manager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;

/**
 * Files in and out of the S3 bucket through S3Manager's TransferUtility, and file paths for the
 * Uris the pickers return. Built once from the application context by initialize.
 */
public class StorageManager {

    private static final String BUCKET = "events-bucket";
    private static StorageManager instance;
    private final Context context;

    private StorageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initialize(Context context) {
        instance = new StorageManager(context);
    }

    public static StorageManager getInstance() {
        return instance;
    }

    /**
     * The file path of a file:// or content:// Uri. A content Uri without a file path is copied into
     * the cache first; null when it cannot be read. Other Uris throw URISyntaxException.
     */
    public String getFilePath(Uri uri) throws URISyntaxException {
        if (uri == null || uri.getScheme() == null) {
            throw new URISyntaxException(String.valueOf(uri), "No file scheme");
        }
        if (uri.getScheme().equalsIgnoreCase("file")) {
            return uri.getPath();
        }
        if (!uri.getScheme().equalsIgnoreCase("content")) {
            throw new URISyntaxException(uri.toString(), "Unsupported scheme");
        }

        String path = queryColumn(uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }

        String fileName = queryColumn(uri, OpenableColumns.DISPLAY_NAME);
        if (fileName == null) fileName = uri.getLastPathSegment();
        File copy = new File(getCacheDir(), MediaUtils.getFileName(fileName));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            FileUtils.copyInputStreamToFile(in, copy);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String queryColumn(Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    private File getCacheDir() {
        return context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
    }

    /**
     * Stores the photo as profile_images/<key>_<time>.<extension>; onComplete gets that object name
     * and the file's size.
     */
    public void uploadProfileImage(String key, File file, TransferCallback callback) {
        String name = "profile_images/" + key + "_" + System.currentTimeMillis() + "." + getExtension(file);
        upload(name, new String[]{name}, new File[]{file}, callback);
    }

    /**
     * Stores file as <chatKey>/<file name> and preview (when not null) as
     * <chatKey>/<file name without extension>_PREVIEW.jpg. onComplete gets the object name without
     * extension, <chatKey>/<file name without extension>, and the file's size, once both are stored.
     */
    public void uploadWithThumbnail(String chatKey, File file, File preview, TransferCallback callback) {
        String name = chatKey + "/" + MediaUtils.stripExtension(file.getName());
        String fileKey = name + "." + getExtension(file);
        if (preview == null) {
            upload(name, new String[]{fileKey}, new File[]{file}, callback);
        } else {
            upload(name, new String[]{fileKey, name + "_PREVIEW.jpg"}, new File[]{file, preview}, callback);
        }
    }

    private static String getExtension(File file) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf(".");
        return dot > 0 ? fileName.substring(dot + 1) : "jpg";
    }

    /**
     * Uploads each file under its key. Progress is the share of all bytes sent; the callback hears
     * once of completion (all stored) or failure (any failed).
     */
    private void upload(final String name, String[] keys, final File[] files, final TransferCallback callback) {
        final long[] sent = new long[files.length];
        final long[] total = new long[files.length];
        final boolean[] completed = new boolean[files.length];
        final boolean[] finished = {false};

        TransferUtility transferUtility = S3Manager.getTransferUtility(context);
        for (int i = 0; i < files.length; i++) {
            final int index = i;
            total[i] = files[i].length();
            TransferObserver observer;
            try {
                observer = transferUtility.upload(BUCKET, keys[i], files[i]);
            } catch (Exception e) {
                e.printStackTrace();
                if (!finished[0]) {
                    finished[0] = true;
                    callback.onFailure();
                }
                return;
            }
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (finished[0]) return;
                    if (state == TransferState.COMPLETED) {
                        completed[index] = true;
                        sent[index] = total[index];
                        for (boolean done : completed) {
                            if (!done) return;
                        }
                        finished[0] = true;
                        callback.onComplete(name, files[0].length());
                    } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                        finished[0] = true;
                        callback.onFailure();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    if (finished[0]) return;
                    sent[index] = bytesCurrent;
                    long allSent = 0;
                    long allTotal = 0;
                    for (int j = 0; j < files.length; j++) {
                        allSent += sent[j];
                        allTotal += total[j];
                    }
                    callback.onProgress(allTotal > 0 ? (int) (allSent * 100 / allTotal) : 0);
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    if (finished[0]) return;
                    finished[0] = true;
                    callback.onFailure();
                }
            });
        }
    }

    /**
     * Downloads a bucket object, named by its URL from S3Manager.getObjectUrl, into the external
     * cache under the URL's file name, where MediaUtils.isCached looks. The listener's onStart
     * tells of completion, onProgress of the percent received and onStop of a failure, including a
     * URL outside the bucket.
     */
    public void downloadFile(String url, final UploadStatusListener listener) {
        TransferUtility transferUtility = S3Manager.getTransferUtility(context);
        int start = url == null ? -1 : url.indexOf("/" + BUCKET + "/");
        if (start < 0 || context.getExternalCacheDir() == null) {
            listener.onStop();
            return;
        }
        String key = url.substring(start + BUCKET.length() + 2);
        File file = new File(context.getExternalCacheDir() + File.separator + MediaUtils.getFileName(url));

        TransferObserver observer;
        try {
            observer = transferUtility.download(BUCKET, key, file);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onStop();
            return;
        }
        final boolean[] finished = {false};
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (finished[0]) return;
                if (state == TransferState.COMPLETED) {
                    finished[0] = true;
                    listener.onStart();
                } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    finished[0] = true;
                    listener.onStop();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (finished[0]) return;
                listener.onProgress(bytesTotal > 0 ? (int) (bytesCurrent * 100 / bytesTotal) : 0);
            }

            @Override
            public void onError(int id, Exception ex) {
                ex.printStackTrace();
                if (finished[0]) return;
                finished[0] = true;
                listener.onStop();
            }
        });
    }
}

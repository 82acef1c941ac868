// Stand-in for the AWS Mobile SDK's TransferUtility: S3 can't be had here, so uploads copy the
// file into the local store, AmazonS3Client.objectFile(bucket, key), and downloads copy it back
// out. Copies run on a background thread in chunks; progress and the final state (COMPLETED, or
// onError then FAILED) are posted on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Offers only upload and download; the SDK's pause, resume and cancel are missing, so no transfer
 * here ever reaches CANCELED.
 */
public class TransferUtility {

    private static final int CHUNK = 64 * 1024;
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "s3-transfer");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Ignores both arguments; the SDK's TransferUtility sends its transfers through the given
     * client.
     */
    public TransferUtility(AmazonS3 s3, Context context) {
    }

    /** Stores file as the object key of bucket. */
    public TransferObserver upload(String bucket, String key, File file) {
        return copy(file, AmazonS3Client.objectFile(bucket, key));
    }

    /** Copies the object key of bucket into file. */
    public TransferObserver download(String bucket, String key, File file) {
        return copy(AmazonS3Client.objectFile(bucket, key), file);
    }

    private TransferObserver copy(final File from, final File to) {
        final TransferObserver observer = new TransferObserver(nextId.getAndIncrement());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(observer, TransferState.IN_PROGRESS, null, -1, -1);
                File part = new File(to.getPath() + ".part");
                try {
                    // A missing source fails later, as onError then FAILED on the listener; the
                    // SDK's upload throws IllegalArgumentException at once for a missing file.
                    if (!from.isFile()) throw new FileNotFoundException(from.getPath() + " does not exist");
                    long total = from.length();
                    long done = 0;
                    File parent = to.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                        throw new IOException("Cannot create " + parent);
                    }
                    InputStream in = new FileInputStream(from);
                    try {
                        OutputStream out = new FileOutputStream(part);
                        try {
                            byte[] buffer = new byte[CHUNK];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                post(observer, null, null, done, total);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    if (total == 0) post(observer, null, null, 0, 0);
                    if (!part.renameTo(to) && !(to.delete() && part.renameTo(to))) {
                        throw new IOException("Cannot write " + to);
                    }
                    post(observer, TransferState.COMPLETED, null, -1, -1);
                } catch (Exception e) {
                    part.delete();
                    post(observer, TransferState.FAILED, e, -1, -1);
                }
            }
        });
        return observer;
    }

    private static void post(final TransferObserver observer, final TransferState state, final Exception error,
                             final long current, final long total) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) observer.error(error);
                if (state != null) observer.state(state);
                else observer.progress(current, total);
            }
        });
    }
}

// Stand-in for the AWS S3 client (com.amazonaws.services.s3.AmazonS3Client): S3 can't be had here,
// so objects are files in a local folder, <dir>/<bucket>/<key>, where <dir> is the Java system
// property s3.storage.dir (default <java.io.tmpdir>/s3-store); TransferUtility copies them in and
// out. Resource URLs are file:// URLs of those files, which Picasso and MediaPlayer load.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;

import java.io.File;

public class AmazonS3Client implements AmazonS3 {

    /**
     * Ignores the credentials provider, which the SDK's client signs every request with.
     */
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
    }

    /** The file that holds the object key of the bucket; TransferUtility copies into and out of it. */
    public static File objectFile(String bucketName, String key) {
        String dir = System.getProperty("s3.storage.dir", System.getProperty("java.io.tmpdir") + File.separator + "s3-store");
        return new File(new File(dir, bucketName), key);
    }

    /** The URL of the object, e.g. file:///tmp/s3-store/events-bucket/chat/IMG_1 for key chat/IMG_1. */
    public String getResourceUrl(String bucketName, String key) {
        return "file://" + objectFile(bucketName, key).getAbsolutePath();
    }
}

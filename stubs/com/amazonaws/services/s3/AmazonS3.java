// Stand-in for the AWS S3 client interface (com.amazonaws.services.s3.AmazonS3) that TransferUtility
// is built from; AmazonS3Client is the one implementation.
package com.amazonaws.services.s3;

/**
 * Declares no methods, unlike the SDK's interface with its S3 operations.
 */
public interface AmazonS3 {
}

// Stand-in for the AWS SDK's AWSCredentialsProvider (com.amazonaws.auth): what AmazonS3Client is
// built from. The S3 stand-in keeps objects in a local folder and asks for no credentials.
package com.amazonaws.auth;

/**
 * Declares no methods, unlike the SDK's interface, which has getCredentials and refresh.
 */
public interface AWSCredentialsProvider {
}

/*
 * Lazily creates one Cognito credentials provider, one S3 client and one TransferUtility per
 * process and keeps them in static fields, each built from the application context.
 * getTransferUtility builds the client, which in turn builds the provider. getObjectUrl reads
 * s3Client directly, so getS3Client or getTransferUtility must run first or it throws
 * NullPointerException.
 */
package com.sylano.events.util;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

public class S3Manager {

    private static CognitoCachingCredentialsProvider credentialsProvider;
    private static AmazonS3Client s3Client;
    private static TransferUtility transferUtility;

    private static CognitoCachingCredentialsProvider getCredentialsProvider(Context context) {
        if (credentialsProvider == null) {
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "eu-west-1:00000000-0000-0000-0000-000000000000",
                    Regions.EU_WEST_1
            );
        }
        return credentialsProvider;
    }

    public static AmazonS3Client getS3Client(Context context) {
        if (s3Client == null) {
            s3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()));
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        if (transferUtility == null) {
            transferUtility = new TransferUtility(getS3Client(context.getApplicationContext()), context.getApplicationContext());
        }
        return transferUtility;
    }

    public static String getObjectUrl(String path) {
        // Builds the URL of path inside the events-bucket bucket from the client's settings.
        return s3Client.getResourceUrl("events-bucket", path);
    }
}

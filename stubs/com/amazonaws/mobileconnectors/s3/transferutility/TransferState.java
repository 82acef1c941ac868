// Stand-in for the AWS Mobile SDK's TransferState: the states the local S3 stand-in's transfers
// go through (IN_PROGRESS, then COMPLETED or FAILED).
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Only four states; the SDK's enum also has WAITING, PAUSED and others.
 */
public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    CANCELED,
    FAILED
}

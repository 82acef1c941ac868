// Stand-in for the AWS Mobile SDK's TransferObserver: one upload or download of the local S3
// stand-in (TransferUtility), reporting to the TransferListener set on it.
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Has no getId, getState or getBytesTransferred, which the SDK's TransferObserver offers.
 */
public class TransferObserver {

    private final int id;
    private volatile TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    // Called on the main thread by TransferUtility.
    void progress(long current, long total) {
        if (listener != null) listener.onProgressChanged(id, current, total);
    }

    void state(TransferState newState) {
        if (listener != null) listener.onStateChanged(id, newState);
    }

    void error(Exception ex) {
        if (listener != null) listener.onError(id, ex);
    }
}

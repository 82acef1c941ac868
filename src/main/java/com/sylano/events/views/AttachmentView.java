/*
 * Lets a presenter show attachment thumbnail views, open a file, toggle loading and clear
 * attachments.
 */
package com.sylano.events.views;

import android.view.View;

import java.util.ArrayList;

public interface AttachmentView {
    void showThumbnails(ArrayList<View> attachments);
    void showFile(String filePath);
    void setLoading(boolean loading);
    void clearAttachments();
}

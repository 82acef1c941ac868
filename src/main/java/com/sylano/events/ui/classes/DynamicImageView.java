/*
 * An ImageView subclass whose only constructor passes the context and XML attributes on to
 * ImageView, adding no behaviour of its own.
 */
package com.sylano.events.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the media message rows (row_message_image), bound in MessagesAdapter.
 */
public class DynamicImageView extends ImageView {

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Connects Activity_chat's view fields to its layout for ButterKnife. The constructor finds each
 * view by id under the given root and casts it to the field's type, and unbind sets the fields
 * back to null and drops the activity reference.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class Activity_chat_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is cleared by unbind.
     */
    private Activity_chat target;

    /**
     * Fields are assigned in declaration order. Each description string names the field in the
     * error ButterKnife raises when the view is missing or has another type.
     */
    public Activity_chat_ViewBinding(Activity_chat target, View source) {
        this.target = target;

        target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
        target.mMessages = Utils.findRequiredViewAsType(source, R.id.messagesList, "field 'mMessages'", RecyclerView.class);
        target.dataGeneral = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'dataGeneral'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'title'", TextView.class);
        target.attachment = Utils.findRequiredViewAsType(source, R.id.attach, "field 'attachment'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.block_messaging = Utils.findRequiredViewAsType(source, R.id.linearMessage, "field 'block_messaging'", RelativeLayout.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target and clears the stored reference first, then nulls each view field on
        // the copy.
        Activity_chat target = this.target;

        this.target = null;

        target.etMessage = null;
        target.mMessages = null;
        target.dataGeneral = null;
        target.title = null;
        target.attachment = null;
        target.toolbar = null;
        target.block_messaging = null;
        target.frame = null;
    }
}

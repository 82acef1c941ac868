/*
 * Base for event rows in a RecyclerView: subclasses fill themselves from an Activity2 through bind
 * and handle their own clicks.
 */
package com.sylano.events.beans.holders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylano.events.beans.parse.Activity2;

public abstract class BaseEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    BaseEventHolder(View itemView) {
        super(itemView);
    }

    /**
     * Null or empty text sets the view GONE so it takes no space. Any other text shows the view
     * again, undoing a GONE left from a recycled row.
     */
    void bindText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public abstract void bind(Activity2 activity, int position);
}

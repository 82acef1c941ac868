/*
 * Fills one agenda row from an Activity2 record: a time range, up to three text lines and a "more"
 * marker. Row taps go to an ItemClickListener with the position stored at bind. The texts go
 * through BaseEventHolder.bindText, so empty ones collapse. The time hides when the record's
 * hideTime flag is set. Otherwise CommonUtils.formatTimeRange builds it from the start and end
 * dates.
 */
package com.sylano.events.beans.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.util.CommonUtils;

public class AgendaHolder extends BaseEventHolder {
    @BindView(R.id.tv_hora)
    TextView time;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_subtitle)
    TextView subtitle;
    @BindView(R.id.tv_subtitle2)
    TextView subtitle2;
    @BindView(R.id.linear_mas)
    LinearLayout linear_mas;
    private ItemClickListener listener;
    /**
     * Written by bind and reported by onClick.
     */
    private int position;

    public AgendaHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    void setTime(String text) {
        time.setText(text);
    }

    private void setMoreVisible(boolean visible){
        if(visible){
            linear_mas.setVisibility(View.VISIBLE);
        } else {
            linear_mas.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bind(Activity2 activity, int position) {
        this.position = position;
        // INVISIBLE keeps the time column's width, so titles stay aligned across rows. A recycled
        // row keeps its old time text, but that text is not shown.
        if (activity.getBoolean("hideTime")){
            time.setVisibility(View.INVISIBLE);
        } else {
            time.setVisibility(View.VISIBLE);
            // The view is made visible again first, so a row reused from a hidden-time entry shows
            // the new range.
            setTime(CommonUtils.formatTimeRange(activity.getStartDate(), activity.getEndDate()));
        }
        bindText(title, activity.getTitle());
        bindText(subtitle, activity.getSubtitle());
        bindText(subtitle2, activity.getSubtitle2());
        // The "more" area hides only when the summary is null or empty and has("target") is
        // false. Either condition alone shows it.
        if(TextUtils.isEmpty(activity.getSummary()) && !activity.has("target")){
            setMoreVisible(false);
        } else {
            setMoreVisible(true);
        }
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(view, position);
    }

}

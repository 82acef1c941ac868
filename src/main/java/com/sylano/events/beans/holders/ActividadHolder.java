/*
 * Fills one activity row in a RecyclerView list from an Activity2 record and passes row taps to an
 * ItemClickListener. The constructor binds the four views through ButterKnife and registers the
 * holder as the row's click handler. bind stores the row position, writes the title and subtitle
 * through the shared bindText, and loads or clears the image with Picasso. It shows the "more"
 * area only when the record has a summary_lang key. onClick reports whatever position the last
 * bind stored.
 */
package com.sylano.events.beans.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.parse.Activity2;
import com.squareup.picasso.Picasso;

public class ActividadHolder extends BaseEventHolder {
    @BindView(R.id.tv_subtitle)
    TextView subtitle;
    @BindView(R.id.tv_subtitle2)
    TextView subtitle2;
    @BindView(R.id.iv_actividad)
    ImageView image;
    @BindView(R.id.linear_mas)
    LinearLayout linear_mas;

    private ItemClickListener listener;
    /**
     * Set on each bind and read by onClick, so a tap reports the position from the most recent
     * bind.
     */
    private int position;

    public ActividadHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * A null or empty URL clears the image, so a recycled row shows none of the previous one.
     */
    private void loadImage(String url) {
        if(!TextUtils.isEmpty(url)) {
            Picasso.with(image.getContext())
                    .load(url)
                    .into(image);
        } else {
            // Cancelling first stops an earlier load that is still pending for this reused
            // ImageView from filling it after the clear below.
            Picasso.with(image.getContext()).cancelRequest(image);
            image.setImageDrawable(null);
        }
    }

    private void setMoreVisible(boolean visible){
        if(visible){
            linear_mas.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the area's space, unlike GONE, so rows keep the same layout whether
            // or not it shows.
            linear_mas.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bind(Activity2 actividad, int position) {
        this.position = position;
        bindText(subtitle, actividad.getTitle());
        bindText(subtitle2, actividad.getSubtitle());
        loadImage(actividad.getImageUrl());
        setMoreVisible(actividad.has("summary_lang"));
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(view, position);
    }

}

package com.sylano.events.beans.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}

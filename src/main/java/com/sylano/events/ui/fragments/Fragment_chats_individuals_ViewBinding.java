/*
 * A ButterKnife-style binder that looks up the RecyclerView with id R.id.recycler in the given
 * root view, assigns it to the fragment, and clears it again on unbind. Create it once the
 * fragment's view exists, and call unbind once when that view goes away.
 */
package com.sylano.events.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

/**
 * Binds Fragment_chats_individuals' list by view id. The field is assigned directly, so it must
 * not be private.
 */
public class Fragment_chats_individuals_ViewBinding implements Unbinder {
    private Fragment_chats_individuals target;

    public Fragment_chats_individuals_ViewBinding(Fragment_chats_individuals target, View source) {
        this.target = target;

        // The label names the field in the library's error message if the layout has no
        // R.id.recycler view of a RecyclerView type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Fragment_chats_individuals target = this.target;
        // Nulling the stored target makes a second unbind throw rather than silently clear again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}

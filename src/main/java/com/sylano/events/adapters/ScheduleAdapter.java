package com.sylano.events.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.holders.ActividadHolder;
import com.sylano.events.beans.holders.AgendaHolder;
import com.sylano.events.beans.holders.BaseEventHolder;
import com.sylano.events.beans.parse.Activity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the same holder class, chosen from the type string given at construction.
 */
public class ScheduleAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    private ArrayList<Activity2> items;
    private Context context;
    private String type;

    /*
    * Creates a new instance of ScheduleAdapter
    *
    * @param listener ItemClickListener to be assigned
    * @param type "agenda" or "actividad", selects the row layout
    * */
    public ScheduleAdapter(Context c, ItemClickListener listener, String type) {
        // Each adapter keeps its own listener, so its holders report clicks to the screen that
        // created it, even after another list screen was opened.
        this.listener = listener;
        this.context = c;
        setHasStableIds(true);
        items = new ArrayList<>();
        this.type = type;
    }

    /*
    * Sets the new list of items to be displayed
    *
    * @param items List of items to be attached
    * */
    public void setItems(List<Activity2> items) {
        // Copies the entries, so later changes to the caller's list are not seen until setItems is
        // called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public BaseEventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int defaultCount) {
        BaseEventHolder holder = (BaseEventHolder) genericHolder;
        bindHolder(holder, defaultCount);

    }

    /**
     * "actividad" selects ActividadHolder. "agenda" and any other value select AgendaHolder. type
     * must not be null.
     */
    public BaseEventHolder createHolder(ViewGroup parent, int viewType) {
        return type.equals("agenda") ? new AgendaHolder(LayoutInflater.from(context).inflate(R.layout.row_agenda, null), listener) :
                type.equals("actividad") ? new ActividadHolder(LayoutInflater.from(context).inflate(R.layout.row_actividad, null), listener) :
                        new AgendaHolder(LayoutInflater.from(context).inflate(R.layout.row_agenda, null),listener);
    }

    public void bindHolder(BaseEventHolder holder, int defaultCount) {
        // The holder receives both the item and its position.
        holder.bind(getItem(defaultCount), defaultCount);
    }



    @Override
    public long getItemId(int position) {
        // Stable ids depend on Activity2.hashCode staying the same while the item is listed.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Activity2 getItem(int index){
        return items.get(index);
    }
}

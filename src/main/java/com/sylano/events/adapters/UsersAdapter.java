/*
 * Lists users in a RecyclerView, sorted by UserComparator and grouped under a letter header that
 * appears where the name's first character changes. Two lists are kept: allUsers holds the last
 * full set, and users holds what is shown. setUsers fills both, while filter rebuilds users from
 * allUsers on each query. Rows hide any empty text field, load a circular avatar, and report
 * clicks to the listener given at construction.
 */
package com.sylano.events.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.firebase.User;
import com.sylano.events.comparators.UserComparator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter {
    /**
     * Each adapter keeps its own listener, so no static field holds a destroyed screen.
     */
    private ItemClickListener listener;
    /**
     * Rows currently shown, either the full sorted set or the latest filter result.
     */
    private ArrayList<User> users = new ArrayList<>();
    /**
     * Full sorted set kept only as the source for filter, so each new query starts from every
     * user, not from the previous result.
     */
    private ArrayList<User> allUsers = new ArrayList<>();

    /*
    * Creates a new instance of UsersAdapter
    *
    * @param listener ItemClickListener to be assigned
    * */
    public UsersAdapter(ItemClickListener listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    /*
    * Sets the new list of users to be displayed
    *
    * @param users List of users to be attached
    * */
    public void setUsers(List<User> users) {
        // Collections.sort reorders the list the caller passed in, not just the copies held here.
        this.users.clear();
        Collections.sort(users, new UserComparator());
        this.users.addAll(users);
        allUsers.clear();
        allUsers.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int defaultCount) {
        Holder holder = (Holder) genericHolder;
        bindHolder(holder, defaultCount);
    }

    /*
    * Creates a new instance of Holder
    *
    * @param parent Current parent
    * @param viewType the current view type
    * */
    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user, parent, false);
        return new Holder(view);
    }

    /*
    * Binds the adapter to the holder
    *
    * @param holder the holder the adapter will attach to
    * */
    public void bindHolder(Holder holder, int defaultCount) {
        // The int parameter is the adapter position.
        User user = users.get(defaultCount);
        User prev_user=null;
        if(defaultCount!=0)
             prev_user = users.get(defaultCount-1);

        holder.setTitle(user.getSurnameAndName());
        holder.setFirma(user.getFirma());
        holder.setCargo(user.getCargo());
        holder.setImage(user.getProfile_image());

        // Row 0 has no previous user and gets an empty letter, which hides the view. Other rows
        // compare first characters case-sensitively and show the uppercased letter only on change:
        // "Alba" after "Ana" shows nothing, and "Bruno" after "Ana" shows "B".
        if(prev_user==null){
            holder.setLetter("");
        }else if(user.getSurnameAndName().substring(0,1).equals(prev_user.getSurnameAndName().substring(0,1))){
            holder.setLetter("");
        }else holder.setLetter(user.getSurnameAndName().substring(0,1).toUpperCase());


    }



    /*
    * the holder class of this adapter
    * */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.user_name)
        TextView title;

        @BindView(R.id.tv_cargo)
        TextView cargo;

        @BindView(R.id.tv_firma)
        TextView firma;

        @BindView(R.id.user_image)
        ImageView image;

        @BindView(R.id.tv_letter)
        TextView letter;

        /**
         * The whole row view is the click target.
         */
        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }
        /**
         * Null or empty text hides the view, so a recycled row never keeps a previous user's text.
         */
        void setTitle(String str){
            if (!TextUtils.isEmpty(str)) {
                title.setVisibility(View.VISIBLE);
                title.setText(str);
            } else {
                title.setVisibility(View.GONE);
            }
        }
        void setFirma(String str){
            if (!TextUtils.isEmpty(str)) {
                firma.setVisibility(View.VISIBLE);
                firma.setText(str);
            } else {
                firma.setVisibility(View.GONE);
            }
        }

        void setCargo(String str){
            if (!TextUtils.isEmpty(str)) {
                cargo.setVisibility(View.VISIBLE);
                cargo.setText(str);
            } else {
                cargo.setVisibility(View.GONE);
            }
        };

        void setLetter(String str){
            if (!TextUtils.isEmpty(str)) {
                letter.setVisibility(View.VISIBLE);
                letter.setText(str);
            } else {
                letter.setVisibility(View.GONE);
            }
        };

        /**
         * A null or empty URL loads the default user drawable, and both paths crop to a circle.
         */
        void setImage(String url){
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(image.getContext())
                        .load(url)
                        .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                        .into(image);
            } else {
                Picasso.with(image.getContext())
                        .load(R.drawable.ic_nouserphoto)
                        .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                        .into(image);
            }
        };
        @Override
        public void onClick(View v) {
            // The adapter position is passed to the listener, which can use getUser to find the
            // clicked user.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are the user's hashCode, so they hold only as far as that hash stays
        // constant.
        return users.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public User getUser(int index){
        return users.get(index);
    }

    /**
     * Filters the users list to show only those users that contains the query string
     * and attach them to the recycler view.
     *
     * @param query the received query to filter the users with.
     */
    public void filter(String query) {
        // Matching is a case-insensitive substring test on User.toString, so an empty query keeps
        // every user. Results keep allUsers' sorted order, and contains drops any user equal to
        // one already added.
        List<User> filteredUsers = new ArrayList<>();

        for (User user : allUsers) {
            if (user.toString().toLowerCase().contains(query.toLowerCase()) && !filteredUsers.contains(user)) {
                filteredUsers.add(user);
            }
        }

        users.clear();
        users.addAll(filteredUsers);
        notifyDataSetChanged();
    }
}

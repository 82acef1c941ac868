/*
 * Shows chat conversations in a RecyclerView and filters them by name or by the other user's
 * alias. The list passed to the constructor is the list on screen, and it is cleared and refilled
 * in place. allConversations keeps the unfiltered copy that filter searches and restores from.
 * filter stores the matched text in nameFilter and aliasFilter, which setGroupName reads at bind
 * time to paint the match in red bold. A tap on a row or on its image goes to the listener with
 * the adapter position, and getConversa turns that position back into the item.
 */
package com.sylano.events.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.firebase.Conversa;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatsSingleAdapter extends RecyclerView.Adapter<ChatsSingleAdapter.ConversaHolder> {

    /**
     * Each adapter keeps its own listener and highlights, so an older list's rows still go to
     * their own screen.
     */
    private ItemClickListener clickListener;
    /**
     * This is the same list object the caller passed in, so clear and addAll in
     * updateConversations and filter change the caller's list too.
     */
    private final ArrayList<Conversa> conversations;
    /**
     * A copy of the full data; filter always searches it, so any change to the data has to refill
     * it, as updateConversations does.
     */
    private final ArrayList<Conversa> allConversations;
    /**
     * Holds the lowercased query that setGroupName highlights. filter sets it when some name
     * contains the query, and only an empty query clears it.
     */
    private String nameFilter;
    private String aliasFilter;

    public ChatsSingleAdapter(ArrayList<Conversa> conversations, ItemClickListener clickListener) {
        this.conversations = conversations;
        allConversations = new ArrayList<>();
        allConversations.addAll(conversations);
        this.clickListener = clickListener;
        setHasStableIds(true);
    }

    /**
     * Both lists are replaced but the filter strings stay, so the full new list is shown while
     * earlier highlights can still appear on matching names.
     */
    public void updateConversations(List<Conversa> conversations) {
        this.conversations.clear();
        this.conversations.addAll(conversations);
        allConversations.clear();
        allConversations.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public ConversaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_conversa_new, parent, false);
        return new ConversaHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ConversaHolder holder, int position) {
        Conversa conversa = conversations.get(position);

        holder.setGroupName(conversa.getName());
        holder.loadGroupImage(conversa.getImage_profile());
        try {
            holder.setLastMessage(conversa.getKey(), conversa.getLastMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the subtitle as "cargo - firma", e.g. "Manager - Studio". Without another user,
        // the empty string makes setPosition hide the view.
        if (conversa.getOtherUser() != null)
            holder.setPosition(conversa.getOtherUser().getCargo() + " - " + conversa.getOtherUser().getFirma());
        else holder.setPosition("");

        holder.setCounter(conversa.getCount());
        holder.setMuted(conversa.getMuted());
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from Conversa.hashCode, so the stable ids declared in the constructor hold
        // only while that hash stays the same for an item across refreshes.
        return conversations.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return conversations.size();

    }

    public Conversa getConversa(int adapterPosition) {
        return conversations.get(adapterPosition);
    }

    class ConversaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.chatName)
        TextView groupName;

        @BindView(R.id.lastMessage)
        TextView lastMessage;

        @BindView(R.id.authorPosition)
        TextView position;

        @BindView(R.id.lastDate)
        TextView lastDate;

        @BindView(R.id.counter)
        TextView counter;

        @BindView(R.id.chatImage)
        ImageView groupImage;

        @BindView(R.id.muted)
        ImageView muted;

        Context context;

        ConversaHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            context = itemView.getContext();
            groupImage.setOnClickListener(this);
            // lastDate is hidden when the row is created, and binding never shows it again.
            lastDate.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is tapped while
            // it is being removed, and the listener receives that value as it is.
            clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setGroupName(String name) {
            if (!TextUtils.isEmpty(nameFilter)) {
                String filter = name;

                // Both strings are lowercased to compare, but the span is set on the original
                // name. For example, the name "Team Chat" with filter "chat" gives i1 = 5 and i2 =
                // 9, so "Chat" is styled.
                int i1 = filter.toLowerCase(Locale.US)
                        .indexOf(nameFilter.toLowerCase(Locale.US));
                int i2 = i1 + nameFilter.length();

                if (i1 != -1) {
                    SpannableString filteredTitle = new SpannableString(name);
                    // A single empty state set matches every view state, so the highlight is red
                    // whether the row is pressed or not.
                    ColorStateList csl = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.RED});
                    // A null family keeps the view's typeface, and a size of -1 leaves the text
                    // size unchanged; only bold style and colour are applied.
                    filteredTitle.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null),
                            i1, i2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupName.setText(filteredTitle);
                } else {
                    groupName.setText(name);
                }

            } else {
                groupName.setText(name);
            }
            // This runs after the name block and replaces its text only when aliasFilter is found
            // in the name, so a name highlight stays otherwise. It is matched against the name,
            // not the alias.
            if (!TextUtils.isEmpty(aliasFilter)) {
                String filter = name;

                int i1 = filter.toLowerCase(Locale.US)
                        .indexOf(aliasFilter.toLowerCase(Locale.US));
                int i2 = i1 + aliasFilter.length();

                if (i1 != -1) {
                    SpannableString filteredTitle = new SpannableString(name);
                    ColorStateList csl = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.RED});
                    filteredTitle.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null),
                            i1, i2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupName.setText(filteredTitle);
                }

            }

        }

        void setPosition(String name) {
            // An empty value hides the view rather than leaving a blank line, and a non-empty
            // value has to set it visible again because holders are recycled.
            if (TextUtils.isEmpty(name)) {
                position.setVisibility(View.GONE);
            } else {
                position.setVisibility(View.VISIBLE);
                position.setText(name);
            }
        }

        // Decodes the last message with the conversation key; a failure empties the text, so a
        // recycled row shows no other conversation's message
        void setLastMessage(String key, String message) {
            try {
                // The conversation key is the decryption password for the stored message text.
                this.lastMessage.setText(com.scottyab.aescrypt.AESCrypt.decrypt(key, message));
            } catch (Exception e) {
                this.lastMessage.setText("");
            }
        }

        void setMuted(boolean isMuted) {
            if (isMuted)
                this.muted.setVisibility(View.VISIBLE);
            else
                this.muted.setVisibility(View.GONE);
        }

        void setCounter(int unreadmessages) {
            // Only positive counts show the badge; zero or a negative count hides it. Both
            // branches set visibility because a recycled holder keeps the previous row's state.
            if (unreadmessages > 0) {
                this.counter.setVisibility(View.VISIBLE);
                this.counter.setText(String.valueOf(unreadmessages));
            } else {
                this.counter.setVisibility(View.GONE);
            }
        }

        void loadGroupImage(String imageUrl) {
            // A non-empty URL is loaded and cropped to a circle. A null or empty URL loads the
            // placeholder drawable instead, so a recycled row never keeps another user's photo.
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(context).load(imageUrl)
                        .fit().transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                        .into(groupImage);
            } else
                Picasso.with(context).load(R.drawable.ic_nouserphoto)
                        .fit().into(groupImage);
        }
    }

    public void filter(String searchQuery) {
        // searchQuery must be non-null. An empty query drops both highlights and puts back the
        // full list.
        if (searchQuery.isEmpty()) {
            nameFilter = null;
            aliasFilter = null;
            conversations.clear();
            conversations.addAll(allConversations);
        } else {

            ArrayList<Conversa> filteredList = new ArrayList<>();
            // Lowercased with Locale.US, as setGroupName does.
            String filterText = searchQuery.toLowerCase(Locale.US);

            // Each conversation is checked against both name and alias. The contains check stops
            // one matched by both, e.g. name "Ana" and alias "ann" for query "an", from being
            // added twice.
            for (Conversa conversa : allConversations) {
                if (conversa.getName().toLowerCase(Locale.US).contains(filterText)) {
                    nameFilter = filterText;
                    if (!filteredList.contains(conversa))
                        filteredList.add(conversa);
                }
                if (conversa.getOtherUser() != null
                        && conversa.getOtherUser().getAlias().toLowerCase(Locale.US).contains(filterText)) {
                    aliasFilter = filterText;
                    if (!filteredList.contains(conversa))
                        filteredList.add(conversa);
                }
            }

            conversations.clear();
            conversations.addAll(filteredList);

        }

        // Rebinds every visible row, so setGroupName applies the new highlight strings even to
        // rows whose data did not change.
        notifyDataSetChanged();
    }
}

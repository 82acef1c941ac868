/*
 * Shows a chat conversation as a RecyclerView list in which each message picks a row layout from
 * the media type of its file URL: image rows for types 0 to 2, a map row for type 4, and a text
 * row for the rest. Binding a row works out whether the current user sent it and where it falls in
 * a run of messages by the same author. It also decides whether a day header goes above it. The
 * row's MessageHolder then styles its alignment, bubble shape and media, with text bodies
 * decrypted using the conversation id. The holder keeps outgoing and bubblePosition from the
 * latest bind, so its setters depend on the order in which onBindViewHolder calls them.
 */
package com.sylano.events.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.manager.UserManager;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.firebase.Message;
import com.sylano.events.beans.firebase.User;
import com.sylano.events.util.DateUtils;
import com.sylano.events.util.DimensionUtils;
import com.sylano.events.util.MediaUtils;
import com.sylano.events.ui.classes.DynamicImageView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter keeps its own listener, so no static field holds a destroyed screen.
     */
    private ItemClickListener listener;
    /**
     * The caller's list is stored as given, not copied, so the caller's later changes show up here
     * once the adapter is notified.
     */
    private final ArrayList<Message> messages;

    private int defaultCount = 5;

    /**
     * Used as the AES password when text bodies are decrypted.
     */
    String conversationId;

    public MessagesAdapter(ArrayList<Message> messages, ItemClickListener listener, String conversationId, RecyclerView rv) {
        this.messages = messages;
        this.listener = listener;
        this.conversationId = conversationId;
        // Stable ids come from getItemId, which hashes each message.
        setHasStableIds(true);
    }

    /**
     * Funcion que se encarga de bindear los datos con la vista de los hoder
     *
     * @param holder       el holder que se encargara del bindeo
     * @param defaultCount la posición del set
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int defaultCount) {
        // The int parameter is the adapter position, despite its name.
        MessageHolder messageH = (MessageHolder) holder;

        Message message = messages.get(defaultCount);
        // A message counts as outgoing when its author key equals the signed-in user's key, and
        // that decides alignment, colors and whether the avatar and name show.
        boolean outgoing = message.getAuthor().equals(UserManager.getInstance().getUser().getKey());

        // applyAlignment must run first, because it sets outgoing and builds frameParams, which
        // applyBubbleStyle, bindMedia and setMediaBubble all read.
        messageH.applyAlignment(outgoing);

        int bubblePosition = getBubblePosition(defaultCount);

        messageH.applyBubbleStyle(bubblePosition);

        // Computed the same way as getItemViewType, so for non-null messages the branch chosen
        // here matches the layout inflated for this row.
        int fileType = MediaUtils.getMediaType(messages.get(defaultCount).getFile_url());


        switch (fileType) {

            // Types 0, 1 and 2 share the image layout, the only one whose progress ring and image
            // views these calls use.
            case 0:
            case 1:
            case 2:
                // The ring only appears for progress above 0. setProgress hides it again at 100 or
                // outside 0..100, so a row with no transfer under way takes 100: a recycled ring
                // and its old progress are cleared.
                if (message.getProcess() > 0)
                    messageH.setProgress(message.getProcess());
                else
                    messageH.setProgress(100);
                // Without a preview URL the image is not loaded, and the size label and play icon
                // are left as applyAlignment and earlier binds left them.
                if (message.getFile_preview() != null)
                    messageH.bindMedia(message.getFile_preview(), message.getFile_url(), message.getFile_size());
                break;
            case 4:
                // A map row only gets its frame reset and its image shown; no location is drawn
                // here.
                messageH.setMediaBubble(message.getFile_url());
                break;
            default:

                try {
                    // On any exception the body is emptied, so a recycled row keeps no old text;
                    // the time below is still set.
                    String decrypted = com.scottyab.aescrypt.AESCrypt.decrypt(conversationId, message.getMessage());
                    messageH.setBody(decrypted);
                } catch (Exception e) {
                    messageH.setBody("");
                }
                messageH.setTime(formatTime(message));
                break;
        }

        // Outgoing rows skip this lookup because their avatar is GONE and their name stays hidden.
        if (!outgoing) {
            messageH.setSenderName(User.getUser(message.getAuthor()).getName());
            messageH.loadProfileImage(User.getUser(message.getAuthor()).getProfile_image());
        }

        // tv_data was hidden by applyBubbleStyle, so a recycled row shows a header only when this
        // check asks for one.
        if (shouldShowDate(defaultCount)) {
            messageH.setDate(DateUtils.formatMonthDay(new Date(message.getServerTime())));
        }
    }


    /**
     * Funcion que se encarga de crear la vista del holder
     *
     * @param parent   el ViewGroup
     * @param viewType tipo de vista que se creara
     * @return el holder con los datos de la vista ya establecida del layout
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; 20 and any other unlisted value fall to the text
        // layout.
        View view=null;
        switch (viewType){
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_image, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_image, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_image, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_map, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_text, parent, false);
                break;
        }


        // viewType is passed along but the holder does not store it.
        return new MessageHolder(view, viewType);
    }

    @Override
    public long getItemId(int position) {
        // A null entry gets id -1; otherwise the id is the message's hashCode, so it is only as
        // stable as that hash.
        return messages.get(position) != null ? messages.get(position).hashCode() : -1;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private String formatTime(Message message) {
        // Joda DateTime uses the default time zone. The hour is not padded, and only minutes under
        // 10 get a leading zero: 9:05 gives "9:05" and 14:30 gives "14:30".
        org.joda.time.DateTime time = new org.joda.time.DateTime(message.getServerTime());
        return time.getMinuteOfHour() < 10 ? String.valueOf(time.getHourOfDay() + ":0" + String.valueOf(time.getMinuteOfHour())) : String.valueOf(time.getHourOfDay() + ":" + String.valueOf(time.getMinuteOfHour()));
    }

    // 0 = first of a group, 1 = middle, 2 = last, 3 = single message
    private int getBubblePosition(int defaultCount) {
        int bubblePosition;

        // At the ends the neighbour is null, and equals(null) is false, so list edges count as a
        // change of author.
        String previousAuthor = defaultCount == 0 ? null : getMessageAt(defaultCount - 1).getAuthor();
        String currAuthor = getMessageAt(defaultCount).getAuthor();
        String nextAuthor = defaultCount + 1 == getItemCount() ? null : getMessageAt(defaultCount + 1).getAuthor();

        // For authors A, A, B, index 0 gets 0 (first), index 1 gets 2 (last) and index 2, with no
        // next message, gets 3 (single).
        if (currAuthor.equals(previousAuthor) && currAuthor.equals(nextAuthor))
            bubblePosition = 1;

        else if (!currAuthor.equals(previousAuthor) && !currAuthor.equals(nextAuthor))
            bubblePosition = 3;

        else bubblePosition = !currAuthor.equals(previousAuthor) ? 0 : !currAuthor.equals(nextAuthor) ? 2 : 0;

        return bubblePosition;
    }

    /**
     * The first row always gets a header. Other rows get one when their calendar day, formatted as
     * yyyyMMdd in the default time zone, differs from the previous row's. For example, 23:59 and
     * 00:01 on the next day give different strings and so a header.
     */
    private boolean shouldShowDate(int position) {
        Message currMessage = getMessageAt(position);

        if (position == 0)
            return true;

        Message prevMessage = getMessageAt(position - 1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        boolean sameGroup = sdf.format(new Date(currMessage.getServerTime())).equals(sdf.format(prevMessage.getServerTime()));

        return !sameGroup;
    }

    public Message getMessageAt(int position) {
        return messages.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null message, or an exception from getMediaType, gives 20, which onCreateViewHolder
        // treats as text.
        int media=0;
        try {
            if(messages.get(position)!=null)
                media= MediaUtils.getMediaType(messages.get(position).getFile_url());
            else
                media=20;
        }catch (Exception e){
            e.printStackTrace();
            media=20;
        }

        return media;
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Row holder whose views, colors and drawables are filled by ButterKnife. It keeps the
     * outgoing flag and bubble position from the latest bind for its media setters, and reports
     * clicks on the whole row to the adapter's listener.
     */
    class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.frame_body)
        FrameLayout frame_body;

        @BindView(R.id.tv_body)
        TextView body;

        @BindView(R.id.tv_time)
        TextView time;

        @BindView(R.id.tv_sender_name)
        TextView sender_name;

        @BindView(R.id.tv_data)
        TextView tv_data;

        @BindView(R.id.tv_file_size)
        TextView tv_file_size;

        @BindView(R.id.iv_profile)
        ImageView iv_profile;

        @BindView(R.id.video_icon)
        ImageView iv_video_icon;

        @BindView(R.id.iv_image)
        DynamicImageView iv_image;

        @BindView(R.id.donut_progress)
        DonutProgress donutProgress;

        /**
         * Rebuilt on every applyAlignment and applied to frame_body by applyBubbleStyle.
         */
        LayoutParams frameParams;

        @BindColor(R.color.text_outcomming)
        int text_outcomming;

        @BindColor(R.color.link_outcomming)
        int link_outcomming;

        @BindColor(R.color.text_incomming)
        int text_incomming;

        @BindColor(R.color.link_incomming)
        int link_incomming;

        @BindColor(android.R.color.transparent)
        int transparent;

        @BindDrawable(R.drawable.mtch_bubbleright_first)
        Drawable bubble_right_first;

        @BindDrawable(R.drawable.mtch_bubbleright_mid)
        Drawable bubble_right_mid;

        @BindDrawable(R.drawable.mtch_bubbleright_end)
        Drawable bubble_right_end;

        @BindDrawable(R.drawable.mtch_bubbleright_single)
        Drawable bubble_right_single;

        @BindDrawable(R.drawable.mtch_bubbleleft_first)
        Drawable bubble_left_first;

        @BindDrawable(R.drawable.mtch_bubbleleft_mid)
        Drawable bubble_left_mid;

        @BindDrawable(R.drawable.mtch_bubbleleft_end)
        Drawable bubble_left_end;

        @BindDrawable(R.drawable.mtch_bubbleleft_single)
        Drawable bubble_left_single;

        Context context;

        boolean outgoing;
        int bubblePosition;

        /**
         * The whole row is the click target, and the context is kept for Picasso and cache checks.
         */
        MessageHolder(View view,int viewType) {
            super(view);
            ButterKnife.bind(this,view);
            view.setOnClickListener(this);
            context = view.getContext();

        }

        /**
         * Fresh LayoutParams each time keep a recycled row from mixing ALIGN_PARENT_RIGHT with
         * RIGHT_OF rules from its previous message. The frame always sits below the date view.
         * Outgoing frames hug the right edge with a 92dp left margin. Incoming frames sit right of
         * a 32dp avatar that is bottom-aligned with the bubble and leave a 48dp right margin.
         */
        void applyAlignment(Boolean outgoing) {

            // Hidden on every bind so that only bindMedia can show it again.
            if(tv_file_size!=null)tv_file_size.setVisibility(View.GONE);

            this.outgoing = outgoing;

            frameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            frameParams.addRule(RelativeLayout.BELOW, tv_data.getId());


            int dp = 32;
            LayoutParams iconParams = new LayoutParams(DimensionUtils.dpToPx(dp), DimensionUtils.dpToPx(dp));

            if (outgoing) {
                frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                frameParams.setMargins(DimensionUtils.dpToPx(92), 0, DimensionUtils.dpToPx(5), 0);

                if (time != null)
                    time.setTextColor(text_outcomming);
                if (body != null) {
                    body.setTextColor(text_outcomming);
                    body.setLinkTextColor(link_outcomming);
                }
            } else {
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iconParams.addRule(RelativeLayout.ALIGN_BOTTOM,frame_body.getId());
                iconParams.setMargins(DimensionUtils.dpToPx(5),DimensionUtils.dpToPx(4),0,0);

                iv_profile.setLayoutParams(iconParams);

                frameParams.addRule(RelativeLayout.RIGHT_OF,iv_profile.getId());

                frameParams.setMargins(DimensionUtils.dpToPx(5), 0, DimensionUtils.dpToPx(48), 0);

                if (time != null)
                    time.setTextColor(text_incomming);
                if (body != null) {
                    body.setTextColor(text_incomming);
                    body.setLinkTextColor(link_incomming);
                }
            }

        }

        /**
         * A size of 0 or less changes nothing, leaving the label hidden by applyAlignment. A
         * positive size swaps the play icon for the formatted size.
         */
        void setFileSize(long file_size) {
            if(file_size>0){
                iv_video_icon.setVisibility(View.GONE);
                tv_file_size.setVisibility(View.VISIBLE);
                tv_file_size.setText(MediaUtils.formatFileSize(file_size));
            }
        }

        void setSenderName(String name) {
            sender_name.setText(name);
        }

        /**
         * A null or empty URL falls back to the default user drawable; both are cropped to a
         * circle and fitted to the view.
         */
        void loadProfileImage(String url) {
            if(!TextUtils.isEmpty(url))
                Picasso.with(context).load(url).fit().transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation()).into(iv_profile);
            else
                Picasso.with(context).load(R.drawable.ic_nouserphoto).fit().transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation()).into(iv_profile);
        }

        /**
         * Examples: 40 shows the ring at 40; 100 stores 100 and then hides the ring; -1 or 150
         * only hide it. The stored value is read back by bindMedia to decide the play icon.
         */
        public void setProgress(int progress){

            if(progress>=0 && progress<=100){
                if(!donutProgress.isShown()){
                    donutProgress.setVisibility(View.VISIBLE);
                }
                donutProgress.setProgress(progress);
                if(progress==100){
                    donutProgress.setVisibility(View.GONE);
                }
            }else{
                donutProgress.setVisibility(View.GONE);
            }

        }

        /**
         * Zero padding and a transparent background replace the skin that applyBubbleStyle set, so
         * this must run after it.
         */
        void setMediaBubble(String loc) {
            frame_body.setPadding(DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0));
            frame_body.setBackgroundColor(transparent);
            iv_image.setVisibility(View.VISIBLE);


            if (outgoing){
                switch (bubblePosition) {
                    case 0:

                        break;
                    case 1:

                        break;
                    case 2:


                        break;
                    case 3:


                        break;
                }
            }else {
                switch (bubblePosition) {
                    case 0:

                        break;
                    case 1:

                        break;
                    case 2:


                        break;
                    case 3:


                        break;
                }
            }
        }

        /**
         * url is the preview image and file_url the media file. A file not yet cached shows its
         * size, and a cached one hides the size label.
         */
        void bindMedia(String url, String file_url,long file_size) {


            if(!MediaUtils.isCached(context, file_url)){
                setFileSize(file_size);
            }else{
                tv_file_size.setVisibility(View.GONE);
            }

            frame_body.setPadding(DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0));
            frame_body.setBackgroundColor(transparent);
            iv_image.setVisibility(View.VISIBLE);

            // Holds the bubble drawable used as the image's mask shape, so the picture takes the
            // same outline as a text bubble at this position in the run.
            int placeHolder=0;

            if (outgoing){
                switch (bubblePosition) {
                    case 0:
                        placeHolder=R.drawable.mtch_bubbleright_first;
                        break;
                    case 1:
                        placeHolder=R.drawable.mtch_bubbleright_mid;
                        break;
                    case 2:
                        placeHolder=R.drawable.mtch_bubbleright_end;
                        break;
                    default:
                        placeHolder=R.drawable.mtch_bubbleright_single;
                        break;
                }
            }else {
                switch (bubblePosition) {
                    case 0:
                        placeHolder=R.drawable.mtch_bubbleleft_first;
                        break;
                    case 1:
                        placeHolder=R.drawable.mtch_bubbleleft_mid;
                        break;
                    case 2:
                        placeHolder=R.drawable.mtch_bubbleleft_end;
                        break;
                    default:
                        placeHolder=R.drawable.mtch_bubbleleft_single;
                        break;
                }
            }


            // The placeholder drawable shows while the preview loads; fit() sizes the image to
            // iv_image.
            Picasso.with(context).load(url).fit()
                    .placeholder(R.drawable.placeholder)
                    .transform(new jp.wasabeef.picasso.transformations.MaskTransformation(context,placeHolder))
                    .into(iv_image);

            // media type 1 shows the play icon
            if(MediaUtils.getMediaType(file_url)==1){
                // The ring's progress was set just before this call, so a transfer between 0 and
                // 100 hides the play icon. Otherwise the icon shows only once the file is cached.
                if(donutProgress.getProgress()>0 && donutProgress.getProgress()<100){
                    iv_video_icon.setVisibility(View.GONE);
                }else if(MediaUtils.isCached(context,file_url)){
                    iv_video_icon.setVisibility(View.VISIBLE);
                }
            }else{
                iv_video_icon.setVisibility(View.GONE);
            }
        }

        /**
         * Uses body and time without null checks, so it only suits the text layout, which is the
         * only one bound through this path.
         */
        void setBody(String body_str) {
            body.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(body_str);
            body.setText(ss);
        }
        void setTime(String time_str) {
            time.setText(time_str);
        }

        void setDate(String date) {
            tv_data.setVisibility(View.VISIBLE);
            tv_data.setText(date);
        }

        /**
         * Resets the sender name and the date header to hidden before choosing what to show.
         * Outgoing avatars are GONE, while incoming ones are INVISIBLE and keep their slot so
         * bubbles in a run line up. Only the last (2) or single (3) incoming bubble shows avatar
         * and name. It also applies the frameParams built by applyAlignment, so that method must
         * be called first.
         */
        void applyBubbleStyle(int bubblePosition) {
            this.bubblePosition = bubblePosition;
            sender_name.setVisibility(View.GONE);
            tv_data.setVisibility(View.GONE);
             if(outgoing){
                 iv_profile.setVisibility(View.GONE);
             }else{
                 iv_profile.setVisibility(View.INVISIBLE);
             }

            switch (bubblePosition) {
                case 2:
                    if (!outgoing) {
                        iv_profile.setVisibility(View.VISIBLE);
                        sender_name.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (!outgoing) {
                        iv_profile.setVisibility(View.VISIBLE);
                        sender_name.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            if (outgoing)
                frame_body.setBackgroundResource(R.drawable.skin_outcoming_message);
            else
                frame_body.setBackgroundResource(R.drawable.skin_incoming_message);

            frame_body.setLayoutParams(frameParams);
            frame_body.setPadding(DimensionUtils.dpToPx(12), DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(10), DimensionUtils.dpToPx(12));
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as laid out, which can differ from the adapter
            // position while an update is pending.
            listener.onItemClick(v,getLayoutPosition());
        }


    }
}

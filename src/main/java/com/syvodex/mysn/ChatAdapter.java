/*
 * Shows a conversation as a list of Chat rows, picking one of four layouts per row from whether
 * the signed-in Firebase user sent the message and whether it is a heart. RecyclerView calls
 * getItemViewType first, then onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the date, clock time, profile picture, text and image. The bind step also
 * attaches click handlers that toggle the date or open another activity. Timestamps are parsed as
 * GMT strings and shown in the device time zone by getHour and getDay.
 */
package com.syvodex.mysn;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ImageViewHolder> {

    /**
     * Codes returned by getItemViewType and read by onCreateViewHolder; any value other than 1, 0
     * or 3 gets the left heart layout.
     */
    public static final int MSG_TYPE_RIGHT = 1;
    public static final int MSG_TYPE_LEFT = 0;
    public static final int MSG_TYPE_RIGHT_HEART = 3;
    public static final int MSG_TYPE_LEFT_HEART = 2;

    private Context mContext;
    private List<Chat> mChat;
    /**
     * One picture URL loaded into the profile image of every row, whoever sent the message.
     */
    private String imageurl;

    /**
     * Read again on every getItemViewType call, so its uid must be available whenever rows are
     * laid out.
     */
    FirebaseUser fuser;

    public ChatAdapter (Context context, List<Chat> chat, String url){
        this.mContext = context;
        this.mChat = chat;
        this.imageurl = url;

    }

    @Override
    @NonNull
    public ChatAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        //right version
        if (viewType == MSG_TYPE_RIGHT){
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right,viewGroup,false);
            return new ChatAdapter.ImageViewHolder(view);
        }

        //left version
        if (viewType == MSG_TYPE_LEFT){
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left,viewGroup,false);
            return new ChatAdapter.ImageViewHolder(view);
        }

        //right version
        if (viewType == MSG_TYPE_RIGHT_HEART){
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_right_heart,viewGroup,false);
            return new ChatAdapter.ImageViewHolder(view);
        }

        //left version
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_left_heart,viewGroup,false);
        return new ChatAdapter.ImageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull  ChatAdapter.ImageViewHolder holder, final int position) {

        // The position indexes mChat directly, so the list must only change together with an
        // adapter notify call.
        final Chat chat = mChat.get(position);

        // Both views come from the same sentH string: show_time gets the date from getDay and
        // show_h gets the clock time from getHour.
        holder.show_time.setText(getDay(chat.getSentH()));
        holder.show_h.setText(getHour(chat.getSentH()));
        Glide.with(mContext).load(imageurl).into(holder.image_profile);


        // Heart rows skip the text and image setup below, so those views stay as the heart layout
        // inflated them.
        if (!chat.isHeart()) {

            //this is for (show text message)
            if (chat.getMessage().equals("")) {
                holder.show_text.setVisibility(View.GONE);
            } else {
                holder.show_text.setVisibility(View.VISIBLE);
                holder.show_text.setText(chat.getMessage());
            }

            //this is for (show image taken)
            if (chat.getImage().equals("default")) {
                holder.show_image.setVisibility(View.GONE);
            } else {
                holder.show_image.setVisibility(View.VISIBLE);
                Glide
                        .with(mContext)
                        .load(chat.getImage())
                        .into(holder.show_image);
            }
            //when see image going to another page
            holder.show_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowImageActivity.class);
                    intent.putExtra("show_image", chat.getImage());
                    intent.putExtra("show_time", getDay(chat.getSentH()));
                    mContext.startActivity(intent);
                }
            });


        }


        // Tapping anywhere on the row shows or hides the date line.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (holder.show_time.getVisibility() == View.GONE) {
                   holder.show_time.setVisibility(View.VISIBLE);
               } else {
                    holder.show_time.setVisibility(View.GONE);
               }
            }
        });

        // Opens the profile of the message's sender, which on right-side rows is the signed-in
        // user.
        holder.image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProfileDetailsActivity.class);
                intent.putExtra("profileid", chat.getSender());
                mContext.startActivity(intent);
            }
        });
     }

    @Override
    public int getItemCount() {
        return mChat.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public TextView show_text, show_time, show_h;
        public ImageView image_profile;
        public CustomImageView show_image;
        /**
         * Each layout is looked up by the same ids; a view missing from a layout comes back null
         * from findViewById.
         */
        public ImageViewHolder(View itemView){
            super(itemView);
            show_text = itemView.findViewById(R.id.show_text);
            image_profile = itemView.findViewById(R.id.image_profile);
            show_image = itemView.findViewById(R.id.show_image);
            show_time = itemView.findViewById(R.id.show_time);
            show_h = itemView.findViewById(R.id.show_h);
        }
    }

    @Override
    public int getItemViewType(int position) {

        fuser =  FirebaseAuth.getInstance().getCurrentUser();
        if (mChat.get(position).getSender().equals(fuser.getUid()) && !mChat.get(position).isHeart()){
            return MSG_TYPE_RIGHT;
        }else if(mChat.get(position).getReceiver().equals(fuser.getUid()) && !mChat.get(position).isHeart()){
            return MSG_TYPE_LEFT;
        }else if (mChat.get(position).getSender().equals(fuser.getUid()) && mChat.get(position).isHeart()){
            return MSG_TYPE_RIGHT_HEART;
        }else {
            return MSG_TYPE_LEFT_HEART;
        }
    }

    //converter utc timezone
    private String getHour(String string) {
        // Returned unchanged when parsing fails, so a bad timestamp shows as a blank space instead
        // of throwing.
        String output = " ";

        try {
            // The Z pattern reads a numeric offset such as +0000 from the string itself; a time of
            // 14:30:00+0000 on a device two hours ahead of GMT comes out as 16:30.
            SimpleDateFormat in = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ");
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d =  in.parse(string);
            SimpleDateFormat out = new SimpleDateFormat("HH:mm");
            // Formatting uses the device's default time zone, so the same stored time reads
            // differently on phones in different zones.
            out.setTimeZone(TimeZone.getDefault());
            output = out.format(d);
        } catch (Exception e) {
        }

        return output;
    }

    /**
     * Same parsing as getHour, but the output is the day, short month name and year in the device
     * time zone. If parsing fails, a single space is returned.
     */
    private String getDay(String string) {
        String output = " ";

        try {
            SimpleDateFormat in = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ");
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d =  in.parse(string);
            // The day has no leading zero and the month is the short name for the default locale.
            SimpleDateFormat out = new SimpleDateFormat("d MMM yyyy");
            out.setTimeZone(TimeZone.getDefault());
            output = out.format(d);
        } catch (Exception e) {
        }

        return output;
    }

}

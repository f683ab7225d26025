/*
 * Binds a list of users to rows of the likes_item layout, filling each row's username and picture
 * and giving it a click listener that starts ProfileDetailsActivity with that user's id. The
 * adapter keeps the list it was given, so the caller has to notify it after changing that list.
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

import java.util.List;

/**
 * Shows the daily suggestions, each with picture and username, and opens a suggestion's profile
 * when it is tapped.
 */
public class UmbrellaAdapter extends RecyclerView.Adapter<UmbrellaAdapter.ImageViewHolder> {

    private Context mContext;
    /**
     * The caller's own list, not a copy; getItemCount reads its current size.
     */
    private List<User> mUsers;

    public UmbrellaAdapter(Context context, List<User> users) {
        mContext = context;
        mUsers = users;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // Attaching to parent is left false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.likes_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {

        // Final so the click listener below still reaches this row's user when the row is tapped
        // later.
        final User user = mUsers.get(position);
        holder.username.setText(user.getUsername());
        Glide.with(mContext).load(user.getImageurl()).into(holder.image_profile);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ProfileDetailsActivity.class);
                // Sends id, the key ProfileDetailsActivity looks up under Users.
                intent.putExtra("profileid", user.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return mUsers.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public TextView username;
        public ImageView image_profile;

        public ImageViewHolder(@NonNull View itemView) {

            super(itemView);
            username = itemView.findViewById(R.id.username);
            image_profile = itemView.findViewById(R.id.image_profile);
        }
    }
}

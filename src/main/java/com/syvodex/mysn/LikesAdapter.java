/*
 * RecyclerView adapter that shows each user's name and profile image in a row and turns row taps
 * into a three-item context menu. A tap opens the menu. Choosing Profile, Accept or Reject then
 * reports the row's current adapter position to the single listener registered through
 * setOnItemClickListener. Until that listener is set, taps open nothing and menu choices are not
 * consumed.
 */
package com.syvodex.mysn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.ImageViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it show up once the adapter is
     * notified of them.
     */
    private List<User> mUsers;
    private OnItemClickListener mListener;

    public LikesAdapter(Context context, List<User> users) {
        mContext = context;
        mUsers = users;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.likes_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {

        final User user = mUsers.get(position);
        holder.username.setText(user.getUsername());
        // Glide loads asynchronously and cancels an earlier load into the same recycled view, so a
        // reused row does not keep the previous user's picture.
        Glide.with(mContext).load(user.getImageurl()).into(holder.image_profile);
    }

    @Override
    public int getItemCount() {

        return mUsers.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

        public TextView username;
        public ImageView image_profile;

        public ImageViewHolder(@NonNull View itemView) {

            super(itemView);
            username = itemView.findViewById(R.id.username);
            image_profile = itemView.findViewById(R.id.image_profile);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        /**
         * A tap does not act directly; it opens the context menu, whose items carry the actual
         * actions.
         */
        @Override
        public void onClick(View view) {

            if (mListener != null) {

                int position = getAdapterPosition();
                // NO_POSITION occurs when the row is being removed or the data changed before the
                // next layout, so the tap is ignored.
                if (position != RecyclerView.NO_POSITION) {

                    view.showContextMenu();
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            // Item ids 1, 2 and 3 are the values switched on in onMenuItemClick; changing one here
            // requires changing its case there.
            MenuItem show = menu.add(Menu.NONE, 1, 1, "Profile");
            MenuItem accept = menu.add(Menu.NONE, 2, 2, "Accept");
            MenuItem reject = menu.add(Menu.NONE, 3, 3, "Reject");

            show.setOnMenuItemClickListener(this);
            accept.setOnMenuItemClickListener(this);
            reject.setOnMenuItemClickListener(this);
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (mListener != null) {

                // The position is read when an item is chosen, not when the menu was built, so it
                // reflects list changes in between.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {

                    switch (menuItem.getItemId()) {

                        case 1:
                            mListener.onProfileClick(position);
                            return true;

                        case 2:
                            mListener.onAcceptClick(position);
                            return true;

                        case 3:
                            mListener.onRejectClick(position);
                            return true;
                    }
                }
            }
            // Returning false leaves an unmatched id, an unset listener or a stale row unhandled,
            // so default menu handling continues.
            return false;
        }
    }

    public interface OnItemClickListener {

        void onProfileClick(int position);

        void onAcceptClick(int position);

        void onRejectClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}

/*
 * RecyclerView adapter that lists users with name, profile image and a live preview of the latest
 * message in the current user's chat with each one; tapping a row opens MessageActivity for that
 * user. Each bind points the row's holder at the node under "Chats" whose key messageID builds
 * from the two user ids. The holder keeps that reference and its listener, so a recycled row can
 * detach them. All row listeners share the theLastMessage field as scratch space, which is set to
 * "default" before and after each use.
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class LovesAdapter extends RecyclerView.Adapter<LovesAdapter.ImageViewHolder> {

    private Context mContext;
    private List<User> mUsers;

    /**
     * "default" is a sentinel meaning no message was found; any other value is a message text.
     */
    private String theLastMessage;

    public LovesAdapter(Context context, List<User> users) {
        mContext = context;
        mUsers = users;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.loves_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {

        final User user = mUsers.get(position);
        holder.username.setText(user.getUsername());
        Glide.with(mContext).load(user.getImageurl()).into(holder.image_profile);

        lastMessage(user.getId(), holder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("userid", user.getId());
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

        public TextView lMsg;

        DatabaseReference chat;
        ValueEventListener chatListener;

        public ImageViewHolder(@NonNull View itemView) {

            super(itemView);
            username = itemView.findViewById(R.id.username);
            image_profile = itemView.findViewById(R.id.image_profile);

            // The preview text goes into the view with id age from the item layout.
            lMsg = itemView.findViewById(R.id.age);
        }
    }

    // shows the last message of the chat with the given user
    private void lastMessage(final String userId, final ImageViewHolder holder) {

        final TextView lMsg = holder.lMsg;

        theLastMessage = "default";
        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Chats");

        // The listener stays registered and fires again on every change under this chat, so the
        // preview updates live, until the row is bound to a chat again.
        if (holder.chatListener != null) {
            holder.chat.removeEventListener(holder.chatListener);
        }
        // Both users compute the same key for their conversation because messageID orders the two
        // ids itself.
        holder.chat = reference.child(messageID(firebaseUser.getUid(), userId));
        holder.chatListener = holder.chat.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Each child overwrites the previous value, so the message shown is that of the
                // last child in snapshot order.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    Chat chat = snapshot.getValue(Chat.class);

                    theLastMessage = chat.getMessage();
                }

                // An empty message text is shown as "Sent an image". With no children, the
                // sentinel survives the loop and the row says "No messages".
                switch (theLastMessage) {

                    case "default":
                        lMsg.setText("No messages");
                        break;

                    case "":
                        lMsg.setText("Sent an image");
                        break;

                    default:
                        lMsg.setText(theLastMessage);
                        break;
                }

                // Resetting here keeps this result from leaking into the next callback of any row,
                // since all rows share the field.
                theLastMessage = "default";
            }

            // A cancelled read leaves the preview text as it was.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Joins the two ids with the case-insensitively smaller one first, so argument order does not
     * matter: messageID("bob", "Alice") and messageID("Alice", "bob") both return "Alicebob". Ids
     * that are equal ignoring case take the else branch and give b + a.
     */
    static String messageID(String a, String b) {

        if (a.compareToIgnoreCase(b) < 0) {
            return a + b;
        } else {
            return b + a;
        }
    }
}

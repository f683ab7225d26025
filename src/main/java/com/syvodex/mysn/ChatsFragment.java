/*
 * Lists, for the signed-in user, people who liked them and are still waiting for an answer, and
 * people with whom a like has become a mutual love. Data flows through a chain of listeners: the
 * user's own record sets the wanted country and gender, readUsers fills candidates from that, and
 * readLikes and readLoves then scan the whole Likes node against candidates. Accept and reject
 * taps rewrite a Likes record's loves field with a server timestamp, and an accept also sends a
 * push message through Firebase Cloud Messaging via noti and sendNotification. Each step removes
 * its previous listener before adding a new one, and onDestroyView removes the rest.
 */
package com.syvodex.mysn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.syvodex.mysn.Notifications.APIService;
import com.syvodex.mysn.Notifications.Data;
import com.syvodex.mysn.Notifications.MyResponse;
import com.syvodex.mysn.Notifications.RetrofitClient;
import com.syvodex.mysn.Notifications.Sender;
import com.syvodex.mysn.Notifications.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatsFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Both display lists are the same objects handed to their adapters, so they are cleared and
     * refilled in place, never reassigned.
     */
    private List<User> likesF;
    /**
     * Users who passed the country and gender filter; readLikes and readLoves only ever show
     * people from this list.
     */
    private List<User> candidates;
    private List<User> lovesF;

    private LikesAdapter likesAdapter;
    private LovesAdapter lovesAdapter;

    TextView likes_show;
    TextView loves_show;

    LinearLayout no_likes;
    LinearLayout no_loves;

    private DatabaseReference mDatabaseRef;
    private FirebaseUser fuser;

    private RecyclerView mRecyclerView_love;

    /**
     * Reassigned by both readLikes and readLoves, so it holds whichever query was created last.
     */
    Query query;
    Query usersQuery;
    ValueEventListener userListener;
    ValueEventListener usersListener;
    ValueEventListener likesListener;
    ValueEventListener lovesListener;
    /**
     * Set on each click and read later inside the asynchronous database callback.
     */
    User clickedUser;

    APIService mService;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_chats, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The true argument reverses the layout, so with a horizontal list the first item sits at
        // the right-hand end.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, true));

        // Retrofit service aimed at the Firebase Cloud Messaging endpoint, used only by
        // sendNotification.
        mService = RetrofitClient.getClient("https://fcm.googleapis.com/").create(APIService.class);

        mRecyclerView_love = view.findViewById(R.id.recycler_view_loves);
        mRecyclerView_love.setHasFixedSize(true);
        // A reversed vertical list stacks from the bottom, so the last item of lovesF, the most
        // recently updated, appears at the top.
        mRecyclerView_love.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, true));

        likes_show = view.findViewById(R.id.likes_show);
        loves_show = view.findViewById(R.id.loves_show);

        no_likes = view.findViewById(R.id.no_likes);
        no_loves = view.findViewById(R.id.no_loves);

        lovesF = new ArrayList<>();
        lovesAdapter = new LovesAdapter(getContext(), lovesF);
        mRecyclerView_love.setAdapter(lovesAdapter);

        likesF = new ArrayList<>();
        likesAdapter = new LikesAdapter(getContext(), likesF);
        mRecyclerView.setAdapter(likesAdapter);

        //FirebaseAuth to lookup my information
        fuser = FirebaseAuth.getInstance().getCurrentUser();
        candidates = new ArrayList<>();

        mDatabaseRef = FirebaseDatabase.getInstance().getReference("Users").child(fuser.getUid());
        // Fires again whenever my own record changes, re-deriving the filter and rerunning
        // readUsers, which rebuilds the lists below.
        userListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);

                String gender;
                // The wanted gender is the opposite of mine: "male" gives "female", and anything
                // else, including a missing value, gives "male".
                if ("male".equals(user.getGender())){
                    gender = "female";
                }else {
                    gender = "male";
                }

                String country = user.getCountry();

                readUsers(country, gender);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDatabaseRef.removeEventListener(userListener);
        // These listeners only exist once the first snapshots have arrived, so each is checked for
        // null before removal.
        if (usersListener != null) {
            usersQuery.removeEventListener(usersListener);
        }
        if (likesListener != null) {
            query.removeEventListener(likesListener);
        }
        if (lovesListener != null) {
            query.removeEventListener(lovesListener);
        }
    }

    //read info of all users with the given gender and the same country
    private void readUsers(String country, final String gender){
        // The database query can only filter on one child, so country is filtered on the server
        // and gender is filtered on the client. This listener replaces that of the previous lookup.
        if (usersListener != null) {
            usersQuery.removeEventListener(usersListener);
        }
        usersQuery = FirebaseDatabase.getInstance().getReference("Users").orderByChild("country").equalTo(country);
        usersListener = usersQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first because every change under the query delivers the full result
                // again; without this, users would be added twice.
                candidates.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    User user = snapshot.getValue(User.class);
                    // Calling equals on the non-null gender means users with no gender stored are
                    // skipped instead of throwing.
                    if (gender.equals(user.getGender())) {
                        candidates.add(user);
                    }
                }
                // Both readers match Likes records against candidates, so they must run after
                // candidates has been refilled.
                readLikes();
                readLoves();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

     }

    /**
     * Looks up my own username and sends the accepted-love message to rid, the user whose like was
     * accepted.
     */
    private void noti(final String rid, final String sid){

        // Points at the same own-user path as in onCreateView but reads it only once.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("Users").child(fuser.getUid());
        mDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                sendNotification(rid, user.getUsername()+" has accepted your love",sid);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    private void sendNotification(String receiver, String message, final String sid){

        // Tokens are keyed by user id, so matching the key exactly yields at most one child.
        Query query = FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo(receiver);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                    Token token = snapshot.getValue(Token.class);
                    // Builds the push payload from my uid, the app icon, the message text, the
                    // title "New Love", an action string and the receiver id.
                    Data data = new Data(fuser.getUid(), R.drawable.mysn,message,"New Love",
                        "com.syvodex.mysn.TARGET_NOTIFICATION", receiver );

                    Sender sender = new Sender(data, token.getToken());
                    mService.sendNotification(sender)
                            .enqueue(new Callback<MyResponse>() {
                                @Override
                                public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                                    // Success is logged only for HTTP 200 with success equal to 1;
                                    // other responses are ignored, and network failures are logged
                                    // in onFailure.
                                    if (response.code() == 200){
                                        if (response.body().success == 1)
                                        Log.d("MESSAGE", "Success");

                                    }
                                }

                                @Override
                                public void onFailure(Call<MyResponse> call, Throwable t) {
                                    Log.d("ERROR", t.getMessage());

                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    //read information about persons you share loves with
    private void readLoves(){

        if (lovesListener != null) {
            query.removeEventListener(lovesListener);
        }
        // Ordering by update makes lovesF follow the records' update timestamps, oldest first.
        query = FirebaseDatabase.getInstance().getReference("Likes").orderByChild("update");
        lovesListener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                lovesF.clear();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                    Likes likes = snapshot.getValue(Likes.class);
                    for (int i = 0; i < candidates.size(); i++){
                        if ((likes.getReceiver().equals(fuser.getUid()) && likes.getLoves().equals("true")
                                && likes.getLikes().equals(candidates.get(i).getId())) ||
                                (likes.getLikes().equals(fuser.getUid()) && likes.getLoves().equals("true")
                                        && likes.getReceiver().equals(candidates.get(i).getId()))) {

                            lovesF.add(candidates.get(i));

                        }
                    }

                }

                // The counter shows the number of entries, so a duplicated person is counted
                // twice.
                loves_show.setText(""+lovesF.size());
                //response if there has loves
                if (lovesF.size() == 0){
                    no_loves.setVisibility(View.VISIBLE);
                    mRecyclerView_love.setVisibility(View.GONE);
                }else {
                    mRecyclerView_love.setVisibility(View.VISIBLE);
                    no_loves.setVisibility(View.GONE);
                    lovesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    //read information about persons who liked you
    private void readLikes() {

        if (likesListener != null) {
            query.removeEventListener(likesListener);
        }
        query = FirebaseDatabase.getInstance().getReference("Likes").orderByChild("update");
        likesListener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                likesF.clear();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Likes likes = snapshot.getValue(Likes.class);

                    for (int i = 0; i < candidates.size(); i++) {
                        // Only pending likes show here: sent to me by a candidate with loves still
                        // "false"; accepted ("true") and "rejected" records drop out.
                        if (likes.getReceiver().equals(fuser.getUid()) && likes.getLoves().equals("false") &&
                                likes.getLikes().equals(candidates.get(i).getId())) {
                            likesF.add(candidates.get(i));

                        }
                    }
                }

                likes_show.setText("" + likesF.size());

                //response if there has likes
                if (likesF.size() == 0) {
                    no_likes.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    no_likes.setVisibility(View.GONE);
                    likesAdapter.notifyDataSetChanged();

                    //goes to user details
                    likesAdapter.setOnItemClickListener(new LikesAdapter.OnItemClickListener() {
                        @Override
                        public void onProfileClick(int position) {
                            clickedUser = likesF.get(position);
                            Intent intent = new Intent(getContext(), ProfileDetailsActivity.class);
                            intent.putExtra("profileid", clickedUser.getId());
                            getContext().startActivity(intent);

                        }

                        //accept clicked
                        @Override
                        public void onAcceptClick(int position) {
                            clickedUser = likesF.get(position);
                            final DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Likes");
                            // Reads the whole Likes node once to find this person's pending
                            // records to me.
                            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                                        Likes like = snapshot.getValue(Likes.class);

                                        // Only pending records from that person to me are changed.
                                        // Once loves is "true", the person drops out of readLikes
                                        // and appears in readLoves.
                                        if (like.getLikes().equals(clickedUser.getId()) && like.getReceiver().equals(fuser.getUid())
                                                && like.getLoves().equals("false")){
                                            final HashMap<String, Object> hashMap = new HashMap<>();
                                            hashMap.put("loves", "true");
                                            hashMap.put("update", ServerValue.TIMESTAMP);

                                            // The record is updated under the key returned by
                                            // getLid, which must equal its key under Likes for the
                                            // write to hit the same record. The new loves value
                                            // fires the live Likes listeners, moving the person
                                            // from the likes list into the loves list.
                                            reference.child(like.getLid()).updateChildren(hashMap);
                                            // Notifies the person who sent the like, sending my
                                            // uid as the second argument.
                                            noti(like.getLikes(), like.getReceiver());
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });

                        }

                        //rejected clicked
                        @Override
                        public void onRejectClick(int position) {
                            clickedUser = likesF.get(position);
                            final DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Likes");
                            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                                        Likes like = snapshot.getValue(Likes.class);

                                        if (like.getLikes().equals(clickedUser.getId()) && like.getReceiver().equals(fuser.getUid())
                                                && like.getLoves().equals("false")){
                                            final HashMap<String, Object> hashMap = new HashMap<>();
                                            // "rejected" is neither "false" nor "true", so the
                                            // record leaves the likes list and never reaches the
                                            // loves list; no push is sent.
                                            hashMap.put("loves", "rejected");
                                            hashMap.put("update", ServerValue.TIMESTAMP);

                                            reference.child(like.getLid()).updateChildren(hashMap);
                                        }

                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


}

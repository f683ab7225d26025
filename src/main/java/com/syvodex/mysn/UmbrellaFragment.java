/*
 * Shows a grid of suggested users of the opposite gender from the same country. The list is built
 * at most once per day and stored under Umbrella/<uid>. A persistent listener on the signed-in
 * user's record starts the chain: existsLikes loads the likes, readUsers filters, shuffles, caps
 * and writes the candidates, and readUmbrella listens to the stored list and fills the grid. The
 * PREFS keys "day" and "cusers" track whether today's list is built, while minage and maxage bound
 * the ages.
 */
package com.syvodex.mysn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.syvodex.mysn.Notifications.Token;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class UmbrellaFragment  extends Fragment {

    ProgressBar pbProgress;
    private RecyclerView mRecyclerView;
    private UmbrellaAdapter mAdapter;
    private List<User> mUsers;
    /**
     * Ids the signed-in user has liked, filled by existsLikes and excluded by readUsers.
     */
    private List<String> usersReceiver;
    /**
     * Ids of users who liked the signed-in user, excluded the same way.
     */
    private List<String> usersLikes;
    CircleImageView imgg_no;
    String str_gender;
    String str_country;
    int minage;
    int maxage;
    RelativeLayout tomorrow;
    SharedPreferences sharedPreferences;
    /**
     * Mirrors the PREFS "cusers" flag: 1 once today's list has been written, 0 after a day change.
     */
    int countUser;
    /**
     * Backing list of UmbrellaAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    List<User> umbrella;
    private DatabaseReference mDatabaseRef;
    private FirebaseUser fuser;
    /**
     * Kept so onDestroyView can detach it.
     */
    private ValueEventListener userListener;
    private DatabaseReference umbrellaRef;
    private ValueEventListener umbrellaListener;




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_umbrella, container, false);

        pbProgress = rootview.findViewById(R.id.pbProgress);
        pbProgress.setVisibility(View.VISIBLE);

        mRecyclerView = rootview.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        umbrella=new ArrayList<>();
        mAdapter=new UmbrellaAdapter(getContext(),umbrella);
        mRecyclerView.setAdapter(mAdapter);


        imgg_no = rootview.findViewById(R.id.imgg_no);

        tomorrow = rootview.findViewById(R.id.tomorrow);

        tomorrow.setVisibility(View.GONE);



        Calendar calendar =Calendar.getInstance();
        // Packs year and day of year into one int, as year*1000+day, so day 45 of two consecutive
        // years gives keys 1000 apart and no two days collide.
        int day= calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

        sharedPreferences = getContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
        int savedDay =sharedPreferences.getInt("day",0);
        countUser =sharedPreferences.getInt("cusers",0);
        // Age bounds default to 18 and 30 when none have been saved.
        minage =sharedPreferences.getInt("minage",18);
        maxage=sharedPreferences.getInt("maxage",30);

        // A new day resets the daily suggestion counter
        if (savedDay !=day){
            countUser = 0;
            SharedPreferences.Editor editor =sharedPreferences.edit();

            editor.putInt("day",day);
            editor.putInt("cusers",countUser);

            editor.apply();

        }




        fuser= FirebaseAuth.getInstance().getCurrentUser();
        // Assumes a signed-in user; this uid is used in every database path below.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("Users").child(fuser.getUid());
        // Each change to the user's record reruns existsLikes and the whole chain, but the cusers
        // flag keeps readUsers from rebuilding the list more than once a day.
        userListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Skips updates that arrive after the fragment is detached, when there is no
                // context for Glide.
                if (getContext() == null) {
                    return;
                }

                User user = dataSnapshot.getValue(User.class);

                str_gender = user.getGender();
                str_country = user.getCountry();


                Glide.with(getContext()).load(user.getImageurl()).into(imgg_no);
                existsLikes(user.isPlus());

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



        // Stores this device's messaging token under Tokens/<uid> each time the view is created.
        updateToken(FirebaseInstanceId.getInstance().getToken()); //Tokens

        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both persistent listeners; umbrellaListener is null if readUmbrella never ran.
        mDatabaseRef.removeEventListener(userListener);
        if (umbrellaListener != null) {
            umbrellaRef.removeEventListener(umbrellaListener);
        }
    }


    private void updateToken(String token) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Tokens");
        Token token1 = new Token(token,false);
        reference.child(fuser.getUid()).setValue(token1);
    }

    private void readUsers(final boolean isPlus){
        mUsers=new ArrayList<>();

        final String gender;
        // Targets the opposite gender; any value other than "male", including null, targets
        // "male".
        if ("male".equals(str_gender)){
            gender = "female";
        }else {
            gender = "male";
        }

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        // The database query matches only country; the gender, age and like filters run on the
        // returned users below.
        reference.orderByChild("country").equalTo(str_country).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Re-reads the flag, since an earlier pass of this chain may have set it after
                // onCreateView loaded it.
                countUser = sharedPreferences.getInt("cusers",0);

                if (countUser != 1) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {


                        User user = snapshot.getValue(User.class);
                        boolean exists = false;


                        // A birthday that fails to parse gives age 0, which falls outside the
                        // range whenever minage is above 0.
                        if ((gender.equals(user.getGender())) && getAge(user.getBirthday()) >= minage && getAge(user.getBirthday()) <= maxage) {

                            // A candidate is dropped if either side has already liked the other.
                            for (int i = 0; i < usersReceiver.size(); i++) {
                                if (user.getId().equals(usersReceiver.get(i))) {
                                    exists = true;

                                }
                            }
                            for (int i = 0; i < usersLikes.size(); i++) {
                                if (user.getId().equals(usersLikes.get(i))) {
                                    exists = true;

                                }
                            }
                            if (!exists) {
                                mUsers.add(user);

                            }
                        }


                    }

                    int limit;

                    // Shuffling before the cut makes the kept subset random rather than database
                    // order.
                    Collections.shuffle(mUsers);


                    if (isPlus) {
                        limit = 50;
                    } else {
                        limit = 25;
                    }
                    // With 80 matches, a non-plus user keeps the first 25 of the shuffled list;
                    // with 10 matches, all 10 are kept.
                    if (mUsers.size()>=limit){
                        List<User> firstUsers = new ArrayList<>();
                        for (int a = 0 ;a<limit; a++){
                            firstUsers.add(mUsers.get(a));
                        }
                        mUsers=firstUsers;

                    }

                    // Only the day check in onCreateView resets this flag.
                    countUser= 1;

                    SharedPreferences.Editor editor =sharedPreferences.edit();
                    editor.putInt("cusers",countUser);
                    editor.apply();

                    // Replaces any earlier list for this uid; readUmbrella's listener then
                    // receives the new value.
                    FirebaseDatabase.getInstance().getReference().child("Umbrella").child(fuser.getUid()).setValue(mUsers);
                }

                // Runs whether or not a list was written now, so a list built earlier today still
                // shows.
                readUmbrella();


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getContext(),databaseError.getMessage(),Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Reads the whole Likes node once and splits it into likes given and likes received by the
     * current user. readUsers runs only after both lists are complete.
     */
    private void existsLikes(final boolean isPlus) {
        usersReceiver=new ArrayList<>();
        usersReceiver.clear();
        usersLikes=new ArrayList<>();
        usersLikes.clear();

        FirebaseDatabase.getInstance().getReference("Likes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                usersReceiver.clear();
                usersLikes.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Likes like = snapshot.getValue(Likes.class);

                    if (like.getLikes().equals(fuser.getUid())) {
                        usersReceiver.add(like.getReceiver());
                    }
                    if (like.getReceiver().equals(fuser.getUid())) {
                        usersLikes.add(like.getLikes());

                    }
                }
                readUsers(isPlus);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void readUmbrella(){

        // Removes the previous listener first, because the user listener can run this chain many
        // times and each run would otherwise add another listener.
        if (umbrellaListener != null) {
            umbrellaRef.removeEventListener(umbrellaListener);
        }
        umbrellaRef = FirebaseDatabase.getInstance().getReference("Umbrella").child(fuser.getUid());
        umbrellaListener = umbrellaRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                umbrella.clear();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    User user =snapshot.getValue(User.class);

                    umbrella.add(user);

                }

                // An empty list shows the "tomorrow" layout in place of the grid.
                if (umbrella.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    tomorrow.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();

                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    tomorrow.setVisibility(View.VISIBLE);
                }


                // The progress bar is hidden once the first snapshot arrives.
                pbProgress.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Returns whole years between a dd/MM/yyyy birthday and today, or 0 when the text cannot be
     * parsed; a birthday one day short of its 25th anniversary gives 24.
     */
    private int getAge(String birthday) {

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        Date dob = null;
        try {
            dob = format.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dob == null)
            return 0;

        Calendar dateOfBirth = Calendar.getInstance();

        Calendar today = Calendar.getInstance();
        //Get the date of DOB. that is, birthdate
        dateOfBirth.setTime(dob);
        int year = dateOfBirth.get(Calendar.YEAR);
        int month = dateOfBirth.get(Calendar.MONTH);
        int day = dateOfBirth.get(Calendar.DAY_OF_MONTH);

        // Calendar months are 0-based, while Joda LocalDate months are 1-based.
        month = month + 1;
        LocalDate dateOfBirth2 = new LocalDate(year, month, day);
        LocalDate now2 = new LocalDate();

        Years age = Years.yearsBetween(dateOfBirth2, now2);
        return age.getYears();
    }
}

/*
 * Opens MessageActivity on the u1 and u3 chat with an extra heart message and checks the row
 * kinds, hour and day texts, the tap actions and the "PREFS" entries, then that the profile and
 * image screens show what their extras name. The default time zone is pinned so formatted times
 * are fixed, and restored afterwards.
 */
package com.syvodex.mysn;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTest {

    @Test
    public void showsTheChatInFourRowKindsWithDayAndHourAndOpensImageAndProfile() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, so the heart's 23:30 UTC becomes 05:00 on the next day, which is
        // the day row 3 is expected to show.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Chat heart = new Chat();
            heart.sender = "u1";
            heart.receiver = "u3";
            heart.heart = true;
            // The +0000 offset fixes the instant; only its display depends on the zone set above.
            heart.sentH = "2026-12-02T23:30:00+0000";
            put("Chats/u1u3/m4", heart);
            ActivityController<MessageActivity> controller =
                    Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("userid", "u3")).setup();
            idle();
            MessageActivity activity = controller.get();
            // Written by onResume during setup.
            assertEquals("stop", prefs().getString("noti", null));
            assertEquals("u3", prefs().getString("notimsg", null));

            RecyclerView messages = activity.findViewById(R.id.recycler_view);
            assertEquals(4, messages.getAdapter().getItemCount());
            // Expected order: a heart from u3, an image from u1, a text from u3, then the new
            // heart from u1.
            int[] kinds = {ChatAdapter.MSG_TYPE_LEFT_HEART, ChatAdapter.MSG_TYPE_RIGHT, ChatAdapter.MSG_TYPE_LEFT, ChatAdapter.MSG_TYPE_RIGHT_HEART};
            for (int i = 0; i < kinds.length; i++) {
                assertEquals(kinds[i], messages.getAdapter().getItemViewType(i));
            }
            ChatAdapter.ImageViewHolder image = (ChatAdapter.ImageViewHolder) messages.findViewHolderForAdapterPosition(1);
            ChatAdapter.ImageViewHolder text = (ChatAdapter.ImageViewHolder) messages.findViewHolderForAdapterPosition(2);
            ChatAdapter.ImageViewHolder late = (ChatAdapter.ImageViewHolder) messages.findViewHolderForAdapterPosition(3);
            // An image message hides the text view and shows the picture.
            assertEquals(View.GONE, image.show_text.getVisibility());
            assertEquals(View.VISIBLE, image.show_image.getVisibility());
            assertEquals("14:35", image.show_h.getText().toString());
            assertEquals("See you tomorrow?", text.show_text.getText().toString());
            assertEquals(View.GONE, text.show_image.getVisibility());
            assertEquals("3 Dec 2026", late.show_time.getText().toString());
            assertEquals("05:00", late.show_h.getText().toString());

            // The day stays hidden until the row is tapped; a second tap hides it again.
            assertEquals(View.GONE, text.show_time.getVisibility());
            text.itemView.performClick();
            assertEquals(View.VISIBLE, text.show_time.getVisibility());
            assertEquals("1 Dec 2026", text.show_time.getText().toString());
            text.itemView.performClick();
            assertEquals(View.GONE, text.show_time.getVisibility());

            image.show_image.performClick();
            Intent show = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
            // The intent carries the image url and the same day text the row shows.
            assertEquals("file:///sdcard/DCIM/beach.jpg", show.getStringExtra("show_image"));
            assertEquals("1 Dec 2026", show.getStringExtra("show_time"));

            text.image_profile.performClick();
            Intent profile = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProfileDetailsActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("u3", profile.getStringExtra("profileid"));

            // Pausing restores "start" and "none", so alerts for u3 would show again.
            controller.pause();
            assertEquals("start", prefs().getString("noti", null));
            assertEquals("none", prefs().getString("notimsg", null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void profileAndImageScreensShowWhatTheirExtrasName() {
        Activity profile = Robolectric.buildActivity(ProfileDetailsActivity.class,
                new Intent().putExtra("profileid", "u3")).setup().get();
        idle();
        // The image view adds no text, so only username and country appear.
        assertEquals("Cleo\nKenya\n", texts(profile.findViewById(android.R.id.content)));

        Activity image = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent().putExtra("show_image", "default").putExtra("show_time", "1 Dec 2026")).setup().get();
        // Only the day text appears; the "default" url adds no text.
        assertEquals("1 Dec 2026\n", texts(image.findViewById(android.R.id.content)));
    }
}

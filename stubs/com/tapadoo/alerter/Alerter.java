package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for Alerter (com.tapadoo.alerter), which is not served here. show() lays the title, the
 * text and, when enabled, a progress bar over the top of the activity's window; a tap calls the
 * click listener; after the duration the alert is removed and the hide listener called.
 */
public class Alerter {

    private final Activity activity;
    private String title;
    private String text;
    private int backgroundColorRes;
    private int progressColorRes;
    private long duration;
    private boolean progress;
    private View.OnClickListener onClickListener;
    private OnHideAlertListener onHideListener;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    public Alerter enableProgress(boolean enable) {
        progress = enable;
        return this;
    }

    public Alerter setProgressColorRes(int colorRes) {
        progressColorRes = colorRes;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        onHideListener = listener;
        return this;
    }

    public void show() {
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        final LinearLayout alert = new LinearLayout(activity);
        alert.setOrientation(LinearLayout.VERTICAL);
        alert.setPadding(32, 32, 32, 32);
        alert.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        for (String line : new String[] {title, text}) {
            TextView view = new TextView(activity);
            view.setText(line);
            view.setTextColor(Color.WHITE);
            alert.addView(view);
        }
        if (progress) {
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(true);
            bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, progressColorRes), PorterDuff.Mode.SRC_IN);
            alert.addView(bar);
        }
        alert.setOnClickListener(onClickListener);
        window.addView(alert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        // The alert leaves after exactly the duration, 0 when never set, with no animation;
        // Alerter itself defaults to 3000 ms and slides in and out.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                window.removeView(alert);
                if (onHideListener != null) {
                    onHideListener.onHide();
                }
            }
        }, duration);
    }
}

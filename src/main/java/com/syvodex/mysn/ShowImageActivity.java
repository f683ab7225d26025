package com.syvodex.mysn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows a chat image full size, with the day it was sent ("show_image" and "show_time" extras).
 */
public class ShowImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        ImageView show_image = findViewById(R.id.show_image);
        TextView show_time = findViewById(R.id.show_time);

        Glide.with(this).load(getIntent().getStringExtra("show_image")).into(show_image);
        show_time.setText(getIntent().getStringExtra("show_time"));
    }
}

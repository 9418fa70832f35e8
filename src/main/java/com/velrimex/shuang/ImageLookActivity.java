/*
 * Loads the image from the "picurl" extra into a single ImageView with Glide and finishes when
 * that view is tapped.
 */
package com.velrimex.shuang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the picture from the "picurl" extra over the whole screen; a tap closes it.
 */
public class ImageLookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_look);
        ImageView image = findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLookActivity.this.finish();
            }
        });
        // The extra string is handed to Glide as it is, with no check, and is read only once at
        // creation.
        Glide.with(this).load(getIntent().getStringExtra("picurl")).into(image);
    }
}

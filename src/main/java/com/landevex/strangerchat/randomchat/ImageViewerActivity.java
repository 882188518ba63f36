/*
 * Shows one image full-screen in a zoomable PhotoView, loading it with Picasso from the path
 * passed in the imgPath intent extra. A profile avatar is shown as a placeholder until loading
 * completes, and any error raised while setting up the load is swallowed.
 */
package com.landevex.strangerchat.randomchat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.listeners.AppActivity;

public class ImageViewerActivity extends AppActivity {

    public int placeholderResId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with an imgPath string, otherwise this screen fails before
        // any image is shown.
        Bundle extras = getIntent().getExtras();

        // set layout
        setContentView(R.layout.activity_image_fullscreen);

        // get image resource URI and title
        Uri uri = Uri.parse(extras.getString("imgPath"));
        String title = extras.getString("name", "");

        // set back button listener
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // load image into ImageView
        PhotoView imageView = findViewById(R.id.imgPath);
        placeholderResId = R.drawable.profile_avatar;
        // Picasso loads asynchronously; the placeholder stays on screen until the image arrives.
        try {
            Picasso picasso = Picasso.get();
            RequestCreator requestCreator = picasso.load(uri);
            if (placeholderResId != 0) {
                requestCreator.placeholder(placeholderResId);
            } else {
                throw new IllegalArgumentException("Placeholder image resource invalid.");
            }
            requestCreator.into(imageView);
        } catch (Exception ex) {
            // load failures are ignored
        }
    }
}

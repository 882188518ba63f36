/*
 * Shows another user's profile by id and lets the viewer follow them. onCreate requires the
 * "UserResponseId" extra and finishes at once without it. It then binds views, renders
 * placeholders through bindProfileData, and requests the profile with the stored API key, handing
 * the reply to ProfileLoadCallback. bindProfileData turns profileResponse into name, gender text,
 * avatar and follow button state.
 */
package com.landevex.strangerchat.randomchat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.listeners.AppActivity;
import app.listeners.BackPressClickListener;
import app.listeners.FollowClickListener;
import app.listeners.ProfileLoadCallback;

public class ViewUserProfileActivity extends AppActivity {

    public ViewUserProfileActivity activityInstance;
    public ApiService apiService;
    public PrefsStore sessionHelper;
    public String userId;
    public ImageView backButton;
    public Button followButton;
    public TextView nameText, genderText;
    public ImageView avatarImage;
    public ProgressBar progressBar;
    public UserResponse currentUser;
    public ProfileResponse profileResponse;
    public static final int RESPONSE_CODE = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_user_profile);
        activityInstance = this;
        apiService = ApiClient.getInstance().getService();
        sessionHelper = new PrefsStore(this);

        Intent intent = getIntent();
        if (intent.hasExtra("UserResponseId")) {
            userId = intent.getStringExtra("UserResponseId");
        } else {
            finish();
            return;
        }

        currentUser = Utils.loadUser(sessionHelper);

        avatarImage = findViewById(R.id.imgAvatar);
        nameText = findViewById(R.id.txtName);
        genderText = findViewById(R.id.txtGender);
        followButton = findViewById(R.id.btnAddAccount);
        backButton = findViewById(R.id.img_back);
        progressBar = findViewById(R.id.progress_circular);

        backButton.setOnClickListener(new BackPressClickListener(this));
        followButton.setOnClickListener(new FollowClickListener(this));

        // Runs while profileResponse is still null, so the name is cleared, gender shows "f", and
        // the avatar and follow button are left untouched.
        bindProfileData();
        apiService.getProfile(sessionHelper.getString("api key", null), userId).enqueue(new ProfileLoadCallback(this));

    }

    public final void bindProfileData() {
        nameText.setText((profileResponse != null) ? profileResponse.getName() : null);
        genderText.setText((profileResponse != null) ? profileResponse.getGender() : "f");

        if (profileResponse != null) {
            // Any gender other than "m" gets the girl drawable.
            if (profileResponse.getGender().equals("m"))
                com.bumptech.glide.Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.boy)).into(avatarImage);
            else com.bumptech.glide.Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.girl)).into(avatarImage);

            // is_following and is_follow_requested are unboxed, so both must be non-null here. An
            // is_following of 1 gets the inactive background and the following label. Otherwise
            // the background is active, with the requested label when is_follow_requested is 1 and
            // the follow label when it is not; e.g. 0 and 1 show requested on an active button.
            followButton.setBackground(androidx.core.content.ContextCompat.getDrawable(activityInstance,
                    (profileResponse.getIs_following().intValue() == 1)
                            ? R.drawable.inactive_button : R.drawable.active_button));

            followButton.setText(getString((profileResponse.getIs_following().intValue() == 1) ?
                    R.string.follow_status_following :
                    (profileResponse.getIs_follow_requested().intValue() == 1) ?
                            R.string.follow_status_requested : R.string.follow_status_follow));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the self reference once the activity is destroyed.
        activityInstance = null;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves the same as back.
        onBackPressed();
        return true;
    }
}

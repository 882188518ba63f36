/*
 * Shows the signed-in user's mail list. onCreate restores the stored user from its JSON copy and
 * places a MailListFragment with feed type "study_me" in the container. The back icon is routed
 * through onBackPressed, which reopens MainActivity when this screen is the task root.
 */
package com.landevex.strangerchat.randomchat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import com.google.gson.Gson;

import app.common.UserResponseTypeToken;
import app.home.MailListFragment;
import app.listeners.AppActivity;

public class UserMailActivity extends AppActivity {
     public UserResponse userResponse;
     public ImageView backButton;
     public MailListFragment mailListFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mail);
        SharedPreferences settings = getSharedPreferences(
                "APP_PREF", MODE_PRIVATE);

        // userResponse stays null when APP_PREF holds no "user" JSON.
        String userJson = (settings != null) ? settings.getString("user",
                null) : null;

        userResponse = (userJson != null) ? (UserResponse) new Gson().fromJson(
                userJson, new UserResponseTypeToken().getType()) : null;
        backButton = findViewById(R.id.img_back);
        if(userResponse != null && !userResponse.getId().equals(""))
        {
        }
        mailListFragment = new MailListFragment();
        mailListFragment.feedType = "study_me";
        FragmentManager fragmentManager = UserMailActivity.this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace with commitNow shows the fragment synchronously and removes any fragment already
        // in container_body.
        fragmentTransaction.replace(R.id.container_body, mailListFragment,
                " FRAG_TAG_SEARCH_USER");
        fragmentTransaction.commitNow();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

    }

    @Override
    public final void onBackPressed() {
        // As task root, a plain back would leave the app, so MainActivity is started with
        // CLEAR_TASK, which also removes this activity; otherwise normal back handling runs and
        // the screen finishes.
        if (isTaskRoot()) {
            Intent intent =new Intent(UserMailActivity.this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            UserMailActivity.this.startActivity(intent);
        }else{super.onBackPressed();
            finish();}
    }
}

/*
 * Hosts the personal chats list inside a navigation drawer screen. onCreate inflates the layout
 * and builds the prefs helper and API service. It then wires a button that opens the drawer and
 * header entries that each open another screen through the inherited navigator. Last, it attaches
 * a PersonalChatsFragment synchronously. The start-chat card restarts the task at MainActivity,
 * and back press finishes the activity without calling the superclass handler.
 */
package com.landevex.strangerchat.randomchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.home.PersonalChatsFragment;
import app.listeners.AppActivity;
import app.util.Navigator;
import app.util.StringUtils;

public class ShowPersonalChatsActivity extends AppActivity {

    public ApiService apiService;
    public NavigationView navigationView;
    public CardView startChatCard;
    public PrefsStore sessionHelper;
    public ImageView openDrawerImage;

    public DrawerLayout drawerLayout;
    public View headerView, editProfileLayout;

    public TextView findFriendsText, mailboxText, friendListText, matchingHistoryText, settingText;
    /**
     * Time in milliseconds of the last back press that finished the screen; the initial 0 means
     * none yet, so the first press always passes the 2000 ms check.
     */
    public long lastBackPressTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_personal_chats);
        sessionHelper = new PrefsStore(this);
        apiService = ApiClient.getInstance().getService();
        Utils.loadUser(sessionHelper);

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer entries live in the NavigationView header at index 0, so they are looked up
        // on headerView rather than on the activity.
        headerView = navigationView.getHeaderView(0);

        openDrawerImage = findViewById(R.id.imgopendrawer);
        CircleImageView drawer_imgview = headerView.findViewById(R.id.profile_image_drawer);
        editProfileLayout = headerView.findViewById(R.id.editProfileLayout);
        findFriendsText = headerView.findViewById(R.id.tv_findfriends);
        mailboxText = headerView.findViewById(R.id.tv_mailbox);
        friendListText = headerView.findViewById(R.id.tv_friendlist);
        matchingHistoryText = headerView.findViewById(R.id.tv_matchinghistory);
        settingText = headerView.findViewById(R.id.tv_setting);
        startChatCard = findViewById(R.id.card_appStartChat);


        openDrawerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from its start edge, which is the left in left-to-right layouts
                // and the right in right-to-left ones.
                drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
            }
        });
        startChatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the shared Navigator.context; NEW_TASK plus CLEAR_TASK clears the
                // task MainActivity belongs to before starting it, so back cannot return to this
                // screen.
                Intent intent = new Intent(Navigator.context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Navigator.context.startActivity(intent);
            }
        });

        // Each header entry below opens one screen through the navigator inherited from
        // AppActivity.
        findFriendsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.open(SearchUsersActivity.class);
            }
        });
        mailboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.open(UserMailActivity.class);
            }
        });
        friendListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.open(FriendsActivity.class);
            }
        });
        matchingHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.open(UserMatchingHistoryActivity.class);
            }
        });
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.open(SettingsActivity.class);
            }
        });
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.open(ProfileActivity.class);
            }
        });



        // commitNow attaches the fragment before onCreate returns; the tag has a leading space, so
        // any findFragmentByTag lookup must pass it exactly.
        PersonalChatsFragment fragment = new PersonalChatsFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, fragment, " FRAG_TAG_SEARCH_USER");
        fragmentTransaction.commitNow();
    }

    @Override
    public final void onBackPressed() {
        try {
            // Only a press more than 2000 ms after the stored time acts. With the initial 0,
            // currentTimeMillis minus 0 far exceeds 2000, so the first press finishes the
            // activity, while a press within 2000 ms of the recorded time does nothing. Any
            // exception is swallowed.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                try {
                    finish();
                } catch (Exception e) {
                }
                // Recorded after finish(), so a second press arriving before the activity is gone
                // falls inside the 2000 ms window and is ignored.
                lastBackPressTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        StringUtils.update(null);


    }




}

/*
 * Main screen: onCreate loads the stored user, wires the navigation drawer header and a tabbed
 * pager, and keeps an interstitial ad ready for drawer navigation. Each start clears the user's
 * child under the Firebase "AgoraChat" node, and destroy clears it again. Each resume calls
 * updateUserInfo, which fills the header from the cached user and then sends three asynchronous
 * API requests whose callbacks update the coin counts and the friend and mail markers. The order
 * matters: onCreate sets user, and updateUserInfo sets currentUserId, which onDestroy needs. Back
 * press opens an exit sheet.
 */
package com.landevex.strangerchat.randomchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;
import app.api.ApiService;
import app.listeners.AppActivity;
import app.common.AdsHelper;
import app.common.PrefsStore;
import app.common.Utils;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import app.mail.ExitAppSheet;
import app.ui.FriendsTabsAdapter;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.agora.rtm.RtmClient;

import java.util.List;

public class MainActivity extends AppActivity {
    /**
     * Assigned to the newest instance in onCreate; nothing in this class resets it.
     */
    public static MainActivity instance;
    public PrefsStore prefs;
    public ApiService apiService;
    public TextView usernameText, coinsText, appCoinsText;
    public TextView findFriendsText, mailboxText, friendListText, matchingHistoryText, settingsText, referFriendText;
    public ImageView friendNotifyDrawer, mailNotifyDrawer, friendNotifyAppBar;
    public CircleImageView profileImage;
    public CardView coinCard;
    /**
     * Children of the "AgoraChat" node are keyed by the user id as a string and are removed in
     * onStart and onDestroy.
     */
    public DatabaseReference agoraChatRef;
    /**
     * Read from prefs in onCreate and may be null, in which case onStart and updateUserInfo do
     * nothing.
     */
    public UserResponse user;
    public NavigationView navView;
    public DrawerLayout drawerLayout;
    public View navHeader, editProfileLayout;
    public ImageView openDrawerButton;
    public RtmClient rtmClient;
    /**
     * Stays null until updateUserInfo runs with a non-null user, and until then onDestroy skips
     * the Firebase cleanup.
     */
    public String currentUserId = null;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        instance = this;
        prefs = new PrefsStore(this);
        apiService = ApiClient.getInstance().getService();
        // updateUserInfo writes fresher profiles back through Utils.saveUser, but this field is
        // only reloaded here, so later coin updates reach the views and not this object.
        user = Utils.loadUser(prefs);

        // The RTM client is shared from the application's agora manager and is not created here.
        rtmClient = MyApplication.getInstance().agoraManager.rtmClient;

        // Loaded once at creation, before any drawer handler below calls showInterstitial.
        AdsHelper.loadInterstitial(this);

        agoraChatRef = FirebaseDatabase.getInstance().getReference().child("AgoraChat");
        FirebaseDatabase.getInstance().getReference().child("ChatOver");
        // Initialize views
        navView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer entries live in header view 0, so they are looked up on navHeader, while
        // appCoinsText, coinCard and friendNotifyAppBar come from the activity layout.
        navHeader = navView.getHeaderView(0);
        openDrawerButton = findViewById(R.id.imgopendrawer);
        profileImage = navHeader.findViewById(R.id.profile_image_drawer);
        usernameText = navHeader.findViewById(R.id.tv_username);
        coinsText = navHeader.findViewById(R.id.tv_coins);
        appCoinsText = findViewById(R.id.tv_appCoins);
        editProfileLayout = navHeader.findViewById(R.id.editProfileLayout);
        findFriendsText = navHeader.findViewById(R.id.tv_findfriends);
        mailboxText = navHeader.findViewById(R.id.tv_mailbox);
        friendListText = navHeader.findViewById(R.id.tv_friendlist);
        matchingHistoryText = navHeader.findViewById(R.id.tv_matchinghistory);
        settingsText = navHeader.findViewById(R.id.tv_setting);
        referFriendText = navHeader.findViewById(R.id.tv_referfriend);
        coinCard = findViewById(R.id.coin_card);
        friendNotifyDrawer = navHeader.findViewById(R.id.notify_friend);
        mailNotifyDrawer = navHeader.findViewById(R.id.notify_mail);
        friendNotifyAppBar = findViewById(R.id.notify_friend_app_bar);


        openDrawerButton.setOnClickListener(v -> drawerLayout.openDrawer(androidx.core.view.GravityCompat.START));

        coinCard.setOnClickListener(v -> startActivity(new Intent(this, BuyCoinActivity.class)));

        // Each drawer entry starts its activity first and then shows the interstitial. None of the
        // handlers closes the drawer.
        findFriendsText.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, SearchUsersActivity.class));
            AdsHelper.showInterstitial(MainActivity.this);
        });

        mailboxText.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, UserMailActivity.class));
            AdsHelper.showInterstitial(MainActivity.this);
        });

        friendListText.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, FriendsActivity.class));
            AdsHelper.showInterstitial(MainActivity.this);
        });

        matchingHistoryText.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, UserMatchingHistoryActivity.class));
            AdsHelper.showInterstitial(MainActivity.this);
        });

        settingsText.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            AdsHelper.showInterstitial(MainActivity.this);
        });

        referFriendText.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, ReferActivity.class));
            AdsHelper.showInterstitial(MainActivity.this);
        });

        editProfileLayout.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            AdsHelper.showInterstitial(MainActivity.this);
        });

        FriendsTabsAdapter adapter = new FriendsTabsAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Opens on page index 2, the third tab. setupWithViewPager then builds the tabs from the
        // adapter's pages.
        viewPager.setCurrentItem(2);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // currentUserId is filled from getId() in updateUserInfo, which runs on each resume.
        if (currentUserId == null) return;
        // Setting the value to null deletes this user's child under AgoraChat.
        agoraChatRef.child(currentUserId).setValue(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (user == null) return;
        // Uses the id of the user loaded in onCreate, not currentUserId, so the cleanup also works
        // on the first start, before any resume has set that field.
        agoraChatRef.child(String.valueOf(user.getId())).setValue(null);
    }


    /**
     * Called from onResume. The header is filled at once from the cached user, and the three
     * requests use the stored "api key". Their callbacks arrive later and in any order, and they
     * touch only the views.
     */
    public final void updateUserInfo() {
        if (user != null) {
            currentUserId = String.valueOf(user.getId());
            usernameText.setText(user.getName());
            coinsText.setText(user.getCoins());
            // The app bar shows the coin value followed by the R.string._c suffix.
            appCoinsText.setText(user.getCoins() + getString(R.string._c));
            // Load profile image
            if (user.getGender().equals("m")) {
                Glide.with(getApplicationContext())
                        .load(getResources().getDrawable(R.drawable.boy))
                        .into(profileImage);
            } else {
                Glide.with(getApplicationContext())
                        .load(getResources().getDrawable(R.drawable.girl))
                        .into(profileImage);
            }
            // A successful profile reply is saved to prefs and refreshes both coin texts. The name
            // and picture keep the cached values until the activity is created again.
            apiService.getProfile(prefs.getString("api key", null), user.getId().toString()).enqueue(new Callback<ProfileResponse>() {
                @Override
                public final void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    // A non-null body and a success code are both required. Otherwise the cached
                    // coin values stay on screen.
                    if (response.body() != null && response.isSuccessful()) {
                        Utils.saveUser(prefs, response.body());
                        coinsText.setText(response.body().getCoins());
                        appCoinsText.setText(response.body().getCoins() + getString(R.string._c));
                    }
                }

                @Override
                public final void onFailure(Call<ProfileResponse> call, Throwable t) {
                    t.getMessage();
                }
            });
            apiService.getFriendRequestStatus(prefs.getString("api key", null)).enqueue(new Callback<List>() {
                @Override
                public final void onResponse(Call<List> call, Response<List> response) {
                    List statuses = response.body();
                    // The check is a substring search on the list's toString, so any element whose
                    // text contains "yes" counts: [no, yes] shows both friend markers. This reply
                    // only ever makes the markers visible and never hides them.
                    if (statuses != null && statuses.toString().contains("yes")) {
                        friendNotifyDrawer.setVisibility(View.VISIBLE);
                        friendNotifyAppBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public final void onFailure(Call<List> call, Throwable t) {

                }
            });
            apiService.getMailStatus(prefs.getString("api key", null), user.getId().toString()).enqueue(new Callback<List>() {
                @Override
                public final void onResponse(Call<List> call, Response<List> response) {
                    List statuses = response.body();
                    // Both this reply and the friend request reply set friendNotifyAppBar, so
                    // without mail it takes the drawer's friend marker, whichever reply comes last.
                    if (statuses != null) {
                        // The app bar marker follows the mail marker, or the friend marker without mail
                        if (statuses.toString().contains("yes")) {
                            mailNotifyDrawer.setVisibility(View.VISIBLE);
                            friendNotifyAppBar.setVisibility(View.VISIBLE);
                        } else {
                            mailNotifyDrawer.setVisibility(View.GONE);
                            // The drawer friend marker's visibility is copied as it stands when
                            // this reply arrives.
                            friendNotifyAppBar.setVisibility(friendNotifyDrawer.getVisibility());
                        }
                    }
                }

                @Override
                public final void onFailure(Call<List> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the activity directly.
        // setCancelable(false) stops the sheet from being dismissed by back or by an outside
        // touch.
        ExitAppSheet bottomSheet = new ExitAppSheet();
        bottomSheet.setCancelable(false);
        bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Running on every resume refreshes the coins and markers after the user returns from any
        // of the activities the drawer opens, such as BuyCoinActivity.
        updateUserInfo();
    }
}

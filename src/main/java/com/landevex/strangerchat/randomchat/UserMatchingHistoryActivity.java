/*
 * Shows match history behind a daily lock paid in coins. onCreate loads the stored user and API
 * service and adds a MatchHistoryFragment with category "study_me". It then shows either the lock
 * panel or the list, depending on whether the "matchinghistory" preference contains today's date.
 * Unlocking costs 20 coins: the reduced balance is sent through updateUser, and
 * UserHistoryCallback handles the reply.
 */
package com.landevex.strangerchat.randomchat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.home.MatchHistoryFragment;
import app.listeners.AppActivity;
import app.listeners.UserHistoryCallback;
import app.mail.NotEnoughCoinsSheet;

public class UserMatchingHistoryActivity extends AppActivity {

    public UserResponse userResponse;
    public ImageView backButton;

    public MatchHistoryFragment searchFragment;
    public PrefsStore sessionHelper;
    public ApiService dataStore;
    public Button unlockButton;
    public UserMatchingHistoryActivity activityInstance;
    public View lockedWindow;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_match);
        activityInstance = this;
        sessionHelper = new PrefsStore(this);
        userResponse = Utils.loadUser(sessionHelper);
        dataStore = (ApiService) ApiClient.getInstance().getService();
        lockedWindow = findViewById(R.id.lockedActivityWindow);
        unlockButton = findViewById(R.id.btnUnlock);
        backButton = findViewById(R.id.img_back);
        userResponse.getId();

        searchFragment = new MatchHistoryFragment();
        searchFragment.category = "study_me";
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, searchFragment,
                " FRAG_TAG_SEARCH_USER");
        // commitNow attaches the fragment before the lock check below sets the container's
        // visibility.
        fragmentTransaction.commitNow();

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCoins must hold a decimal integer, since parseInt throws otherwise. Below 20
                // coins a non-dismissable bottom sheet is shown and no request is sent.
                if(Integer.parseInt(userResponse.getCoins())<20){
                    NotEnoughCoinsSheet notEnoughCoinsSheet = new NotEnoughCoinsSheet();
                    notEnoughCoinsSheet.setCancelable(false);
                    notEnoughCoinsSheet.show(activityInstance.getSupportFragmentManager(), "ModalBottomSheet");

                }else{
                    // For example, a balance of "35" sends "15", and exactly 20 is allowed and
                    // sends "0". The request carries the stored API key, the current profile
                    // fields and the OneSignal external id.
                    int coinsTemp = Integer.parseInt(userResponse.getCoins())-20;
                    dataStore.updateUser(
                            sessionHelper.getString("api key", null),
                            new UserUpdateRequest(userResponse.getGender(),userResponse.getName(),userResponse.getImage(), OneSignal.getUser().getExternalId(),false,false,false,1,String.valueOf(coinsTemp)),1).enqueue(new UserHistoryCallback(activityInstance));

                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The stored value is searched for today's date in dd-MM-yyyy form, formatted with the
        // default locale. With no stored value neither branch runs, and both views keep their
        // layout visibility.
        String matchingHistory = sessionHelper.getString("matchinghistory", null);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String todaysDate = formatter.format(new Date());
        if (matchingHistory != null) {
            if (matchingHistory.contains(todaysDate)) {
                lockedWindow.setVisibility(View.GONE);
                findViewById(R.id.container_body).setVisibility(View.VISIBLE);
            } else {
                lockedWindow.setVisibility(View.VISIBLE);
                findViewById(R.id.container_body).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

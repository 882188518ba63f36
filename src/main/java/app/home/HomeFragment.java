/*
 * Runs the chat-search screen: the user picks whom to meet (guy, girl or random) on a paged
 * picker, then starts a search that writes an entry under "AgoraChat/<userId>" in the realtime
 * database. Random searches write the entry at once, while gender-filtered ones first charge 10
 * coins through the user-update API and write it from the Retrofit callback; cancelling such a
 * search refunds them. Starting 3 s after each onStart, a value listener on the same entry waits
 * for a partner id and room id, then opens MessageActivity and deletes both users' entries. The
 * isSearching flag is shared by the click handlers, callbacks and listener: it blocks a second
 * start, and only while it is true does a match open the chat.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.landevex.strangerchat.randomchat.MainActivity;
import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.MyApplication;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.landevex.strangerchat.randomchat.views.CustomViewPager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.ui.OnboardingPagerAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.mail.NotEnoughCoinsSheet;
import app.mail.RateAppSheet;
import app.util.ApiErrorParser;
import io.agora.rtm.RtmClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.SessionManager;
import app.common.AdsHelper;
import app.common.PrefsStore;
import app.common.Utils;

/**
 * Its public fields are read and written by the nested listeners and callbacks; the static ones
 * reach them through a stored fragment reference.
 */
public class HomeFragment extends Fragment {
    /**
     * Set from getContext() in onCreateView and used for colours, drawables and toasts, so it is
     * null until the view is created.
     */
    public Context context;
    /**
     * Loaded from prefs, so it may be null; its coins string is parsed for each charge or refund
     * and replaced after each successful update.
     */
    public UserResponse user;
    public PrefsStore preferenceStore;
    public ApiService apiService;

    /**
     * True from a successful start until a cancel, a match or the next onStart; onStop withdraws
     * the entry but leaves the flag for onStart to reset.
     */
    public Boolean isSearching = false;

    public RtmClient rtmClient;
    /**
     * Both come from the user's id and stay null when no user is stored; userId keys the search
     * entry, while loginId logs into the RTM client and clears the entry on a match.
     */
    public String userId, loginId, language;

    /**
     * Pages 0, 1 and 2 stand for guy, girl and random; swiping is turned off, so only the buttons
     * and arrows move it.
     */
    public CustomViewPager viewPager;
    public View searchView, startView;
    public Button maleButton, femaleButton, randomButton;
    public ProgressBar progressBar;
    public ImageView leftArrow, rightArrow, cancelSearchImage;

    public CardView startCard;

    /**
     * Written as type_chat; ChatRoomListener opens a chat only when the entry's type_chat equals
     * this same "chatv2".
     */
    public final String chatType = "chatv2";

    /**
     * One of "guy", "girl" or "random", kept in step with the pager page by onGenderClick; it
     * starts as random to match page 2.
     */
    public String gender = "random";

    /**
     * Each searching user owns the child of this node keyed by their userId.
     */
    public DatabaseReference agoraChatRef;
    /** The chat-room listener the last start added; the stop removes it. */
    public ValueEventListener roomListener;


    /**
     * Kept empty because the framework recreates fragments through the public no-argument
     * constructor.
     */
    public HomeFragment() {

    }


    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, since onCreateView must hand the root back to the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_new_chat, container, false);
        context = getContext();
        preferenceStore = new PrefsStore(context);
        apiService = ApiClient.getInstance().getService();
        // When this is null, userId and loginId stay unset, and the entry and login calls below
        // use null.
        user = Utils.loadUser(preferenceStore);
        rtmClient = MyApplication.getInstance().agoraManager.getRtmClient();
        if(user != null) {
            userId = user.getId().toString();
            loginId = user.getId().toString();
        }
        // Defaults to "en" when no language was stored; it is sent as "lang" in each search entry.
        language = preferenceStore.getString("key lang", "en");
        startView = view.findViewById(R.id.startView);
        searchView = view.findViewById(R.id.searchView);
        LinearLayout bannerContainer = view.findViewById(R.id.banner_container);
        // The banner loads only when the fragment is attached to an activity.
        if (getActivity() != null) {
            AdsHelper.loadBanner(getActivity(), bannerContainer);
        }
        leftArrow = view.findViewById(R.id.img_left);
        rightArrow = view.findViewById(R.id.img_right);
        progressBar = view.findViewById(R.id.progressBar);
        cancelSearchImage = view.findViewById(R.id.imgcancelsearch);
        maleButton = view.findViewById(R.id.genderMale);
        femaleButton = view.findViewById(R.id.genderFemale);
        randomButton = view.findViewById(R.id.genderRandom);
        startCard = view.findViewById(R.id.card_appStartChat);
        viewPager = view.findViewById(R.id.viewPager);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(context);
        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(false);
        // Page 2 matches the default gender "random", so the pager and the highlight agree from
        // the start.
        viewPager.setCurrentItem(2);
        agoraChatRef = FirebaseDatabase.getInstance().getReference().child("AgoraChat");

        // Logs into the RTM client as loginId with a null token; the outcome goes to
        // RtmLoginCallback along with this fragment.
        rtmClient.login(null, loginId, new RtmLoginCallback(this));

        // All five picker views share onGenderClick, which tells them apart by view id.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick(v);
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick(v);
            }
        });


        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick(v);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick(v);
            }
        });

        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick(v);
            }
        });

        // Starting and cancelling get their own listener classes because the paid paths go through
        // network callbacks.
        startCard.setOnClickListener(new StartClickListener(this));

        cancelSearchImage.setOnClickListener(new CancelSearchListener(this));

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each start begins idle, clearing a flag that a stop during a search may have left true.
        isSearching = false;

        // The room listener attaches 3000 ms later; ChatRoomRunnable does nothing if the fragment
        // has stopped by then or a listener is already attached.
        new Handler().postDelayed(new ChatRoomRunnable(this), 3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The next start adds it again.
        if (roomListener != null) agoraChatRef.child(userId).removeEventListener(roomListener);
        roomListener = null;
        // Unheard from now, a running search is withdrawn; the next start shows the start view.
        if (isSearching) agoraChatRef.child(userId).setValue(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the start view, which matches the idle state onStart has just set.
        startView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        // The rate sheet appears only when Utils.featureFlag is the string "true", "RateSwitch" is
        // false and "Rate" is at least 5. For example, Rate 5 shows it but Rate 4 does not, and it
        // shows again on each resume while these still hold.
        if(Utils.featureFlag.equals("true")) {
            Boolean isRated = preferenceStore.getBoolean("RateSwitch", false);
            int rated = preferenceStore.getInt("Rate", 0);
            if (!isRated && rated >= 5) {
                RateAppSheet dialog = new RateAppSheet();
                dialog.setCancelable(false);
                dialog.show(getParentFragmentManager(), "gfgf");
            }
        }
    }


    /**
     * Maps a click to a page and a gender: each gender button jumps to its page, and the arrows
     * step by one. The chosen button gets white text on the active background, and the other two
     * get accent text on the inactive one.
     */
    public void onGenderClick(View view) {

        if (view.getId() == R.id.genderMale) {
            viewPager.setCurrentItem(0);
            gender = "guy";
            maleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
            femaleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
            randomButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
        }

        if (view.getId() == R.id.genderFemale) {
            viewPager.setCurrentItem(1);
            gender = "girl";
            femaleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
            maleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
            randomButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
        }

        if (view.getId() == R.id.genderRandom) {
            viewPager.setCurrentItem(2);
            gender = "random";
            randomButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
            femaleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
            maleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
        }

        // Left at page 0 does nothing; otherwise it steps back, so from page 2 it goes to page 1
        // and selects "girl".
        if (view.getId() == R.id.img_left) {

            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                // The page read back here is the new one, so exactly one of the three checks below
                // matches.
                if (viewPager.getCurrentItem() == 0) {
                    gender = "guy";
                    maleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
                    femaleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                    randomButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                }

                if (viewPager.getCurrentItem() == 1) {
                    gender = "girl";
                    femaleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
                    maleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                    randomButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                }

                if (viewPager.getCurrentItem() == 2) {
                    gender = "random";
                    randomButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
                    femaleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                    maleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                }
            }


        }
        if (view.getId() == R.id.img_right) {

            // Right at page 2 does nothing; from page 0 it steps to page 1 and selects "girl".
            if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                if (viewPager.getCurrentItem() == 0) {
                    gender = "guy";
                    maleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
                    femaleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                    randomButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                }

                if (viewPager.getCurrentItem() == 1) {
                    gender = "girl";
                    femaleButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
                    maleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                    randomButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                }

                if (viewPager.getCurrentItem() == 2) {
                    gender = "random";
                    randomButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    randomButton.setBackground(ContextCompat.getDrawable(context, R.drawable.active_button));
                    femaleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                    maleButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.inactive_button));
                }
            }
        }
    }



    // Random search is free; a gender-filtered search costs 10 coins.
    public class StartClickListener implements View.OnClickListener {
        /**
         * Handed to the update callbacks so they can reach the fragment's views.
         */
        private final HomeFragment fragment;

        StartClickListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The random branch charges nothing and writes the entry at once; a second tap while
            // searching only restores the card and hides the progress bar.
            if (gender.contains("random")) {
                startCard.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (!isSearching) {
                    startView.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);

                    // The entry holds five fields, with gender and genderMeet both set to the
                    // chosen filter.
                    agoraChatRef.child(userId).child("type_chat").setValue(chatType);
                    agoraChatRef.child(userId).child("gender").setValue(gender);
                    agoraChatRef.child(userId).child("genderMeet").setValue(gender);
                    agoraChatRef.child(userId).child("profile_id").setValue(user.getId().toString());
                    agoraChatRef.child(userId).child("lang").setValue(language);
                    isSearching = true;
                    // Also queues a rewrite of the same five fields 3 s later.
                    scheduleMatch(gender, chatType);
                }
            } else {
                // The paid branches hide the card behind a progress bar until the callback; the
                // coins string must parse as an integer or parseInt throws.
                if (gender.contains("guy")) {
                    startCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    int coins = Integer.parseInt(user.getCoins());
                    // For example, with coins "25" the request carries "15"; with "9" no request
                    // is sent and the not-enough-coins sheet opens instead.
                    if (coins >= 10) {


                        // The new balance is computed from the locally known coins; the guy
                        // request also carries the session's external id, while the girl request
                        // passes null in that slot.
                        UserUpdateRequest request = new UserUpdateRequest(user.getGender(), user.getName(), user.getImage(), SessionManager.getInstance().getExternalId(), false, false, false, 1, String.valueOf(coins - 10));
                        // The api key comes from prefs and is null if it was never stored.
                        Call<UserResponse> call = apiService.updateUser(preferenceStore.getString("api key", null), request, 1);
                        // No entry is written here; the callback writes it only after the server
                        // accepts the new balance.
                        call.enqueue(new MaleUpdateCallback(this));

                    } else {
                        startCard.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        showModalSheet();
                    }
                } else if (gender.contains("girl")) {
                    startCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    int coins = Integer.parseInt(user.getCoins());
                    if (coins >= 10) {
                        UserUpdateRequest request = new UserUpdateRequest(user.getGender(), user.getName(), user.getImage(), null, false, false, false, 1, String.valueOf(coins - 10));
                        Call<UserResponse> call = apiService.updateUser(preferenceStore.getString("api key", null), request, 1);
                        call.enqueue(new FemaleUpdateCallback(this));

                    } else {
                        startCard.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        showModalSheet();
                    }
                }

            }
        }
    }

    /**
     * Finishes a paid guy start. On success it stores the returned user and copies gender, name
     * and coins into the in-memory user, so the next charge or refund starts from the server's
     * balance. If a search is already running, this paid start ends it instead of starting one.
     */
    public class MaleUpdateCallback implements Callback<UserResponse> {
        private final StartClickListener clickListener;

        MaleUpdateCallback(StartClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
            Log.d("createUpdateUser", response.toString());
            if (response.isSuccessful()) {
                Utils.saveUser(preferenceStore, response.body());
                preferenceStore.putBoolean("profileupdated", true);
                user.setGender(response.body().getGender());
                user.setName(response.body().getName());
                user.setCoins(response.body().getCoins());
                // Left the screen meanwhile: the user is saved, but no search starts without the screen.
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).updateUserInfo();
                // Restores the start card and hides the progress bar before the search view takes
                // over.
                startCard.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // This matches the random start path: the entry is written now and rewritten after
                // 3 s.
                if (!isSearching) {
                    isSearching = true;
                    startView.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    agoraChatRef.child(userId).child("type_chat").setValue(chatType);
                    agoraChatRef.child(userId).child("gender").setValue(gender);
                    agoraChatRef.child(userId).child("genderMeet").setValue(gender);
                    agoraChatRef.child(userId).child("profile_id").setValue(user.getId().toString());
                    agoraChatRef.child(userId).child("lang").setValue(language);
                    scheduleMatch(gender, chatType);
                } else {
                    // A running search is ended here: start view shown, flag cleared and entry
                    // deleted.
                    startView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.GONE);
                    isSearching = false;
                    agoraChatRef.child(userId).setValue(null);
                }

            } else {
                // clickListener.fragment is this same fragment; on an HTTP error the user object
                // and balance stay as they were.
                clickListener.fragment.startCard.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
            // On a network failure the card comes back and the throwable's message is toasted.
            clickListener.fragment.startCard.setVisibility(View.VISIBLE);
            clickListener.fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors MaleUpdateCallback, except that when a search is already running it leaves that
     * search untouched.
     */
    public class FemaleUpdateCallback implements Callback<UserResponse> {
        private final StartClickListener clickListener;

        FemaleUpdateCallback(StartClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
            Log.d("createUpdateUser", response.toString());
            if (response.isSuccessful()) {
                Utils.saveUser(preferenceStore, response.body());
                preferenceStore.putBoolean("profileupdated", true);
                user.setGender(response.body().getGender());
                user.setName(response.body().getName());
                user.setCoins(response.body().getCoins());
                // Left the screen meanwhile: the user is saved, but no search starts without the screen.
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).updateUserInfo();
                startCard.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // The entry is written only when no search is out yet.
                if (!isSearching) {
                    isSearching = true;
                    startView.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    agoraChatRef.child(userId).child("type_chat").setValue(chatType);
                    agoraChatRef.child(userId).child("gender").setValue(gender);
                    agoraChatRef.child(userId).child("genderMeet").setValue(gender);
                    agoraChatRef.child(userId).child("profile_id").setValue(user.getId().toString());
                    agoraChatRef.child(userId).child("lang").setValue(language);
                    scheduleMatch(gender, chatType);
                }

            } else {
                clickListener.fragment.startCard.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
            clickListener.fragment.startCard.setVisibility(View.VISIBLE);
            clickListener.fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opened when the balance is under 10; it is not cancelable and lives in the child fragment
     * manager.
     */
    public void showModalSheet() {
        NotEnoughCoinsSheet modalBottomSheet = new NotEnoughCoinsSheet();
        modalBottomSheet.setCancelable(false);
        modalBottomSheet.show(getChildFragmentManager(), "ModalBottomSheet");
    }

    /**
     * Writes the five search fields for the fragment's userId; gender and chatType are fixed when
     * it is built, while the user and language are read when it runs.
     */
    public static class ChatMatchRunnable implements Runnable {
        private final HomeFragment fragment;
        private final String gender;
        private final String chatType;

        ChatMatchRunnable(HomeFragment fragment, String chatType, String gender) {
            this.fragment = fragment;
            this.chatType = chatType;
            this.gender = gender;
        }

        @Override
        public void run() {
            // It checks no flag, so it writes whenever the posted delay runs out.
            fragment.agoraChatRef.child(fragment.userId).child("type_chat").setValue(chatType);
            fragment.agoraChatRef.child(fragment.userId).child("gender").setValue(gender);
            fragment.agoraChatRef.child(fragment.userId).child("genderMeet").setValue(gender);
            fragment.agoraChatRef.child(fragment.userId).child("profile_id").setValue(fragment.user.getId().toString());
            fragment.agoraChatRef.child(fragment.userId).child("lang").setValue(fragment.language);
        }
    }

    /**
     * Posts a ChatMatchRunnable built from this fragment, the chat type and the gender to run
     * after 3000 ms on the calling thread's looper.
     */
    public void scheduleMatch(String gender, String chatType) {
        new Handler().postDelayed(new app.home.ChatMatchRunnable(this, chatType, gender), 3000);
    }

    // Opens the chat once the user's entry has been paired with a chat room.
    public static class ChatRoomListener implements ValueEventListener {
        /**
         * Used only to reach the fragment and its flag, entry and activity.
         */
        private final ChatRoomRunnable chatRoomRunnable;

        ChatRoomListener(ChatRoomRunnable chatRoomRunnable) {
            this.chatRoomRunnable = chatRoomRunnable;
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // Only a running search opens the chat: the matcher has opened it already on its side,
            // and a search ended by leaving the screen must not open it.
            if (!chatRoomRunnable.fragment.isSearching) return;
            // The fragment's own writes never add "chatnow", so they reach here without effect;
            // the matcher's write of the partner id is what proceeds.
            if (snapshot.hasChild("chatnow")) {
                String chatNow = String.valueOf(snapshot.child("chatnow").getValue());
                // String.valueOf turns a missing value into "null", which fails the "chatv2" test,
                // so an entry without type_chat opens nothing.
                String typeChat = String.valueOf(snapshot.child("type_chat").getValue());
                if (!typeChat.equals("text")) {
                    if (typeChat.equals("chatv2")) {
                        // Without a room id nothing happens; the listener stays attached and
                        // checks again on the next change.
                        if (snapshot.hasChild("chat_room_id")) {
                            String chatId = String.valueOf(snapshot.child("chat_room_id").getValue());
                            FragmentActivity activity = chatRoomRunnable.fragment.getActivity();
                            // With no activity nothing is cleared and the flag stays set, so a
                            // later change can still open the chat.
                            if (activity != null) {
                                Intent intent = new Intent(activity, MessageActivity.class);
                                intent.putExtra("chatMode", false);
                                // MessageActivity gets the room id as targetName, the partner id
                                // as userId and chatMode false.
                                intent.putExtra("targetName", chatId);
                                intent.putExtra("userId", chatNow);
                                chatRoomRunnable.fragment.startActivity(intent);
                                // After the chat starts, both this user's entry (loginId equals
                                // userId) and the partner's entry are deleted.
                                chatRoomRunnable.fragment.agoraChatRef.child(chatRoomRunnable.fragment.loginId).setValue(null);
                                chatRoomRunnable.fragment.agoraChatRef.child(chatNow).setValue(null);
                                // With the flag cleared, later changes to the entry open nothing
                                // more until a new search starts.
                                chatRoomRunnable.fragment.isSearching = false;
                            }
                        }
                    }
                }


            }
        }

        /**
         * Read errors are ignored here: no toast, no view change and no change to the flag.
         */
        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    }

    /**
     * Posted by onStart; it attaches ChatRoomListener to the fragment's entry and stores it in
     * roomListener for onStop to remove.
     */
    public static class ChatRoomRunnable implements Runnable {
        private final HomeFragment fragment;

        ChatRoomRunnable(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // One listener, and only while started: a stop within the 3 s leaves it to the next start.
            if (fragment.roomListener != null || !fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
            // A value listener fires once with the current data and then on each change, so an
            // entry paired before attaching is seen at once.
            fragment.roomListener = fragment.agoraChatRef.child(fragment.userId).addValueEventListener(new ChatRoomListener(this));
        }
    }

    // Cancelling a gender-filtered search refunds its 10 coins.
    public static class CancelSearchListener implements View.OnClickListener {
        /**
         * Gives the static listener and its callback access to the fragment's state.
         */
        private final HomeFragment fragment;

        CancelSearchListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // For a non-random filter the refund is the local balance plus 10; for example, "15"
            // becomes "25". Views, flag and entry change only after the server accepts.
            if (!fragment.gender.contains("random")) {
                int coins = Integer.parseInt(fragment.user.getCoins()) + 10;
                // This request passes null in the external-id slot, like the girl charge.
                Call<UserResponse> call = fragment.apiService.updateUser(fragment.preferenceStore.getString("api key", null), new UserUpdateRequest(fragment.user.getGender(), fragment.user.getName(), fragment.user.getImage(), null, false, false, false, 1, String.valueOf(coins)), 1);
                call.enqueue(new CancelUpdateCallback(this));
            } else {
                // A random search ends locally with no network call.
                fragment.startView.setVisibility(View.VISIBLE);
                fragment.searchView.setVisibility(View.GONE);
                fragment.isSearching = false;
                // Deleting the entry withdraws the search; the listener then sees an empty
                // snapshot and does nothing.
                fragment.agoraChatRef.child(fragment.userId).setValue(null);

            }

        }
    }

    /**
     * Finishes a refund. On success it stores the returned user and ends the search; on an HTTP
     * error or failure it only toasts, so the search view and entry stay as they were.
     */
    public static class CancelUpdateCallback implements Callback<UserResponse> {
        private final CancelSearchListener cancelListener;

        CancelUpdateCallback(CancelSearchListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        @Override
        public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
            Log.d("createUpdateUser", response.toString());
            if (response.isSuccessful()) {
                Utils.saveUser(cancelListener.fragment.preferenceStore, response.body());
                cancelListener.fragment.preferenceStore.putBoolean("profileupdated", true);
                // Only coins are copied into the in-memory user; gender and name are left as they
                // are.
                cancelListener.fragment.user.setCoins(response.body().getCoins());
                cancelListener.fragment.startView.setVisibility(View.VISIBLE);
                cancelListener.fragment.searchView.setVisibility(View.GONE);
                cancelListener.fragment.isSearching = false;
                cancelListener.fragment.agoraChatRef.child(cancelListener.fragment.userId).setValue(null);
            } else {
                // The error body goes to ApiErrorParser before the generic toast is shown.
                ApiErrorParser.parseError(response);
                Toast.makeText(cancelListener.fragment.context, cancelListener.fragment.context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
            // A network failure keeps the search running and shows the generic message, not the
            // throwable's own message.
            Toast.makeText(cancelListener.fragment.context, cancelListener.fragment.context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }
}

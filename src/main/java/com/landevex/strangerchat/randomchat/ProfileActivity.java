/*
 * Lets the user edit their display name and gender and sends both to the back end. onCreate loads
 * the saved user from PrefsStore and fills the form through bindUser. It wires the gender spinner
 * so that each selection sets gender and the avatar picture. The continue button checks the name
 * and the gender, swaps itself for a progress bar and calls updateUser with the stored API key,
 * and ProfileUpdateCallback gets the reply. Banner and interstitial ads load at the end of
 * onCreate.
 */
package com.landevex.strangerchat.randomchat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.AdsHelper;
import app.common.PrefsStore;
import app.common.Utils;
import app.listeners.AppActivity;
import app.listeners.ProfileUpdateCallback;
import app.util.StringUtils;

public class ProfileActivity extends AppActivity implements AdapterView.OnItemSelectedListener  {
    public Spinner spinner;
    /**
     * Holds "m" or "f" and is set only in onItemSelected; while it is null, the continue button
     * asks for a gender instead of sending.
     */
    public String gender;
    public EditText name;
    public Button btncontinue;
    public ProgressBar progressBar;
    public PrefsStore prefs;
    public FirebaseAuth auth;
    public UserResponse user;
    public ProfileActivity activity;
    public ApiService api;
    public ImageView imgAvatar;
    public ImageView img_back;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        activity = this;
        // get firebase auth instance
        auth = FirebaseAuth.getInstance();
        prefs = new PrefsStore(this);

        // Null when no user is saved; bindUser then leaves the form empty, and the click handler
        // builds an empty UserResponse.
        user = Utils.loadUser(prefs);
        api = ApiClient.getInstance().getService();

        imgAvatar = findViewById(R.id.imgAvatar);
        name = findViewById(R.id.et_name);
        btncontinue = findViewById(R.id.btnContinue);
        progressBar = findViewById(R.id.progressBar);
        img_back = findViewById(R.id.img_back);
        spinner = findViewById(R.id.spinner2);
        String[] genders = getResources().getStringArray(R.array.arrGender);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_text, genders);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        bindUser();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank-name check comes first, so with both fields missing only the name
                // prompt shows.
                if (StringUtils.isBlank(name.getText().toString()))
                    Toast.makeText(activity,getResources().getString(R.string.enter_your_name), Toast.LENGTH_SHORT).show();
                else if (gender != null) {
                    // The button is hidden while the request runs, so it cannot be tapped again to
                    // send a second update.
                    btncontinue.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    String external_id= OneSignal.getUser().getExternalId();
                    // user comes from saved prefs; with none saved, an empty one sends no image or
                    // coins, so the back end keeps its own.
                    if (user == null)
                        user = new UserResponse();
                    // Sends the selected gender, the name text as typed, the saved image and
                    // coins, and the OneSignal external id; the fixed flag and number arguments
                    // are passed as they stand, and the API key is read from prefs under "api
                    // key".
                    api.updateUser(prefs.getString("api key", null), new UserUpdateRequest(gender, name.getText().toString(), user.getImage(), external_id,false,false,false,1, user.getCoins()), 1).enqueue(new ProfileUpdateCallback(ProfileActivity.this));
                }
                else {
                    Toast.makeText(activity, getResources().getString(R.string.strSelectGender), Toast.LENGTH_SHORT).show();
                }
            }
        });
        AdsHelper.loadBanner(this, findViewById(R.id.banner_container));
        AdsHelper.loadInterstitial(this);
    }

    /**
     * Only a saved user fills the form: gender "m" selects row 0 with the boy picture, and any
     * other value selects row 1 with the girl picture.
     */
    public final void bindUser() {
        if (user != null) {
            name.setText(user.getName());
            if (user.getGender().equals("m")) {
                spinner.setSelection(0);
                Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.boy)).into(imgAvatar);
            }
            else {
                spinner.setSelection(1);
                Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.girl)).into(imgAvatar);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 and 1 map to "m" and "f"; any other row leaves gender and the picture as they
        // were.
        if (position == 0) {
            gender = "m";
            Glide.with(activity).load(getResources().getDrawable(R.drawable.boy)).into(imgAvatar);
        }
        else if (position == 1) {
            gender = "f";
            Glide.with(activity).load(getResources().getDrawable(R.drawable.girl)).into(imgAvatar);
        }
    }
}

/*
 * Collects the name and gender a user needs before their profile is saved, then sends them to the
 * server. onCreate loads ads, links the terms and privacy texts to a browser, fills a two-entry
 * gender spinner and wires the continue button. The spinner's selection sets gender and the avatar
 * picture. Continue checks the name, the gender and the terms checkbox in that order, then posts
 * an update request and hands the reply to CompleteProfileCallback.
 */
package com.landevex.strangerchat.randomchat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import app.api.ApiClient;
import app.api.ApiService;

import app.listeners.AppActivity;
import app.listeners.CompleteProfileCallback;

import app.common.AdsHelper;
import app.common.PrefsStore;
import app.common.Utils;

import app.util.StringUtils;

public class CompleteProfileActivity extends AppActivity
        implements AdapterView.OnItemSelectedListener {
    public EditText nameInput;
    public Button continueButton;
    public TextView tosText, ppText;
    public ImageView avatarImage;
    public CompleteProfileActivity activityRef;

    /**
     * Stays null until the spinner reports a selection, and continue refuses to submit while it is
     * null.
     */
    public String gender = null;
    public CheckBox tosCheckBox;

    public FirebaseAuth auth;
    public ApiService apiService;
    public PrefsStore userPrefs;

    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        activityRef = this;

        auth = FirebaseAuth.getInstance();
        userPrefs = new PrefsStore(this);
        Utils.loadUser(userPrefs);
        apiService = ApiClient.getInstance().getService();


        avatarImage = findViewById(R.id.imgAvatar);
        nameInput = findViewById(R.id.et_name);
        continueButton = findViewById(R.id.btnContinue);
        progressBar = findViewById(R.id.progressBar);
        tosCheckBox = findViewById(R.id.cb_tos);
        tosText = findViewById(R.id.tv_tos);
        ppText = findViewById(R.id.tv_pp);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner goes into banner_container; the interstitial is loaded with only the
        // activity.
        AdsHelper.loadBanner(this, adContainer);
        AdsHelper.loadInterstitial(this);

        // Opens the terms URL in any app that handles ACTION_VIEW; when none exists, startActivity
        // throws ActivityNotFoundException and a toast is shown instead.
        tosText.setOnClickListener(v -> {
            try {
                String url = getResources().getString(R.string.tos_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.no_browser_detected),
                        Toast.LENGTH_SHORT).show();
            }
        });
        // Works like the terms link, but for the privacy policy URL.
        ppText.setOnClickListener(v -> {
            try {
                String url = getResources().getString(R.string.pp_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.no_browser_detected),
                        Toast.LENGTH_SHORT).show();
            }
        });

        //spinner code start
        Spinner genderSpinner = findViewById(R.id.spinner2);
        // Entry order must match onItemSelected, which maps position 0 to "m" and 1 to "f".
        String[] genderArray = {getString(R.string.male_2), getString(R.string.female_2)};
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(activityRef,
                R.layout.spinner_text, genderArray);
        genderAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setOnItemSelectedListener(this);

        // Checks run in order and the first failure stops the submit, so an empty name is reported
        // before a missing gender or an unticked box.
        continueButton.setOnClickListener(v -> {
            if (StringUtils.isEmpty(nameInput.getText().toString())) {
                nameInput.setError(getString(R.string.required));
                return;
            }

            if (gender == null) {
                Toast.makeText(activityRef, getResources().
                        getString(R.string.sel_gender), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!tosCheckBox.isChecked()) {
                Toast.makeText(activityRef, getResources().
                        getString(R.string.acpt_tos), Toast.LENGTH_SHORT).show();
                return;
            }

            // Hiding the button while the progress bar shows keeps the form from being sent twice;
            // nothing here shows the button again.
            continueButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            String externalId = OneSignal.getUser().getExternalId();

            // Sends the gender code and the name as typed, with the string "null" as image, "0" as
            // coins and 0 as the last argument, where the coin purchase passes 1.
            apiService
                    .updateUser(userPrefs.getString("api key", null),
                            new UserUpdateRequest(gender, nameInput.getText().toString(),
                                    "null", externalId, false,
                                    false, false,
                                    1, "0"), 0)
                    .enqueue(new CompleteProfileCallback(activityRef));
        });
    }

    /**
     * Positions other than 0 and 1 leave gender and the avatar unchanged.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            gender = "m";
            Glide.with(activityRef)
                    .load(getResources().getDrawable(R.drawable.boy))
                    .into(avatarImage);
        } else if (position == 1) {
            gender = "f";
            Glide.with(activityRef)
                    .load(getResources().getDrawable(R.drawable.girl))
                    .into(avatarImage);
        }
    }

    /**
     * Losing the selection keeps the last gender chosen.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}

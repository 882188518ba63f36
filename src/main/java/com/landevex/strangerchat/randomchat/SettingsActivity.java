/*
 * Shows app settings: two switches saved in the SettingsStore's SharedPreferences, links to the
 * privacy policy and terms, and a language picker sheet. Each switch writes its key,
 * onOffNotification or onOffSendKey, whenever its state changes, and both read as on when their
 * key is missing. Tapping a row flips its switch, which runs the same change listener and so saves
 * the value.
 */
package com.landevex.strangerchat.randomchat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import app.listeners.AppActivity;
import app.mail.ChangeLanguageSheet;
import util.SettingsStore;

public class SettingsActivity extends AppActivity implements View.OnClickListener {
    public SettingsStore settingsStore;
    public SwitchCompat notificationSwitch,sendByEnterSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        settingsStore = new SettingsStore(self);
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout layoutNotification = findViewById(R.id.layoutNotification);
        LinearLayout layoutsendbyenter = findViewById(R.id.layoutsendbyenter);
        LinearLayout layout_tos = findViewById(R.id.layout_tos);
        LinearLayout layout_pp = findViewById(R.id.layout_pp);
        LinearLayout layout_change_language = findViewById(R.id.layout_change_language);

        notificationSwitch = findViewById(R.id.notificationOnOff);
        // The listener is attached before the stored value is applied, so if the stored value
        // differs from the layout's initial state, setChecked below fires it and writes the same
        // value back.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                SharedPreferences.Editor editor = settingsStore.preferences.edit();
                editor.putBoolean("onOffNotification", isChecked);
                editor.apply();
            }
        });
        // A missing key reads as true, so notifications show as on until the user turns them off.
        if (settingsStore.preferences.getBoolean("onOffNotification", true))
            notificationSwitch.setChecked(true);
        else
            notificationSwitch.setChecked(false);

        sendByEnterSwitch = findViewById(R.id.btnsendbyenter);
        sendByEnterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                SharedPreferences.Editor editor = settingsStore.preferences.edit();
                editor.putBoolean("onOffSendKey", isChecked);
                editor.apply();
            }
        });
        // Same rule as the notification switch: with no stored key, send-by-enter starts on.
        if (settingsStore.preferences.getBoolean("onOffSendKey", true))
            sendByEnterSwitch.setChecked(true);
        else
            sendByEnterSwitch.setChecked(false);

        // All five rows share onClick, which branches on the view id.
        layoutNotification.setOnClickListener(this);
        layoutsendbyenter.setOnClickListener(this);
        layout_tos.setOnClickListener(this);
        layout_pp.setOnClickListener(this);
        layout_change_language.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The privacy and terms rows open their resource URLs in whichever app handles
        // ACTION_VIEW.
        switch (v.getId()) {
            case R.id.layout_pp:
                String url_pp = getResources().getString(R.string.pp_link);
                Intent ipp = new Intent(Intent.ACTION_VIEW);
                ipp.setData(Uri.parse(url_pp));
                startActivity(ipp);
                break;
            case R.id.layout_tos:
                String url_tos = getResources().getString(R.string.tos_link);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url_tos));
                startActivity(intent);
                break;
            case R.id.layout_change_language:
                DialogFragment bottomSheetChange = new ChangeLanguageSheet();
                // With cancelable set to false, neither the back key nor a tap outside dismisses
                // the sheet.
                bottomSheetChange.setCancelable(false);
                bottomSheetChange.show(getSupportFragmentManager(), "ModalBottomSheet");
                break;
            case R.id.layoutNotification:
                // A row tap flips its switch, and the switch's change listener then saves the new
                // value, so the row and the switch never disagree.
                if (notificationSwitch.isChecked())
                    notificationSwitch.setChecked(false);
                else
                    notificationSwitch.setChecked(true);
                break;
            case R.id.layoutsendbyenter:
                if (sendByEnterSwitch.isChecked())
                    sendByEnterSwitch.setChecked(false);
                else
                    sendByEnterSwitch.setChecked(true);
                break;
            default:
                break;
        }
    }
}

/*
 * Bottom sheet that switches the app language between English and Korean. On confirm, the checked
 * radio button picks a label; applyLanguage maps the label to a locale, updates the context's
 * resource configuration and restarts the app at SplashActivity in a fresh task, and the same
 * label is saved under "key lang" in PrefsStore. Cancel only dismisses the sheet.
 */
package app.mail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import app.common.PrefsStore;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.SplashActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Locale;

public class ChangeLanguageSheet extends BottomSheetDialogFragment {
    public RadioButton englishRadio, koreanRadio;
    public PrefsStore prefs;
    public Button cancelButton, confirmButton;

    /**
     * The label is matched by substring, so "English" yields "en" and "한국어" yields "ko"; any other
     * label leaves languageCode null.
     */
    public final void applyLanguage(Context context, String language) {
        String languageCode = null;
        if (language.contains("English")) {
            languageCode = "en";
        } else if (language.contains("한국어")) {
            languageCode = "ko";
        }
        Locale locale = new Locale(languageCode);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Setting the configuration locale and calling updateConfiguration changes which string
        // resources this Resources object returns from then on.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        // NEW_TASK together with CLEAR_TASK clears the existing back stack and starts
        // SplashActivity as the root of a new task, so screens are created again and load their
        // strings in the new locale.
        Intent restartIntent = new Intent(context, SplashActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(restartIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_language, container, false);
        prefs = new PrefsStore(getActivity());
        englishRadio = view.findViewById(R.id.radio_english);
        koreanRadio = view.findViewById(R.id.radio_korean);
        cancelButton = view.findViewById(R.id.btnNo);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeLanguageSheet.this.dismiss();
            }
        });
        confirmButton = view.findViewById(R.id.btnYes);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // English is checked first; the label saved under "key lang" is the same label
                // passed to applyLanguage.
                if (englishRadio.isChecked()) {
                    applyLanguage(getActivity(), "English");
                    prefs.putString("key lang", "English");
                } else if (koreanRadio.isChecked()) {
                    applyLanguage(getActivity(), "한국어");
                    prefs.putString("key lang", "한국어");
                }
                Toast.makeText(getContext(), getResources().getString(R.string.success_language), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        return view;
    }
}

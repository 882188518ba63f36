/*
 * Bottom sheet that shows a received mail: its text, who sent it, and a button that opens the
 * sender's profile. All values come from the fragment arguments read in onCreateView, and the
 * close icon dismisses the sheet.
 */
package app.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.ViewUserProfileActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewMailFragment extends BottomSheetDialogFragment {

    public TextView mailFromText;
    public Button profileButton;
    public EditText mailEditText;
    public View buttonContainer;
    public ImageView closeButton;

    public PrefsStore prefs;
    public ApiService mailApi;

    public String userId, mailText, mailFrom;

    public ViewMailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view_mail, container, false);

        // getArguments must be non-null, holding "userId" for the profile to open, "mailTxt" for
        // the body and "mailFrom" for the label.
        userId = getArguments().getString("userId");
        mailText = getArguments().getString("mailTxt");
        mailFrom = getArguments().getString("mailFrom");

        mailEditText = view.findViewById(R.id.edtMail);
        profileButton = view.findViewById(R.id.btnYes);
        buttonContainer = view.findViewById(R.id.btn_container);
        closeButton = view.findViewById(R.id.close_btn);
        mailFromText = view.findViewById(R.id.tvmailFrom);

        // The text is put into the edit field once, on view creation; a missing "mailTxt" leaves
        // the field blank.
        mailEditText.setText(mailText);
        // Example: with "mailFrom" set to a name, the label reads the localized "from" string, a
        // space, then that name.
        mailFromText.setText(getString(R.string.view_mail_from)+" "+mailFrom);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        prefs = new PrefsStore(getActivity());

        mailApi = ApiClient.getInstance().getService();
        Utils.loadUser(prefs);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireContext throws if the sheet is no longer attached when the button is
                // tapped. The id from the arguments goes to the profile screen under the key
                // "UserResponseId".
                Intent intent = new Intent(requireContext(), ViewUserProfileActivity.class);
                intent.putExtra("UserResponseId", userId);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the send sheet, the host activity's window is set to keep the keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}

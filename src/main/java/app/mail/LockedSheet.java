/*
 * Bottom sheet that charges 20 coins to unlock the mailbox. onCreateView loads the stored user,
 * the preference store and the API service. On confirm, a balance below 20 opens
 * NotEnoughCoinsSheet; otherwise the reduced balance is sent as a user update, and MailboxCallback
 * finishes the unlock. Cancel only dismisses.
 */
package app.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;

import session.SessionManager;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class LockedSheet extends BottomSheetDialogFragment {
    public PrefsStore prefs;
    public Button cancelButton, confirmButton;
    public UserResponse user;
    public ApiService api;
    public FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locked, container, false);
        activity = getActivity();
        prefs = new PrefsStore(getContext());
        user = Utils.loadUser(prefs);
        api = ApiClient.getInstance().getService();
        cancelButton = view.findViewById(R.id.btnNo);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = view.findViewById(R.id.btnYes);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlocking costs 20 coins
                if (Integer.parseInt(user.getCoins()) < 20) {
                    // With a balance below 20 nothing is charged; the follow-up sheet is made
                    // non-cancelable, so back presses and outside touches do not close it and only
                    // its own buttons do.
                    NotEnoughCoinsSheet bottomSheetDialogFragment = new NotEnoughCoinsSheet();
                    bottomSheetDialogFragment.setCancelable(false);
                    bottomSheetDialogFragment.show(getParentFragmentManager(), "ModalBottomSheet");
                } else {
                    // A balance of "35" becomes 15, sent as "15"; a balance of exactly 20 is
                    // allowed and becomes 0.
                    int coins = Integer.parseInt(user.getCoins());
                    int remainingCoins = coins - 20;
                    String deviceId = SessionManager.getInstance().getExternalId();
                    // Gender, name and image are sent unchanged with the device's external id, so
                    // only the coin total changes; the in-memory user is updated only when
                    // MailboxCallback gets a successful response.
                    api.updateUser(prefs.getString("api key", null), new UserUpdateRequest(user.getGender(), user.getName(), user.getImage(), deviceId, false, false, false, 1, String.valueOf(remainingCoins)), 1).enqueue(new MailboxCallback(LockedSheet.this));
                }
            }
        });
        return view;
    }
}

/*
 * Loads the remote user's profile for the chat screen. Once the profile arrives, the send-mail
 * button is labelled with that user's name and wired to open the mail sheet. An unsuccessful HTTP
 * response leaves the button unchanged, while a network failure shows a toast.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.mail.SendMailFragment;
import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileFetchCallback implements Callback<ProfileResponse> {
    public final MessageActivity activity;

    public ProfileFetchCallback(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {

        if (response.isSuccessful()) {
            this.activity.profileResponse= response.body();
            // The label is the localized send-mail text, a single space, then the name from the
            // stored profile response.
            this.activity.sendMailButton.setText(activity.getResources().getString(R.string.strSendMail)+" "+activity.profileResponse.getName());
            this.activity.sendMailButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Bundle b = new Bundle();
                    // The sheet receives the local id as userId and the remote peer's id as
                    // currentId. setCancelable(false) stops back presses and outside taps from
                    // dismissing it.
                    b.putString("userId", activity.userId);
                    b.putString("currentId", activity.remoteUserId);

                    SendMailFragment modalBottomSheet = new SendMailFragment();
                    modalBottomSheet.setCancelable(false);
                    modalBottomSheet.setArguments(b);
                    modalBottomSheet.show(activity.getSupportFragmentManager(), "ModalBottomSheet");
                }
            });
        }

    }

    @Override
    public void onFailure(Call<ProfileResponse> call, Throwable t) {
        t.getMessage();
        Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}

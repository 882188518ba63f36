/*
 * Carries out a paid mail send in two requests. The first reply answers the update that lowered
 * the sender's coins. On success the returned user is saved and copied into the sheet's cached
 * user, and only then is the mail sent. If sending fails, ten coins are restored by another update
 * and the sheet closes with an error toast. If the coin update fails, the sheet closes and no mail
 * is sent. Every reply reads the sheet's public fields, which onCreateView must have set before
 * the click.
 */
package app.mail;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.common.Utils;
import app.util.ApiErrorParser;
import session.SessionManager;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.Mail;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SendMailCallback implements Callback<UserResponse> {

    /**
     * The sheet that started the send; its prefs, api service, cached user and ids are read on
     * every reply.
     */
    public final SendMailFragment fragment;

    public final String mailId, mail;

    /** The screen under the sheet, kept at the click: a reply may come after the sheet is closed. */
    public final Activity activity;

    @Override
    public final void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        Log.d("createUpdateUser", response.toString());
        if (response.isSuccessful()) {
            Utils.saveUser(fragment.prefs,  response.body());
            // The cached user is updated field by field so that refundCoins later starts from the
            // coins the server returned, for example 15 after a deduction from 25.
            fragment.currentUser.setGender(response.body().getGender());
            fragment.currentUser.setName(response.body().getName());
            fragment.currentUser.setCoins(response.body().getCoins());
            fragment.currentUser.setImage(response.body().getImage());
            // The mail is built from the id made at the click, the recipient id, the typed text
            // and the sender id.
            fragment.mailApi.sendMail(
                    fragment.prefs.getString("api key", null),
                    new Mail(mailId, fragment.targetUserId, mail, fragment.currentUserId)).enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    if (response.isSuccessful()) {
                        fragment.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.mail_sent), Toast.LENGTH_SHORT).show();
                    } else {
                        // The send failed after the coins were taken, so they are given back
                        // before the sheet closes. The refund runs on its own and is not awaited.
                        refundCoins();
                        fragment.dismiss();
                        Log.d("mailerr", ApiErrorParser.parseError(response).message().toString());
                        Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.buttonContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    refundCoins();
                    fragment.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.buttonContainer.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The coin update was refused, so no mail is sent and no refund is made.
            fragment.dismiss();
            ApiErrorParser.parseError(response);
            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onFailure(Call<UserResponse> call, Throwable t) {
        Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        fragment.dismiss();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.buttonContainer.setVisibility(View.VISIBLE);
    }

    public SendMailCallback(SendMailFragment fragment, String mailId, String mail) {
        super();
        this.fragment = fragment;
        this.mailId = mailId;
        this.mail = mail;
        // Read at construction, which happens at the click while the fragment is still attached.
        this.activity = fragment.getActivity();
    }

    /** The mail was not sent after its ten coins were taken, so they are added back. */
    private void refundCoins() {
        // Example: cached coins "15" become "25". The other profile fields are resent unchanged
        // with the same fixed flags as the deduction.
        UserResponse user = fragment.currentUser;
        String coins = String.valueOf(Integer.parseInt(user.getCoins()) + 10);
        fragment.mailApi.updateUser(fragment.prefs.getString("api key", null), new UserUpdateRequest(user.getGender(), user.getName(), user.getImage(), SessionManager.getInstance().getExternalId(), false, false, false, 1, coins), 1).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // On success the saved user and the cached coins follow the server's value. On
                // failure or refusal nothing changes, so the local count stays lowered.
                if (response.isSuccessful()) {
                    Utils.saveUser(fragment.prefs, response.body());
                    fragment.currentUser.setCoins(response.body().getCoins());
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
            }
        });
    }
}

/*
 * Retrofit callback for LockedSheet's coin-deducting user update. On a successful response it
 * persists the returned user, copies its fields into the sheet's user object, stores today's date
 * under "mailbox", closes the sheet and opens UserMailActivity in a new task. Any HTTP error or
 * network failure only shows a generic error toast.
 */
package app.mail;

import android.content.Intent;
import android.widget.Toast;

import app.common.Utils;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.UserMailActivity;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MailboxCallback implements Callback<UserResponse> {
    public final LockedSheet sheet;

    public MailboxCallback(LockedSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        if (response.isSuccessful()) {
            UserResponse userResponse = response.body();
            Utils.saveUser(sheet.prefs, userResponse);
            sheet.user.setGender(userResponse.getGender());
            sheet.user.setName(userResponse.getName());
            sheet.user.setCoins(userResponse.getCoins());
            sheet.user.setImage(userResponse.getImage());
            // The date is stored as dd-MM-yyyy text in the default locale, so it records the day
            // of the unlock and not the time.
            String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            sheet.prefs.putString("mailbox", currentDate);
            sheet.dismiss();
            Intent intent = new Intent(sheet.activity, UserMailActivity.class);
            // NEW_TASK with CLEAR_TASK removes the current activity stack, so pressing back in
            // UserMailActivity does not return to the screen that showed this sheet.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sheet.activity.startActivity(intent);
        } else {
            Toast.makeText(sheet.activity, sheet.activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        Toast.makeText(sheet.activity, sheet.activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Retrofit callback for the coin-crediting user update sent by BuyCoinsSheet.purchaseCoins. A
 * successful response is saved through Utils.saveUser and mirrored into the sheet's user object,
 * so a later purchase adds to the new balance; then a success toast shows and the sheet closes. An
 * HTTP error is parsed with ApiErrorParser and mapped to a message, and a network failure shows a
 * generic toast.
 */
package app.mail;

import android.text.TextUtils;
import android.widget.Toast;

import app.common.Utils;
import app.util.ApiErrorParser;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PurchaseCallback implements Callback<UserResponse> {
    public final BuyCoinsSheet sheet;

    public PurchaseCallback(BuyCoinsSheet sheet) {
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
            Toast.makeText(sheet.activity, sheet.activity.getString(R.string.coins_pur_succ), Toast.LENGTH_SHORT).show();
            sheet.dismiss();
        } else {
            ApiError error = ApiErrorParser.parseError(response);
            String errorMessage;
            // Statuses 417 and 400 get fixed texts. Otherwise the server's message is shown if it
            // is not empty, else "Login failed"; for example, a 500 carrying "Server busy" shows
            // "Server busy".
            if (error.status() == 417) {
                errorMessage = "Contact admin.";
            } else if (error.status() == 400) {
                errorMessage = "Something went wrong";
            } else if (!TextUtils.isEmpty(error.message())) {
                errorMessage = error.message();
            } else {
                errorMessage = "Login failed";
            }
            Toast.makeText(sheet.activity, errorMessage, Toast.LENGTH_LONG).show();
            Toast.makeText(sheet.activity, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        Toast.makeText(sheet.activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}

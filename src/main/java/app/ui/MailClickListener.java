/*
 * Handles a tap on a mail row. While the adapter is locked it shows LockedSheet. Otherwise it
 * tells the server the mail was opened, and on a 2xx reply shows ViewMailFragment with the sender
 * id, mail text and cached sender name. A null mail id, a non-2xx reply or a failed call each show
 * the "something went wrong" toast.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.Mail;

import java.util.Objects;

import app.mail.LockedSheet;
import app.mail.ViewMailFragment;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class MailClickListener implements View.OnClickListener {
    public final MailAdapter adapter;
    public final Mail mail;

    public MailClickListener(@NonNull final MailAdapter adapter, @NonNull final Mail mail) {
        this.adapter = adapter;
        this.mail = mail;
    }

    public void onClick(View view) {
        // showLock belongs to the whole adapter and was set by the latest bind, so it applies to
        // every mail alike.
        if (adapter.showLock) {
            final androidx.fragment.app.DialogFragment modalBottomSheet = new LockedSheet();
            // Both sheets are made non-cancelable before show() puts them under the
            // "ModalBottomSheet" tag.
            modalBottomSheet.setCancelable(false);
            modalBottomSheet.show(adapter.fragment.getParentFragmentManager(), "ModalBottomSheet");
        } else {
            // This is true only for a null id; then no request is sent.
            if (Objects.equals(mail.getMail_id(), null)) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT).show();
            } else {
                String api_key = adapter.prefs.getString("api key", null);
                adapter.api.openMail(api_key, mail.getMail_id()).enqueue(new Callback<Integer>() {
                    @Override
                    public final void onResponse(Call<Integer> call,
                                        Response<Integer> response) {
                        // Only a 2xx status counts; the Integer body is never read.
                        if (response.isSuccessful()) {
                            Bundle args = new Bundle();
                            args.putString("userId", mail.getSent_from_id());
                            args.putString("mailTxt", mail.getText());
                            // The name comes from MailProfileCallback. If that sender's profile
                            // has not loaded yet, "mailFrom" is null.
                            args.putString("mailFrom", adapter.senderNames.get(mail.getSent_from_id()));

                            ViewMailFragment mailFragment = new ViewMailFragment();
                            mailFragment.setCancelable(false);
                            mailFragment.setArguments(args);
                            // Uses the same "ModalBottomSheet" tag as LockedSheet.
                            mailFragment.show(adapter.fragment.getParentFragmentManager(), "ModalBottomSheet");
                        } else
                            Toast.makeText(adapter.context,
                                    adapter.context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    // Network errors and conversion errors end here with the same toast as a
                    // non-2xx reply.
                    @Override
                    public final void onFailure(Call<Integer> call, Throwable t) {
                        Toast.makeText(adapter.context,
                                adapter.context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}

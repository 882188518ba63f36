/*
 * Confirmation bottom sheet for ending a chat: No only dismisses it, and Yes calls endChat on the
 * hosting MessageActivity and then dismisses.
 */
package app.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.landevex.strangerchat.randomchat.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class EndChatSheet extends BottomSheetDialogFragment {
    public Button cancelButton, confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end_chat, container, false);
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
                // The cast requires the sheet to be shown from a MessageActivity; another host
                // makes it throw ClassCastException, and a detached fragment gives null here.
                MessageActivity messageActivity = (MessageActivity) getActivity();
                messageActivity.endChat();
                dismiss();
            }
        });
        return view;
    }
}

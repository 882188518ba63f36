/*
 * Bottom sheet asking whether to report a user. Declining closes it, and confirming shows a short
 * "reported" toast and then closes it, with no other action in this code.
 */
package app.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.landevex.strangerchat.randomchat.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReportUserFragment extends BottomSheetDialogFragment {

    public Button noButton,yesButton;
    public ReportUserFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the dialog fragment adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_report_user, container,
                false);

        noButton = view.findViewById(R.id.btnNo);
        yesButton = view.findViewById(R.id.btnYes);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast runs before dismiss, so the fragment still has its context when
                // getContext and getString are called.
                Toast.makeText(getContext(), getString(R.string.user_reported), Toast.LENGTH_SHORT).show();
                dismiss();

            }
        });

        return view;
    }




}

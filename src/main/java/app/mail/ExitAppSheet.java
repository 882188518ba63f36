package app.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landevex.strangerchat.randomchat.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ExitAppSheet extends BottomSheetDialogFragment {
    public Button cancelButton, confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v1 = inflater.inflate(R.layout.fragment_exit_app, container, false);
        cancelButton = (Button) v1.findViewById(R.id.btnNo);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                dismiss();
            }
        });
        confirmButton = (Button) v1.findViewById(R.id.btnYes);
        confirmButton.setOnClickListener(new ExitClickListener());
        return v1;
    }
}

/*
 * Bottom sheet that asks for a star rating. RatingChangeListener copies each rating change into
 * the rating field. RateSubmitListener reads rating together with reviewShown, reviewSection,
 * progressBar and reviewEdit to decide whether to open the store page or ask for a written review,
 * and DismissClickListener closes the sheet on cancel.
 */
package app.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.common.PrefsStore;
import app.common.Utils;

import com.landevex.strangerchat.randomchat.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.willy.ratingbar.ScaleRatingBar;

public class RateAppSheet extends BottomSheetDialogFragment {
    /**
     * Starts at 0, which RateSubmitListener treats as no rating given.
     */
    public float rating;
    /**
     * Read by RateSubmitListener: while false, a rating below 4 first reveals the review step;
     * once true, a non-empty review text is required.
     */
    public boolean reviewShown = false;
    public PrefsStore prefs;
    public View reviewSection;
    public Button cancelButton, submitButton;
    public ProgressBar progressBar;
    public EditText reviewEdit;
    public FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rateapp, container, false);
        activity = getActivity();
        prefs = new PrefsStore(getContext());
        Utils.loadUser(prefs);
        reviewEdit = view.findViewById(R.id.edtReview);
        progressBar = view.findViewById(R.id.progress_circular);
        submitButton = view.findViewById(R.id.btnSubmit);
        cancelButton = view.findViewById(R.id.btnNo);
        reviewSection = view.findViewById(R.id.btnView);
        new ScaleRatingBar(activity);
        ScaleRatingBar simpleRatingBar = view.findViewById(R.id.simpleRatingBar);
        simpleRatingBar.setOnRatingChangeListener(new RatingChangeListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
        submitButton.setOnClickListener(new RateSubmitListener(this));
        return view;
    }
}
